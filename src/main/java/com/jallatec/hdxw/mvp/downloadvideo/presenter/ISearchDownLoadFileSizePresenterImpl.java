/*
 * Presenter that sends the view's parameter through the model's getMessage. It passes the single
 * string the model returns on success, or its error message on failure, back to the view. It keeps
 * no state beyond the view and the model it creates from the context.
 */
package com.jallatec.hdxw.mvp.downloadvideo.presenter;

import android.content.Context;

import com.jallatec.hdxw.mvp.downloadvideo.contract.ISearchDownLoadFileSizeContract;
import com.jallatec.hdxw.mvp.downloadvideo.model.ISearchDownLoadFileSizeModelImpl;

public class ISearchDownLoadFileSizePresenterImpl implements ISearchDownLoadFileSizeContract.IPresenter, ISearchDownLoadFileSizeContract.IListener {

    private ISearchDownLoadFileSizeContract.IView iView;
    private ISearchDownLoadFileSizeModelImpl iSearchDownLoadFileSizeModel;

    public ISearchDownLoadFileSizePresenterImpl(Context context, ISearchDownLoadFileSizeContract.IView iView) {
        this.iView = iView;
        iSearchDownLoadFileSizeModel = new ISearchDownLoadFileSizeModelImpl(context);
    }

    @Override
    public void getMessage() {
        iSearchDownLoadFileSizeModel.getMessage(iView.getPar(), this);
    }

    @Override
    public void onSuccess(String type) {
        iView.success(type);
    }

    @Override
    public void onFailure(String message) {
        iView.showErrInfo(message);
    }
}
