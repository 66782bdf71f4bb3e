/*
 * Uploads a portrait file to the server and maps the JSON reply onto listener calls.
 * uploadPortrait posts the file as a form parameter tagged with the stored context. The reply's
 * success flag picks between success and failure, and an error code of "-1" marks a failure that
 * needs a new login.
 */
package com.jallatec.hdxw.mvp.profile.model;

import android.content.Context;

import com.jallatec.hdxw.callback.StringDialogCallback;
import com.jallatec.hdxw.common.Urls;
import com.lzy.okgo.OkGo;

import java.io.File;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ProfileUpLoadPotraitModelImpl implements IProfileUpLoadPotraitModel {

    private Context mContext;

    public ProfileUpLoadPotraitModelImpl(Context context) {
        mContext = context;
    }

    /**
     * 头像上传
     *
     * @param fileName
     * @param listener
     */
    public void uploadPortrait(final String fileName, File portrait, final OnUploadPortraitListener listener) {
        // The file is attached under the form field "header"; fileName itself is not sent.
        OkGo.post(Urls.UPDATE_PHOTO)
                .params("header", portrait)
                .tag(mContext)
                .execute(new StringDialogCallback(mContext, "头像上传中...") {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        try {
                            JSONObject json = new JSONObject(s);
                            boolean success = json.getBoolean("success");
                            if (success) {
                                // The reported path is the caller's own fileName, not anything
                                // read from the reply.
                                listener.onUploadSuccess(fileName);
                            } else {
                                // Absent fields read as "", so only a code of -1 sets needLogin.
                                if ("-1".equals(json.optString("erroCode"))) {
                                    listener.onUploadFailure(json.optString("message"), true);
                                } else {
                                    listener.onUploadFailure(json.optString("message"), false);
                                }
                            }
                        } catch (JSONException e) {
                            // A reply that is not JSON or lacks a boolean success field ends here
                            // with a fixed retry message.
                            e.printStackTrace();
                            listener.onUploadFailure("头像上传失败，请稍后重试", false);
                        }
                    }

                    @Override
                    protected void onErrorHandled(String message) {
                        listener.onUploadFailure(message, false);
                    }
                });
    }

    public interface OnUploadPortraitListener {
        void onUploadSuccess(String path);

        void onUploadFailure(String message, boolean needLogin);
    }
}
