/*
 * Presenter for a video file search. getMessage sends the view's parameter to the model, with the
 * presenter itself as listener. The model's result list or error message goes straight back to the
 * view. Nothing is checked here, so a null parameter or an empty list reaches the model or the
 * view unchanged.
 */
package com.jallatec.hdxw.mvp.downloadvideo.presenter;

import android.content.Context;

import com.jallatec.hdxw.entities.SearchVideoInfo;
import com.jallatec.hdxw.mvp.downloadvideo.contract.ISearchDownLoadFileContract;
import com.jallatec.hdxw.mvp.downloadvideo.model.ISearchDownLoadFileModelImpl;

import java.util.List;

public class ISearchDownLoadFilePresenterImpl implements ISearchDownLoadFileContract.IPresenter, ISearchDownLoadFileContract.IListener {

    private ISearchDownLoadFileContract.IView iView;
    private ISearchDownLoadFileModelImpl iSearchDownLoadFileModel;

    public ISearchDownLoadFilePresenterImpl(Context context, ISearchDownLoadFileContract.IView iView) {
        this.iView = iView;
        iSearchDownLoadFileModel = new ISearchDownLoadFileModelImpl(context);
    }

    @Override
    public void getMessage() {
        iSearchDownLoadFileModel.getMessage(iView.getPar(), this);
    }

    @Override
    public void onSuccess(List<SearchVideoInfo> searchVideoInfos) {
        iView.success(searchVideoInfos);
    }

    @Override
    public void onFailure(String message) {
        iView.showErrInfo(message);
    }
}
