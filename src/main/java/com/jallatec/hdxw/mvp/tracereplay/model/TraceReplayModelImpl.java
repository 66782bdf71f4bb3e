/*
 * Posts the caller's parameters to the history-trace URL and turns the JSON reply into a list of
 * TracePointInfo or into a failure message for the listener. The reply must carry a boolean
 * "success". When it is true, the "data" array is parsed; otherwise "erroCode" decides whether the
 * failure asks for a new login.
 */
package com.jallatec.hdxw.mvp.tracereplay.model;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.jallatec.hdxw.callback.StringDialogCallback;
import com.jallatec.hdxw.common.Urls;
import com.jallatec.hdxw.entities.TracePointInfo;
import com.lzy.okgo.OkGo;

import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TraceReplayModelImpl implements ITraceReplayModel {
    /**
     * Used both as the request tag and as the context handed to the callback.
     */
    private Context mContext;

    public TraceReplayModelImpl(Context context) {
        mContext = context;
    }

    @Override
    public void getLocus(Map<String, String> map, final OnTraceReplayReqListener listener) {
        OkGo.post(Urls.SEARCH_HIS_TRACE)
                .params(map)
                .tag(mContext)
                .execute(new StringDialogCallback(mContext) {

                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            // A reply without a "success" field throws JSONException here and ends
                            // in the catch below.
                            if (jsonObject.getBoolean("success")) {
                                JSONArray jsonArray = jsonObject.getJSONArray("data");
                                List<TracePointInfo> tracePointInfoList = JSON.parseArray(jsonArray.toString(),
                                        TracePointInfo.class);
                                listener.onSuccess(tracePointInfoList);
                            } else {
                                String erroCode = jsonObject.optString("erroCode");
                                // Only the exact string "-1" sets the relogin flag; a missing code
                                // reads as an empty string and gives a plain failure.
                                if ("-1".equals(erroCode)) {
                                    listener.onFailure(jsonObject.optString("message"), true);
                                } else {
                                    listener.onFailure(jsonObject.optString("message"), false);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Any malformed reply is reported with this fixed message, never with
                            // the server's text.
                            listener.onFailure("没有查询到相关的轨迹数据", false);
                        }
                    }

                    @Override
                    protected void onErrorHandled(String errorDes) {
                        listener.onFailure(errorDes, false);
                    }
                });
    }

    public interface OnTraceReplayReqListener {
        void onSuccess(List<TracePointInfo> tracePointList);
        void onFailure(String errorDesc, boolean isReloggin);
    }
}
