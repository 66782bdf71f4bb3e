/*
 * Presenter that takes the roll-call parameters from the view and sends them through a
 * RelmPosModelImpl it owns, listening for the result itself. On success it passes a fixed
 * confirmation text to Toa.showShort. On failure the view either starts a re-login or shows the
 * error.
 */
package com.jallatec.hdxw.mvp.homepage.presenter;

import android.content.Context;

import com.jallatec.hdxw.mvp.homepage.model.RelmPosModelImpl;
import com.jallatec.hdxw.mvp.homepage.view.IRelmPosView;
import com.jallatec.hdxw.utils.Toa;

public class RelmPosPresenterImpl implements IRelmPosPresenter, RelmPosModelImpl.OnGetRelmPosListener {

    private IRelmPosView mRelmPosView;
    private RelmPosModelImpl mRelmPosModel;

    public RelmPosPresenterImpl(Context context, IRelmPosView relmPosView) {
        this.mRelmPosView = relmPosView;
        mRelmPosModel = new RelmPosModelImpl(context);
    }

    @Override
    public void getCallTheRollInfo() {
        // A null parameter map means nothing is sent and the view is not told. The map is read a
        // second time for the actual call.
        if (mRelmPosView.getCallTheRollReqPar() != null) {
            mRelmPosModel.getRelmPos(mRelmPosView.getCallTheRollReqPar(), this);
        }
    }

    @Override
    public void onRelmPosGetSuccess() {
        Toa.showShort("点名成功！");
    }

    @Override
    public void onRelmPosGetFailure(String errorInfo, boolean isRelogin) {
        // The relogin flag wins over the message, so the error text is dropped in that case.
        if (isRelogin) {
            mRelmPosView.relogin();
        } else {
            mRelmPosView.showErroInfo(errorInfo);
        }
    }
}
