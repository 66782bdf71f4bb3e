/*
 * Shows the downloaded-video records stored for the logged-in account, lets the user filter them
 * by time range, vehicle and channel, and offers delete, re-download, share and play on each row.
 * setUpData loads rows from DownLoadVideoController into mData, which backs the adapter, and every
 * later change edits mData in place and then notifies the adapter. Three sources update rows: the
 * push watcher (registered only between onResume and onPause), a Handler loop that polls the
 * server for rows in state 0 or 4, and DownloadPresenterImpl after a re-download request. The
 * presenter reads its request parameters from fields that onRestDownloadClick fills just before
 * calling downloadSend.
 */
package com.jallatec.hdxw.mvp.downloadvideo;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.jallatec.hdxw.R;
import com.jallatec.hdxw.adapter.DownLoadVideoListAdapter;
import com.jallatec.hdxw.base.BaseAppCompatActivity;
import com.jallatec.hdxw.common.ConstantValues;
import com.jallatec.hdxw.common.CustomApplication;
import com.jallatec.hdxw.common.CustomLinearLayoutManager;
import com.jallatec.hdxw.common.Logger;
import com.jallatec.hdxw.common.TimePickerDialogGetter;
import com.jallatec.hdxw.db.controller.DownLoadVideoController;
import com.jallatec.hdxw.entities.DownLoadVideoInfo;
import com.jallatec.hdxw.entities.LoadingInfo;
import com.jallatec.hdxw.entities.SeachedVideoResults;
import com.jallatec.hdxw.entities.VideoUploadEndInfo;
import com.jallatec.hdxw.mvp.downloadvideo.contract.ISearchDownLoadFileSizeContract;
import com.jallatec.hdxw.mvp.downloadvideo.presenter.DownloadPresenterImpl;
import com.jallatec.hdxw.mvp.downloadvideo.presenter.ISearchDownLoadFileSizePresenterImpl;
import com.jallatec.hdxw.mvp.downloadvideo.view.IDownloadView;
import com.jallatec.hdxw.push.PushChanger;
import com.jallatec.hdxw.push.PushManager;
import com.jallatec.hdxw.push.PushWatcher;
import com.jallatec.hdxw.recyclerview.ILayoutManager;
import com.jallatec.hdxw.recyclerview.MyGridLayoutManager;
import com.jallatec.hdxw.service.DownLoadVideoService;
import com.jallatec.hdxw.utils.DataUtils;
import com.jallatec.hdxw.utils.DateUtils;
import com.jallatec.hdxw.utils.FileUtil;
import com.jallatec.hdxw.utils.PhoneInfoUtils;
import com.jallatec.hdxw.utils.PrefsUtil;
import com.jallatec.hdxw.utils.Toa;
import com.jallatec.hdxw.widgets.dialog.ConfirmDialog;
import com.jallatec.hdxw.widgets.divider.DividerItemDecoration;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//已下载视频页面
public class DownLoadedActivity extends BaseAppCompatActivity {
    private int pageIndex = 0;
    private int currentPage = 0;
    private int pageCount = 0;
    private DownLoadVideoListAdapter adapter;

    /**
     * Backing list of the adapter and the list every callback, timer and dialog indexes into; it
     * is only cleared, refilled or edited in place, never reassigned.
     */
    private List<DownLoadVideoInfo> mData = new ArrayList<>();
    private RecyclerView recycler;
    private String account;
    private int action;
    /**
     * Row the last re-download request belongs to; downloadSendSuccess marks this index, so a
     * second click before the first reply arrives redirects the update to the newer row.
     */
    private int itemClickedPosition = 0;
    private ConfirmDialog dialog;
    private ConfirmDialog dialog1;
    DownloadPresenterImpl presenter;
    /**
     * Request fields read by getDownloadReqPar; they hold the values of the last row whose
     * re-download was clicked, and mobile starts as the "mobile" intent extra until then.
     */
    private String startTimeStr;
    private String endTimeStr;
    private String videoID;
    private String mobile;
    private String cameraids;
    private RelativeLayout searchVideo;
    private RelativeLayout relativeSearch;
    private LinearLayout showData;
    private  TextView searchStartTime;
    private  TextView searchEndTime;

