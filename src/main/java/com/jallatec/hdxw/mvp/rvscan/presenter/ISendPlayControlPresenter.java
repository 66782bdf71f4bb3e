/*
 * Actions a view triggers to start or stop playback, using parameters taken from the view.
 */
package com.jallatec.hdxw.mvp.rvscan.presenter;

public interface ISendPlayControlPresenter {

    void sendClose();
    void sendPlay();

}
