/*
 * Presenter for the group car list, sitting between a view and an IGroupCarListModelImpl that it
 * owns. getMessage hands the view's parameters to the model with this object as listener. The
 * model's result list then goes to iView.success, and any error text goes to iView.showErrInfo.
 */
package com.jallatec.hdxw.mvp.homepage.presenter;

import android.content.Context;

import com.jallatec.hdxw.entities.CarListEntity;
import com.jallatec.hdxw.mvp.homepage.contract.IGroupCarListContract;
import com.jallatec.hdxw.mvp.homepage.model.IGroupCarListModelImpl;

import java.util.List;

public class IGroupCarListPresenterImpl implements IGroupCarListContract.IPresenter, IGroupCarListContract.IListener
{
    private IGroupCarListContract.IView iView;
    private IGroupCarListModelImpl iGroupCarListModel;
    public IGroupCarListPresenterImpl(Context context, IGroupCarListContract.IView iView)
    {
        this.iView=iView;
        iGroupCarListModel=new IGroupCarListModelImpl(context);
    }

    @Override
    public void getMessage()
    {
       // Whatever getPar returns, including null, is passed to the model without a check.
       iGroupCarListModel.getMessage(iView.getPar(),this);
    }

    @Override
    public void onSuccess(List<CarListEntity> groupCarListEntities)
    {
        iView.success(groupCarListEntities);
    }

    @Override
    public void onFailure(String erroInfo)
    {
       iView.showErrInfo(erroInfo);
    }
}
