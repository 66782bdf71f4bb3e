/*
 * Presenter for one file download. getMessage passes the view's parameter and file name to the
 * model, with the presenter itself as listener. The model's success, progress and failure
 * callbacks are forwarded to the view unchanged. The par string returns with each callback, so the
 * view can match each update to the request that started it.
 */
package com.jallatec.hdxw.mvp.downloadvideo.presenter;

import android.content.Context;

import com.jallatec.hdxw.mvp.downloadvideo.contract.IDownLoadFileContract;
import com.jallatec.hdxw.mvp.downloadvideo.model.IDownLoadFileModelImpl;

import java.io.File;

public class IDownLoadFilePresenterImpl implements IDownLoadFileContract.IPresenter, IDownLoadFileContract.IListener {

    private IDownLoadFileContract.IView iView;
    private IDownLoadFileModelImpl iDownLoadFileModel;

    public IDownLoadFilePresenterImpl(Context context, IDownLoadFileContract.IView iView) {
        this.iView = iView;
        iDownLoadFileModel = new IDownLoadFileModelImpl(context);
    }

    @Override
    public void getMessage() {
        iDownLoadFileModel.getMessage(iView.getPar(), iView.getFileName(), this);
    }

    @Override
    public void onSuccess(File file, String par, String name) {
        iView.success(file, par, name);
    }

    @Override
    public void onDownloading(long progress, String par) {
        iView.onDownloading(progress, par);
    }

    @Override
    public void onFailure(String err, String par) {
        iView.showErrInfo(err, par);
    }
}
