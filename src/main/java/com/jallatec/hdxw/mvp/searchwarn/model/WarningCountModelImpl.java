/*
 * Sends an alarm query to Urls.SEARCH_WARN and turns the JSON reply into callbacks on
 * OnWarningCountListener. The caller's parameter map is posted through OkGo, tagged with the
 * context. A reply with success true yields "total" and the "data" array, which fastjson parses
 * into WarningListItemInfo objects. A reply with success false, an unparseable reply and an error
 * reported by the callback each end in onFailure.
 */
package com.jallatec.hdxw.mvp.searchwarn.model;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.jallatec.hdxw.callback.MySelfDefStringCallback;
import com.jallatec.hdxw.common.Urls;
import com.jallatec.hdxw.entities.WarningListItemInfo;
import com.lzy.okgo.OkGo;

import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description 报警查询的接口
 */
public class WarningCountModelImpl implements IWarningCountModel {
    private Context mContext;

    public WarningCountModelImpl(Context context) {
        // Used only as the request tag, so requests started here are grouped under this context.
        this.mContext = context;
    }

    @Override
    public void warningCount(Map<String, String> reqParam, final OnWarningCountListener onWarningCountListener) {
        OkGo.post(Urls.SEARCH_WARN)
                .params(reqParam)
                .tag(mContext)
                .execute(new MySelfDefStringCallback() {
                    @Override
                    public void onSuccess(String content, Call call, Response response) {
                        try {
                            JSONObject jsonObject = new JSONObject(content);
                            // getBoolean throws JSONException when "success" is missing, which
                            // sends the flow to the catch block.
                            boolean success = jsonObject.getBoolean("success");
                            if (success) {
                                int total = jsonObject.getInt("total");
                                JSONArray arr = jsonObject.getJSONArray("data");
                                // The array is turned back into a string so fastjson can map each
                                // element to a WarningListItemInfo.
                                List<WarningListItemInfo> list = JSON.parseArray(arr.toString(), WarningListItemInfo.class);
                                onWarningCountListener.onSuccess(list, total);
                            } else {
                                String erroCode = jsonObject.optString("erroCode");
                                // Only the code "-1" sets reLogin to true; for example erroCode
                                // "-1" becomes onFailure(message, true), and any other code or a
                                // missing one becomes onFailure(message, false).
                                if ("-1".equals(erroCode)) {
                                    onWarningCountListener.onFailure(jsonObject.optString("message"), true);
                                } else {
                                    onWarningCountListener.onFailure(jsonObject.optString("message"), false);
                                }
                            }
                        } catch (JSONException e) {
                            // A reply that is not JSON or lacks "total" or "data" is reported as
                            // "no matching data found", without re-login.
                            e.printStackTrace();
                            onWarningCountListener.onFailure("没有查询到匹配的数据", false);
                        }
                    }

                    @Override
                    protected void onErrorHandled(String errorMessage) {
                        // Errors handled by MySelfDefStringCallback pass their message through
                        // unchanged, never with a re-login request.
                        onWarningCountListener.onFailure(errorMessage, false);
                    }
                });
    }

    /**
     * Each outcome of the request reaches exactly one of these two methods.
     */
    public interface OnWarningCountListener {
        void onSuccess(List<WarningListItemInfo> list, int total);

        void onFailure(String msg, boolean reLogin);
    }
}
