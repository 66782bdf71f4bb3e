/*
 * Posts form parameters to a play endpoint or a close endpoint and turns each JSON reply into a
 * listener call. Both requests are tagged with the stored Context and use a StringDialogCallback
 * given a loading text. A reply whose success flag is true counts as success. Otherwise an
 * erroCode of "-1" is reported with isReLogin true, and any other code with false. Unparsable
 * replies and errors reported by the callback are passed on as plain failures with isReLogin
 * false.
 */
package com.jallatec.hdxw.mvp.rvscan.model;

import android.content.Context;
import android.text.TextUtils;

import com.jallatec.hdxw.callback.StringDialogCallback;
import com.jallatec.hdxw.common.Logger;
import com.jallatec.hdxw.common.Urls;
import com.lzy.okgo.OkGo;

import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ISendPlayControlModelImpl implements ISendPlayControlModel {

    /**
     * Used both as the request tag and to build each callback, and held for the life of this
     * object.
     */
    private Context mContext ;

    public ISendPlayControlModelImpl(Context context){
        this.mContext = context;
    }

    @Override
    public void sendPlay(Map<String,String> reqPar, final OnSendPlayListener listener ) {
        // Request parameters go out as form fields through params, not as a JSON body.
        OkGo.post(Urls.SEND_PLAY_VIDEO)
                .params(reqPar)
                .tag(mContext)
                .execute(new StringDialogCallback(mContext,"播放请求中...") {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        Logger.e("直播:"+s);
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            // getBoolean throws JSONException when success is absent or not a
                            // boolean, which lands in the catch below.
                            if(jsonObject.getBoolean("success")){
                                // optString yields an empty string for a missing data key, so a
                                // successful reply without data is treated as a failure instead of
                                // passing an empty URL to the listener.
                                String rtvmStr = jsonObject.optString("data");
                                if(TextUtils.isEmpty(rtvmStr)){
                                    listener.sendPlayFailure("获取播放地址失败",false);
                                    return;
                                }
                                listener.sendPlaySuccess(rtvmStr);
                            }else{
                                String erroCode = jsonObject.optString("erroCode");
                                // optString returns an empty string when erroCode is missing, so
                                // only an explicit "-1" asks for a new login.
                                if("-1".equals(erroCode)){
                                    listener.sendPlayFailure(jsonObject.optString("message"),true);
                                }else{
                                    listener.sendPlayFailure(jsonObject.optString("message"),false);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            listener.sendPlayFailure("服务器出错，无法获取播放资源...",false);
                        }
                    }

                    @Override
                    protected void onErrorHandled(String s) {
                        listener.sendPlayFailure(s,false);
                    }
                });
    }

    @Override
    public void sendClose(Map<String, String> reqPar, final OnSendCloseListener listener) {
        OkGo.post(Urls.SEND_CLOSE_PLAY_VIDEO)
                .params(reqPar)
                .tag(mContext)
                .execute(new StringDialogCallback(mContext,"视频关闭中...") {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            if(jsonObject.getBoolean("success")){
                                listener.sendCloseSuccess(jsonObject.optString("message"));
                            }else{
                                String erroCode = jsonObject.optString("erroCode");
                                if("-1".equals(erroCode)){
                                    listener.sendCloseFailure(jsonObject.optString("message"),true);
                                }else{
                                    listener.sendCloseFailure(jsonObject.optString("message"),false);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            listener.sendCloseFailure("服务器出错，视频关闭失败...",false);
                        }
                    }

                    @Override
                    protected void onErrorHandled(String s) {
                        listener.sendCloseFailure(s,false);
                    }
                });
    }

    /**
     * Callbacks from sendPlay; on success the argument is the data field of the reply.
     */
    public interface OnSendPlayListener{
        void sendPlayFailure(String result,boolean isReLogin);
        void sendPlaySuccess(String url);
    }

    public interface OnSendCloseListener{
        void sendCloseFailure(String result,boolean isReLogin);
        void sendCloseSuccess(String result);
    }
}
