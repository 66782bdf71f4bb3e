/*
 * Asks the view for its request parameters, runs the alarm-video query through the model, and
 * routes the outcome back to the view. Results go to addAlarmVideoInfo, failures with erroCode
 * "-1" go to relogin, and all other failures go to showLoadFailMsg.
 */
package com.jallatec.hdxw.mvp.alarmvideo.presenter;

import android.content.Context;

import com.jallatec.hdxw.entities.AlarmVideoInfo;
import com.jallatec.hdxw.mvp.alarmvideo.model.AlarmVideoCountModelImpl;
import com.jallatec.hdxw.mvp.alarmvideo.view.IAlarmVideoListResultView;

import java.util.List;

public class AlarmVideoCountPresenterImpl implements IAlarmVideoCountPresenter, AlarmVideoCountModelImpl.OnAlarmVideoCountListener {
    private IAlarmVideoListResultView mAlarmVideoListResultView;
    private AlarmVideoCountModelImpl mAlarmVideoCountModel;

    public AlarmVideoCountPresenterImpl(Context context, IAlarmVideoListResultView alarmVideoListResultView) {
        mAlarmVideoListResultView = alarmVideoListResultView;
        mAlarmVideoCountModel = new AlarmVideoCountModelImpl(context);
    }

    @Override
    public void countResults() {
        // A null parameter map means no request is made, and the view gets no callback at all.
        // getReqPar is called twice, so the map that is sent comes from the second call.
        if (mAlarmVideoListResultView.getReqPar() != null) {
            mAlarmVideoCountModel.alarmVideoCount(mAlarmVideoListResultView.getReqPar(), this);
        }
    }

    @Override
    public void onSuccess(List<AlarmVideoInfo> alarmVideoInfos, int total) {
        mAlarmVideoListResultView.addAlarmVideoInfo(alarmVideoInfos, total);
    }

    @Override
    public void onFailure(String failMsg, boolean isReLogin) {
        if (isReLogin) {
            mAlarmVideoListResultView.relogin();
        } else {
            mAlarmVideoListResultView.showLoadFailMsg(failMsg);
        }
    }
}
