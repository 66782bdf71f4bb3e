/*
 * Posts a caller-supplied parameter map to the shared JSON endpoint while a progress dialog reads
 * "车辆位置查询中...". It then reports either a bare success or a failure message with a relogin flag to
 * OnGetRelmPosListener. No data from a successful reply is passed on. Failures come from an
 * unsuccessful reply, a reply that cannot be parsed, or a request error, and only the first of
 * these can ask for relogin.
 */
package com.jallatec.hdxw.mvp.homepage.model;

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

public class RelmPosModelImpl implements IRelmPosModel {
    private Context mContext;

    public RelmPosModelImpl(Context context) {
        mContext = context;
    }

    @Override
    public void getRelmPos(Map<String, String> paramsMap, final OnGetRelmPosListener listener) {
        // The tag ties the request to the context so it can be cancelled by that tag.
        OkGo.<String>post(Urls.SEND_JSON).params(paramsMap)
                .tag(mContext)
                .execute(new StringDialogCallback(mContext,"车辆位置查询中...") {

                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        Logger.e("车辆位置查询" + s);
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            if (jsonObject.getBoolean("success")) {
                                listener.onRelmPosGetSuccess();
                            }
                            else {
                                String erroCode = jsonObject.optString("erroCode");
                                // needRelogin is true only when the code is exactly "-1"; any
                                // other value, or "" when the key is missing, gives false.
                                if ("-1".equals(erroCode)) {
                                    listener.onRelmPosGetFailure(jsonObject.optString("message"), true);
                                } else {
                                    listener.onRelmPosGetFailure(jsonObject.optString("message"), false);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            listener.onRelmPosGetFailure("没有查询到对应的数据...", false);
                        }

                    }

                    @Override
                    protected void onErrorHandled(String errInfo) {
                        listener.onRelmPosGetFailure(errInfo, false);
                    }
                });
    }

    public interface OnGetRelmPosListener {
        void onRelmPosGetSuccess();

        void onRelmPosGetFailure(String errInfo, boolean needRelogin);
    }
}
