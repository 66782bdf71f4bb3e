/*
 * Downloads a file by GET from the given source into the download directory under the given name,
 * and relays the outcome through IListener. Success requires the response code to equal
 * ConstantValues.RESPONSE_CODE. Progress is converted to a whole-number percentage. Every callback
 * carries the source string back to the listener.
 */
package com.jallatec.hdxw.mvp.downloadvideo.model;

import android.content.Context;

import com.jallatec.hdxw.common.ConstantValues;
import com.jallatec.hdxw.common.Logger;
import com.jallatec.hdxw.mvp.downloadvideo.contract.IDownLoadFileContract;
import com.jallatec.hdxw.utils.FileUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;

import java.io.File;

import okhttp3.Call;
import okhttp3.Response;

public class IDownLoadFileModelImpl implements IDownLoadFileContract.IModel {
    private Context context;

    public IDownLoadFileModelImpl(Context context) {
        this.context = context;
    }

    @Override
    public void getMessage(final String par, final String name, final IDownLoadFileContract.IListener listener) {
        // The directory is looked up on each call rather than stored.
        String downloadDir = FileUtil.getDownloadDir();
        OkGo.<File>get(par).tag(context).execute(new FileCallback(downloadDir, name) {
            @Override
            public void onSuccess(File file, Call call, Response response) {
                // A completed transfer with any other status code is still reported to the
                // listener as a failure.
                if (response.code() == ConstantValues.RESPONSE_CODE) {
                    listener.onSuccess(file, par,name);
                    Logger.e("lyt", "下载成功：");
                } else {
                    listener.onFailure("新版本下载失败，请稍后再试。", par);
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                Logger.e("lyt", "下载失败：");
                // The listener is told before the base class's onError runs.
                listener.onFailure("下载失败，请稍后再试。", par);
                super.onError(call, response, e);
            }

            @Override
            public void downloadProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                // Integer percentage that truncates toward zero. For example, 999 of 1000 bytes
                // gives 99, and only a complete file gives 100; an unknown size gives 0.
                long percent = totalSize > 0 ? 100 * currentSize / totalSize : 0;
                listener.onDownloading(percent,par);
                Logger.e("lyt", "下载进度：" + percent);
                // The base class's own progress handling still runs after the listener gets the
                // percentage.
                super.downloadProgress(currentSize, totalSize, progress, networkSpeed);
            }
        });
    }
}
