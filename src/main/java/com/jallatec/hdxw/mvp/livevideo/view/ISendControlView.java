/*
 * Screen side of play and close requests: it supplies the request parameters and receives each
 * outcome or a relogin prompt.
 */
package com.jallatec.hdxw.mvp.livevideo.view;

import java.util.Map;

public interface ISendControlView {
    Map<String,String> getReqPar();

    void sendPlaySuccess(String msg);

    void sendPlayFailure(String msg);

    void sendCloseSuccess();

    void sendCloseFailure(String msg);

    void relogin();
}
