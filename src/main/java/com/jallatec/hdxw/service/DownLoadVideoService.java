/*
 * Keeps video rows in step with upload-end push events and downloads videos for the signed-in
 * account. The watcher, registered in onCreate and removed in onDestroy, handles each event: a
 * SUBCODE of "0" stores the file URL on the matching row, sets state 3 and calls the presenter's
 * getMessage, while any other code sets state 2. onStartCommand reads the account, builds the
 * presenter and queues every state-3 row. The presenter's view reads the file name and URL from
 * fileNameStr and downLoadPathStr, which are set just before each getMessage call. It reports
 * progress, success (state 1) and failure (state 2) as LoadingInfo events through PushChanger.
 */
package com.jallatec.hdxw.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.jallatec.hdxw.common.ConstantValues;
import com.jallatec.hdxw.common.Logger;
import com.jallatec.hdxw.db.controller.DownLoadVideoController;
import com.jallatec.hdxw.entities.DownLoadVideoInfo;
import com.jallatec.hdxw.entities.LoadingInfo;
import com.jallatec.hdxw.entities.VideoUploadEndInfo;
import com.jallatec.hdxw.mvp.downloadvideo.contract.IDownLoadFileContract;
import com.jallatec.hdxw.mvp.downloadvideo.presenter.IDownLoadFilePresenterImpl;
import com.jallatec.hdxw.push.PushChanger;
import com.jallatec.hdxw.push.PushManager;
import com.jallatec.hdxw.push.PushWatcher;
import com.jallatec.hdxw.utils.FileUtil;
import com.jallatec.hdxw.utils.PrefsUtil;
import com.jallatec.hdxw.utils.Toa;

import java.io.File;
import java.util.List;

