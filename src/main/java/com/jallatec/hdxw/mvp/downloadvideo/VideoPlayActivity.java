/*
 * Plays one video, whose address arrives as the "URL" intent extra, in a SuperVideoPlayer and
 * switches the page between a portrait layout with the toolbar and a full-screen landscape one.
 * The player's callback object drives each orientation change by requesting an orientation,
 * showing or hiding mToolBar and setting the controller's page type. onConfigurationChanged then
 * resizes the player once the new orientation is reported. The activity's pause, resume and
 * destroy calls are passed on to the player so playback follows the page.
 */
package com.jallatec.hdxw.mvp.downloadvideo;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.jallatec.hdxw.R;
import com.jallatec.hdxw.base.BaseAppCompatActivity;
import com.jallatec.hdxw.entities.SeachedVideoResults;
import com.jallatec.hdxw.widgets.player.DensityUtil;
import com.jallatec.hdxw.widgets.player.MediaController;
import com.jallatec.hdxw.widgets.player.SuperVideoPlayer;

public class VideoPlayActivity extends BaseAppCompatActivity {
    private SeachedVideoResults seachedVideoResults;
    private SuperVideoPlayer mSuperVideoPlayer;
    /**
     * Callbacks raised by the player's own controls; each one that changes orientation keeps three
     * things in step: EXPAND with landscape and a hidden toolbar, SHRINK with portrait and a
     * visible toolbar.
     */
    private SuperVideoPlayer.VideoPlayCallbackImpl mVideoPlayCallback = new SuperVideoPlayer.VideoPlayCallbackImpl() {
        /**
         * 播放器关闭按钮回调
         */
        @Override
        public void onCloseVideo() {
            // The player is torn down and hidden before the page returns to portrait, so after a
            // close nothing plays even though the activity stays open.
            mSuperVideoPlayer.onDestroy();
            mSuperVideoPlayer.setVisibility(View.GONE);
            resetPageToPortrait();
        }
        /**
         * 播放器切换窗口按钮回调
         */
        @Override
        public void onSwitchPageType() {
            // Any requested orientation other than landscape, including the unspecified default,
            // takes the else branch, so the first press always goes to full-screen landscape.
            if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                mToolBar.setVisibility(View.VISIBLE);
              mSuperVideoPlayer.setPageType(MediaController.PageType.SHRINK);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                mToolBar.setVisibility(View.GONE);
                mSuperVideoPlayer.setPageType(MediaController.PageType.EXPAND);
            }
        }

        /**
         * 播放器播放完成回调
         */
        @Override
        public void onPlayFinish() {
        }

        @Override
        public void onBack() {
            // The player's back control leaves full screen first; only a back press made in
            // portrait closes the activity.
            if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                mToolBar.setVisibility(View.VISIBLE);
                mSuperVideoPlayer.setPageType(MediaController.PageType.SHRINK);
            } else {
                finish();
            }
        }
    };

    @Override
    protected void setUpContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_video_play, getString(R.string.video_history_play),
            1);
    }

    @Override
    protected void setUpView(Bundle savedInstanceState) {
        mSuperVideoPlayer = findViewById(R.id.svp_palyer);
        mSuperVideoPlayer.setVideoPlayCallback(mVideoPlayCallback);
        mSuperVideoPlayer.setVisibility(View.VISIBLE);
        mSuperVideoPlayer.setAutoHideController(true);
        Intent intent = getIntent();
        // If the extra is absent, getStringExtra returns null and that null is what reaches
        // setPlayUrl.
        mSuperVideoPlayer.setPlayUrl(intent.getStringExtra("URL"));
    }

    @Override
    protected void setUpData(Bundle savedInstanceState) {

    }


    /**
     * 旋转屏幕之后回调
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Without a player view there is nothing to resize, so only the framework's own handling
        // runs.
        if (mSuperVideoPlayer == null) {
            return;
        }
        // Landscape sets the full-screen window flag and stretches the player to the display width
        // and height in pixels as DensityUtil reports them.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().getDecorView().invalidate();
            float widthInPx = DensityUtil.getWidthInPx(this);
            float heightInPx = DensityUtil.getHeightInPx(this);
            mSuperVideoPlayer.getLayoutParams().height = (int) heightInPx;
            mSuperVideoPlayer.getLayoutParams().width = (int) widthInPx;
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Portrait clears the full-screen flag and FLAG_LAYOUT_NO_LIMITS to return the window
            // to normal layout, and gives the player the full width with a fixed height of 200 dp
            // converted to pixels.
            final WindowManager.LayoutParams attrs = getWindow().getAttributes();
            attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(attrs);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            float widthInPx = DensityUtil.getWidthInPx(this);
            float heightPx = DensityUtil.dip2px(this, 200);
            mSuperVideoPlayer.getLayoutParams().height = (int) heightPx;
            mSuperVideoPlayer.getLayoutParams().width = (int) widthInPx;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The lifecycle forwards are guarded because they do nothing useful if the player view was
        // never assigned.
        if (mSuperVideoPlayer != null) {
            mSuperVideoPlayer.onResume();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mSuperVideoPlayer != null) {
            mSuperVideoPlayer.onPause();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mSuperVideoPlayer != null) {
            mSuperVideoPlayer.onDestroy();
        }
    }

    /**
     * Like the other portrait paths, this one shows the toolbar again.
     */
    private void resetPageToPortrait() {
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            mToolBar.setVisibility(View.VISIBLE);
            mSuperVideoPlayer.setPageType(MediaController.PageType.SHRINK);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back in landscape only restores portrait, as onBack does; the key stops here.
        if(event.getKeyCode()==KeyEvent.KEYCODE_BACK&&getRequestedOrientation()== ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            mToolBar.setVisibility(View.VISIBLE);
            mSuperVideoPlayer.setPageType(MediaController.PageType.SHRINK);
            return true;
        }
        // Back in portrait and every other key get the default handling.
        return super.onKeyDown(keyCode, event);
    }
}
