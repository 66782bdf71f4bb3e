/*
 * Broadcasts parsed push payloads to registered observers through java.util.Observable. Each
 * payload type has its own notify method, and each passes the payload object as the argument so
 * observers can tell the types apart. The notification-message path also stamps the stored account
 * and hands the message to NotificationMsgController before notifying.
 */
package com.jallatec.hdxw.push;

import com.jallatec.hdxw.common.CustomApplication;
import com.jallatec.hdxw.db.controller.NotificationMsgController;
import com.jallatec.hdxw.entities.CallTheRollInfo;
import com.jallatec.hdxw.entities.CarPosMsg;
import com.jallatec.hdxw.entities.LoadingInfo;
import com.jallatec.hdxw.entities.NetInfo;
import com.jallatec.hdxw.entities.NotificationMsg;
import com.jallatec.hdxw.entities.VideoUploadEndInfo;
import com.jallatec.hdxw.utils.PrefsUtil;

import java.util.Observable;

public class PushChanger extends Observable {

    private static PushChanger mInstance;

    private PushChanger() {}

    public static PushChanger getInstance() {
        if (mInstance == null) {
            mInstance = new PushChanger();
        }
        return mInstance;
    }

    public void notifyCarPosChanged(CarPosMsg carPosMsg) {
        // setChanged is required before each notifyObservers; without it Observable delivers
        // nothing, and the flag is cleared again after delivery.
        setChanged();
        notifyObservers(carPosMsg);
    }

    public void notifyNotificationMsgChanged(NotificationMsg notificationMsg) {
        // The account is read from preferences under "key_account" at the moment of notification.
        notificationMsg.setAccount(PrefsUtil.getInstance(CustomApplication.gContext).getString("key_account"));
        NotificationMsgController.addOrUpdate(notificationMsg);
        setChanged();
        notifyObservers(notificationMsg);
    }

    public void notifyCallTheRollChanged(CallTheRollInfo callTheRollInfo) {
        setChanged();
        notifyObservers(callTheRollInfo);
    }

    public void notifyVideoUploadEndChanged(VideoUploadEndInfo videoUploadEndInfo) {
        setChanged();
        notifyObservers(videoUploadEndInfo);
    }

    public void notifyVideoLoadingChanged(LoadingInfo loadingInfo) {
        setChanged();
        notifyObservers(loadingInfo);
    }

    public void notifyNetChanged(NetInfo netInfo) {
        setChanged();
        notifyObservers(netInfo);
    }

}
