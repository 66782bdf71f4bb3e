/*
 * Holds the app's single push socket. It connects only when a random key is stored, sends that key
 * as the first message once the socket opens, and passes every incoming text to PushManager. After
 * that shared handling it answers "VIDEO_KEEPPLAY_TIP" messages by posting their fields back over
 * HTTP. PushManager clears the stored key on a kick-off message, so after a kick-off startWS does
 * not reconnect until a new key is saved.
 */
package com.jallatec.hdxw.push;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.jallatec.hdxw.callback.MySelfDefStringCallback;
import com.jallatec.hdxw.common.Logger;
import com.jallatec.hdxw.common.Urls;
import com.jallatec.hdxw.entities.VideoUploadEndInfo;
import com.jallatec.hdxw.utils.PrefsUtil;
import com.jallatec.hdxw.utils.Toa;
import com.lzy.okgo.OkGo;

import de.tavendo.autobahn.WebSocketConnection;
import de.tavendo.autobahn.WebSocketException;
import de.tavendo.autobahn.WebSocketHandler;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class MyWebSocketConnection extends WebSocketConnection {

    /**
     * Eager singleton; startWS and every handler callback work on this one connection.
     */
    private static MyWebSocketConnection instance = new MyWebSocketConnection();
    private MyWebSocketConnection() {}

    public static MyWebSocketConnection getInstance() {
        return instance;
    }

    public void startWS(final Context context) {
        try {
            final String randomKey = PrefsUtil.getInstance(context).getString("key_random_key");
            // Only whether the key is set is logged; the key itself is masked.
            Logger.e("randomKey" + (TextUtils.isEmpty(randomKey) ? "" : "***"));
            // With no stored key no connection is attempted and the method returns silently.
            if (!TextUtils.isEmpty(randomKey)) {
                instance.connect(Urls.WEBSOCKET, new WebSocketHandler() {
                    @Override
                    public void onOpen() {
                        Logger.e("onOpen成功");
                        // The key goes out as soon as the socket opens, before any message is
                        // handled.
                        instance.sendTextMessage(randomKey);
                    }

                    @Override
                    public void onTextMessage(String text) {
                        // PushManager sees the message first; the parsing below runs on the same
                        // text afterward.
                        PushManager.getInstance(context).handlePush(text);//这里交给pushManager处理
                        try {
                            JSONObject jsonObject = JSON.parseObject(text);
                            if ("2".equals(jsonObject.getString("DATATYPE"))) {
                                // Only a DATATYPE "2" message whose DATA has this FUNCODE is
                                // answered. Other messages, or ones that fail to parse, are
                                // dropped here with the exception printed.
                                if ("VIDEO_KEEPPLAY_TIP".equals(jsonObject.getJSONObject("DATA").getString("FUNCODE"))) {
                                    VideoUploadEndInfo vuei = JSON.parseObject(jsonObject.getString("DATA"),
                                            VideoUploadEndInfo.class);
                                    try {
                                        // The nine reply fields are copied from the parsed info
                                        // under fixed parameter names, e.g. TRACE is sent as
                                        // reqTrace and CAMERAID as cameraids.
                                        Map<String, String> map = new HashMap<>();
                                        map.put("mobile", vuei.getMOBILE());
                                        map.put("subcode", vuei.getSUBCODE());
                                        map.put("reqTrace", vuei.getTRACE());
                                        map.put("mercid", vuei.getMERCID());
                                        map.put("certid", vuei.getCERTID());
                                        map.put("certcolor", vuei.getCERTCOLOR());
                                        map.put("cameraids", vuei.getCAMERAID());
                                        map.put("filename", vuei.getFILENAME());
                                        map.put("reason", vuei.getREASON());
                                        Logger.e("参数："+JSON.toJSONString(map));
                                        replyKeepPlayTip(map);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onClose(int code, String reason) {
                        Logger.e("code" + code+reason);
                        // Disconnects only if the library still reports a connection, then shows a
                        // fixed toast on every close.
                        if (instance.isConnected()) {
                            instance.disconnect();
                        }
                        Toa.showShort("网络已断开连接");
                    }
                });
            }
        } catch (WebSocketException e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the map as form parameters and only logs the outcome; nothing is retried.
     */
    public void replyKeepPlayTip(Map<String, String> map) {
        OkGo.post(Urls.CALLWEBSOCKET)
                .params(map)
                .execute(new MySelfDefStringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        Logger.e("应答成功!!!" + s);
                    }

                    @Override
                    protected void onErrorHandled(String errorDes) {
                        Logger.e("失败!!!" + errorDes);
                        super.onErrorHandled(errorDes);
                    }
                });
    }
}
