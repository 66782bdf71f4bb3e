/*
 * Sends the logout request through a callback that shows a progress dialog while it runs. On
 * success it clears the stored login info and then notifies the listener. If the server answers
 * with success false, its message is passed on, and relogin is set only for erroCode "-1". A body
 * that does not parse, or a request error, ends in a failure with relogin false.
 */
package com.jallatec.hdxw.mvp.settings.model;

import android.content.Context;

import com.jallatec.hdxw.callback.StringDialogCallback;
import com.jallatec.hdxw.common.CustomApplication;
import com.jallatec.hdxw.common.Urls;
import com.jallatec.hdxw.utils.AccountUtils;
import com.jallatec.hdxw.utils.PrefsUtil;
import com.lzy.okgo.OkGo;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingsLogoutModelImpl implements ISettingsLogoutModel {
    /**
     * Used only to build the progress dialog callback; the request is sent without a tag.
     */
    private Context mContext;

    public SettingsLogoutModelImpl(Context context) {
        this.mContext = context;
    }

    /**
     * Writes the same key_url and key_versioncode entries, in the same form, as
     * SettingsCheckVersionModelImpl does.
     */
    private void saveVersionInfo(String downloadUrl, String versionCode) {
        PrefsUtil.getInstance(CustomApplication.gContext).saveString("key_url", Urls.HOST_DOWN + downloadUrl);
        PrefsUtil.getInstance(CustomApplication.gContext).saveString("key_versioncode", versionCode);
    }

    @Override
    public void logout(final OnLogoutListener listener) {
        OkGo.post(Urls.LOGOUT)
                .execute(new StringDialogCallback(mContext, "正在注销...") {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        try {
                            JSONObject object = new JSONObject(s);
                            if (object.getBoolean("success")) {
                                // Login info is cleared before the listener runs, so any screen
                                // opened from onLogoutSuccess already sees the logged-out state.
                                AccountUtils.clearLoginInfo();
                                listener.onLogoutSuccess();
                            } else {
                                // Only erroCode "-1" marks the failure as needing a new login.
                                if ("-1".equals(object.optString("erroCode"))){
                                    listener.onLogoutFailure(object.optString("message"),true);
                                }else {
                                    listener.onLogoutFailure(object.optString("message"),false);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A body that does not parse reports a fixed logout failure message.
                            listener.onLogoutFailure("注销失败",false);
                        }
                    }

                    @Override
                    protected void onErrorHandled(String errorMsg) {
                        // Errors reported by the callback base class never ask for relogin.
                        listener.onLogoutFailure(errorMsg,false);
                    }


                });
    }

    /**
     * Logout outcome: plain success, or a message plus a relogin flag.
     */
    public interface OnLogoutListener {
        void onLogoutSuccess();

        void onLogoutFailure(String msg, boolean relogin);
    }

}
