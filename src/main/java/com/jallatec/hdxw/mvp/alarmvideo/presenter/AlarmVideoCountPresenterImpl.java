package com.jallatec.hdxw.mvp.alarmvideo.presenter;

import android.content.Context;

import com.jallatec.hdxw.entities.AlarmVideoInfo;
import com.jallatec.hdxw.mvp.alarmvideo.model.AlarmVideoCountModelImpl;
import com.jallatec.hdxw.mvp.alarmvideo.view.IAlarmVideoListResultView;

import java.util.List;

public class AlarmVideoCountPresenterImpl implements IAlarmVideoCountPresenter, AlarmVideoCountModelImpl.OnAlarmVideoCountListener {
    private IAlarmVideoListResultView mMileageListResultView;
    private AlarmVideoCountModelImpl mMileageCountModel;

    public AlarmVideoCountPresenterImpl(Context context, IAlarmVideoListResultView mileageListResultView) {
        mMileageListResultView = mileageListResultView;
        mMileageCountModel = new AlarmVideoCountModelImpl(context);
    }

    @Override
    public void countResults() {
        if (mMileageListResultView.getReqPar() != null) {
            mMileageCountModel.alarmVideoCount(mMileageListResultView.getReqPar(), this);
        }
    }

    @Override
    public void onSuccess(List<AlarmVideoInfo> alarmVideoInfos, int total) {
        mMileageListResultView.addAlarmVideoInfo(alarmVideoInfos, total);
    }

    @Override
    public void onFailure(String failMsg, boolean isReLogin) {
        if (isReLogin) {
            mMileageListResultView.relogin();
        } else {
            mMileageListResultView.showLoadFailMsg(failMsg);
        }
    }
}
