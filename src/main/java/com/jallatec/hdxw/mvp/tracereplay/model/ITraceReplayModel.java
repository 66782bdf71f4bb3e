/*
 * Contract for fetching a trace's points and reporting them to a listener.
 */
package com.jallatec.hdxw.mvp.tracereplay.model;

import java.util.Map;

public interface ITraceReplayModel {
    void getLocus(Map<String, String> map, TraceReplayModelImpl.OnTraceReplayReqListener listener);
}
