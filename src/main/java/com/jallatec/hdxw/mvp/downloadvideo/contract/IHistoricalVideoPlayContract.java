package com.jallatec.hdxw.mvp.downloadvideo.contract;

import java.util.Map;

/**
 * Contract for history video playback. getMessage starts playback and getMessage1 sends a playback
 * control request, each with its own parameter map.
 */
public interface IHistoricalVideoPlayContract {
    interface IView {
        void success(String data);

        void showErrInfo(String err);

        Map<String, String> getPar();

        Map<String, String> getPar1();
    }

    interface IModel {
        void getMessage(Map<String, String> par, IListener iListener);

        void getMessage1(Map<String, String> par, IListener iListener);
    }

    interface IPresenter {
        void getMessage();

        void getMessage1();
    }

    /**
     * The same listener serves both requests. getMessage1 only ever calls onFailure.
     */
    interface IListener {

        //失败
        void onFailure(String err);

        //成功回调
        void onSuccess(String data);
    }
}
