/*
 * Sends four video POST requests through OkGo and turns each JSON reply into a call on a matching
 * nested listener: search, resultsQuery, downloadSend and downloadCancel. All replies follow one
 * rule. A true "success" yields the "data" field. A false one yields "message" plus an isOutLogin
 * flag that is true only when "erroCode" is the string "-1". A body that fails JSON parsing yields
 * a fixed parse-error text. Messages from the callback's onErrorHandled hook are forwarded with
 * isOutLogin false.
 */
package com.jallatec.hdxw.mvp.downloadvideo.model;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.jallatec.hdxw.callback.MySelfDefStringCallback;
import com.jallatec.hdxw.callback.StringDialogCallback;
import com.jallatec.hdxw.common.Logger;
import com.jallatec.hdxw.common.Urls;
import com.jallatec.hdxw.entities.SeachedVideoResults;
import com.lzy.okgo.OkGo;

import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 作用：Model层实现
 */

public class DownloadModelImpl implements IDownloadModel {
    /**
     * Used to tag every request. Three of the four requests also pass it to StringDialogCallback;
     * resultsQuery does not.
     */
    private Context mContext;

    /**
     * The success value is the raw "data" string, which is not parsed further.
     */
    public interface OnSearchListener {
        void onSearchSuccess(String ss);

        void onSearchFailure(String msg, boolean isOutLogin);
    }

    /**
     * total comes from the server's "total" field, not from the list size, so the two can differ.
     */
    public interface OnResultsQueryListener {
        void onResultsQuerySuccess(List<SeachedVideoResults> videoResults, int total);

        void onResultsQueryFailure(String msg, boolean isOutLogin);
    }

    /**
     * Reports the outcome of downloadSend; the success value is the raw "data" string.
     */
    public interface OnResultsQueryDownloadListener {
        void onDownloadSendSuccess(String data);

        void onDownloadSendFailure(String msg, boolean isOutLogin);
    }

    /**
     * Reports the outcome of downloadCancel, with the same success and failure shape as the other
     * listeners.
     */
    public interface OnResultsQueryDownloadCancelListener {
        void onDownloadCancelSuccess(String data);

        void onDownloadCancelFailure(String msg, boolean isOutLogin);
    }

