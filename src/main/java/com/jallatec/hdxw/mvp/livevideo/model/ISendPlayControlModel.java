/*
 * Declares play and close requests, each reporting its outcome through its own listener type.
 */
package com.jallatec.hdxw.mvp.livevideo.model;

import java.util.Map;

public interface ISendPlayControlModel {

    void sendPlay(Map<String, String> params, ISendPlayControlModelImpl.OnSendPlayListener listener);
    void sendClose(Map<String, String> params, ISendPlayControlModelImpl.OnSendCloseListener listener);
}
