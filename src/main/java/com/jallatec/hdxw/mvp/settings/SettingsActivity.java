/*
 * Settings screen with toggles for GPS and for showing the certid, plus entries for about, version
 * check and logout. The version check presenter calls checkVersionSuccess after the model has
 * stored the latest version code and download URL in preferences. checkVersion then compares that
 * code with the installed version and may open the update dialog, whose buttons come back through
 * onClick. The GPS toggle only opens the system location settings, and its state is read again
 * from the device on return. Logout first closes the push WebSocket, then logs out through the
 * presenter when the network is up, or clears local login data when it is not.
 */
package com.jallatec.hdxw.mvp.settings;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallatec.hdxw.R;
import com.jallatec.hdxw.base.BaseAppCompatActivity;
import com.jallatec.hdxw.mvp.aboutus.AboutUsActivity;
import com.jallatec.hdxw.mvp.login.LoginActivity;
import com.jallatec.hdxw.mvp.settings.presenter.SettingsCheckVersionPresenterImpl;
import com.jallatec.hdxw.mvp.settings.presenter.SettingsLogoutPresenterImpl;
import com.jallatec.hdxw.mvp.settings.view.ISettingsView;
import com.jallatec.hdxw.push.MyWebSocketConnection;
import com.jallatec.hdxw.service.UpdateService;
import com.jallatec.hdxw.utils.AccountUtils;
import com.jallatec.hdxw.utils.PhoneInfoUtils;
import com.jallatec.hdxw.utils.PrefsUtil;
import com.jallatec.hdxw.utils.Toa;
import com.jallatec.hdxw.widgets.togglebutton.ToggleButton;

