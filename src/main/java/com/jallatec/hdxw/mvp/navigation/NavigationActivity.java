/*
 * Runs a full-screen AMap turn-by-turn navigation session. onCreate binds the AMapNaviView, gets
 * the shared AMapNavi instance, sets the emulator speed and starts navigation. The lifecycle
 * callbacks are forwarded to the view, and onDestroy stops navigation. Both the system back key
 * and the navigation view's back button open a confirmation dialog, and only its confirm button
 * closes the screen.
 */
package com.jallatec.hdxw.mvp.navigation;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.AMapException;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviView;
import com.amap.api.navi.AMapNaviViewListener;
import com.jallatec.hdxw.R;

public class NavigationActivity extends Activity implements AMapNaviViewListener, View.OnClickListener {
    private AMapNavi mAMapNavi;
    private AMapNaviView mAMapNaviView;
    private Dialog stopNavigationDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_navigation);

        mAMapNaviView = findViewById(R.id.navi_view);
        // The navigation view needs the activity lifecycle forwarded to it, beginning with
        // onCreate and the saved state, before it is used.
        mAMapNaviView.onCreate(savedInstanceState);
        mAMapNaviView.setAMapNaviViewListener(this);

        // A failure to get the navigator is shown and the screen closes; mAMapNavi stays null.
        try {
            mAMapNavi = AMapNavi.getInstance(getApplicationContext());
            mAMapNavi.setEmulatorNaviSpeed(60);
            mAMapNavi.startNavi(1);
        } catch (AMapException e) {
            Toast.makeText(this, "导航初始化失败", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mAMapNaviView.onResume();
    }
    @Override
    protected void onPause() {
        super.onPause();
        mAMapNaviView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mAMapNaviView.onDestroy();
        // The null check covers the initialization failure path in onCreate, where mAMapNavi is
        // never assigned.
        if (mAMapNavi != null)
            mAMapNavi.stopNavi();
    }

    /**
     * A new dialog is built on every call. Its content view is set after show() so the inflated
     * layout replaces the dialog window's default content.
     */
    private void showStopNavigationDialog() {
        View rootView = LayoutInflater.from(this).inflate(R.layout.dialog_stop_navigation_notify, null);
        stopNavigationDialog = new AlertDialog.Builder(this,R.style.style_no_frame_dialog)
                .create();
        // The dialog cannot be cancelled by touch or back key, so it closes only through the
        // cancel and confirm buttons handled in onClick.
        stopNavigationDialog.setCanceledOnTouchOutside(false);
        stopNavigationDialog.setCancelable(false);
        rootView.findViewById(R.id.btn_cancel).setOnClickListener(this);
        rootView.findViewById(R.id.btn_confirm).setOnClickListener(this);

        stopNavigationDialog.show();
        stopNavigationDialog.getWindow().setContentView(rootView);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_cancel:
                stopNavigationDialog.dismiss();
                break;
            case R.id.btn_confirm:
                stopNavigationDialog.dismiss();
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // While the dialog is showing, further back presses are ignored instead of stacking a
        // second dialog.
        if (stopNavigationDialog != null && stopNavigationDialog.isShowing()){
            return;
        }
        showStopNavigationDialog();
    }

    /**
     * This and the following empty callbacks are required by AMapNaviViewListener and have no
     * behaviour on this screen.
     */
    @Override
    public void onNaviSetting() {

    }

    @Override
    public void onNaviCancel() {

    }

    @Override
    public boolean onNaviBackClick() {
        showStopNavigationDialog();
        return true;
    }

    @Override
    public void onNaviMapMode(int i) {

    }

    @Override
    public void onNaviTurnClick() {

    }

    @Override
    public void onNextRoadClick() {

    }

    @Override
    public void onScanViewButtonClick() {

    }

    @Override
    public void onLockMap(boolean b) {

    }

    @Override
    public void onNaviViewLoaded() {

    }

    @Override
    public void onMapTypeChanged(int i) {

    }

    @Override
    public void onNaviViewShowMode(int i) {

    }
}