    public DownloadModelImpl(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public void search(Map<String, String> params, final OnSearchListener onSearchListener) {
        // StringDialogCallback is given the context and a text to display while the request runs.
        OkGo.<String>post(Urls.SEND_VIDEO_SEARCH).params(params).tag(mContext)
                .execute(new StringDialogCallback(mContext, "视频检索中...") {
                    @Override
                    public void onSuccess(String body, Call call, Response response) {
                        try {
                            JSONObject obj = new JSONObject(body);
                            Log.e("lyt", "视频检索" + body);
                            // getBoolean throws when "success" is missing or not boolean, so such
                            // a body ends in the catch and reports the parse-error text.
                            if (obj.getBoolean("success")) {
                                String data = obj.getString("data");
                                onSearchListener.onSearchSuccess(data);
                            } else {
                                // Example: {"success":false,"erroCode":"-1","message":"m"} gives
                                // onSearchFailure("m", true). Any other erroCode, or none, gives
                                // false. optString turns a missing message into an empty string
                                // rather than throwing.
                                if ("-1".equals(obj.optString("erroCode"))) {
                                    onSearchListener.onSearchFailure(obj.optString("message"), true);
                                } else {
                                    onSearchListener.onSearchFailure(obj.optString("message"), false);

                                }

                            }
                        } catch (JSONException e ) {
                            e.printStackTrace();
                            onSearchListener.onSearchFailure("数据解析错误", false);
                        }
                    }

                    @Override
                    protected void onErrorHandled(String message) {
                        // The JSON body is not consulted here, so isOutLogin is always false on
                        // this path.
                        onSearchListener.onSearchFailure(message, false);
                    }
                });
    }

    @Override
    public void resultsQuery(Map<String, String> params, final OnResultsQueryListener onResultsQuery) {
        Log.e("lyt", "selectAll参数" + params.toString() );
        OkGo.<String>post(Urls.SELECT_ALL).params(params).tag(mContext)
                .execute(new MySelfDefStringCallback() {
                    @Override
                    public void onSuccess(String body, Call call, Response response) {
                        try {
                            JSONObject obj = new JSONObject(body);
                            Log.e("lyt", "selectAll返回" + body);
                            boolean result = obj.getBoolean("success");
                            if (result) {
                                // total is read through getString, so a numeric 25 or the text
                                // "25" both become 25.
                                int total = Integer.parseInt(obj.getString("total"));
                                // "data" must be a JSON array, or getJSONArray throws into the
                                // catch. The array is re-serialized so fastjson can bind each
                                // element to SeachedVideoResults.
                                JSONArray data = obj.getJSONArray("data");
                                List<SeachedVideoResults> seachedVideoResults = JSON.parseArray(data.toString(), SeachedVideoResults.class);
                                onResultsQuery.onResultsQuerySuccess(seachedVideoResults, total);
                            } else {
                                // Same erroCode rule as search: only "-1" sets isOutLogin to true.
                                if ("-1".equals(obj.optString("erroCode"))) {
                                    onResultsQuery.onResultsQueryFailure(obj.optString("message"), true);

                                } else {
                                    onResultsQuery.onResultsQueryFailure(obj.optString("message"), false);

                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            onResultsQuery.onResultsQueryFailure("数据解析错误", false);
                        }
                    }

                    @Override
                    protected void onErrorHandled(String message) {
                        onResultsQuery.onResultsQueryFailure(message, false);
                    }
                });
    }

    @Override
    public void downloadSend(Map<String, String> params, final OnResultsQueryDownloadListener listener) {
        OkGo.<String>post(Urls.UPLOAD_VIDEO_TO_FTP).params(params).tag(mContext)
                .execute(new StringDialogCallback(mContext, "终端视频下载请求中...") {
                    @Override
                    public void onSuccess(String body, Call call, Response response) {
                        // The raw reply is logged before parsing, so bodies that fail to parse
                        // still show up in the log.
                        Logger.e("下载视频：" + body);
                        try {
                            JSONObject object = new JSONObject(body);
                            if (object.getBoolean("success")) {
                                String data = object.getString("data");
                                listener.onDownloadSendSuccess(data);
                            } else {
                                if ("-1".equals(object.optString("erroCode"))) {
                                    listener.onDownloadSendFailure(object.optString("message"), true);
                                } else {
                                    listener.onDownloadSendFailure(object.optString("message"), false);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            listener.onDownloadSendFailure("数据解析错误", false);
                        }
                    }

                    @Override
                    protected void onErrorHandled(String message) {
                        // The error is logged before it is forwarded, so the log records it even
                        // if the listener throws.
                        Logger.e("下载视频失败：" + message);
                        listener.onDownloadSendFailure(message, false);
                    }
                });
    }

    @Override
    public void downloadCancel(Map<String, String> params, final OnResultsQueryDownloadCancelListener listener) {
        // Same reply handling as downloadSend, against the cancel URL and with its own listener
        // type.
        OkGo.<String>post(Urls.CTRL_UPLOAD_VIDEO_TO_FTP).params(params).tag(mContext)
                .execute(new StringDialogCallback(mContext, "下载取消中...") {
                    @Override
                    public void onSuccess(String body, Call call, Response response) {
                        try {
                            JSONObject object = new JSONObject(body);
                            if (object.getBoolean("success")) {
                                String data = object.getString("data");
                                listener.onDownloadCancelSuccess(data);
                            } else {
                                // "-1" marks isOutLogin true; a missing erroCode reads as empty
                                // and gives false.
                                if ("-1".equals(object.optString("erroCode"))) {
                                    listener.onDownloadCancelFailure(object.optString("message"), true);

                                } else {
                                    listener.onDownloadCancelFailure(object.optString("message"), false);
                                }

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            listener.onDownloadCancelFailure("数据解析错误", false);
                        }
                    }

                    @Override
                    protected void onErrorHandled(String message) {
                        listener.onDownloadCancelFailure(message, false);
                    }
                });
    }
}
