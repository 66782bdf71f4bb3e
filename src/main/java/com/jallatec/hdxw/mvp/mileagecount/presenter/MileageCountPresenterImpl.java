/*
 * Connects the results view to the mileage model. countResults asks the view for request
 * parameters and passes them to the model, with itself as the listener. The listener callbacks
 * route rows back to addMileageInfo, re-login failures to relogin, and other failures to
 * showLoadFailMsg.
 */
package com.jallatec.hdxw.mvp.mileagecount.presenter;

import android.content.Context;

import com.jallatec.hdxw.entities.MileageListItemInfo;
import com.jallatec.hdxw.mvp.mileagecount.model.MileageCountModelImpl;
import com.jallatec.hdxw.mvp.mileagecount.view.IMileageListResultView;

import java.util.List;

/**
 * desc 里程统计Presenter实现
 */

public class MileageCountPresenterImpl implements IMileageCountPresenter, MileageCountModelImpl.OnMileageCountListener {

    private IMileageListResultView mMileageListResultView;
    private MileageCountModelImpl mMileageCountModel;

    public MileageCountPresenterImpl(Context mContext, IMileageListResultView mileageListResultView) {
        mMileageListResultView = mileageListResultView;
        mMileageCountModel = new MileageCountModelImpl(mContext);
    }

    @Override
    public void countResults() {

        // A null map from the view means building the request failed, so a fixed message is shown
        // and no request is sent.
        if (mMileageListResultView.getReqPar() != null) {
            mMileageCountModel.mileageCount(mMileageListResultView.getReqPar(), this);
        } else {
            mMileageListResultView.showLoadFailMsg("请求参数异常");
        }
    }

    @Override
    public void onSuccess(List<MileageListItemInfo> mileageListItemInfo, int total) {
        mMileageListResultView.addMileageInfo(mileageListItemInfo, total);
    }

    @Override
    public void onFailure(String message, boolean needReLogin) {

        if (needReLogin) {
            mMileageListResultView.relogin();
        } else {
            mMileageListResultView.showLoadFailMsg(message);
        }
    }
}
