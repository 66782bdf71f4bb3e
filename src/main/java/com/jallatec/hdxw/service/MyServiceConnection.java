/*
 * Keeps the RecordService handed over when a bind succeeds, so a caller can reach its start and
 * stopRecording methods through getRecordService.
 */
package com.jallatec.hdxw.service;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.jallatec.hdxw.common.Logger;

public class MyServiceConnection implements ServiceConnection {
    private RecordService recordService;

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        //在activity中拿到服务的代理对象，服务与活动之间的通讯都是通过它里面方法来实现。
        RecordService.CustomBinder customBinder = (RecordService.CustomBinder) iBinder;
        recordService = customBinder.getService();
    }

    /**
     * Null until onServiceConnected runs; onServiceDisconnected only logs, so the last service
     * stays stored.
     */
    public RecordService getRecordService() {
        return recordService;
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        Logger.e("失去连接");
    }
}
