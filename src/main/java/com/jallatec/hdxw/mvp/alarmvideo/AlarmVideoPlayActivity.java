/*
 * Plays the video of one alarm passed under "alarm_video_info" and shows that alarm's details
 * beneath the player. The player reports close, full-screen toggle, finish and back through
 * mVideoPlayCallback, and those handlers switch the requested orientation between portrait and
 * landscape while hiding or showing the toolbar. onConfigurationChanged then sizes the player to
 * the whole screen in landscape or to a 200dp band in portrait, and the activity lifecycle methods
 * are forwarded to the player.
 */
package com.jallatec.hdxw.mvp.alarmvideo;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallatec.hdxw.R;
import com.jallatec.hdxw.base.BaseAppCompatActivity;
import com.jallatec.hdxw.entities.AlarmVideoInfo;
import com.jallatec.hdxw.utils.Toa;
import com.jallatec.hdxw.widgets.player.DensityUtil;
import com.jallatec.hdxw.widgets.player.MediaController;
import com.jallatec.hdxw.widgets.player.SuperVideoPlayer;

/**
 * 播放报警视频界面
 */

public class AlarmVideoPlayActivity extends BaseAppCompatActivity implements View.OnClickListener {
    private ImageView mPlayBtnView;
    private AlarmVideoInfo alarmVideoInfo;

    private TextView tvCertId;
    private TextView tvReason;
    private TextView tvDriver;
    private TextView tvSpeed;
    private TextView tvPosition;
    private TextView tvDatetime;

    private SuperVideoPlayer mSuperVideoPlayer;

