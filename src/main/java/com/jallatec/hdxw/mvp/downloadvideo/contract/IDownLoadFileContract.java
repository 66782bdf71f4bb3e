/*
 * IView supplies the download source string and the file name. IModel.getMessage takes both plus
 * an IListener. Every listener callback carries the source string back, whether it reports a
 * failure, the saved File, or progress.
 */
package com.jallatec.hdxw.mvp.downloadvideo.contract;

import java.io.File;

public interface IDownLoadFileContract {
    interface IView {
        void success(File data,String par,String name);

        void showErrInfo(String err, String par);

        /**
         * The value comes from IDownLoadFileModelImpl as a whole-number percentage.
         */
        void onDownloading(long pro,String par);

        String getPar();

        String getFileName();
    }

    interface IModel {
        void getMessage(String path, String name, IListener iListener);
    }

    interface IPresenter {
        void getMessage();
    }

    interface IListener {
        //失败
        void onFailure(String err, String par);

        //成功回调
        void onSuccess(File file,String par,String name);

        //下载进度
        void onDownloading(long pro,String par);
    }
}
