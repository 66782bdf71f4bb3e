/*
 * Parses each push text and routes it by its "DATATYPE" field. "0" is treated as a kick-off. "2"
 * carries a DATA object whose "FUNCODE" selects which entity to build and which PushChanger notify
 * method to call. Observers registered here are held by the shared PushChanger, so every caller
 * reaches the same observer list.
 */
package com.jallatec.hdxw.push;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.jallatec.hdxw.common.ConstantValues;
import com.jallatec.hdxw.common.Logger;
import com.jallatec.hdxw.entities.CallTheRollInfo;
import com.jallatec.hdxw.entities.CarPosMsg;
import com.jallatec.hdxw.entities.NotificationMsg;
import com.jallatec.hdxw.entities.VideoUploadEndInfo;
import com.jallatec.hdxw.utils.PrefsUtil;

public class PushManager {
    private static PushManager mInstance;
    public Context mContext;
    private Gson gson = new Gson();

    public PushManager(Context context) {
        mContext = context;
    }

    /**
     * Only the first context passed is kept; later calls return the existing instance whatever
     * context they pass.
     */
    public static PushManager getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new PushManager(context);
        }
        return mInstance;
    }

    public void addObserver(PushWatcher observer) {
        PushChanger.getInstance().addObserver(observer);
    }

    public void removeObserver(PushWatcher observer) {
        PushChanger.getInstance().deleteObserver(observer);
    }

    public void handlePush(String jsonStr) {
        Logger.e("消息"+jsonStr);
        try {
            // Any parse or field error is caught at the end and printed, so a bad message is
            // dropped without notifying anyone.
            JSONObject jsonObject = JSON.parseObject(jsonStr);
            String dataType = jsonObject.getString("DATATYPE");
            if ("0".equals(dataType)) {
                // Clearing the stored random key stops MyWebSocketConnection.startWS from
                // reconnecting until a new key is saved.
                PrefsUtil.getInstance(mContext).saveString("key_random_key", "");
                Intent onlineStatus = new Intent("com.jallatec.hdxw.broadcastreceiver.BR_OFFLINE");
                onlineStatus.putExtra("online_status_new", ConstantValues.STATUS_KICKOFF);//2为离线
                onlineStatus.putExtra("kickoff_desc", jsonObject.getString("DATA"));
                // An explicit component sends the broadcast only to OnlineStatusBroadcastReceiver
                // in this package; the DATA text travels as the kick-off description.
                onlineStatus.setComponent(new ComponentName("com.jallatec.hdxw","com.jallatec.hdxw.broadcastreceiver.OnlineStatusBroadcastReceiver"));
                mContext.sendBroadcast(onlineStatus);
                return;
            }

            if ("2".equals(dataType)) {
                JSONObject data = jsonObject.getJSONObject("DATA");
                String funCode = data.getString("FUNCODE");
                if ("POSBACK".equals(funCode)) {
                    CarPosMsg carPosMsg = JSON.parseObject(jsonObject.getString("DATA"), CarPosMsg.class);
                    PushChanger.getInstance().notifyCarPosChanged(carPosMsg);
                } else if ("ALARMBACK".equals(funCode)) {
                    // This branch deserialises with Gson from the DATA object's string form,
                    // unlike the others, which use fastjson on the raw DATA string.
                    NotificationMsg notificationMsg = gson.fromJson(data.toString(), NotificationMsg.class);
                    PushChanger.getInstance().notifyNotificationMsgChanged(notificationMsg);
                } else if ("POSQUERY".equals(funCode)) {
                    CallTheRollInfo callTheRollInfo = JSON.parseObject(jsonObject.getString("DATA"), CallTheRollInfo.class);
                    PushChanger.getInstance().notifyCallTheRollChanged(callTheRollInfo);
                } else if("VIDEO_UPLOAD_END".equals(funCode)){
                    VideoUploadEndInfo videoUploadEndInfo=JSON.parseObject(jsonObject.getString("DATA"), VideoUploadEndInfo.class);
                    PushChanger.getInstance().notifyVideoUploadEndChanged(videoUploadEndInfo);
                } else if("VIDEO_KEEPPLAY_TIP".equals(funCode)){

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