public class DownLoadVideoService extends Service {
    private static final int DOWNLOAD_COMPLETE = 0;
    private static final int DOWNLOAD_FAIL = -1;
    private File destFile;
    private String fileNameStr, downLoadPathStr;
    private Handler updateHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case DOWNLOAD_FAIL:
                    //下载失败
                    Toast.makeText(getApplicationContext(), "下载失败，请稍后再试.", Toast.LENGTH_LONG).show();
                    break;
            }
        }
    };
    private PushWatcher watcher = new PushWatcher() {
        @Override
        public void onVideoUploadEndInfoReceived(VideoUploadEndInfo videoUploadInfo) {
            Logger.e("downLoadservice收到消息");
            SharedPreferences mySharedPreferences = getApplicationContext()
                    .getSharedPreferences(PrefsUtil.PREFS_NAME, Context.MODE_MULTI_PROCESS);
            // The account is read again on each event, so rows are looked up for whichever account
            // is stored at that moment, not the one read in onStartCommand.
            account = mySharedPreferences.getString(ConstantValues.KEY_ACCOUNT, "");
            if (videoUploadInfo.getSUBCODE().equals("0")) {
                downLoadPathStr = videoUploadInfo.getFILEURL();
                fileNameStr = videoUploadInfo.getVIDEO_ID() + ".mp4";
                // With no presenter yet, that is before the first onStartCommand, even a
                // successful event takes the else branch below and marks the row as state 2.
                if (iDownLoadFilePresenter != null) {
                    // fileNameStr always carries the ".mp4" suffix, so only an empty FILEURL skips
                    // the download here, and the row is left as it was.
                    if (!TextUtils.isEmpty(downLoadPathStr) && !TextUtils.isEmpty(fileNameStr)) {
                        Logger.e("下载？？？" + account + "账号" + videoUploadInfo.getVIDEO_ID());
                        DownLoadVideoInfo downLoadVideoInfo = DownLoadVideoController.queryByVideoid(videoUploadInfo.getVIDEO_ID(), account);
                        // A row with no URL, or a row in state 2, is filled in and queued again. A
                        // row that already has a URL and any other state, such as 1 or 3, is left
                        // alone, so a repeated event does not start a second download.
                        if (downLoadVideoInfo != null) {
//                        存在视频只是数据库没存下来url
                            if (TextUtils.isEmpty(downLoadVideoInfo.getFileUrl())) {
                                downLoadVideoInfo.setFileUrl(videoUploadInfo.getFILEURL());
                                downLoadVideoInfo.setLoadState(3);
                                // The local path is the download directory plus the same "<video
                                // id>.mp4" name given to fileNameStr; for example, video id 42
                                // gives .../42.mp4.
                                downLoadVideoInfo.setFileAppUrl(FileUtil.getDownloadDir() + File.separator + videoUploadInfo.getVIDEO_ID() + ".mp4");
                                DownLoadVideoController.addOrUpdate(downLoadVideoInfo);
                                // The row is saved with its URL before the download starts, which
                                // success and showErrInfo need for their lookup by URL and
                                // account.
                                iDownLoadFilePresenter.getMessage();

                            }
//                        存在视频是状态为下载失败的
                            else if (downLoadVideoInfo.getLoadState() == 2) {
                                downLoadVideoInfo.setFileUrl(videoUploadInfo.getFILEURL());
                                downLoadVideoInfo.setLoadState(3);
                                downLoadVideoInfo.setFileAppUrl(FileUtil.getDownloadDir() + File.separator + videoUploadInfo.getVIDEO_ID() + ".mp4");
                                DownLoadVideoController.addOrUpdate(downLoadVideoInfo);
                                iDownLoadFilePresenter.getMessage();
                            }
                        } else {
                            // No row for this account: fall back to a lookup by video id alone;
                            // a video with no row at all is not this phone's and is skipped.
                            DownLoadVideoInfo info = DownLoadVideoController.queryByoneVideoid(videoUploadInfo.getVIDEO_ID());
                            if (info != null) {
                                info.setFileUrl(videoUploadInfo.getFILEURL());
                                info.setLoadState(3);
                                info.setFileAppUrl(FileUtil.getDownloadDir() + File.separator + videoUploadInfo.getVIDEO_ID() + ".mp4");
                                DownLoadVideoController.addOrUpdate(info);
                                iDownLoadFilePresenter.getMessage();
                            }
                        }
                    }
                } else {
                    Logger.e("失败？？？");
                    // A video with no row for this account has nothing to mark.
                    DownLoadVideoInfo downLoadVideoInfo = DownLoadVideoController.queryByVideoid(videoUploadInfo.getVIDEO_ID(), account);
                    if (downLoadVideoInfo != null) {
                        downLoadVideoInfo.setLoadState(2);
                        DownLoadVideoController.addOrUpdate(downLoadVideoInfo);
                    }
                }
            } else {
                Logger.e("失败？？？");
                DownLoadVideoInfo downLoadVideoInfo = DownLoadVideoController.queryByVideoid(videoUploadInfo.getVIDEO_ID(), account);
                if (downLoadVideoInfo != null) {
                    downLoadVideoInfo.setLoadState(2);
                    DownLoadVideoController.addOrUpdate(downLoadVideoInfo);
                }
            }


        }
    };
    private IDownLoadFilePresenterImpl iDownLoadFilePresenter;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {


        return null;
    }

    @Override
    public void onCreate() {
        PushManager.getInstance(this).addObserver(watcher);
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        PushManager.getInstance(this).removeObserver(watcher);
        super.onDestroy();
    }

    private String account;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.e("downLoadservice启动----onStartCommand");
        SharedPreferences mySharedPreferences = getApplicationContext()
                .getSharedPreferences(PrefsUtil.PREFS_NAME, Context.MODE_MULTI_PROCESS);
        account = mySharedPreferences.getString(ConstantValues.KEY_ACCOUNT, "");
        // Each start command replaces any earlier presenter. The callbacks below read the account
        // field at the moment they are called.
        iDownLoadFilePresenter = new IDownLoadFilePresenterImpl(this, new IDownLoadFileContract.IView() {

            @Override
            public void success(File destFile, String path, String name) {

                Logger.e("下载成功" + path);
                Logger.e("文件名称" + name);


                // The row is found by download URL and account, so it must already carry that URL,
                // as set by the push handler or loaded for the queue below.
                DownLoadVideoInfo downLoadVideoInfo = DownLoadVideoController.queryByurl(path, account);
                downLoadVideoInfo.setLoadState(1);
                Toa.showShort(downLoadVideoInfo.getCertid() + "视频下载完成");

                DownLoadVideoController.addOrUpdate(downLoadVideoInfo);
                // Listeners get state 1 for done, with the URL as the key; onDownloading sends 0
                // and showErrInfo sends 2.
                LoadingInfo info = new LoadingInfo();
                info.setLoadingState(1);
                info.setFileurl(path);
                PushChanger.getInstance().notifyVideoLoadingChanged(info);

            }

            @Override
            public void onDownloading(long progress, String url) {
                LoadingInfo loadingInfo = new LoadingInfo();
                loadingInfo.setFileurl(url);
                // Progress p becomes 50 + p/2 with integer division: 0 gives 50, 41 gives 70 and
                // 100 gives 100, so these reports fill only the upper half of the scale.
                loadingInfo.setProgress(50 + progress / 2);
                loadingInfo.setLoadingState(0);
                PushChanger.getInstance().notifyVideoLoadingChanged(loadingInfo);


            }

            @Override
            public String getFileName() {
                // Both getters return whatever the fields hold when they are called; the fields
                // are set right before each getMessage call.
                return fileNameStr;
            }

            @Override
            public String getPar() {
                return downLoadPathStr;
            }

            @Override
            public void showErrInfo(String err, String url) {
                // The URL is the key for the lookup and for the event, matching how success keys by
                // path.
                DownLoadVideoInfo downLoadVideoInfo = DownLoadVideoController.queryByurl(url, account);
                downLoadVideoInfo.setLoadState(2);
                DownLoadVideoController.addOrUpdate(downLoadVideoInfo);
                Toa.showShort(err);
                LoadingInfo info = new LoadingInfo();
                info.setLoadingState(2);
                info.setFileurl(url);
                PushChanger.getInstance().notifyVideoLoadingChanged(info);
            }
        });
        // Each state-3 row of the account is queued in list order. The shared fields are
        // overwritten for each row, so with two rows they end up holding the second row's URL and
        // name.
        List<DownLoadVideoInfo> infos = DownLoadVideoController.queryAllBy(account);
        for (int i = 0; i < infos.size(); i++) {
            Logger.e("state"+infos.get(i).getLoadState());
            if (infos.get(i).getLoadState() == 3) {
                downLoadPathStr = infos.get(i).getFileUrl();
                fileNameStr = infos.get(i).getVideoId() + ".mp4";
                iDownLoadFilePresenter.getMessage();
            }
        }

        // The intent is not read; the row states in the database decide what gets queued.
        return super.onStartCommand(intent, flags, startId);
    }
}
