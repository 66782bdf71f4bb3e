/*
 * Base OkGo string callback with no UI. Before a request it checks connectivity, and on failure it
 * turns the exception into a short message. Both paths end in onErrorHandled, which subclasses
 * override to show the message.
 */
package com.jallatec.hdxw.callback;

import com.jallatec.hdxw.common.CustomApplication;
import com.jallatec.hdxw.utils.PhoneInfoUtils;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.BaseRequest;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

import okhttp3.Call;
import okhttp3.Response;

public abstract class MySelfDefStringCallback extends StringCallback {


    @Override
    public void onBefore(BaseRequest request) {
        /*对网络进行判断*/
        if (!PhoneInfoUtils.checkNet(CustomApplication.gContext)) {
            onErrorHandled("网络异常,请检查后重试...");
        }
    }

    @Override
    public void onError(Call call, Response response, Exception e) {
        if (e instanceof SocketTimeoutException) {
            onErrorHandled("请求链接超时");
        } else if (e instanceof ConnectException) {
            onErrorHandled("服务器异常，请稍后重试");
        } else {
            // Any other exception passes its own message, which may be null.
            onErrorHandled(e.getMessage());
        }
    }

    /**
     * Does nothing by default, so messages are dropped unless a subclass overrides this.
     */
    protected void onErrorHandled(String message) {//错误处理会调这个，一般是添加toast之类的东西
    }



}
