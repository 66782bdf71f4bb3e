/*
 * Fetches income and expense totals from Urls.STATISTIC, using the given map as query parameters,
 * and hands them to a listener as strings. The reply must carry a success flag. On success, the
 * data object's INCOUNT and OUTCOUNT values are passed on. An erroCode of -1 becomes a failure
 * that asks for a new login. Other server failures, parse errors and transport errors become plain
 * failures.
 */
package com.jallatec.hdxw.mvp.tallybook.model;

import android.content.Context;

import com.jallatec.hdxw.callback.StringDialogCallback;
import com.jallatec.hdxw.common.Logger;
import com.jallatec.hdxw.common.Urls;
import com.lzy.okgo.OkGo;

import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class TallyBookCountModelImpl implements ITallyBookCountModel {
    private Context mContext;

    public TallyBookCountModelImpl(Context context) {
        this.mContext = context;
    }

    @Override
    public void getBillCount(Map<String, String> reqMap, final OnBillCountListener listener) {
        // The map goes out as URL query parameters, e.g. key=value pairs appended to the STATISTIC
        // address.
        OkGo.get(Urls.STATISTIC)
                .params(reqMap)
                .execute(new StringDialogCallback(mContext, "加载中...") {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        Logger.e("记账本基本信息：" + s);
                        try {
                            JSONObject obj = new JSONObject(s);
                            boolean success = obj.getBoolean("success");
                            if (success) {
                                // A missing or non-object data field throws here and is reported
                                // through the catch, not as a zero result.
                                JSONObject dataObj = obj.getJSONObject("data");
                                // Both totals start as 0.00 and are replaced by the server's
                                // values; getString also returns numbers as text, e.g. 1200.5
                                // becomes "1200.5".
                                String inCount = "0.00";
                                String outCount = "0.00";
                                if (dataObj != null) {
                                    inCount = dataObj.getString("INCOUNT");
                                    outCount = dataObj.getString("OUTCOUNT");
                                }
                                listener.onBillCountSuccess(inCount, outCount);
                            } else {
                                // optString returns an empty string when erroCode is absent, so
                                // only an explicit -1 requests a new login.
                                if ("-1".equals(obj.optString("erroCode"))) {
                                    listener.onBillCountFailure(obj.optString("message"), true);
                                } else { //接口返回的异常
                                    listener.onBillCountFailure(obj.optString("message"), false);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A parse failure reports an empty message and never requests a new
                            // login.
                            listener.onBillCountFailure("", false);
                        }

                    }

                    @Override
                    protected void onErrorHandled(String message) {
                        // Transport errors handled by the base callback arrive here and are passed
                        // on as plain failures.
                        listener.onBillCountFailure(message, false);
                    }
                });
    }

    /**
     * Receives the two totals as strings, or a failure whose isRelogin is true only for erroCode
     * -1.
     */
    public interface OnBillCountListener {
        void onBillCountSuccess(String inCount, String outCount);

        void onBillCountFailure(String message, boolean isRelogin);
    }
}
