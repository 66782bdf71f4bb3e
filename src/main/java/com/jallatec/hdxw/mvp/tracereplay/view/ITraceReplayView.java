/*
 * Callbacks the presenter uses to get request parameters and to show a trace, an error, or a
 * relogin.
 */
package com.jallatec.hdxw.mvp.tracereplay.view;

import com.jallatec.hdxw.entities.TracePointInfo;

import java.util.List;
import java.util.Map;

public interface ITraceReplayView {
    Map<String, String> getReqPar();
    void showLocus(List<TracePointInfo> tracePointList);
    void showErroInfo(String errorDesc);
    void relogin();
}
