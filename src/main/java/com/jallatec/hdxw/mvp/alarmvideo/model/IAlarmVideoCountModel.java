/*
 * Contract for fetching alarm video records and their total using caller-built parameters.
 */
package com.jallatec.hdxw.mvp.alarmvideo.model;

import java.util.Map;

public interface IAlarmVideoCountModel {
    void alarmVideoCount(Map<String, String> params, AlarmVideoCountModelImpl.OnAlarmVideoCountListener listener);
}