    /**
     * Applies server pushes to mData; it only receives them while the activity is resumed, so
     * pushes that arrive while paused never reach the list.
     */
    private PushWatcher watcher = new PushWatcher() {
        @Override
        public void onVideoUploadEndInfoReceived(VideoUploadEndInfo info) {
            //收到服务端推送过来下载完成的消息 改变界面显示
            Logger.e("当前下载页面刷新");
            // Matches by video id with no break, so every row with that id is updated; SUBCODE "0"
            // moves a row to state 3 and records both the server URL and the local path, and any
            // other code moves it to state 2.
            for (int i = 0; i < mData.size(); i++) {
                if (mData.get(i).getVideoId().equals(info.getVIDEO_ID())) {
                    if (info.getSUBCODE().equals("0")) {
                        mData.get(i).setLoadState(3);
                        mData.get(i).setFileUrl(info.getFILEURL());
                        // The local path is always the download directory plus the video id plus
                        // ".mp4", e.g. a video id abc gives <downloadDir>/abc.mp4.
                        String fileurl = FileUtil.getDownloadDir() + File.separator + info.getVIDEO_ID() + ".mp4";
                        mData.get(i).setFileAppUrl(fileurl);//保存本地路径
                    } else {
                        mData.get(i).setLoadState(2);
                    }
                }
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }


        }

        @Override
        public void onVideoLoading(LoadingInfo info) {
            // Progress pushes are matched by file URL rather than video id, so a row without a
            // file URL never receives progress; loading state 0 carries a progress value, while 1
            // and 2 set the row's load state to the same number.
            if (info.getLoadingState() == 0) {
                //收到下载进度的消息 改变界面显示
                Logger.e("当前下载进度刷新" + info.getProgress() + "videoid:" + info.getFileurl());
                for (int i = 0; i < mData.size(); i++) {
                    Logger.e("video" + mData.get(i).getVideoId());
                    String fileurl = mData.get(i).getFileUrl();
                    if (!TextUtils.isEmpty(fileurl) && fileurl.equals(info.getFileurl())) {
                        // The progress is parsed from its string form, so it must print as a plain
                        // integer or parseInt throws NumberFormatException.
                        mData.get(i).setLoadingProgress(Integer.parseInt(String.valueOf(info.getProgress())));
                        adapter.notifyItemChanged(i);
                    }

                }
            } else if (info.getLoadingState() == 1) {
                for (int i = 0; i < mData.size(); i++) {
                    String fileurl = mData.get(i).getFileUrl();
                    if (!TextUtils.isEmpty(fileurl) && fileurl.equals(info.getFileurl())) {
                        mData.get(i).setLoadState(1);
                        if (adapter != null) {
                            adapter.notifyItemChanged(i);
                        }

                    }

                }
            } else if (info.getLoadingState() == 2) {
                for (int i = 0; i < mData.size(); i++) {
                    String fileurl = mData.get(i).getFileUrl();
                    if (!TextUtils.isEmpty(fileurl) && fileurl.equals(info.getFileurl())) {
                        mData.get(i).setLoadState(2);
                        if (adapter != null) {
                            adapter.notifyItemChanged(i);
                        }

                    }

                }
            }
            super.onVideoLoading(info);
        }
    };
    private OptionsPickerView pvOptions1;
    private OptionsPickerView pvOptions2;
    private ArrayList<DownLoadVideoInfo> mList = new ArrayList<>();
    private ArrayList<String> mList1 = new ArrayList<>();
    private TextView carID;
    private TimePickerView startTimePickerView;
    private String mSelectedStartTime;
    private Date selectedStartTime;
    private TimePickerView endTimePickerView;
    private Date selectedEndTime;
    private String mSelectedEndTime;
    private String uploadNo;
    private String batchNo;

    @Override
    protected void setUpContentView(Bundle savedInstanceState) {
        // account is the key of every database query in this activity, so it has to be read here
        // before setUpView and setUpData run their queries.
        setContentView(R.layout.activity_down_loaded, "已下载视频", 1);
        account = PrefsUtil.getInstance(CustomApplication.gContext).getString(ConstantValues.KEY_ACCOUNT);
        serviceLive();
    }

