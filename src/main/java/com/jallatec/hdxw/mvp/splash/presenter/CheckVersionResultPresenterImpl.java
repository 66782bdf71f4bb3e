/*
 * Connects the splash version-check view to its model. checkVersion passes this presenter to the
 * model as its listener. The listener callbacks forward the forced-updating value to the view's
 * onSuccess and any failure message to showErrInfo.
 */
package com.jallatec.hdxw.mvp.splash.presenter;

import android.content.Context;

import com.jallatec.hdxw.mvp.splash.contract.ICheckVersionResultContract;
import com.jallatec.hdxw.mvp.splash.model.CheckVersionResultModelImpl;

public class CheckVersionResultPresenterImpl implements ICheckVersionResultContract.IPresenter, ICheckVersionResultContract.IListener {
    private ICheckVersionResultContract.IView iView;    private CheckVersionResultModelImpl checkVersionResultModel;

    public CheckVersionResultPresenterImpl(ICheckVersionResultContract.IView iView, Context context) {
        this.iView = iView;
        // The model is created here with the given context, which it uses as the request tag.
        checkVersionResultModel = new CheckVersionResultModelImpl(context);

    }


    @Override
    public void checkVersion() {
        checkVersionResultModel.checkVersion(this);
    }

    @Override
    public void onSuccess(String s) {
        iView.onSuccess(s);
    }

    @Override
    public void onFailure(String message) {
        iView.showErrInfo(message);
    }
}
