/*
 * Lists recorded videos found by a server-side search and lets the user request a download or play
 * one. setUpData calls presenter.search(), searchSuccess keeps the batch number, and each refresh
 * or load-more in onRefresh asks the presenter for one 20-row page filtered by that batch number.
 * Rows live in mData, which is shared with the adapter, and each row's download state comes from
 * the local download table (setlistView), push messages (watcher) and a successful download
 * request. The presenter reads its request parameters back from this view through the get...ReqPar
 * methods, so the fields those methods read must be set before each presenter call.
 */
package com.jallatec.hdxw.mvp.downloadvideo;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.bigkoo.pickerview.view.TimePickerView;
import com.google.gson.Gson;
import com.jallatec.hdxw.R;
import com.jallatec.hdxw.adapter.QueryResultsListAdapter;
import com.jallatec.hdxw.base.BaseAppCompatActivity;
import com.jallatec.hdxw.common.ConstantValues;
import com.jallatec.hdxw.common.CustomApplication;
import com.jallatec.hdxw.common.CustomLinearLayoutManager;
import com.jallatec.hdxw.common.Logger;
import com.jallatec.hdxw.db.controller.DownLoadVideoController;
import com.jallatec.hdxw.entities.DownLoadVideoInfo;
import com.jallatec.hdxw.entities.LoadingInfo;
import com.jallatec.hdxw.entities.SeachedVideoResults;
import com.jallatec.hdxw.entities.VideoUploadEndInfo;
import com.jallatec.hdxw.mvp.downloadvideo.presenter.DownloadPresenterImpl;
import com.jallatec.hdxw.mvp.downloadvideo.presenter.IDownloadPresenter;
import com.jallatec.hdxw.mvp.downloadvideo.view.IDownloadView;
import com.jallatec.hdxw.push.PushManager;
import com.jallatec.hdxw.push.PushWatcher;
import com.jallatec.hdxw.recyclerview.ILayoutManager;
import com.jallatec.hdxw.recyclerview.PullRecycler;
import com.jallatec.hdxw.utils.DateUtils;
import com.jallatec.hdxw.utils.NoDoubleClickUtils;
import com.jallatec.hdxw.utils.PrefsUtil;
import com.jallatec.hdxw.utils.TextUtil;
import com.jallatec.hdxw.utils.Toa;
import com.jallatec.hdxw.widgets.divider.DividerItemDecoration;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DownLoadActivity extends BaseAppCompatActivity implements IDownloadView,
        PullRecycler.OnRecyclerRefreshListener {

    private LinearLayout showData;

    private QueryResultsListAdapter adapter;
    private TimePickerView startTimePickerView;
    private TimePickerView endTimePickerView;
    private PullRecycler recycler;

    private Date selectedStartTime;
    private Date selectedEndTime;
    /**
     * Offset sent as "start" in the page query; it is reset to 0 on pull-to-refresh and advanced
     * by 20 only when another page remains.
     */
    private int pageIndex = 0;

    private String mobile;
    private String batchNo;
    private String uploadNo;
    private String cameraids;
    private String cameraIdList;

    /**
     * currentPage is the zero-based index of the last requested page and pageCount is the number
     * of 20-row pages the server reports; onRefresh and queryResultsSuccess use both to decide
     * whether load-more stays enabled.
     */
    private int currentPage = 0;
    private int pageCount = 0;
    /**
     * The adapter is built on this same list, so every change here must be followed by a notify
     * call; a row with downloadState 0 lets the download button send a request, and any other
     * value opens the downloaded-list screen instead.
     */
    private List<SeachedVideoResults> mData = new ArrayList<>();
    /**
     * Read by getDownloadReqPar, getDownloadCancelReqPar and downloadSendSuccess, so it must be
     * set before presenter.downloadSend().
     */
    private int itemClickedPosition = -1;//按钮点击的item位置
    private IDownloadPresenter presenter;
    /**
     * Pull mode of the last onRefresh; queryResultsSuccess clears mData only for pull-to-refresh,
     * so load-more pages are appended.
     */
    private int action;
    private String account;
    @Override
    protected void setUpContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_down_load, getIntent().getStringExtra("certid"), 1);
        // The same account value is used to read and to write download records, so stored records
        // are looked up per account.
        account = PrefsUtil.getInstance(CustomApplication.gContext).getString(ConstantValues.KEY_ACCOUNT);
        presenter = new DownloadPresenterImpl(this, this);
    }

    @Override
    protected void setUpView(Bundle savedInstanceState) {
        recycler = findViewById(R.id.pr_search_history_video);
        showData = findViewById(R.id.show_data);
    }

    /**
     * Shows the empty-result placeholder only when no rows are loaded.
     */
    private void relist() {
        if (mData.size() == 0) {
            showData.setVisibility(View.VISIBLE);
        } else {
            showData.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The watcher is registered only between onResume and onPause, so push updates are not
        // applied here while the screen is hidden; setlistView re-reads the download table on each
        // resume to bring rows up to date.
        PushManager.getInstance(this).addObserver(watcher);
        setlistView();
    }

    /**
     * Re-applies stored download records to the loaded rows by video id: stored state 1 becomes
     * row state 2, stored 0 or 3 becomes 1, and stored 2 becomes 3, while other stored states
     * leave the row unchanged. If one video has several records, the last match wins. For example,
     * a matching record with loadState 3 sets that row's downloadState to 1.
     */
    private void setlistView() {
        List<DownLoadVideoInfo> downLoadVideoInfoList = DownLoadVideoController.
                queryAllBy(account);
        for (int i = 0; i < mData.size();i++){
            for (int j = 0;j<downLoadVideoInfoList.size();j++){
                if (mData.get(i).getVideo_Id().equals(downLoadVideoInfoList.get(j).getVideoId())){
                    if (downLoadVideoInfoList.get(j).getLoadState()==1){
                        mData.get(i).setDownloadState(2);
                    }else if (downLoadVideoInfoList.get(j).getLoadState()==3 ||
                            downLoadVideoInfoList.get(j).getLoadState()==0){
                        mData.get(i).setDownloadState(1);
                    }else if (downLoadVideoInfoList.get(j).getLoadState()==2){
                        mData.get(i).setDownloadState(3);
                    }
                }
            }
        }
        // The whole list is refreshed because any number of rows may have changed.
        adapter.notifyDataSetChanged();
    }

    private PushWatcher watcher = new PushWatcher() {
        @Override
        public void onVideoUploadEndInfoReceived(VideoUploadEndInfo info) {
            if (adapter != null){
                for (int i = 0; i < mData.size();i++){
                    String video_id = mData.get(i).getVideo_Id();
                    if( !TextUtils.isEmpty(video_id) && video_id.equals(info.getVIDEO_ID())) {
                        mData.get(i).setFileName(info.getFILEURL());
                        mData.get(i).setUpload_Result(info.getSUBCODE());
                        if (info.getSUBCODE().equals("0")){
                            mData.get(i).setDownloadState(1);
                        }else if (info.getSUBCODE().equals("1")){
                            mData.get(i).setDownloadState(3);
                        }
                        adapter.notifyItemChanged(i);
                    }
                }
            }
        }

        @Override
        public void onVideoLoading(LoadingInfo video) {
            // Only non-zero loading states are applied (1 downloaded, 2 failed); rows are matched by
            // file URL, not by video id.
            if (video.getLoadingState() != 0){
                for (int i = 0; i < mData.size();i++){
                    String fileName = mData.get(i).getFileName();
                    if (! TextUtils.isEmpty(fileName) && fileName.equals(video.getFileurl())) {
                        // For example, loading state 1 gives row state 2, and any other non-zero
                        // state gives 3.
                        mData.get(i).setDownloadState(video.getLoadingState() == 1 ? 2 : 3);
                        if (adapter!=null){
                            adapter.notifyItemChanged(i);
                        }
                    }
                }
            }
            super.onVideoLoading(video);
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        PushManager.getInstance(this).removeObserver(watcher);
    }

    @Override
    protected void setUpData(Bundle savedInstanceState) {
        // mobile must be set before search(), because getSearchReqPar reads it.
        mobile = getIntent().getStringExtra("mobile");

        // The adapter has to exist before the recycler is wired to it, and the first search runs
        // only after the list is fully set up.
        setUpAdapter();
        recycler.setOnRefreshListener(this);
        recycler.setLayoutManager(getLayoutManager());
        recycler.addItemDecoration(getItemDecoration());
        recycler.setAdapter(adapter);

        presenter.search();
    }

    protected void setUpAdapter() {
        adapter = new QueryResultsListAdapter(mData);
        adapter.setListener(new QueryResultsListAdapter.OnItemWidgetsClickListener() {
            @Override
            public void onDownloadClick(int position, View view) {
                if (!NoDoubleClickUtils.isDoubleClick(view)) {
                    // Only a row in state 0 sends a new request. The position is stored first
                    // because the presenter reads that row through getDownloadReqPar, and
                    // downloadSendSuccess writes back to it.
                    if (mData.get(position).getDownloadState() == 0){
                        itemClickedPosition = position;
                        presenter.downloadSend();
                    }else {
                        // Rows already requested open the downloaded list, with the video id
                        // passed as the row to scroll to.
                        Intent intent = new Intent(DownLoadActivity.this,DownLoadedActivity.class);
                        intent.putExtra("scrollToPosition",mData.get(position).getVideo_Id());
                        startActivity(intent);
                    }

                }
            }

            @Override
            public void onPlayClick(int position, View view) {
                if (!NoDoubleClickUtils.isDoubleClick(view)) {
                    // The whole row is handed to the playback screen as Gson JSON.
                    String jsonStr = new Gson().toJson(mData.get(position));
                    Log.e("lyt","历史视频播放地址："+mData.get(position).getFileName());
                    if (!TextUtils.isEmpty(jsonStr)){
                        Intent intent = new Intent(DownLoadActivity.this,VideoPlayBackActivity.class);
                        intent.putExtra("jsonStr",jsonStr);
                        startActivity(intent);
                    }else {
                        Toa.showShort("文件播放地址不存在");
                    }
                }
            }

        });
    }

    protected ILayoutManager getLayoutManager() {
        return new CustomLinearLayoutManager(getApplicationContext());
    }

    private RecyclerView.ItemDecoration getItemDecoration() {
        return new DividerItemDecoration(getApplicationContext(), R.drawable.list_divider1);
    }

    @Override
    public void searchSuccess(String batchno) {
        // The batch number becomes the filter value for every page query that follows.
        this.batchNo = batchno;
        // Puts the list into refreshing; the page query itself is issued from onRefresh.
        recycler.setRefreshing();
    }

    @Override
    public void searchFailure(String info) {
        if(!TextUtils.isEmpty(info.trim())) {
            Toa.showShort(DownLoadActivity.this, info);
        }
    }

    @Override
    public void queryResultsSuccess(List<SeachedVideoResults> list, int totalCount) {
        Logger.e("数量" + list.size());
        Logger.e("总共" + totalCount);
        // Ceiling division by the page size of 20: a totalCount of 45 gives (45 + 19) / 20 = 3
        // pages, 40 gives 2, and 0 gives 0.
        pageCount = (totalCount + 20 - 1) / 20;
        if (action == PullRecycler.ACTION_PULL_TO_REFRESH){
            // The list is cleared before the empty check, so a refresh that returns no results
            // leaves the list empty.
            mData.clear();
        }

        // On an empty page, load-more is turned off, the refresh ends and the placeholder is
        // shown.
        if (list == null || list.size() == 0){
            adapter.notifyDataSetChanged();
            recycler.enableLoadMore(false);
            recycler.onRefreshCompleted();
            relist();
            return;
        }

        // Trace with 3 pages: on the first load currentPage is 0 and 3 <= 1 is false, so load-more
        // stays on and start becomes 20. The next load-more raises currentPage to 1 and start to
        // 40. The third raises currentPage to 2, and 3 <= 3 turns load-more off without moving the
        // offset.
        if (pageCount <= (currentPage + 1)) {
            recycler.enableLoadMore(false);
            mData.addAll(list);
        }else{
            recycler.enableLoadMore(true);
            mData.addAll(list);
            pageIndex = pageIndex + 20;
        }
        // Merges stored download states into the new rows; setlistView also notifies the adapter.
        setlistView();

        recycler.onRefreshCompleted();
        relist();
    }

    @Override
    public void queryResultsFailure(String info) {
        // The refresh is ended even on failure, so the list can be pulled again.
        recycler.onRefreshCompleted();

        if(!TextUtils.isEmpty(info.trim())) {
            Toa.showShort(DownLoadActivity.this, info);
        }
    }

    @Override
    public void downloadSendSuccess(String uploadNo) {
        // Kept for getDownloadCancelReqPar, which sends it as uploadNo.
        this.uploadNo = uploadNo;
        mData.get(itemClickedPosition).setDownloadState(1);
        adapter.notifyItemChanged(itemClickedPosition);
        // Saves the request in the local download table for this account. The times are stored
        // both as the row's strings and as values converted by DateUtils.changeDates, and the
        // upload number ties the record to the server request.
        DownLoadVideoInfo downLoadVideoInfo = new DownLoadVideoInfo();
        downLoadVideoInfo.setAccount(account);
        downLoadVideoInfo.setMobile(mobile);
        downLoadVideoInfo.setCameraids(mData.get(itemClickedPosition).getCameraIds());
        downLoadVideoInfo.setVideoId(mData.get(itemClickedPosition).getVideo_Id());
        downLoadVideoInfo.setStartTime(mData.get(itemClickedPosition).getBeginTime());
        downLoadVideoInfo.setEndTime(mData.get(itemClickedPosition).getEndTime());
        downLoadVideoInfo.setCertid(mData.get(itemClickedPosition).getCertId());
        downLoadVideoInfo.setFileSize(mData.get(itemClickedPosition).getFileSize());
        downLoadVideoInfo.setStartTimeL(DateUtils.changeDates(mData.get(itemClickedPosition).getBeginTime()));
        downLoadVideoInfo.setEndTimeL(DateUtils.changeDates(mData.get(itemClickedPosition).getEndTime()));
        downLoadVideoInfo.setUpload_No(uploadNo);
        DownLoadVideoController.addOrUpdate(downLoadVideoInfo);
        // Then opens the downloaded list scrolled to this video.
        Intent intent = new Intent(DownLoadActivity.this,DownLoadedActivity.class);
        intent.putExtra("scrollToPosition",mData.get(itemClickedPosition).getVideo_Id());
        startActivity(intent);
    }

    @Override
    public void downloadSendFailure(String info) {
        Toa.showShort(info);
    }

    @Override
    public void downloadCancelSuccess(String uploadno) {

    }

    @Override
    public void downloadCancelFailure(String info) {
        Toa.showShort(info);
    }

    @Override
    public Map<String, String> getSearchReqPar() {
        Map<String, String> map = new HashMap<>();
        map.put("mobile",mobile);
        map.put("cameraids",getIntent().getStringExtra("cameraids"));
        map.put("starttime",getIntent().getStringExtra("starttime"));
        map.put("endtime",getIntent().getStringExtra("endtime"));
        return map;
    }

    @Override
    public Map<String, String> getQueryResultsReqPar() {
        // filter is a JSON array of two {property, value} objects, batchno and cameraIdList,
        // passed through TextUtil.string2Unicode; limit is the page size of 20 and start is
        // pageIndex.
        try {
            JSONArray jsonArray = new JSONArray();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("property", "batchno");
            jsonObject.put("value", batchNo);
            jsonArray.put(jsonObject);

            JSONObject jsonObject2 = new JSONObject();
            jsonObject2.put("property", "cameraIdList");
            jsonObject2.put("value", getIntent().getStringExtra("cameraIdList"));
            jsonArray.put(jsonObject2);

            String filter = TextUtil.string2Unicode(jsonArray.toString());
            Map<String, String> map = new HashMap<>();
            map.put("limit", "20");
            map.put("start", pageIndex + "");
            map.put("filter", filter);
            return map;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached only when building the JSON throws, in which case the presenter receives null.
        return null;
    }

    @Override
    public Map<String, String> getDownloadReqPar() {
        Map<String, String> map = new HashMap<>();
        map.put("mobile",mobile);
        map.put("cameraids",String.valueOf(mData.get(itemClickedPosition).getCameraIds()));
        map.put("starttime",mData.get(itemClickedPosition).getBeginTime());
        map.put("endtime",mData.get(itemClickedPosition).getEndTime());
        map.put("videoId",mData.get(itemClickedPosition).getVideo_Id());
        Logger.e("参数："+ JSON.toJSONString(map));
        return map;
    }

    @Override
    public Map<String, String> getDownloadCancelReqPar() {
        Map<String, String> map = new HashMap<>();
        map.put("mobile",mobile);
        map.put("ctleId","2");
        map.put("uploadNo",uploadNo);
        map.put("videoId",mData.get(itemClickedPosition).getVideo_Id());
        return map;
    }

    @Override
    public void onRefresh(int pullMode) {
        this.action = pullMode;
        if (pullMode == PullRecycler.ACTION_PULL_TO_REFRESH) {
            pageIndex = 0;
            currentPage = 0;
            pageCount = 0;
        }
        if (currentPage + 1 < pageCount){
            currentPage++;
        }
        presenter.resultsQuery();
    }

}
