/*
 * Callbacks a download screen gives its presenter. Four getters supply the request parameter maps,
 * and a null map makes the presenter report failure without sending a request. Paired success and
 * failure methods receive each result, and relogin takes over failures that need a new session.
 */
package com.jallatec.hdxw.mvp.downloadvideo.view;

import com.jallatec.hdxw.entities.SeachedVideoResults;

import java.util.List;
import java.util.Map;

public interface IDownloadView {
    void relogin();
    Map<String, String> getSearchReqPar();
    Map<String, String> getQueryResultsReqPar();
    Map<String, String> getDownloadReqPar();
    Map<String, String> getDownloadCancelReqPar();
    void searchSuccess(String info);
    void searchFailure(String info);
    void queryResultsSuccess(List<SeachedVideoResults> resultsList, int count);
    void queryResultsFailure(String info);
    void downloadSendSuccess(String info);
    void downloadSendFailure(String info);
    void downloadCancelSuccess(String info);
    void downloadCancelFailure(String info);
}
