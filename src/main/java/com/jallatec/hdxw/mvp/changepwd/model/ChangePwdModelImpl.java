/*
 * Sends the old and new passwords to the change-password endpoint through a StringDialogCallback
 * built with the Context and a fixed in-progress text, then reads the JSON reply. When success is
 * true, AccountUtils.clearLoginInfo runs before the listener is told. A failed reply passes the
 * server message and whether erroCode was "-1", which means re-login. Parse errors and transport
 * errors both become ordinary failures.
 */
package com.jallatec.hdxw.mvp.changepwd.model;

import android.content.Context;

import com.jallatec.hdxw.callback.StringDialogCallback;
import com.jallatec.hdxw.common.Urls;
import com.jallatec.hdxw.utils.AccountUtils;
import com.lzy.okgo.OkGo;

import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePwdModelImpl implements IChangePwdModel{
    private Context mContext;

    public ChangePwdModelImpl(Context context) {
        this.mContext = context;
    }

    @Override
    public void changePwd(Map<String, String> reqParams, final OnPwdChangedListener listener) {
        OkGo.post(Urls.CHANGE_PWD)
                .params(reqParams)
                .tag(mContext)
                .execute(new StringDialogCallback(mContext,"密码修改中...") {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            if (jsonObject.getBoolean("success")) {
                                // Runs before the listener, so whatever clearLoginInfo resets is
                                // already gone when the view navigates to login.
                                AccountUtils.clearLoginInfo();
                                listener.onSuccess(jsonObject.optString("message"));
                            } else {
                                // An erroCode of "-1" gives reLogin true; an absent or different
                                // code gives false.
                                if ("-1".equals(jsonObject.optString("erroCode"))) {
                                    listener.onFailure(jsonObject.optString("message"), true);
                                } else {
                                    listener.onFailure(jsonObject.optString("message"), false);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A reply that cannot be parsed, or that lacks the success key, is
                            // reported with a fixed message and reLogin false.
                            listener.onFailure("服务器出错，密码修改失败...",false);
                        }

                    }
                    @Override
                    protected void onErrorHandled(String erroInfo) {
                        listener.onFailure(erroInfo,false);
                    }
                });
    }

    /**
     * Outcome of changePwd; reLogin is true only for erroCode "-1".
     */
    public interface OnPwdChangedListener{
        void onSuccess(String msg);
        void onFailure(String msg,boolean reLogin);
    }
}
