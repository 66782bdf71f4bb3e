/*
 * Contract for a video search. IView supplies the request parameters as a string map and
 * IModel.getMessage sends them. IListener returns either a list of SearchVideoInfo entries or an
 * error string.
 */
package com.jallatec.hdxw.mvp.downloadvideo.contract;

import com.jallatec.hdxw.entities.SearchVideoInfo;

import java.util.List;
import java.util.Map;

public interface ISearchDownLoadFileContract {
    interface IView {
        void success(List<SearchVideoInfo> data);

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
        void onSuccess(List<SearchVideoInfo> data);
    }
}
