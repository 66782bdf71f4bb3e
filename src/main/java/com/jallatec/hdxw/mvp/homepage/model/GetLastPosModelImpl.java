/*
 * Posts a caller-supplied parameter map to the shared JSON endpoint and turns the reply into a
 * plain success signal, or into a failure message with a relogin flag, for OnGetLastPosListener. A
 * reply whose "success" is true passes no data on. Any other reply is split on its error code.
 * Network errors and unparsable replies both end as failures that do not ask for relogin.
 */
package com.jallatec.hdxw.mvp.homepage.model;

import android.content.Context;

import com.jallatec.hdxw.callback.MySelfDefStringCallback;
import com.jallatec.hdxw.common.Logger;
import com.jallatec.hdxw.common.Urls;
import com.lzy.okgo.OkGo;

import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 监控刷新Model实现
 */
public class GetLastPosModelImpl implements IGetLastPosModel {
    private Context mContext;

    public GetLastPosModelImpl(Context context) {
        mContext = context;
    }

    @Override
    public void getLastPos(Map<String, String> paramsMap, final OnGetLastPosListener listener) {
        // Tagging the request with the context lets it be cancelled through OkGo by that tag.
        OkGo.<String>post(Urls.SEND_JSON).params(paramsMap).tag(mContext)
                .execute(new MySelfDefStringCallback(){

                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        Logger.e("监控刷新"+s);
                        try {
                            JSONObject jsonObject=new JSONObject(s);
                            if (jsonObject.getBoolean("success")){
                                listener.onLastPosGetSuccess();
                            }else {
                                String errCode=jsonObject.optString("erroCode");
                                // Only an error code of exactly "-1" sets needRelogin; for example
                                // "-2", or a missing code read as "", gives false.
                                if ("-1".equals(errCode)){
                                    listener.onLastPosGetFailure(jsonObject.optString("message"),true);
                                }else {
                                    listener.onLastPosGetFailure(jsonObject.optString("message"),false);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A missing "success" key also lands here, since getBoolean throws.
                            listener.onLastPosGetFailure("数据解析异常",false);
                        }
                    }

                    @Override
                    protected void onErrorHandled(String errInfo) {
                        listener.onLastPosGetFailure(errInfo,false);
                    }
                });
    }

    public interface OnGetLastPosListener {
        void onLastPosGetSuccess();

        void onLastPosGetFailure(String errInfo, boolean needRelogin);
    }
}
