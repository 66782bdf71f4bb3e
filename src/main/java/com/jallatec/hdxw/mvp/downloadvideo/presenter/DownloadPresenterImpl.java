/*
 * Presenter that takes request parameters from the view, hands them to the model for search,
 * result query, download send and download cancel, and passes each model callback to the matching
 * view method. It registers itself as the listener for all four model requests, so every answer
 * comes back here. A null parameter map from the view stops the request: the model is not called,
 * and the view gets the matching failure with a fixed message. On each failure callback, a true
 * flag makes the view relogin instead of showing the failure text.
 */
package com.jallatec.hdxw.mvp.downloadvideo.presenter;

import android.content.Context;

import com.jallatec.hdxw.entities.SeachedVideoResults;
import com.jallatec.hdxw.mvp.downloadvideo.model.DownloadModelImpl;
import com.jallatec.hdxw.mvp.downloadvideo.model.IDownloadModel;
import com.jallatec.hdxw.mvp.downloadvideo.view.IDownloadView;

import java.util.List;
import java.util.Map;

public class DownloadPresenterImpl implements IDownloadPresenter,
        DownloadModelImpl.OnSearchListener, DownloadModelImpl.OnResultsQueryListener,
        DownloadModelImpl.OnResultsQueryDownloadListener,
        DownloadModelImpl.OnResultsQueryDownloadCancelListener{

    /**
     * Gives the request parameters and receives every result; set once in the constructor and
     * never replaced.
     */
    private IDownloadView downloadView;
    private IDownloadModel downloadModel;

    public DownloadPresenterImpl(Context context,IDownloadView downloadView){
        this.downloadView = downloadView;
        // The model is built here from the given context, so each presenter owns its own model
        // instance.
        this.downloadModel = new DownloadModelImpl(context);
    }

    @Override
    public void search() {
        Map<String,String> reqPar = downloadView.getSearchReqPar();
        if (reqPar != null) {
            // The presenter is passed as the listener, so the model answers through
            // onSearchSuccess or onSearchFailure below.
            downloadModel.search(reqPar,this);
        } else {
            downloadView.searchFailure("请求参数异常");
        }
    }

    @Override
    public void resultsQuery() {
        Map<String,String> reqPar = downloadView.getQueryResultsReqPar();
        if (reqPar != null) {
            downloadModel.resultsQuery(reqPar,this);
        } else {
            downloadView.queryResultsFailure("请求参数异常");
        }
    }

    @Override
    public void downloadSend() {
        Map<String,String> reqPar = downloadView.getDownloadReqPar();
        if (reqPar != null) {
            downloadModel.downloadSend(reqPar,this);
        } else {
            downloadView.downloadSendFailure("请求参数异常");
        }
    }

    @Override
    public void donwloadCancel() {
        Map<String,String> reqPar = downloadView.getDownloadCancelReqPar();
        if (reqPar != null) {
            downloadModel.downloadCancel(reqPar,this);
        } else {
            downloadView.downloadCancelFailure("请求参数异常");
        }
    }

    @Override
    public void onSearchSuccess(String s) {
        downloadView.searchSuccess(s);
    }

    /**
     * When b is true the view is sent to relogin and the message s is dropped; otherwise s is
     * shown as a search failure.
     */
    @Override
    public void onSearchFailure(String s, boolean b) {
        if(b){
            downloadView.relogin();
        }else{
            downloadView.searchFailure(s);
        }
    }

    @Override
    public void onResultsQuerySuccess(List<SeachedVideoResults> resultsList, int count) {
        // The list and its count are forwarded untouched; the presenter does not check that count
        // matches the list size.
        downloadView.queryResultsSuccess(resultsList,count);
    }

    @Override
    public void onResultsQueryFailure(String info, boolean relogin) {
        if (relogin) {
            downloadView.relogin();
        } else {
            downloadView.queryResultsFailure(info);
        }
    }

    @Override
    public void onDownloadSendSuccess(String info) {
        downloadView.downloadSendSuccess(info);
    }

    @Override
    public void onDownloadSendFailure(String info, boolean relogin) {
        if(relogin){
            downloadView.relogin();
        }else{
            downloadView.downloadSendFailure(info);
        }
    }

    @Override
    public void onDownloadCancelSuccess(String info) {
        downloadView.downloadCancelSuccess(info);
    }

    @Override
    public void onDownloadCancelFailure(String info, boolean relogin) {
        if(relogin){
            downloadView.relogin();
        }else{
            downloadView.downloadCancelFailure(info);
        }
    }
}
