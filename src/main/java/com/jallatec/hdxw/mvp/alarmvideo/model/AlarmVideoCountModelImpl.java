/*
 * Posts the caller's query parameters to the alarm-info endpoint and turns the JSON reply into
 * either a list of AlarmVideoInfo with a total count or a failure message. Results reach the
 * caller only through the OnAlarmVideoCountListener passed to alarmVideoCount, and they arrive
 * asynchronously from OkGo's callback. Each request is tagged with the stored Context, which is
 * the key OkGo uses to cancel requests by tag.
 */
package com.jallatec.hdxw.mvp.alarmvideo.model;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.jallatec.hdxw.callback.MySelfDefStringCallback;
import com.jallatec.hdxw.common.Urls;
import com.jallatec.hdxw.entities.AlarmVideoInfo;
import com.lzy.okgo.OkGo;

import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AlarmVideoCountModelImpl implements IAlarmVideoCountModel {
    /**
     * Used only as the OkGo request tag.
     */
    private Context mContext;

    public AlarmVideoCountModelImpl(Context context) {
        this.mContext = context;
    }

    @Override
    public void alarmVideoCount(Map<String, String> params, final OnAlarmVideoCountListener listener) {
        OkGo.post(Urls.GET_ALARM_INFO)
                .params(params)
                .tag(mContext)
                .execute(new MySelfDefStringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            boolean success = jsonObject.getBoolean("success");
                            if (success) {
                                // The server sends total as a string field, and it is parsed to
                                // int here. It is passed on beside the list and is not taken from
                                // the list size.
                                int total = Integer.parseInt(jsonObject.getString("total"));
                                JSONArray array = jsonObject.getJSONArray("data");
                                // The data array is serialised back to text so fastjson can bind
                                // each element to AlarmVideoInfo.
                                List<AlarmVideoInfo> alarmVideoInfos = JSON.parseArray(array.toString(), AlarmVideoInfo.class);
                                listener.onSuccess(alarmVideoInfos, total);
                            } else {
                                // An erroCode of "-1" marks the failure for re-login (isReLogin
                                // true). Any other code, or a missing one (optString then returns
                                // ""), is an ordinary failure carrying the server's message.
                                if ("-1".equals(jsonObject.optString("erroCode"))) {
                                    listener.onFailure(jsonObject.optString("message"), true);
                                } else {
                                    listener.onFailure(jsonObject.optString("message"),false);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Malformed JSON or a missing success or data key lands here and is
                            // reported with a fixed message, never as re-login.
                            listener.onFailure("没有查询到匹配的数据",false);
                        }
                    }

                    @Override
                    protected void onErrorHandled(String erroInfo) {
                        // Transport errors arrive here already turned into text by
                        // MySelfDefStringCallback, and they are never treated as re-login.
                        listener.onFailure(erroInfo,false);
                    }
                });
    }

    /**
     * Receives the outcome of alarmVideoCount; isReLogin is true only when the server sent
     * erroCode "-1".
     */
    public interface OnAlarmVideoCountListener{
        void onSuccess(List<AlarmVideoInfo> alarmVideoInfos ,int total);
        void onFailure(String failMsg,boolean isReLogin);
    }
}