    @Override
    protected void setUpContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_alarm_video_play, getString(R.string.alarm_video_play), 1);
    }

    @Override
    protected void setUpView(Bundle savedInstanceState) {
        mSuperVideoPlayer = findViewById(R.id.svp_alarm_video);
        mSuperVideoPlayer.setVideoPlayCallback(mVideoPlayCallback);
        mSuperVideoPlayer.setVisibility(View.VISIBLE);
        // Lets the player hide its playback controls on its own.
        mSuperVideoPlayer.setAutoHideController(true);

        mPlayBtnView = findViewById(R.id.iv_play_alarm_video);

        tvCertId = findViewById(R.id.tv_certid);
        tvReason = findViewById(R.id.tv_reason);
        tvDriver = findViewById(R.id.tv_driver);
        tvSpeed = findViewById(R.id.tv_speed);
        tvPosition = findViewById(R.id.tv_position);
        tvDatetime = findViewById(R.id.tv_datetime);

        mPlayBtnView.setOnClickListener(this);
    }

    @Override
    protected void setUpData(Bundle savedInstanceState) {
        // Assumes the extras and the alarm are present; everything after this line reads from
        // alarmVideoInfo.
        alarmVideoInfo = (AlarmVideoInfo) getIntent().getExtras().getSerializable("alarm_video_info");
        setNotiMsg(alarmVideoInfo);
        String playUrl = alarmVideoInfo.getFilename2();
        // Only a null file name is rejected here; the player gets the alarm name as its title, or
        // an empty title when the name is null, before the URL is set.
        if (playUrl != null) {
            String title = "";
            if (alarmVideoInfo.getAlarmname() != null) {
                title = alarmVideoInfo.getAlarmname();
                mSuperVideoPlayer.updateUI(title);
            } else {
                mSuperVideoPlayer.updateUI(title);
            }
            mSuperVideoPlayer.setPlayUrl(playUrl);
        } else {
            // Without a file address the player is left without a URL and only the toast explains
            // why.
            Toa.showShort("播放文件地址不存在");
        }
    }

    private void setNotiMsg(AlarmVideoInfo alarmVideoInfo) {
        String certid = alarmVideoInfo.getCertid();
        String alarmname = alarmVideoInfo.getAlarmname();
        String drivername = alarmVideoInfo.getDrivername();
        String speed = alarmVideoInfo.getSpeed();
        String position = alarmVideoInfo.getPosition();
        String alarmtime = alarmVideoInfo.getAlarmtime();

        // Each missing value leaves just its label, and the speed gets the unit appended, so "60"
        // reads "速度:60公里/时".
        if (certid != null) {
            tvCertId.setText("车牌:" + certid);
        } else {
            tvCertId.setText("车牌:");
        }

        if (alarmname != null) {
            tvReason.setText("原因:" + alarmname);
        } else {
            tvReason.setText("原因:");
        }

        if (drivername != null) {
            tvDriver.setText("司机:" + drivername);
        } else {
            tvDriver.setText("司机:");
        }

        if (speed != null) {
            tvSpeed.setText("速度:" + speed + "公里/时");
        } else {
            tvSpeed.setText("速度:");
        }

        if (position != null) {
            tvPosition.setText("位置:" + position);
        } else {
            tvPosition.setText("位置:");
        }

        if (alarmtime != null) {
            tvDatetime.setText("时间:" + alarmtime);
        } else {
            tvDatetime.setText("时间:");
        }
    }

    private SuperVideoPlayer.VideoPlayCallbackImpl mVideoPlayCallback = new SuperVideoPlayer.VideoPlayCallbackImpl() {
        @Override
        public void onCloseVideo() {
            // Closing releases the player, hides it and shows the play button again, then returns
            // the page to portrait if it was in landscape.
            mSuperVideoPlayer.onDestroy();
            mPlayBtnView.setVisibility(View.VISIBLE);
            mSuperVideoPlayer.setVisibility(View.GONE);
            resetPageToPortrait();
        }

        @Override
        public void onSwitchPageType() {
            // The toggle is decided by the requested orientation, not the physical one: landscape
            // goes back to portrait with the toolbar and a shrunken player, anything else goes to
            // landscape without the toolbar and with an expanded player.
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

        @Override
        public void onPlayFinish() {
            // After playback ends only the play button is shown again; the player stays visible.
            mPlayBtnView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onBack() {
            // Back first leaves landscape; only a back press from portrait finishes the activity.
            if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                mToolBar.setVisibility(View.VISIBLE);
                mSuperVideoPlayer.setPageType(MediaController.PageType.SHRINK);
            } else {
                finish();
            }
        }
    };

    /**
     * Like onSwitchPageType, this shows the toolbar again on the way back to portrait.
     */
    private void resetPageToPortrait() {
        // Does nothing when the page was already portrait, so closing from portrait only hides the
        // player.
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            mToolBar.setVisibility(View.VISIBLE);
            mSuperVideoPlayer.setPageType(MediaController.PageType.SHRINK);
        }
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The player is assigned in setUpView, so a configuration change before that is skipped.
        if(mSuperVideoPlayer == null) {
            return;
        }
        // Reads the orientation from the current resources; the player's size is recomputed on
        // every change.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // 当前为横屏
            //隐藏状态
            getWindow().setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN ,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // Redraws the window after the fullscreen flag is set so the status bar area is given
            // to the player.
            getWindow().getDecorView().invalidate();

            float width = DensityUtil.getWidthInPx(this);
            float height = DensityUtil.getHeightInPx(this);
            // In landscape the player is sized to the full screen width and height in pixels.
            mSuperVideoPlayer.getLayoutParams().height = (int) height;
            mSuperVideoPlayer.getLayoutParams().width = (int) width;

        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            // 当前为竖屏
            WindowManager.LayoutParams attr = getWindow().getAttributes();
            // Clears the fullscreen bit through the window attributes, then also clears
            // FLAG_LAYOUT_NO_LIMITS, so the status bar comes back in portrait.
            attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(attr);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

            float width = DensityUtil.getWidthInPx(this);
            // The portrait player keeps the full width but is 200dp tall, which at a screen
            // density of 3 would be 600 pixels.
            float height = DensityUtil.dip2px(this, 200.f);
            mSuperVideoPlayer.getLayoutParams().height = (int) height;
            mSuperVideoPlayer.getLayoutParams().width = (int) width;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        if(mSuperVideoPlayer != null){
            // Lifecycle calls are passed on to the player so playback follows the activity being
            // shown, hidden and destroyed.
            mSuperVideoPlayer.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(mSuperVideoPlayer != null){
            mSuperVideoPlayer.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(mSuperVideoPlayer != null){
            mSuperVideoPlayer.onDestroy();
        }
    }
}
