/*
 * Submits a dispatch message by serialising the parameter map to JSON with fastjson and posting it
 * as an application/json body. The reply is parsed as follows: a true success flag passes the
 * message to onSuccess, and an erroCode of "-1" reports a failure that needs a new login. Any
 * other code, an unparsable reply or a callback error reports a plain failure.
 */
package com.jallatec.hdxw.mvp.scheduleinfo.model;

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

public class DispatchSendModelImpl implements IDispatchSendModel {

    private Context mContext;

    public DispatchSendModelImpl(Context context){
     this.mContext = context ;
    }

    @Override
    public void submitDispatchMsg(Map<String,String> params, final OnDispatchMsgSubmitListener listener) {
        Logger.e("车辆调度参数："+params.toString());
        // Each entry becomes a string field of one flat JSON object, since the map holds only
        // strings.
        String content = JSON.toJSONString(params);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), content);
        OkGo.post(Urls.SEND_JSON_NEW)
                .requestBody(body)
                .tag(mContext)
                .execute(new StringDialogCallback(mContext,"加载中...") {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        Logger.e("车辆调度下发："+s);
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            // A missing or non-boolean success field throws and falls to the
                            // catch, which reports the fixed retry message.
                            if(jsonObject.getBoolean("success")){
                                listener.onSuccess(jsonObject.optString("message"));
                            }else{
                                String erroCode = jsonObject.optString("erroCode");
                                if("-1".equals(erroCode)){
                                    listener.onFailure(jsonObject.optString("message"),true);
                                }else{
                                    listener.onFailure(jsonObject.optString("message"),false);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            listener.onFailure("调度信息下发失败，请稍后重试",false);
                        }
                    }

                    @Override
                    protected void onErrorHandled(String message) {
                        listener.onFailure(message,false);
                    }
                });
    }

    /**
     * Implemented by the caller; isReLogin is true only for erroCode "-1".
     */
    public interface OnDispatchMsgSubmitListener {
        void onFailure(String erroInfo,boolean isReLogin);
        void onSuccess(String msg);
    }
}
