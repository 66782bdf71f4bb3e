/*
 * Signs in again with the account and password kept in preferences, after the session has been
 * forced offline. On a successful reply it saves the returned nickname and random key, announces
 * going online with an explicit broadcast, and then tells the listener. An unsuccessful reply, a
 * parse failure or a request error only reaches the listener's failure callback. Unlike the other
 * models, this request carries no tag.
 */
package com.jallatec.hdxw.mvp.homepage.model;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.jallatec.hdxw.callback.MySelfDefStringCallback;
import com.jallatec.hdxw.common.Logger;
import com.jallatec.hdxw.common.Urls;
import com.jallatec.hdxw.utils.PrefsUtil;
import com.lzy.okgo.OkGo;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 重新登陆Model实现
 */
public class ReloginModelImpl {
    private Context mContext;

    public ReloginModelImpl(Context context) {
        mContext = context;
    }

    /*
     * 重新登录
     */
    public void relogin(final OnReLoginListener listener) {
        // Credentials come straight from preferences, so whatever account and password were stored
        // last are reused unchanged.
        OkGo.<String>post(Urls.LOGIN)
                .params("user", PrefsUtil.getInstance(mContext).getString("key_account"))
                .params("password", PrefsUtil.getInstance(mContext).getString("key_password"))
                .params("appType", 1)
                .execute(new MySelfDefStringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // 响应中含有randomKey，不输出内容
                        Logger.e("强制下线后重新登录");
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            if (jsonObject.getBoolean("success")) {
                                // "data" and "operator" must both exist or getJSONObject throws
                                // and the parse-failure message is reported; the two fields read
                                // from them fall back to empty strings.
                                JSONObject data = jsonObject.getJSONObject("data");
                                JSONObject operator = data.getJSONObject("operator");
                                String nickname = operator.optString("AppNickname");
                                String random_key = operator.optString("randomKey");
                                // Saved before the broadcast and the success callback, so anything
                                // they trigger already reads the new key.
                                saveInfo(nickname, random_key);
                                //发送上线广播
                                Intent intent = new Intent("com.jallatec.hdxw.broadcastreceiver.BR_ONLINE");
                                // Naming the component makes the intent explicit, so only this
                                // receiver in the app gets it.
                                intent.setComponent(new ComponentName("com.jallatec.hdxw", "com.jallatec.hdxw.broadcastreceiver.OnlineStatusBroadcastReceiver"));
                                mContext.sendBroadcast(intent);
                                listener.onReLoginSuccess();
                            } else {
                                listener.onReLoginFailure(jsonObject.optString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            listener.onReLoginFailure("服务器数据异常，请稍后重试");
                        }
                    }

                    @Override
                    protected void onErrorHandled(String errInfo) {
                        listener.onReLoginFailure(errInfo);
                    }
                });
    }

    /*
     * 重新登陆成功，登陆信息存入SP
     */
    private void saveInfo(String nickname, String random_key) {
        PrefsUtil.getInstance(mContext).saveString("key_nickname", nickname);
        PrefsUtil.getInstance(mContext).saveString("key_random_key", random_key);
    }


    public interface OnReLoginListener {
        void onReLoginSuccess();

        void onReLoginFailure(String error);
    }
}
