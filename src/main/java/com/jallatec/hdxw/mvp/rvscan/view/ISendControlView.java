/*
 * View side of playback control: it supplies request parameters and receives outcome, URL and
 * re-login calls.
 */
package com.jallatec.hdxw.mvp.rvscan.view;

import java.util.Map;

public interface ISendControlView {

    Map<String,String> getReqPar();

    void relogin();

    void sendCloseFailure(String msg);

    void sendCloseSuccess();

    void sendPlayFailure(String msg);

    void sendPlaySuccess(String url);

}