    /**
     * Starts DownLoadVideoService only when PhoneInfoUtils.isWorked reports false for this
     * context, so opening the page repeatedly does not issue a second start.
     */
    private void serviceLive() {
        if (!PhoneInfoUtils.isWorked(DownLoadedActivity.this)) {
            Intent intent = new Intent(this, DownLoadVideoService.class);
            startService(intent);
        }
    }

    @Override
    protected void setUpView(Bundle savedInstanceState) {

        recycler = findViewById(R.id.pr_search_history_video);
        carID = findViewById(R.id.set_car_id_tv);

        searchStartTime = findViewById(R.id.search_start_time);
        searchStartTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker is built on the first tap and reused afterwards; the layout params
                // stretch its container to full width and pin the dialog to the bottom with a
                // slide animation.
                if (startTimePickerView == null) {
                    startTimePickerView = TimePickerDialogGetter.getZeroTimePickerDialog(DownLoadedActivity.this, "请选择开始时间", new OnStartTimeSelectedTimeListener());
                    Dialog dialog = startTimePickerView.getDialog();
                    if (dialog != null) {
                        FrameLayout.LayoutParams params =
                                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
                        params.leftMargin = 0;
                        params.rightMargin = 0;
                        startTimePickerView.getDialogContainerLayout().setLayoutParams(params);
                        Window dialogWindow = dialog.getWindow();
                        if (dialogWindow != null) {
                            dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
                            dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
                        }
                    }
                }
                startTimePickerView.show();
            }

        });
        searchEndTime = findViewById(R.id.search_end_time);
        searchEndTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (endTimePickerView == null) {
                    // Same lazy build and bottom layout as the start picker, but created through
                    // getPointedTimePickerView instead of getZeroTimePickerDialog.
                    endTimePickerView = TimePickerDialogGetter.getPointedTimePickerView(DownLoadedActivity.this, "请选择结束时间", new OnEndTimeSelectedTimeListener());
                    Dialog dialog = endTimePickerView.getDialog();
                    if (dialog != null) {
                        FrameLayout.LayoutParams params =
                                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
                        params.leftMargin = 0;
                        params.rightMargin = 0;
                        endTimePickerView.getDialogContainerLayout().setLayoutParams(params);
                        Window dialogWindow = dialog.getWindow();
                        if (dialogWindow != null) {
                            dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
                            dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
                        }
                    }
                }
                endTimePickerView.show();
            }

        });
        searchVideo = findViewById(R.id.search_video);
        relativeSearch = findViewById(R.id.relative_search);
        showData = findViewById(R.id.show_data);
        // Setting even a null listener makes the panel clickable, so taps on the filter panel are
        // consumed instead of reaching the list beneath it.
        relativeSearch.setOnClickListener(null);
        searchVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (relativeSearch.isShown()) {
                    relativeSearch.setVisibility(View.GONE);

                } else {
                    relativeSearch.setVisibility(View.VISIBLE);
                }

            }
        });
        //条件筛选
        List<DownLoadVideoInfo> list = DownLoadVideoController.queryByCar(account);
        mList.addAll(list);
        TextView cameraidsTv = findViewById(R.id.cameraids_tv);
        TextView cancel = findViewById(R.id.search_cancel_text);
        carID.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // pvOptions1 is assigned further down in this method, which is safe because this
                // listener only runs after setUpView has returned.
                if (mList.size() > 0) {
                    pvOptions1.show();
                } else {
                    Toa.showShort("没有可以选择的车辆！");
                }

            }
        });
        // 条件选择器初始化 车辆
        pvOptions1 = new OptionsPickerBuilder(this, (options1, options2, options3, v) -> {
            String certid = mList.get(options1).getCertid();
            carID.setText(certid);
            //查询mList
            List<DownLoadVideoInfo> list1 = DownLoadVideoController.queryByCarCam(certid, account);
            // mList1 is cleared and refilled rather than replaced because pvOptions2 was given
            // this same list object at setup.
            mList1.clear();
            for (int i = 0; i < list1.size(); i++) {
                int cameraids = list1.get(i).getCameraids();
                String channelName = DataUtils.getChannelName(cameraids);
                mList1.add(channelName);
            }
            cameraidsTv.setText("");
        })
                .setSubmitColor(ContextCompat.getColor(this, R.color.colors_text11))
                .setCancelColor(ContextCompat.getColor(this, R.color.colors_text11))
                .build();
        // The picker receives the list object itself; mList is filled once above and not changed
        // afterwards.
        pvOptions1.setPicker(mList);//条件数据
        // 条件选择器初始化 通道
        pvOptions2 = new OptionsPickerBuilder(this, (options1, options2, options3, v) -> cameraidsTv.setText(mList1.get(options1)))
                .setSubmitColor(ContextCompat.getColor(this, R.color.colors_text11))
                .setCancelColor(ContextCompat.getColor(this, R.color.colors_text11))
                .build();
        pvOptions2.setPicker(mList1);//条件数据
        cameraidsTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Channels depend on the vehicle, so the channel picker opens only once the
                // vehicle text is non-empty.
                if (TextUtils.isEmpty(carID.getText().toString())) {
                    Toa.showShort("请先选择车辆！");
                } else {
                    pvOptions2.show();
                }
            }
        });
        // Clears only the visible filter texts; the selected Date fields keep their values, so the
        // start/end order warning can still compare against an earlier choice.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchStartTime.setText("");
                searchEndTime.setText("");
                carID.setText("");
                cameraidsTv.setText("");
            }
        });
        TextView go = findViewById(R.id.search_go_text);
        // Running a search also toggles the panel, exactly like the search button, and replaces
        // the whole list with the query result.
        go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (relativeSearch.isShown()) {
                    relativeSearch.setVisibility(View.GONE);
                } else {
                    relativeSearch.setVisibility(View.VISIBLE);
                }
                String startTime = searchStartTime.getText().toString();
                String endTime = searchEndTime.getText().toString();
                String carIdStr = carID.getText().toString();
                String cameraStr = cameraidsTv.getText().toString();
                // The channel text shown to the user is turned back into its numeric id here; when
                // no channel is chosen the empty string is passed to getChannelNameInt.
                int cameraids = DataUtils.getChannelNameInt(cameraStr);
                List<DownLoadVideoInfo> list = DownLoadVideoController.queryByVideoList(account, startTime, endTime, carIdStr, cameraids);
                mData.clear();
                mData.addAll(list);
                relist();
                adapter.notifyDataSetChanged();
            }
        });

    }

    /**
     * position is captured when the dialog is built, so the row must still be at that index when
     * the user confirms; the database row is deleted before the item leaves mData.
     */
    private void showDiaLog(int position) {
        dialog = new ConfirmDialog(this, R.style.CustomDialog, R.layout.dialog_style_item12,false,
                "是否删除本条视频？").setOnClickSubmitListener(
                dialog -> {
                    DownLoadVideoController.delete(mData.get(position));
                    mData.remove(position);
                    adapter.notifyDataSetChanged();
                    Logger.e("position:" + position);
                    relist();
                    this.dialog.dismiss();
                }
        ).setOnClickCancelListener(
                dialog -> {
                    this.dialog.dismiss();

                }
        );
        dialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registering in onResume and removing in onPause keeps the watcher from touching this
        // list or adapter while the activity is not in the foreground.
        PushManager.getInstance(this).addObserver(watcher);
    }

    @Override
    protected void onPause() {
        super.onPause();
        PushManager.getInstance(this).removeObserver(watcher);
    }

    @Override
    protected void setUpData(Bundle savedInstanceState) {
        // Initial phone number for download requests; onRestDownloadClick later overwrites it with
        // the clicked row's number.
        mobile = getIntent().getStringExtra("mobile");
        setUpAdapter();
        // A grid with span 1 lays the rows out in a single column.
        recycler.setLayoutManager(new MyGridLayoutManager(this, 1));
        recycler.addItemDecoration(getItemDecoration());
        recycler.setAdapter(adapter);
        //显示下载视频
        List<DownLoadVideoInfo> list = DownLoadVideoController.queryAllBy(account);
        mData.addAll(list);
        //查询下载进度
        mHandlerStr.postDelayed(runnable, 8 * 1000);
        relist();
        // The "scrollToPosition" extra carries a video id, not an index; every matching row
        // triggers a scroll, so the last match wins, and nothing scrolls when the extra is absent.
        String videoid = getIntent().getStringExtra("scrollToPosition");
        for (int i = 0; i < mData.size(); i++) {
            if (mData.get(i).getVideoId().equals(videoid)) {
                recycler.scrollToPosition(i);
            }
        }
        adapter.notifyDataSetChanged();
        // Only the download-request hooks of IDownloadView do anything here; the query, search and
        // cancel hooks are empty or return null.
        presenter = new DownloadPresenterImpl(this, new IDownloadView() {

            @Override
            public Map<String, String> getDownloadReqPar() {
                Map<String, String> map = new HashMap<>();
                map.put("mobile", mobile);
                map.put("cameraids", cameraids);
                map.put("starttime", startTimeStr);
                map.put("endtime", endTimeStr);
                map.put("videoId", videoID);
                Logger.e("参数：" + JSON.toJSONString(map));
                return map;
            }

            @Override
            public void downloadSendSuccess(String msg) {
                // State 0 is one of the two states the polling runnable queries, so a successful
                // request puts the row under progress polling.
                mData.get(itemClickedPosition).setLoadState(0);

                adapter.notifyItemChanged(itemClickedPosition);
            }

            @Override
            public void downloadSendFailure(String info) {
                if (!TextUtils.isEmpty(info)) {
                    Toa.showShort(info);
                }
            }

            @Override
            public void queryResultsSuccess(List<SeachedVideoResults> results, int pageCount) {

            }

            @Override
            public void queryResultsFailure(String infoStr) {

            }

            @Override
            public Map<String, String> getSearchReqPar() {
                return null;
            }

            @Override
            public void searchSuccess(String msg) {

            }

            @Override
            public void searchFailure(String infoStr) {

            }

            @Override
            public Map<String, String> getDownloadCancelReqPar() {
                return null;
            }

            @Override
            public void downloadCancelSuccess(String msg) {

            }

            @Override
            public void downloadCancelFailure(String info) {

            }

            @Override
            public void relogin() {

            }

            @Override
            public Map<String, String> getQueryResultsReqPar() {
                return null;
            }
        });

    }

    /**
     * Rejects a start time later than now by clearing both the text and the stored values; an
     * accepted time that is after the chosen end time is only warned about and still kept.
     */
    private final class OnStartTimeSelectedTimeListener implements OnTimeSelectListener {

        @Override
        public void onTimeSelect(Date date, View v) {
            Date now = new Date();
            if (date.after(now)) {
                Toa.showShort("开始时间不能超过当前时间");
                searchStartTime.setText("");
                mSelectedStartTime = null;
                selectedStartTime = null;
            } else {
                String startTime = DateUtils.getFormatedFullTime(date);
                searchStartTime.setText(startTime);
                mSelectedStartTime = startTime;

                selectedStartTime = date;
                if (selectedStartTime != null && selectedEndTime != null) {
                    if (selectedStartTime.after(selectedEndTime)) {
                        Toa.showShort("开始时间必须小于结束时间");
                    }
                }

            }
        }
    }

    /**
     * Mirrors the start listener: future end times are cleared, and an end before the chosen start
     * triggers the same warning without rejecting the value.
     */
    private final class OnEndTimeSelectedTimeListener implements OnTimeSelectListener {
        @Override
        public void onTimeSelect(Date date, View v) {
            Date now = new Date();
            if (date.after(now)) {
                Toa.showShort("结束时间不能超过当前时间");
                searchEndTime.setText("");
                mSelectedEndTime = null;
                selectedEndTime = null;
            } else {
                String endTime = DateUtils.getFormatedFullTime(date);
                searchEndTime.setText(endTime);
                mSelectedEndTime = endTime;
                selectedEndTime = date;
                if (selectedStartTime != null && selectedEndTime != null) {
                    if (selectedStartTime.after(selectedEndTime)) {
                        Toa.showShort("开始时间必须小于结束时间");
                    }
                }
            }
        }
    }

    /**
     * Asks the server how much of one video it holds; each call builds a new presenter, getMessage
     * sends the request with the parameters from getPar, and success gets the downloaded size as a
     * numeric string.
     */
    public void search(String vid,String mobile,String uploadNo,Long fileSize) {
        Log.e("DownLoaded", "服务端有没下载完的，查询一下进度");
        new ISearchDownLoadFileSizePresenterImpl(this, new ISearchDownLoadFileSizeContract.IView() {
            @Override
            public void success(String msg) {
                int downloadSize = Integer.parseInt(msg);
                // fileSize / 1024 is integer division, so totalSize is the size in whole KB:
                // 10,485,760 bytes gives 10,240; a fileSize below 1024 gives 0 and the next
                // division throws ArithmeticException.
                int totalSize = Math.round(fileSize / 1024 * 100) / 100;
                // With totalSize 10,240 and a reply of 5,120, progress is 50, and loadingProgress
                // halves it to 25 for the row's display value.
                int progress=  downloadSize* 100/totalSize;
                int loadingProgress = progress / 2;
                Logger.e("DownLoaded","总大小："+totalSize);
                Logger.e("DownLoaded","下载进度："+progress);
                for (int i = 0; i < mData.size(); i++) {
                    // Only rows still waiting (state 0) or already being polled (state 4) with
                    // this video id are moved to state 4.
                    if ((mData.get(i).getLoadState() == 0||mData.get(i).getLoadState()==4)&&

                        mData.get(i).getVideoId().equals(vid)) {
                        mData.get(i).setLoadState(4);
                        mData.get(i).setLoadingProgress(loadingProgress);
                        adapter.notifyItemChanged(i);
                        //设置数据库
                        DownLoadVideoInfo downLoadVideoInfo = DownLoadVideoController.queryByVideoid(vid, account);
                        downLoadVideoInfo.setLoadState(4);
                        DownLoadVideoController.addOrUpdate(downLoadVideoInfo);
                    }

                }
            }

            @Override
            public void showErrInfo(String msg) {

            }

            @Override
            public Map<String, String> getPar() {
                Map<String, String> map = new HashMap<>();
                map.put("uploadNo", uploadNo);
                map.put("videoId", vid);
                map.put("ctleId",  "3");
                map.put("mobile", mobile);
                Logger.e("参数：" + JSON.toJSONString(map));
                return map;
            }
        }).getMessage();
    }

    /**
     * Created on the thread that builds the activity, so the runnable runs on the UI thread and
     * may edit mData and the adapter directly.
     */
    private Handler mHandlerStr = new Handler();
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            Logger.e("10秒查一次进度");
            //定时在干的事情
            // handler自带方法实现定时器

            for (int i = 0; i < mData.size(); i++) {
                // Each tick sends one request per row in state 0 or 4; the replies come back
                // asynchronously and update rows by video id, not by index.
                if (mData.get(i).getLoadState() == 0||mData.get(i).getLoadState()==4) {
                    search( mData.get(i).getVideoId(),mData.get(i).getMobile(),mData.get(i).getUpload_No(),mData.get(i).getFileSize());
                }
            }

            // Reposting at the end makes the loop repeat every 6 seconds until onDestroy removes
            // the callback.
            mHandlerStr.postDelayed(this, 6 * 1000);
        }
    };

    @Override
    protected void onDestroy() {
        // Without removing the callback, the self-reposting runnable would keep firing after the
        // activity is destroyed.
        if (mHandlerStr != null) {
            mHandlerStr.removeCallbacks(runnable);
        }
        super.onDestroy();
    }

    /**
     * Shows the empty-state view exactly when mData has no rows; it is called after every load,
     * search and delete.
     */
    private void relist() {
        if (mData.size() == 0) {
            showData.setVisibility(View.VISIBLE);
        } else {
            showData.setVisibility(View.GONE);
        }
    }

    /**
     * Saves the row's local file to the album; the toast is shown right after the call, whatever
     * saveVideoToAlbum did.
     */
    private void showDiaLog1(int position) {

        dialog1 = new ConfirmDialog(this, R.style.CustomDialog, R.layout.dialog_style_item12,false,
                "是否保存到相册？").setOnClickSubmitListener(
                dialog -> {
                    PhoneInfoUtils.saveVideoToAlbum(this, mData.get(position).getFileAppUrl());
                    Toa.showShort("已保存到相册！");
                    dialog1.dismiss();
                }
        ).setOnClickCancelListener(
                dialog -> {
                    dialog1.dismiss();
                }
        );
        dialog1.show();
    }

    private Map<Integer, String> cameraRealIdMap = new HashMap<>();

    /**
     * Must run before the adapter is attached in setUpData, since it creates the adapter over
     * mData.
     */
    protected void setUpAdapter() {

        adapter = new DownLoadVideoListAdapter(mData, this);
        adapter.setListener(new DownLoadVideoListAdapter.OnItemWidgetsClickListener() {
            @Override
            public void onDeleteVideoClick(int position) {
                showDiaLog(position);

            }


            @Override
            public void onRestDownloadClick(int position) {
                // A row that already has a server file URL needs no new request: a completion
                // message with SUBCODE "0" is built from the row and handed to PushChanger, the
                // same message type the watcher handles for server pushes.
                if(!TextUtils.isEmpty(mData.get(position).getFileUrl())){
                    //直接显示下载完成
                    Log.e("DownLoaded","直接下载");
                    VideoUploadEndInfo info= new VideoUploadEndInfo();
                    info.setFILEURL(mData.get(position).getFileUrl());
                    info.setSUBCODE("0");
                    info.setVIDEO_ID(mData.get(position).getVideoId());
                    info.setCAMERAID(mData.get(position).getCameraids()+"");
                    info.setMOBILE(mData.get(position).getMobile());
                    PushChanger.getInstance().notifyVideoUploadEndChanged(info);
                } else{

                    // These fields are set before downloadSend because the presenter pulls its
                    // parameters through getDownloadReqPar, and downloadSendSuccess uses
                    // itemClickedPosition to find the row.
                    itemClickedPosition = position;
                    cameraids = mData.get(position).getCameraids() + "";
                    startTimeStr = mData.get(position).getStartTime();
                    endTimeStr = mData.get(position).getEndTime();
                    videoID = mData.get(position).getVideoId();
                    mobile = mData.get(position).getMobile();
                    //发请求
                    Log.e("DownLoaded","重新下载");
                    presenter.downloadSend();
                }

            }

            @Override
            public void onShareVideoClick(int position) {
              // Shares the local copy, so a row without a local path or with a missing file only
              // gets the "file does not exist" toast from shareFile.
              shareFile(DownLoadedActivity.this,mData.get(position).getFileAppUrl());


            }

            @Override
            public void onPlayClick(int position) {

               Log.e("DownLoaded","下载播放地址："+mData.get(position).getFileAppUrl());

                // Playback needs the local path; it is passed to VideoPlayTvActivity under the
                // "URL" extra.
                if (!TextUtils.isEmpty(mData.get(position).getFileAppUrl())) {
                    Intent intent = new Intent(DownLoadedActivity.this, VideoPlayTvActivity.class);
                    intent.putExtra("URL", mData.get(position).getFileAppUrl());
                    startActivity(intent);
                } else {
                    Toa.showShort("文件播放地址不存在");
                }
            }
        });
    }

    public void shareFile(Context activity, String path) {


      File file = new File(path);
        if (file.exists()) {
            Intent share = new Intent(Intent.ACTION_SEND);

            if (Build.VERSION.SDK_INT >= 24) {//android7及以上的系统
                // 第二个参数为 contentProvide 的 authorities
                Uri uri = FileProvider.getUriForFile(activity, "com.jallatec.hdxw.base.fileprovider", file);
                share.putExtra(Intent.EXTRA_STREAM, uri);
                // 加入读权限
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
            }
            share.setType("video/mp4");
            // setFlags replaces every flag set so far, including the read grant added in the API
            // 24 branch, which is why the grant is added again on the next line.
            share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(share, "分享文件"));
        }else {
            Toa.showShort("分享文件不存在");
        }

    }


    protected ILayoutManager getLayoutManager() {
        return new CustomLinearLayoutManager(this);
    }

    /**
     * Divider drawn between rows of the list; setUpData attaches it to the RecyclerView.
     */
    private RecyclerView.ItemDecoration getItemDecoration() {
        return new DividerItemDecoration(
                getApplicationContext(), R.drawable.list_divider1);
    }

}
