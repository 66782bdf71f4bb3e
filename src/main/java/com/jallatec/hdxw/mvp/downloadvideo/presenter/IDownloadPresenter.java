/*
 * The four request actions a download screen can trigger on its presenter.
 */
package com.jallatec.hdxw.mvp.downloadvideo.presenter;

public interface IDownloadPresenter {
    void search();
    void resultsQuery();
    void downloadSend();
    void donwloadCancel();
}
