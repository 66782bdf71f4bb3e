/*
 * Sends play and close requests for a video channel as OkGo POSTs tagged with the stored context,
 * and turns each JSON reply into a listener call. When "success" is true, the listener gets the
 * play address or the close message. When it is false, the server message is reported, with the
 * relogin flag set only when erroCode is "-1". A reply that cannot be parsed or lacks a boolean
 * "success", and any request error, reports failure without relogin. Play runs through a
 * StringDialogCallback given a waiting text; close runs through a MySelfDefStringCallback.
 */
package com.jallatec.hdxw.mvp.livevideo.model;

import android.content.Context;
import android.text.TextUtils;

import com.jallatec.hdxw.callback.MySelfDefStringCallback;
import com.jallatec.hdxw.callback.StringDialogCallback;
import com.jallatec.hdxw.common.Urls;
import com.lzy.okgo.OkGo;

import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ISendPlayControlModelImpl implements ISendPlayControlModel {
    /**
     * Used both to build the play callback and as the tag on every request.
     */
    private Context mContext;

    public ISendPlayControlModelImpl(Context context) {
        this.mContext = context;
    }

    @Override
    public void sendPlay(Map<String, String> params, final OnSendPlayListener listener) {

        OkGo.post(Urls.SEND_PLAY_VIDEO).params(params).tag(mContext)
                .execute(new StringDialogCallback(mContext, "播放请求中...") {
                    @Override
                    public void onSuccess(String json, Call call, Response response) {
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            // getBoolean throws JSONException when "success" is missing or not
                            // boolean, so such a reply ends in the catch below.
                            if (jsonObject.getBoolean("success")) {
                                //将数据转换为播放地址
                                String address = jsonObject.optString("data");
                                if (TextUtils.isEmpty(address)) {
                                    listener.sendPlayFailure("获取播放地址失败", false);
                                } else {
                                    listener.sendPlaySuccess(address);
                                }
                            } else {
                                // The code is compared as text: a numeric -1 in the reply also
                                // reads as "-1" through optString and triggers relogin.
                                if ("-1".equals(jsonObject.optString("erroCode"))) {
                                    listener.sendPlayFailure(jsonObject.optString("message"), true);
                                } else
                                    listener.sendPlayFailure(jsonObject.optString("message"), false);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A parse failure replaces the server's reply with a fixed message and
                            // never asks for relogin.
                            listener.sendPlayFailure("服务器出错，无法获取播放资源...", false);
                        }
                    }

                    @Override
                    protected void onErrorHandled(String msg) {
                        // Transport or server errors arrive already turned into a message by the
                        // callback and are never treated as needing a login.
                        listener.sendPlayFailure(msg, false);
                    }
                });

    }
    @Override
    public void sendClose(Map<String, String> params, final OnSendCloseListener listener) {

        OkGo.post(Urls.SEND_CLOSE_PLAY_VIDEO).params(params).tag(mContext)
                .execute(new MySelfDefStringCallback() {
                    @Override
                    public void onSuccess(String json, Call call, Response response) {
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            if (jsonObject.getBoolean("success")) {
                                // A missing "message" field gives the listener an empty string
                                // rather than null.
                                listener.sendCloseSuccess(jsonObject.optString("message"));
                            } else {
                                if ("-1".equals(jsonObject.optString("erroCode"))) {
                                    listener.sendCloseFailure(jsonObject.optString("message"), true);
                                } else
                                    listener.sendCloseFailure(jsonObject.optString("message"), false);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // The close path reports parse errors the same way as play, with its
                            // own fixed text.
                            listener.sendCloseFailure("服务器出错，视频关闭失败...", false);
                        }
                    }

                    @Override
                    protected void onErrorHandled(String msg) {
                        listener.sendCloseFailure(msg, false);
                    }
                });

    }
    /**
     * Implemented by the caller: exactly one of its two methods runs per play request.
     */
    public interface OnSendPlayListener {
        void sendPlaySuccess(String address);

        void sendPlayFailure(String errInfo, boolean isRelogin);
    }

    /**
     * Implemented by the caller: exactly one of its two methods runs per close request.
     */
    public interface OnSendCloseListener {
        void sendCloseSuccess(String msg);

        void sendCloseFailure(String errInfo, boolean isRelogin);
    }
}
