package com.jallatec.hdxw.mvp.downloadvideo.contract;

import java.util.Map;

/**
 * Contract for history video playback. getMessage starts playback and getControlMessage sends a
 * playback control request, each with its own parameter map.
 */
public interface IHistoricalVideoPlayContract {
    interface IView {
        void success(String data);

        void showErrInfo(String err);

        Map<String, String> getPar();

        Map<String, String> getControlPar();
    }

    interface IModel {
        void getMessage(Map<String, String> par, IListener iListener);

        void getControlMessage(Map<String, String> par, IListener iListener);
    }

    interface IPresenter {
        void getMessage();

        void getControlMessage();
    }

    /**
     * The same listener serves both requests. getControlMessage only ever calls onFailure.
     */
    interface IListener {

        //失败
        void onFailure(String err);

        //成功回调
        void onSuccess(String data);
    }
}
