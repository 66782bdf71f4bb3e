/*
 * Sits between the trace view and model. It reads request parameters from the view and hands them
 * to the model with itself as listener. The result goes back to the view as a drawn trace, an
 * error text, or a relogin.
 */
package com.jallatec.hdxw.mvp.tracereplay.presenter;

import android.content.Context;

import com.jallatec.hdxw.entities.TracePointInfo;
import com.jallatec.hdxw.mvp.tracereplay.model.TraceReplayModelImpl;
import com.jallatec.hdxw.mvp.tracereplay.view.ITraceReplayView;

import java.util.List;
import java.util.Map;

public class TraceReplayPresenterImpl implements ITraceReplayPresenter, TraceReplayModelImpl.OnTraceReplayReqListener {
    private ITraceReplayView mTraceReplayView;
    private TraceReplayModelImpl mTraceReplayModel;

    public TraceReplayPresenterImpl(Context context, ITraceReplayView traceReplayView) {
        mTraceReplayView = traceReplayView;
        mTraceReplayModel = new TraceReplayModelImpl(context);
    }

    @Override
    public void getLocus() {
        Map<String, String> map = mTraceReplayView.getReqPar();
        // A null map stops here, so the model never sees missing parameters.
        if (map == null) {
            mTraceReplayView.showErroInfo("请求参数错误");
            return;
        }
        mTraceReplayModel.getLocus(map, this);
    }

    @Override
    public void onSuccess(List<TracePointInfo> tracePointList) {
        mTraceReplayView.showLocus(tracePointList);
    }

    @Override
    public void onFailure(String errorDesc, boolean isReloggin) {
        // The relogin case shows no error text; the view handles it alone.
        if (isReloggin) {
            mTraceReplayView.relogin();
        } else {
            mTraceReplayView.showErroInfo(errorDesc);
        }
    }
}
