/*
 * What the alarm-video presenter needs from its screen: the request parameters, where null skips
 * the request, and three callbacks for results.
 */
package com.jallatec.hdxw.mvp.alarmvideo.view;

import com.jallatec.hdxw.entities.AlarmVideoInfo;

import java.util.List;
import java.util.Map;

public interface IAlarmVideoListResultView {
    void addAlarmVideoInfo(List<AlarmVideoInfo> alarmVideoInfos ,int total);
    void relogin();
    void showLoadFailMsg(String failMsg);
    Map<String,String> getReqPar();
}