public class SettingsActivity extends BaseAppCompatActivity implements View.OnClickListener,
        ISettingsView {
    /**
     * Request code for the system location settings screen; onActivityResult matches it to refresh
     * the GPS toggle.
     */
    private static final int CHANGE_GPS_STATE = 100;
    private LinearLayout mVersionUpdate;
    private Button mLogout;
    private SettingsLogoutPresenterImpl mSettingsPresenter;
    private SettingsCheckVersionPresenterImpl mSettingsCheckVersionPresenter;
    private LinearLayout mAboutUs;
    /**
     * A new dialog is built on every showVersionUpdateDialog call; the btn_update and
     * btn_not_update branches of onClick dismiss it, and those buttons exist only in that dialog's
     * layout.
     */
    private Dialog downloadDialog;
    private ToggleButton mStartGps;
    private ToggleButton mCertidShowSet;

    @Override
    protected void setUpContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_settings,
                getString(R.string.settings), 1);
        mSettingsPresenter = new SettingsLogoutPresenterImpl(this, this);
        mSettingsCheckVersionPresenter = new SettingsCheckVersionPresenterImpl(this, this);
    }

    @Override
    protected void setUpData(Bundle savedInstanceState) {
    }

    @Override
    protected void setUpView(Bundle savedInstanceState) {
        mStartGps = findViewById(R.id.tb_start_gps);
        mCertidShowSet = findViewById(R.id.tb_certid_show_set);
        mAboutUs = findViewById(R.id.ll_about_us);
        mVersionUpdate = findViewById(R.id.ll_version_update);
        mLogout = findViewById(R.id.btn_logout);

        final PrefsUtil prefs = PrefsUtil.getInstance(this);
        // The default "1" keeps the certid display on until the user turns it off; only the exact
        // string "0" starts the toggle off.
        if ("0".equals(prefs.getString("is_show_certid", "1"))){
            mCertidShowSet.setToggleOff();
        }else {
            mCertidShowSet.setToggleOn();
        }
        // The toggle does not switch GPS itself; it sends the user to the system location
        // settings, and onActivityResult resets the toggle from the real device state.
        mStartGps.setOnToggleChanged((toggleable, on) -> {
            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            startActivityForResult(intent, CHANGE_GPS_STATE);
        });
        // Stores "1" or "0", the same strings read above.
        mCertidShowSet.setOnToggleChanged((toggleable, on) -> {
            if (on){
                prefs.saveString("is_show_certid", "1");
            }else {
                prefs.saveString("is_show_certid", "0");
            }
        });

        mAboutUs.setOnClickListener(this);
        mVersionUpdate.setOnClickListener(this);
        mLogout.setOnClickListener(this);

        // The GPS toggle starts from the device's current GPS state, not from a stored preference.
        if (PhoneInfoUtils.isGPSOPen(this)) {
            mStartGps.setToggleOn();
        } else {
            mStartGps.setToggleOff();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not checked, because the user may leave the settings screen with GPS
        // changed or unchanged; the state is simply read again.
        if (requestCode == CHANGE_GPS_STATE) {
            if (PhoneInfoUtils.isGPSOPen(this)) {
                mStartGps.setToggleOn();
            } else {
                mStartGps.setToggleOff();
            }
        }
    }


    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.btn_logout:
                // The push connection is closed first, so it is down on both the online and the
                // offline logout path.
                if (MyWebSocketConnection.getInstance().isConnected()){
                    MyWebSocketConnection.getInstance().disconnect();
                }
                // With a network connection the server logout runs through the presenter and
                // logoutSuccess finishes the job. Without one, login info is cleared locally and
                // the login screen opens straight away.
                if (PhoneInfoUtils.checkNet(SettingsActivity.this)) {
                    mSettingsPresenter.logout();
                } else {
                    AccountUtils.clearLoginInfo();
                    startActivity(new Intent(this, LoginActivity.class));
                }
                break;
            case R.id.ll_about_us:
                startActivity(new Intent(this, AboutUsActivity.class));
                break;
            case R.id.ll_version_update:
                mSettingsCheckVersionPresenter.checkVersion();
                break;
            case R.id.btn_update:
                intent = new Intent(SettingsActivity.this, UpdateService.class);
                // key_url holds the full download address that SettingsCheckVersionModelImpl
                // saved, HOST_DOWN followed by the server's path.
                intent.putExtra("key_version_url", PrefsUtil.getInstance(this).getString("key_url"));
                startService(intent);
                downloadDialog.dismiss();
                break;
            case R.id.btn_not_update:
                downloadDialog.dismiss();
                break;
        }
    }

    @Override
    public void checkVersionSuccess() {
        checkVersion();
    }

    /**
     * Compares the stored key_versioncode, parsed as an integer, with the installed version. For
     * example, stored "12" against installed 11 opens the dialog, and stored "11" shows the
     * up-to-date toast. An empty stored value does nothing.
     */
    private void checkVersion() {
        String versionStrings = PrefsUtil.getInstance(this).getString("key_versioncode");
        int version = PhoneInfoUtils.getVersion(SettingsActivity.this);

        if (!TextUtils.isEmpty(versionStrings)) {
            if (Integer.parseInt(versionStrings) > version) {
                showVersionUpdateDialog();
            } else {
                Toa.showShort(this, "当前已是最新版本...");
            }
        }
    }

    private void showVersionUpdateDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_download_notify, null);
        // The dialog cannot be closed by touching outside it, so the user has to pick one of its
        // two buttons.
        downloadDialog = new AlertDialog.Builder(SettingsActivity.this, R.style.style_no_frame_dialog).create();
        downloadDialog.setCanceledOnTouchOutside(false);
        TextView textView = view.findViewById(R.id.tv_func_desc);
        textView.setText("检测到新版本，是否立即更新？");
        Button btn_nowUpdate = view.findViewById(R.id.btn_update);
        btn_nowUpdate.setOnClickListener(this);
        Button btn_notUpdate = view.findViewById(R.id.btn_not_update);
        btn_notUpdate.setOnClickListener(this);

        // 显示对话框后再设置窗口内容
        downloadDialog.show();
        Window window = downloadDialog.getWindow();
        window.setContentView(view);
    }


    @Override
    public void logoutSuccess() {
        // Same local reset and login screen as the offline branch of onClick.
        AccountUtils.clearLoginInfo();
        startActivity(new Intent(this, LoginActivity.class));
    }

    @Override
    public void showErroInfo(String msg) {
        // Empty messages are dropped without a toast.
        if (!TextUtils.isEmpty(msg)) {
            Toa.showShort(this, msg);
        }
    }
}
