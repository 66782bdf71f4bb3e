/*
 * Presenter that reads the request map from the view and hands it to the GetLastPosModelImpl it
 * builds in its constructor, passing itself as the model's listener. A failure reported by the
 * model goes back to the view, either as a prompt to log in again or as shown error text.
 */
package com.jallatec.hdxw.mvp.homepage.presenter;

import android.content.Context;

import com.jallatec.hdxw.mvp.homepage.model.GetLastPosModelImpl;
import com.jallatec.hdxw.mvp.homepage.model.IGetLastPosModel;
import com.jallatec.hdxw.mvp.homepage.view.IGetLastPosView;

public class GetLastPosPresenterImpl implements IGetLastPosPresenter, GetLastPosModelImpl.OnGetLastPosListener {
    private IGetLastPosView getLastPosView;
    private IGetLastPosModel getLastPosModel;

    public GetLastPosPresenterImpl(Context context, IGetLastPosView getLastPosView) {
        this.getLastPosView = getLastPosView;
        getLastPosModel = new GetLastPosModelImpl(context);
    }

    @Override
    public void getLastPos() {
        // The view's map is fetched twice, once for this check and once for the call. A null map
        // skips the request, and the view gets no callback.
        if (getLastPosView.getLastPosPar() != null) {
            getLastPosModel.getLastPos(getLastPosView.getLastPosPar(), this);
        }
    }

    @Override
    public void onLastPosGetSuccess() {
    }

    @Override
    public void onLastPosGetFailure(String errorInfo, boolean isRelogin) {
        // Only one of the two view calls runs: the relogin flag takes precedence over the error
        // text.
        if (isRelogin) {
            getLastPosView.relogin();
        } else {
            getLastPosView.showErroInfo(errorInfo);
        }
    }
}
