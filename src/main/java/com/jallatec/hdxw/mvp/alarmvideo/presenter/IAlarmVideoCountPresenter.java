/*
 * Single entry point a view uses to start the alarm-video query.
 */
package com.jallatec.hdxw.mvp.alarmvideo.presenter;

public interface IAlarmVideoCountPresenter {
    void countResults();
}
