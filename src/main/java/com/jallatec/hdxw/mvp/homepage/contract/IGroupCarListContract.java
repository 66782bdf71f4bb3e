/*
 * Contract binding a car-list screen, its presenter and its model: the model fetches cars for a
 * group parameter and reports back through IListener, which the presenter relays to the view.
 */
package com.jallatec.hdxw.mvp.homepage.contract;

import com.jallatec.hdxw.entities.CarListEntity;

import java.util.List;

/**
 * Description: 车辆列表契约
 */
public interface IGroupCarListContract {

    interface IModel {
        void getMessage(String para, IGroupCarListContract.IListener iListener);
    }

    interface IView {
        String getPar();
        void showErrInfo(String info);
        void success(List<CarListEntity> list);
    }

    interface IListener {
        void onSuccess(List<CarListEntity> list);

        void onFailure(String info);
    }

    interface IPresenter {
        void getMessage();
    }

}
