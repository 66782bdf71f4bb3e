/*
 * Fetches the vehicle list behind the group tree with a POST request and reports the result
 * through OnTreeLoadListener. On success the data.carList array is bound to VideoLiveCarListData
 * objects with fastjson. A response with success false, a body that does not parse, or a request
 * error all end in onFailure instead. The relogin flag there is true only when the server sends
 * erroCode "-1".
 */
package com.jallatec.hdxw.mvp.selectcar.model;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.jallatec.hdxw.callback.MySelfDefStringCallback;
import com.jallatec.hdxw.common.Urls;
import com.jallatec.hdxw.entities.VideoLiveCarListData;
import com.lzy.okgo.OkGo;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupTreeModelImpl implements IGroupTreeModel {
    /**
     * Passed to OkGo as the request tag, so the request is grouped under this context.
     */
    private Context mContext;

    public GroupTreeModelImpl(Context context) {
        this.mContext = context;
    }

    @Override
    public void loadGroupTree(final OnTreeLoadListener listener) {
        OkGo.post(Urls.LOAD_GROUPTREE)
                .tag(mContext)
                .execute(new MySelfDefStringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        JSONObject object = null;
                        try {
                            // A non-JSON body or a missing success, data or carList key throws
                            // JSONException here or below, and the catch turns it into a plain
                            // failure.
                            object = new JSONObject(s);
                            if (object.getBoolean("success")) {
                                JSONObject jsonObject = object.getJSONObject("data");
                                // The array is written back to text so fastjson can bind it to the
                                // entity class, because org.json only yields generic values.
                                String carList = jsonObject.getJSONArray("carList").toString();
                                List<VideoLiveCarListData> carDatas = JSON.parseArray(carList,
                                        VideoLiveCarListData.class);
                                listener.onSuccess(carDatas);
                            } else {
                                // Only erroCode "-1" asks the caller to log in again; a missing or
                                // different code falls to the plain failure branch.
                                if ("-1".equals(object.optString("erroCode"))) {
                                    listener.onFailure(object.optString("message"), true);
                                } else {
                                    listener.onFailure(object.optString("message"), false);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A parse failure reports a fixed message and never asks for relogin.
                            listener.onFailure("没有查询到匹配的数据",false);
                        }
                    }

                    @Override
                    protected void onErrorHandled(String errorMsg) {
                        // Errors reported by the callback base class are passed on with relogin
                        // false.
                        listener.onFailure(errorMsg,false);
                    }
                });
    }

    /**
     * Results of one load: a car list on success, or a message plus a flag that is true only for
     * erroCode "-1".
     */
    public interface OnTreeLoadListener {
        void onSuccess(List<VideoLiveCarListData> carDatas);

        void onFailure(String msg, boolean relogin);
    }
}
