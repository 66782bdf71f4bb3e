/*
 * Contract for asking the server to start or stop a video stream, with the outcome reported
 * through listeners.
 */
package com.jallatec.hdxw.mvp.rvscan.model;

import java.util.Map;

public interface ISendPlayControlModel {

    void sendPlay(Map<String,String> reqPar, ISendPlayControlModelImpl.OnSendPlayListener listener );

    void sendClose(Map<String,String> reqPar, ISendPlayControlModelImpl.OnSendCloseListener listener );

}
