/*
 * Observer base class that checks the type of each PushChanger argument and forwards it to the
 * matching handler. Subclasses override only the handlers they need.
 */
package com.jallatec.hdxw.push;

import com.jallatec.hdxw.entities.CallTheRollInfo;
import com.jallatec.hdxw.entities.CarPosMsg;
import com.jallatec.hdxw.entities.LoadingInfo;
import com.jallatec.hdxw.entities.NetInfo;
import com.jallatec.hdxw.entities.NotificationMsg;
import com.jallatec.hdxw.entities.VideoUploadEndInfo;

import java.util.Observable;
import java.util.Observer;

public class PushWatcher implements Observer {
    @Override
    public void update(Observable o, Object arg) {
        // Arguments of any other type, and null, match no branch and are ignored.
        if (arg instanceof CarPosMsg) {
            onMessageReceived((CarPosMsg) arg);
        } else if (arg instanceof NotificationMsg) {
            onNotificationMsgReceived((NotificationMsg) arg);
        } else if (arg instanceof CallTheRollInfo) {
            onCallTheRollInfoReceived((CallTheRollInfo) arg);
        } else if (arg instanceof VideoUploadEndInfo) {
            onVideoUploadEndInfoReceived((VideoUploadEndInfo) arg);
        } else if(arg instanceof LoadingInfo){
            onVideoLoading((LoadingInfo) arg);
        } else if(arg instanceof NetInfo) {
            onNetMessage((NetInfo) arg);
        }
    }

    /**
     * Every handler is empty by default, so a type whose handler is not overridden is received and
     * dropped. Handlers run on whatever thread called the notify method.
     */
    public void onMessageReceived(CarPosMsg carPosMsg) {}

    public void onNotificationMsgReceived(NotificationMsg notificationMsg) {}

    public void onCallTheRollInfoReceived(CallTheRollInfo callTheRollInfo) {}

    public void onVideoUploadEndInfoReceived(VideoUploadEndInfo videoUploadEndInfo){}

    public void onVideoLoading(LoadingInfo loadingInfo){}

    public void onNetMessage(NetInfo netInfo) {}
}
