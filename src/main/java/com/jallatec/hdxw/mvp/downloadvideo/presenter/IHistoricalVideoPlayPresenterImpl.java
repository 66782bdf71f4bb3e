package com.jallatec.hdxw.mvp.downloadvideo.presenter;

import android.content.Context;

import com.jallatec.hdxw.mvp.downloadvideo.contract.IHistoricalVideoPlayContract;
import com.jallatec.hdxw.mvp.downloadvideo.model.IHistoricalVideoPlayModelImpl;

/**
 * Presenter with two separate requests, getMessage and getControlMessage. They share one
 * listener, so the view cannot tell from success or failure which request answered.
 */
public class IHistoricalVideoPlayPresenterImpl implements IHistoricalVideoPlayContract.IPresenter, IHistoricalVideoPlayContract.IListener {

    private IHistoricalVideoPlayContract.IView iView;
    private IHistoricalVideoPlayModelImpl iHistoricalVideoPlayModel;

    public IHistoricalVideoPlayPresenterImpl(Context context, IHistoricalVideoPlayContract.IView iView) {
        this.iView = iView;
        iHistoricalVideoPlayModel = new IHistoricalVideoPlayModelImpl(context);
    }

    @Override
    public void getMessage() {
        iHistoricalVideoPlayModel.getMessage(iView.getPar(), this);
    }

    @Override
    public void getControlMessage() {
        // Uses getControlPar(), not getPar(); the two requests take different parameter sets.
        iHistoricalVideoPlayModel.getControlMessage(iView.getControlPar(), this);
    }

    @Override
    public void onSuccess(String msg) {
        iView.success(msg);
    }

    @Override
    public void onFailure(String message) {
        iView.showErrInfo(message);
    }
}
