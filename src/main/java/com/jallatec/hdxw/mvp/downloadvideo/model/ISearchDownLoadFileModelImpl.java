/*
 * Posts a search to Urls.SEARCH_UPLOAD_VIDEO and converts the reply into a list of SearchVideoInfo
 * for the listener. A false success passes on the "message" field. A reply that cannot be read as
 * the expected JSON passes on a fixed parse-error text.
 */
package com.jallatec.hdxw.mvp.downloadvideo.model;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.jallatec.hdxw.callback.StringDialogCallback;
import com.jallatec.hdxw.common.Urls;
import com.jallatec.hdxw.entities.SearchVideoInfo;
import com.jallatec.hdxw.mvp.downloadvideo.contract.ISearchDownLoadFileContract;
import com.lzy.okgo.OkGo;

import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ISearchDownLoadFileModelImpl implements ISearchDownLoadFileContract.IModel {
    private Context context;

    public ISearchDownLoadFileModelImpl(Context context) {
        this.context = context;
    }

    @Override
    public void getMessage(Map<String, String> params, final ISearchDownLoadFileContract.IListener iListener) {
        // The context both tags the request and is passed to StringDialogCallback along with its
        // display text.
        OkGo.<String>post(Urls.SEARCH_UPLOAD_VIDEO).params(params).tag(context)
                .execute(new StringDialogCallback(context, "加载中...") {
                    @Override
                    public void onSuccess(String body, Call call, Response response) {
                        try {
                            JSONObject obj = new JSONObject(body);
                            Log.e("lyt", "查询" + body);
                            if (obj.getBoolean("success")) {
                                // If "data" is absent or not an array, getJSONArray throws and the
                                // listener gets the parse-error text. An empty array yields an
                                // empty list. The array is re-serialized so fastjson can bind each
                                // element.
                                JSONArray data = obj.getJSONArray("data");
                                List<SearchVideoInfo> parse = JSON.parseArray(data.toString(), SearchVideoInfo.class);
                                iListener.onSuccess(parse);
                            } else {
                                // A missing "message" also throws here, so it is reported as the
                                // parse-error text rather than an empty string.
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
                        // Logged before forwarding, so the log records it even if the listener
                        // throws.
                        Log.e("lyt", "查询" + message);
                        iListener.onFailure(message);
                    }
                });
    }
}
