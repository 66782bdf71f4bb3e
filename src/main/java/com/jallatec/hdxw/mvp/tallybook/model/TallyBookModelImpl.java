/*
 * Fetches bill records from Urls.BILL, using the given map as query parameters, and delivers the
 * parsed list with the server's total count. The callback reads the success flag and parses the
 * total field as an int. It binds the data field to BillInfo objects with fastjson and passes both
 * to onBillGetSuccess. An erroCode of -1 becomes a failure asking for a new login. Other server
 * failures, parse errors and transport errors become plain failures.
 */
package com.jallatec.hdxw.mvp.tallybook.model;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.jallatec.hdxw.callback.MySelfDefStringCallback;
import com.jallatec.hdxw.common.Logger;
import com.jallatec.hdxw.common.Urls;
import com.jallatec.hdxw.entities.BillInfo;
import com.lzy.okgo.OkGo;

import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class TallyBookModelImpl implements ITallyBookModel {
    private Context mContext;

    public TallyBookModelImpl(Context context) {
        this.mContext = context;
    }

    @Override
    public void getBillList(Map<String, String> reqMap, final OnBillGetListener listener) {
        OkGo.get(Urls.BILL)
                .params(reqMap)
                .headers("Content-Type", "mutipart/form-data")
                .tag(mContext)
                .execute(new MySelfDefStringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        Logger.e("记账本列表：" + s);
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            boolean success = jsonObject.getBoolean("success");
                            if (success) { //获取成功
                                // total is read as a string and then parsed, so a reply with total
                                // "25" gives count 25 however many records data holds.
                                String total = jsonObject.getString("total");
                                int count = Integer.parseInt(total);
                                // data is read back out as raw JSON text and handed to fastjson,
                                // which binds each array element to a BillInfo.
                                List<BillInfo> billInfoList = JSON.parseArray(jsonObject.optString("data"), BillInfo.class);
                                listener.onBillGetSuccess(billInfoList, count);
                            } else {
                                if ("-1".equals(jsonObject.optString("erroCode"))) {
                                    listener.onBillGetFailure(jsonObject.optString("message"), true);
                                } else { //接口返回的异常
                                    listener.onBillGetFailure(jsonObject.optString("message"), false);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Any JSONException, such as a missing success or total field, is
                            // reported as no matching data found, without a relogin.
                            listener.onBillGetFailure("没有查询到匹配的数据", false);
                        }
                    }

                    @Override
                    protected void onErrorHandled(String message) {
                        // The base class handling runs first, then the listener gets the same
                        // message as a plain failure.
                        super.onErrorHandled(message);
                        listener.onBillGetFailure(message, false);
                    }
                });
    }

    /**
     * Receives the parsed records and total count, or a failure whose isRelogin is true only for
     * erroCode -1.
     */
    public interface OnBillGetListener {
        void onBillGetSuccess(List<BillInfo> billInfoList, int count);

        void onBillGetFailure(String message, boolean isRelogin);
    }
}
