/*
 * Model interface for four video requests. Each takes a parameter map and a listener type nested
 * in DownloadModelImpl, and reports its result through that listener, never by return value.
 */
package com.jallatec.hdxw.mvp.downloadvideo.model;

import java.util.Map;

/**
 *  作用：M:模型描述层
 */

public interface IDownloadModel {
   void downloadSend(Map<String,String> params, DownloadModelImpl.OnResultsQueryDownloadListener listener);
   void downloadCancel(Map<String,String> params, DownloadModelImpl.OnResultsQueryDownloadCancelListener listener);
   void search(Map<String,String> params, DownloadModelImpl.OnSearchListener onSearchListener);
   void resultsQuery(Map<String,String> params, DownloadModelImpl.OnResultsQueryListener onResultsQuery);
}
