/*
 * Downloads an app update and starts the system installer for it. onStartCommand takes the URL
 * from the "key_version_url" extra, and an APK already at the fixed download path that passes
 * checkApkFile (same package, same signing certificates, higher version code) is installed at
 * once. Otherwise a progress notification is shown, and AppUpgradeThread, which repeats that
 * check, downloads into destFile through DownloadUtils while downloadListener updates the
 * notification. Completion or failure reaches updateHandler on the main thread, which installs the
 * APK or shows a toast. The thread stops the service when it ends.
 */
package com.jallatec.hdxw.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import com.jallatec.hdxw.R;
import com.jallatec.hdxw.common.CustomApplication;
import com.jallatec.hdxw.common.Logger;
import com.jallatec.hdxw.utils.DownloadUtils;
import com.jallatec.hdxw.utils.FileUtil;
import com.jallatec.hdxw.utils.PhoneInfoUtils;

import java.io.File;
import java.util.Arrays;

/**
 * 检查更新后台服务
 */
public class UpdateService extends Service {
    /**
     * One fixed id, so every notify and cancel in this service acts on the same notification.
     */
    public static final int mNotificationId = 100;
    private NotificationManager updateNotificationManager = null;
    private Notification updateNotification = null;
    private PendingIntent updatePendingIntent = null;
    private String downLoadPath;
    private static final int DOWNLOAD_COMPLETE = 0;
    private static final int DOWNLOAD_FAIL = -1;
    private File destFile;
    /**
     * Created on the main thread along with the service, so the install and the toasts run there
     * whichever thread sends the message.
     */
    private Handler updateHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DOWNLOAD_COMPLETE:
                    //安装应用
                    Toast.makeText(getApplicationContext(), "新版本下载成功,开始安装.", Toast.LENGTH_LONG).show();
                    install(destFile);
                    break;
                case DOWNLOAD_FAIL:
                    //下载失败
                    Toast.makeText(getApplicationContext(), "新版本下载失败，请稍后再试.", Toast.LENGTH_LONG).show();
                    updateNotificationManager.cancel(mNotificationId);
                    break;
            }
        }
    };


    private DownloadUtils.DownloadListener downloadListener = new DownloadUtils.DownloadListener() {
        @Override
        public void downloading(int progress) {
            // The bar's maximum is 100, so progress is treated as a percent and shown as, for
            // example, "37%".
            updateNotification.contentView.setProgressBar(R.id.app_upgrade_progressbar, 100, progress, false);
            updateNotification.contentView.setTextViewText(R.id.app_upgrade_progresstext, progress + "%");
            updateNotificationManager.notify(mNotificationId, updateNotification);
        }

        @Override
        public void downloaded() {
            updateNotification.contentView.setViewVisibility(R.id.app_upgrade_progressblock, View.GONE);

            //声音
            updateNotification.defaults = Notification.DEFAULT_SOUND;
            updateNotification.contentIntent = updatePendingIntent;

            updateNotification.contentView.setTextViewText(R.id.app_upgrade_progresstext, "下载完成。");
            updateNotificationManager.notify(mNotificationId, updateNotification);
            // The handler installs only an APK that passes checkApkFile; a failing file is deleted
            // there, and the failure is told.
            if (destFile.exists() && destFile.isFile()&&checkApkFile(destFile.getPath())) {
                Message message = updateHandler.obtainMessage();
                message.what = DOWNLOAD_COMPLETE;
                updateHandler.sendMessage(message);
            } else {
                updateHandler.sendEmptyMessage(DOWNLOAD_FAIL);
            }
            // The notification is removed whether or not the check passed; the outcome is shown by
            // the handler's toast.
            updateNotificationManager.cancel(mNotificationId);
        }
    };

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // 被系统重启时intent为空，没有下载地址，结束服务
        if (intent == null) {
            stopSelf();
            return START_NOT_STICKY;
        }
        // May be null when the extra is missing; it is used only when no valid APK is already on
        // disk.
        downLoadPath = intent.getStringExtra("key_version_url");
        Logger.e("down:" + downLoadPath);

        // This is the same path the thread downloads to, so an APK left by an earlier run is
        // installed without downloading it again.
        File file=new File(FileUtil.getDownloadPath("示例应用.apk"));
        if (file.exists() && file.isFile()&&checkApkFile(file.getPath())) {
            install(file);
            this.stopSelf();
            return super.onStartCommand(intent, flags, startId);
        }
        updateNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        updateNotification = new Notification();
        updateNotification.contentView = new RemoteViews(getApplication().getPackageName(),
                R.layout.item_download_notification);

        Intent updateIntent = new Intent();
        updateIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        updateIntent.setClass(getApplication().getApplicationContext(), UpdateService.class);
        updatePendingIntent = PendingIntent.getActivity(getApplication().getApplicationContext(),
                R.string.app_name, updateIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        updateNotification.icon = R.drawable.ic_download_logo; // 设置下载过程中，状态栏的图标
        updateNotification.tickerText = "开始下载";

        updateNotification.contentIntent = updatePendingIntent;

        // Starts at 0 of 100; downloading() moves it forward.
        updateNotification.contentView.setProgressBar(R.id.app_upgrade_progressbar, 100, 0, false);
        updateNotification.contentView.setTextViewText(R.id.app_upgrade_progresstext, "0%");

        //移除已有的通知，重新设置进度应该是一个不错的选择
        updateNotificationManager.cancel(mNotificationId);

        updateNotificationManager.notify(mNotificationId, updateNotification);

        new AppUpgradeThread().start();
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 检查apk是否与已安装应用为同一包名、同一签名，且比已安装的版本新
     */
    public boolean checkApkFile(String filePath) {
        // Any exception, such as the installed package not being found in hasInstalledSigner,
        // leaves the result false. An archive that cannot be parsed gives null info and also
        // false, with nothing deleted.
        boolean result = false;
        try {
            PackageManager pm = getPackageManager();
            PackageInfo info = pm.getPackageArchiveInfo(filePath,
                    PackageManager.GET_ACTIVITIES | PackageManager.GET_SIGNATURES);
            if (info != null) {
                // For example, archive version 12 over installed 11 passes, while 11 over 11, or
                // 10 over 11, fails and goes to the delete branch.
                int newVersion = info.versionCode;
                int oldVersion = PhoneInfoUtils.getVersion(CustomApplication.gContext);
                if (newVersion > oldVersion && hasInstalledSigner(pm, info)) {
                    result = true;
                } else {
                    // 如果签名不一致或新版本不高于已安装版本，将已下载的安装包删除
                    destFile.delete();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private boolean hasInstalledSigner(PackageManager pm, PackageInfo archiveInfo)
            throws PackageManager.NameNotFoundException {
        // Rejects a different package name, or an archive with no signatures, before the installed
        // app is read.
        if (!getPackageName().equals(archiveInfo.packageName)
                || archiveInfo.signatures == null || archiveInfo.signatures.length == 0) {
            return false;
        }
        Signature[] installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES).signatures;
        // Arrays.equals needs the same count and order of signatures, with each pair equal, so a
        // different signer set or order gives false.
        return installed != null && installed.length > 0 && Arrays.equals(installed, archiveInfo.signatures);
    }

    /**
     * 下载线程
     *
     */
    class AppUpgradeThread extends Thread {
        @Override
        public void run() {
            // destFile is assigned here, on the worker thread, and is read afterwards by
            // downloaded() and by the handler.
            destFile = new File(FileUtil.getDownloadPath("示例应用.apk"));
            if (destFile.exists() && destFile.isFile() && checkApkFile(destFile.getPath())) {
                install(destFile);
            } else {
                try {
                    // An exception from the download is sent to the handler as DOWNLOAD_FAIL.
                    DownloadUtils.download(downLoadPath, destFile, false,downloadListener);
                } catch (Exception e) {
                    Message message = updateHandler.obtainMessage();
                    message.what = DOWNLOAD_FAIL;
                    updateHandler.sendMessage(message);
                    e.printStackTrace();
                }
            }
            //这个服务要被销毁，如果是无操作会一直存在
            UpdateService.this.stopSelf();
        }
    }

    @SuppressWarnings("deprecation")

    public void install(File destfile) {
        // FLAG_ACTIVITY_NEW_TASK is set on both paths because the activity is started from a
        // service, which has no task of its own.
        Intent intent = new Intent(Intent.ACTION_VIEW);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {  //判断是否是AndroidN以及更高的版本
            Uri contentUri = FileProvider.getUriForFile(this,
                    "com.jallatec.hdxw.base.fileprovider", destfile);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            Uri uri = Uri.fromFile(destfile);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
        }

        startActivity(intent);
    }
}
