/*
 * Two commands a view can trigger: send a play request or a close request.
 */
package com.jallatec.hdxw.mvp.livevideo.presenter;

public interface ISendPlayControlPresenter {
    void sendPlay();

    void sendClose();
}
