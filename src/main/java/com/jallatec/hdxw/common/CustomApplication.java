/*
 * Application subclass that sets up process-wide state at start. It publishes itself in gContext,
 * runs a first-launch step that clears stored login data, starts the activity tracker, configures
 * OkGo timeouts and cookies, and sets the image picker defaults. The request callbacks read
 * gContext to check the network, so it must be set before any request.
 */
package com.jallatec.hdxw.common;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.multidex.MultiDex;

import com.jallatec.hdxw.base.GlideImageLoader;
import com.jallatec.hdxw.utils.AccountUtils;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.view.CropImageView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cookie.store.MemoryCookieStore;

public class CustomApplication extends Application {

    public static CustomApplication gContext;

    private static final String PREFS_NAME = "AppFirstRunPrefs";
    private static final String KEY_HAS_RUN_INITIAL_SETUP = "HasPerformedInitialSetup";


    public static String videoSrc = "";

    @Override
    public void onCreate() {
        super.onCreate();
        MultiDex.install(this);
        //-----------------------------------------------------------------------------
        gContext = this;

        // The flag is written only after the setup runs, so if the setup throws, it runs again on
        // the next launch.
        runOnceSinceInstall(() -> {
            performInitialSetup();

        });
        //-----------------------------------------------------------------------------

        /*初始化app追踪*/
        AppStatusTracker.init(this);
        OkGo.init(this);
        try {
            // Connect timeout is 10 s, read 15 s and write 10 s. Cookies live only in memory and
            // are lost when the process ends.
            OkGo.getInstance()
                    .setConnectTimeout(1000 * 10)               //全局的连接超时时间
                    .setReadTimeOut(1000 * 15)                  //全局的读取超时时间
                    .setWriteTimeOut(1000 * 10)                 //全局的写入超时时间
                    .setCookieStore(new MemoryCookieStore());
        } catch (Exception e) {
            e.printStackTrace();
        }

        //图片选择器
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());
        imagePicker.setShowCamera(true);//显示拍照按钮
        // Single-select mode, which the crop setting below needs in order to take effect.
        imagePicker.setMultiMode(false);
        imagePicker.setCrop(true);//允许裁剪（单选才有效）
        imagePicker.setSelectLimit(9);//选中数量限制
        imagePicker.setSaveRectangle(false);//是否按矩形区域保存
        imagePicker.setStyle(CropImageView.Style.CIRCLE);//裁剪框的形状
        imagePicker.setFocusWidth(800);//裁剪框的宽度。单位像素（圆形自动取宽高最小值）
        imagePicker.setFocusHeight(800);//裁剪框的高度。单位像素（圆形自动取宽高最小值）
        imagePicker.setOutPutX(1000);//保存文件的宽度。单位像素
        imagePicker.setOutPutY(1000);//保存文件的高度。单位像素
    }

    @Override
    public void onTerminate() {
        // 程序终止的时候执行
        super.onTerminate();
    }


    private void runOnceSinceInstall(Runnable runnable) {
        SharedPreferences preferences = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        boolean hasPerformedInitialSetup = preferences.getBoolean(KEY_HAS_RUN_INITIAL_SETUP, false);

        if (!hasPerformedInitialSetup) {
            if (runnable != null) runnable.run();
            // apply() writes to disk asynchronously, but the in-memory value updates at once, so a
            // later read in this process sees true.
            preferences.edit().putBoolean(KEY_HAS_RUN_INITIAL_SETUP, true).apply();
        }
    }

    private void performInitialSetup() {
        AccountUtils.clearLoginInfo();
    }

}
