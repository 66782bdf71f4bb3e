/*
 * Posts history-video playback and playback-control requests through OkGo. Both are tagged with
 * the context and use StringDialogCallback with the same display text. The playback request
 * reports the "data" string or the "message" text. The control request reaches the listener only
 * on failure: either a parse error or the message from onErrorHandled.
 */
package com.jallatec.hdxw.mvp.downloadvideo.model;

import android.content.Context;
import android.util.Log;

import com.jallatec.hdxw.callback.StringDialogCallback;
import com.jallatec.hdxw.common.Urls;
import com.jallatec.hdxw.mvp.downloadvideo.contract.IHistoricalVideoPlayContract;
import com.lzy.okgo.OkGo;

import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class IHistoricalVideoPlayModelImpl implements IHistoricalVideoPlayContract.IModel {
    private Context mContext;

    public IHistoricalVideoPlayModelImpl(Context mContext) {
        this.mContext = mContext;
    }


    @Override
    public void getMessage(Map<String, String> params, final IHistoricalVideoPlayContract.IListener listener) {
        OkGo.<String>post(Urls.HISTORICAL_VIDEO_PLAY).params(params).tag(mContext)
                .execute(new StringDialogCallback(mContext, "加载中...") {
                    @Override
                    public void onSuccess(String body, Call call, Response response) {
                        try {
                            JSONObject obj = new JSONObject(body);
                            Log.e("lyt", "历史视频播放" + body);
                            // A true success hands "data" to the listener as a plain string, with
                            // no further parsing.
                            if (obj.getBoolean("success")) {
                                String data = obj.getString("data");
                                listener.onSuccess(data);
                            } else {
                                // getString throws when "message" is missing, so {"success":false}
                                // without a message is reported as the parse-error text.
                                String msg = obj.getString("message");
                                listener.onFailure(msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            listener.onFailure("数据解析错误");
                        }
                    }

                    @Override
                    protected void onErrorHandled(String message) {
                        listener.onFailure(message);
                    }
                });
    }

    @Override
    public void getControlMessage(Map<String, String> params, final IHistoricalVideoPlayContract.IListener listener) {
        OkGo.<String>post(Urls.HISTORICAL_VIDEO_CONTROL).params(params).tag(mContext)
                .execute(new StringDialogCallback(mContext, "加载中...") {
                    @Override
                    public void onSuccess(String body, Call call, Response response) {
                        try {
                            // Only a body that is not JSON, or whose "success" is missing or not
                            // boolean, reaches the listener. A reply with success false is neither
                            // reported nor logged separately.
                            JSONObject obj = new JSONObject(body);
                            Log.e("lyt", "视频控制" + body);
                            // 只校验返回格式，结果本身不回调
                            obj.getBoolean("success");
                        } catch (JSONException e) {
                            e.printStackTrace();
                            listener.onFailure("数据解析错误");
                        }
                    }

                    @Override
                    protected void onErrorHandled(String message) {
                        // Request-level errors are the other path by which a control call reaches
                        // onFailure.
                        listener.onFailure(message);
                    }
                });
    }
}
