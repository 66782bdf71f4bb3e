/*
 * Posts a query to Urls.SEARCH_UPLOAD_VIDEO_SIZE and reports the reply's "data" field as an
 * uninterpreted string, or its "message" field, through the listener. Unlike the search model it
 * uses MySelfDefStringCallback, which takes no context or display text. The context only tags the
 * request.
 */
package com.jallatec.hdxw.mvp.downloadvideo.model;

import android.content.Context;
import android.util.Log;

import com.jallatec.hdxw.callback.MySelfDefStringCallback;
import com.jallatec.hdxw.common.Urls;
import com.jallatec.hdxw.mvp.downloadvideo.contract.ISearchDownLoadFileSizeContract;
import com.lzy.okgo.OkGo;

import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ISearchDownLoadFileSizeModelImpl implements ISearchDownLoadFileSizeContract.IModel {
    private Context context;

    public ISearchDownLoadFileSizeModelImpl(Context context) {
        this.context = context;
    }

    @Override
    public void getMessage(Map<String, String> params, final ISearchDownLoadFileSizeContract.IListener iListener) {
        OkGo.<String>post(Urls.SEARCH_UPLOAD_VIDEO_SIZE).params(params).tag(context)
                .execute(new MySelfDefStringCallback() {
                    @Override
                    public void onSuccess(String body, Call call, Response response) {
                        try {
                            JSONObject obj = new JSONObject(body);
                            Log.e("lyt", "查询下载进度" + body);
                            // A missing or non-boolean "success" throws into the catch and is
                            // reported as the parse-error text.
                            if (obj.getBoolean("success")) {
                                // getString turns a numeric value into text, so a data value of
                                // 512 arrives as "512".
                                String data = obj.getString("data");
                                iListener.onSuccess(data);
                            } else {
                                // A missing "message" throws as well, so the listener gets the
                                // parse-error text instead.
                                String msg = obj.getString("message");

                                iListener.onFailure(msg);

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            iListener.onFailure("数据解析错误");
                        }
                    }

                    @Override
                    protected void onErrorHandled(String message) {
                        // Logged before forwarding.
                        Log.e("lyt", "查询" + message);
                        iListener.onFailure(message);
                    }
                });
    }
}
