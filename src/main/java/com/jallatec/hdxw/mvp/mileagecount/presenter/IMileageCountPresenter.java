/*
 * Entry point the view calls to start a mileage query.
 */
package com.jallatec.hdxw.mvp.mileagecount.presenter;

/**
 * desc:里程统计Presenter接口
 */

public interface IMileageCountPresenter {
    void countResults();
}
