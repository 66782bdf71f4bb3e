/*
 * Requests a login verification code for a phone number by posting it to the code endpoint, then
 * reports the result to an IContract.IListener. The reply body is read as JSON. A true "success"
 * flag leads to getCodeSuccess. A false flag, malformed JSON or a request error each lead to
 * getCodeFailure with a message string.
 */
package com.jallatec.hdxw.mvp.login.model;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.jallatec.hdxw.callback.StringDialogCallback;
import com.jallatec.hdxw.common.Logger;
import com.jallatec.hdxw.common.Urls;
import com.jallatec.hdxw.mvp.login.contract.IContract;
import com.lzy.okgo.OkGo;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ILoginCodeModelImpl implements IContract.IModel {
    private Context mContext;
    private Handler handler=new Handler(Looper.getMainLooper());

    public ILoginCodeModelImpl(Context mContext){
        this.mContext=mContext;
    }

    @Override
    public void getMessage(String phoneNumber,final IContract.IListener listener) {
        //开始真正的请求数据和数据的解析
        OkGo.post(Urls.GET_LOGIN_CODE)//请求方式和请求url
                .params("mobile",phoneNumber)
                .tag(mContext)//请求的 tag, 主要用于取消对应的请求
                .execute(new StringDialogCallback(mContext,"加载中...") {
                    // The "success" key must be present and boolean. Otherwise getBoolean throws
                    // JSONException, and the catch below reports a parse error instead.
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        Logger.e("获取验证码" + s);
                        try {
                            JSONObject object = new JSONObject(s);
                            if (object.getBoolean("success")) {
                                listener.getCodeSuccess("获取成功");
                            } else {
                                // getString throws when "message" is absent, so that case also
                                // reaches the catch below rather than passing null to the
                                // listener.
                                String result = object.getString("message");
                                listener.getCodeFailure(result);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Logger.e("验证码解析异常：" + e.getMessage());
                            listener.getCodeFailure("数据解析错误");
                        }
                    }

                    // Request-level failures arrive here as a message string, which is forwarded
                    // to the listener unchanged.
                    @Override
                    protected void onErrorHandled(String errorHandle) {
                        Logger.e("验证码请求失败：" + errorHandle);
                        listener.getCodeFailure(errorHandle);
                    }
                });
    }
}
