/*
 * Asks the server for the latest app version, sending appType and platform as "1", through a
 * callback that shows a progress dialog. When a newer version exists it stores the download URL
 * and version code in preferences, then signals success without passing them on. SettingsActivity
 * later reads both values from preferences. A data value of "false", a success-false response, a
 * parse failure and a request error all end in onCheckVersionFailure.
 */
package com.jallatec.hdxw.mvp.settings.model;

import android.content.Context;

import com.jallatec.hdxw.callback.StringDialogCallback;
import com.jallatec.hdxw.common.CustomApplication;
import com.jallatec.hdxw.common.Logger;
import com.jallatec.hdxw.common.Urls;
import com.jallatec.hdxw.utils.PrefsUtil;
import com.lzy.okgo.OkGo;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingsCheckVersionModelImpl implements ISettingsCheckVersionModel {
    private Context mContext;

    public SettingsCheckVersionModelImpl(Context context) {
        this.mContext = context;
    }

    @Override
    public void checkVersion(final OnCheckVersionListener listener) {
        OkGo.post(Urls.VERSION_CHECK)
                .params("appType", "1")
                .params("platform","1")
                .tag(mContext)
                .execute(new StringDialogCallback(mContext, "获取最新版本号中...") {

                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // Logs the raw server response.
                        Logger.e("版本升级" + s);

                        try {
                            JSONObject object = new JSONObject(s);

                            if (object.getBoolean("success")) {
                                // The server signals "nothing newer" with data equal to false.
                                // optString turns a boolean false and the string "false" into the
                                // same text, so both match. This check must come before
                                // getJSONObject, which would throw for a non-object value.
                                if ("false".equals(object.optString("data"))) {
                                    listener.onCheckVersionFailure("当前已是最新版本...", false);
                                    return;
                                }
                                JSONObject jsonObject = object.getJSONObject("data");
                                String downloadUrl = jsonObject.getString("url");
                                // Kept as text; SettingsActivity parses it with Integer.parseInt
                                // when it compares versions.
                                String versionCode = jsonObject.getString("versionCode");

                                // Saved before the listener is told, so a caller that reads
                                // preferences in onCheckVersionSuccess sees the new values.
                                saveVersionInfo(downloadUrl, versionCode);
                                listener.onCheckVersionSuccess();
                            } else {
                                if ("-1".equals(object.optString("erroCode"))) {
                                    listener.onCheckVersionFailure(object.optString("message"), true);
                                } else {
                                    listener.onCheckVersionFailure(object.optString("message"), false);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A body that does not parse reports a fixed message without relogin.
                            listener.onCheckVersionFailure("没有查询到相关的版本信息",false);
                        }
                    }

                    @Override
                    protected void onErrorHandled(String errorMsg) {
                        // Errors reported by the callback base class are passed on with relogin
                        // false.
                        listener.onCheckVersionFailure(errorMsg,false);
                    }
                });
    }

    private void saveVersionInfo(String downloadUrl, String versionCode) {
        // The server sends a path; the stored key_url is HOST_DOWN with that path appended. Both
        // writes use the application context, not the request's context.
        PrefsUtil.getInstance(CustomApplication.gContext).saveString("key_url", Urls.HOST_DOWN + downloadUrl);
        PrefsUtil.getInstance(CustomApplication.gContext).saveString("key_versioncode", versionCode);
    }

    /**
     * relogin is true only for erroCode "-1".
     */
    public interface OnCheckVersionListener {
        void onCheckVersionSuccess();

        void onCheckVersionFailure(String msg, boolean relogin);
    }
}
