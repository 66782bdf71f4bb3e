/*
 * OkGo string callback that shows a modal spinner while a request runs and hides it afterwards.
 * Errors become short messages passed to onErrorHandled. Cancelling the dialog cancels the
 * requests tagged with the constructor's Context.
 */
package com.jallatec.hdxw.callback;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Window;

import com.jallatec.hdxw.common.CustomApplication;
import com.jallatec.hdxw.utils.PhoneInfoUtils;
import com.jallatec.hdxw.utils.Toa;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.BaseRequest;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

import okhttp3.Call;
import okhttp3.Response;

public abstract class StringDialogCallback extends StringCallback implements DialogInterface.OnCancelListener {

    private ProgressDialog dialog;
    private Context mContext;

    public StringDialogCallback(Context context) {
        this(context, "数据加载中...");
    }

    public StringDialogCallback(Context context, String dialogContent) {
        dialog = new ProgressDialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Outside taps are ignored, but by default the back key still cancels the dialog, which
        // reaches onCancel.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setMessage(dialogContent);
        dialog.setOnCancelListener(this);

        mContext = context;
    }

    @Override
    public void onBefore(BaseRequest request) {
        /*对网络进行判断*/
        if (!PhoneInfoUtils.checkNet(CustomApplication.gContext)) {
            // When offline, only a toast appears: no spinner is shown and onErrorHandled is not
            // called.
            Toa.showShort("网络异常,请检查后重试...");
            return;
        }
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    @Override
    public void onAfter(String s, Exception e) {
        // Called after the request ends, whether it succeeded or failed, so the spinner is closed
        // on both paths.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void onError(Call call, Response response, Exception e) {

        if (e instanceof SocketTimeoutException) {
            onErrorHandled("请求链接超时");
        } else if (e instanceof ConnectException) {
            onErrorHandled("服务器异常，请稍后重试");
        } else {
            onErrorHandled(e.getMessage());
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Cancels by tag, so only requests tagged with this same Context stop, and all of them do,
        // not just this one.
        OkGo.getInstance().cancelTag(mContext);
    }

    protected void onErrorHandled(String message) {//错误处理会调这个，一般是添加toast之类的东西
    }

}
