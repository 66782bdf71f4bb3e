/*
 * Contract for a query whose whole result is one string. IView supplies the parameter map,
 * IModel.getMessage sends it, and IListener returns that string or an error message.
 */
package com.jallatec.hdxw.mvp.downloadvideo.contract;

import java.util.Map;

public interface ISearchDownLoadFileSizeContract {
    interface IView {
        void success(String data);

        void showErrInfo(String err);

        Map<String, String> getPar();
    }

    interface IModel {
        void getMessage(Map<String, String> par, IListener iListener);
    }

    interface IPresenter {
        void getMessage();
    }

    interface IListener {
        //失败
        void onFailure(String err);

        //成功回调
        void onSuccess(String data);
    }
}
