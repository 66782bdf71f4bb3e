/*
 * Sends a nickname change to the server as a JSON POST and turns the reply into listener calls.
 * The server's success flag decides between saving the name locally and reporting failure, and a
 * failure carries a needLogin flag that is true only when the reply's error code is "-1". The
 * constructor's context serves as request tag, callback context and preferences source.
 */
package com.jallatec.hdxw.mvp.profile.model;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.jallatec.hdxw.callback.StringDialogCallback;
import com.jallatec.hdxw.common.Urls;
import com.jallatec.hdxw.utils.PrefsUtil;
import com.lzy.okgo.OkGo;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ProfileModifyNickNameModelImpl implements IProfileModifyNickNameModel {

    private Context mContext;

    public ProfileModifyNickNameModelImpl(Context context) {
        mContext = context;
    }

    /**
     * 昵称修改
     *
     * @param nickName
     * @param listener
     */
    public void modifyNickname(final String nickName, final OnNicknameChangedListener listener) {
        // The body is the single field appNickname; for example, the name "Tom" gives
        // {"appNickname":"Tom"}.
        Map<String, Object> params = new HashMap<>();
        params.put("appNickname", nickName);
        String json = JSON.toJSONString(params);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        OkGo.post(Urls.UPDATE)
                .requestBody(body)
                .tag(mContext)
                .execute(new StringDialogCallback(mContext, "修改昵称中...") {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        try {
                            JSONObject json = new JSONObject(s);
                            // getBoolean throws when success is missing or not a boolean, which
                            // lands in the catch below as a failure that does not ask for login.
                            boolean success = json.getBoolean("success");
                            if (success) {
                                // 修改昵称
                                PrefsUtil.getInstance(ProfileModifyNickNameModelImpl.this.mContext)
                                        .saveString("key_nickname", nickName);
                                // The name is written under key_nickname before the listener is
                                // called, so the preferences already hold it when the listener
                                // runs.
                                listener.onChangeSuccess();
                            } else {
                                // optString yields "" for an absent field, so only an explicit -1
                                // (string or number) sets needLogin; an absent message likewise
                                // arrives as "".
                                if ("-1".equals(json.optString("erroCode"))) {
                                    listener.onChangeFailure(json.optString("message"), true);
                                } else {
                                    listener.onChangeFailure(json.optString("message"), false);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            listener.onChangeFailure("头像修改失败", false);
                        }
                    }

                    // Errors routed to the callback's own error hook are passed on as failures
                    // that never ask for login.
                    @Override
                    protected void onErrorHandled(String message) {
                        listener.onChangeFailure(message, false);
                    }
                });
    }

    public interface OnNicknameChangedListener {
        void onChangeSuccess();

        void onChangeFailure(String message, boolean needLogin);
    }
}
