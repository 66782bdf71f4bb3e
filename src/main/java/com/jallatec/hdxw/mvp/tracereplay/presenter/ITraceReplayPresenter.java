/*
 * Entry point the view calls to start loading its trace.
 */
package com.jallatec.hdxw.mvp.tracereplay.presenter;

public interface ITraceReplayPresenter {
    void getLocus();
}
