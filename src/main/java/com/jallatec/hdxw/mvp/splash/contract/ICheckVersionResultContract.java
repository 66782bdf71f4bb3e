/*
 * Groups the view, model, presenter and listener interfaces for the splash version check. The
 * listener carries the forced-update value from the model to the presenter.
 */
package com.jallatec.hdxw.mvp.splash.contract;

public interface ICheckVersionResultContract {

    interface IView {
        void onSuccess(String s);

        void showErrInfo(String info);
    }

    interface IModel {
        void checkVersion(IListener iListener);
    }

    interface IPresenter {
        void checkVersion();
    }

    interface IListener {
        void onSuccess(String forcedUpdating);

        void onFailure(String message);
    }
}
