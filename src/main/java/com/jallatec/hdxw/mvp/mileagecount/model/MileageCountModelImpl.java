/*
 * Posts the mileage query to Urls.SEARCH_MILES with OkGo, tagged with the context, and turns the
 * JSON reply into a listener call. A reply with success true yields the parsed rows and total. A
 * reply with success false yields the server message, flagged for re-login when erroCode is "-1".
 * A reply missing the expected JSON fields yields a fixed not-found message. Errors passed to
 * onErrorHandled go to onFailure without the re-login flag.
 */
package com.jallatec.hdxw.mvp.mileagecount.model;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.jallatec.hdxw.callback.MySelfDefStringCallback;
import com.jallatec.hdxw.common.Urls;
import com.jallatec.hdxw.entities.MileageListItemInfo;
import com.lzy.okgo.OkGo;

import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * desc: 里程统计 Model实现
 */

public class MileageCountModelImpl implements IMileageCountModel {

    /**
     * Used as the request tag.
     */
    private Context mContext;

   public MileageCountModelImpl(Context context) {
       mContext = context;
   }

    @Override
    public void mileageCount(Map<String, String> reqPar, final OnMileageCountListener onMileageCountListener) {
        OkGo.post(Urls.SEARCH_MILES).params(reqPar).tag(this.mContext).execute(new MySelfDefStringCallback() {
            @Override
            protected void onErrorHandled(String result) {
                onMileageCountListener.onFailure(result, false);
            }

            @Override
            public void onSuccess(String result, Call call, Response response) {
                try {
                    JSONObject jo_result = new JSONObject(result);
                    boolean isSuccess = jo_result.getBoolean("success");
                    if (isSuccess) {
                        // The total arrives as a string and is parsed to an int.
                        int total = Integer.parseInt(jo_result.getString("total"));
                        // The data array is serialized again and parsed by fastjson into
                        // MileageListItemInfo objects.
                        JSONArray localListResultArray = jo_result.getJSONArray("data");
                        List<MileageListItemInfo> mileageListItemInfos =
                                JSON.parseArray(localListResultArray.toString(), MileageListItemInfo.class);

                        onMileageCountListener.onSuccess(mileageListItemInfos, total);
                    } else {
                        // optString returns an empty string when erroCode is absent, so a missing
                        // code counts as an ordinary failure.
                        if ("-1".equals(jo_result.optString("erroCode"))) {
                            onMileageCountListener.onFailure(
                                    jo_result.optString("message"), true);
                        } else {
                            onMileageCountListener.onFailure(
                                    jo_result.optString("message"), false);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Any JSONException, such as a missing success, total or data field, reports
                    // this fixed message.
                    onMileageCountListener.onFailure("没有查询到匹配的数据", false);
                }
            }
        });

    }

    /**
     * onSuccess receives a page of rows and the server's total row count; onFailure receives a
     * message and whether to log in again.
     */
    public interface OnMileageCountListener {
        void onSuccess(List<MileageListItemInfo> mileageListItemInfo, int total);
        void onFailure(String message, boolean needReLogin);
    }
}
