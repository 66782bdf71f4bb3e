/*
 * Posts a record built from a string map to the server and reports the outcome to a listener.
 * addOne turns the map into a JSON body and posts it to Urls.CREATE through OkGo. The anonymous
 * callback then parses the reply. A true success flag gives onSuccess with the server message, and
 * an erroCode of -1 gives onFailure with isRelogin true. Any other server failure, an unparseable
 * reply or a transport error gives onFailure with isRelogin false.
 */
package com.jallatec.hdxw.mvp.tallybook.model;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.jallatec.hdxw.callback.StringDialogCallback;
import com.jallatec.hdxw.common.Logger;
import com.jallatec.hdxw.common.Urls;
import com.lzy.okgo.OkGo;

import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class AddOneModelImpl implements IAddOneModel {
    private Context mContext;

    public AddOneModelImpl(Context context) {
        this.mContext = context;
    }

    @Override
    public void addOne(Map<String, String> reqMap, final OnAddOneListener listener) {
        String json = JSON.toJSONString(reqMap);
        Logger.e("参数：" + json);
        // The map is sent as a JSON object body, e.g. {"amount":"12"}, not as form fields, and it
        // is declared as UTF-8 JSON.
        RequestBody body = RequestBody.create(MediaType.parse
                ("application/json; charset=utf-8"), json);

        // Tagging the request with the context lets OkGo cancel it by that tag.
        OkGo.post(Urls.CREATE)
                .requestBody(body)
                .tag(mContext).execute(new StringDialogCallback(mContext, "加载中...") {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                Logger.e("添加记账本：" + s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // getBoolean throws JSONException when success is missing, so such a reply
                    // ends in the catch below as a plain failure.
                    boolean success = jsonObject.getBoolean("success");
                    if (success) { //添加成功
                        String message = jsonObject.optString("message");
                        listener.onSuccess(message);
                    } else {
                        // optString gives an empty string for a missing erroCode, so only an
                        // explicit -1 asks the caller to log in again.
                        if ("-1".equals(jsonObject.optString("erroCode"))) {
                            listener.onFailure(jsonObject.optString("message"), true);
                        } else {
                            listener.onFailure(jsonObject.optString("message"), false);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    listener.onFailure("添加记录失败，请稍后重试", false);
                }
            }

            @Override
            protected void onErrorHandled(String message) {
                Logger.e("err" + message);
                listener.onFailure(message, false);
            }
        });
    }

    /**
     * Results of addOne; isRelogin is true only when the server answered with erroCode -1.
     */
    public interface OnAddOneListener {
        void onSuccess(String message);

        void onFailure(String message, boolean isRelogin);
    }
}
