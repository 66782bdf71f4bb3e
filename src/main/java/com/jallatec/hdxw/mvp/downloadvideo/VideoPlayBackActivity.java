/*
 * Replays a recorded time range as a live RTMP stream in TXLivePlayer, with a play/pause button, a
 * seek bar, an elapsed-time label and a landscape toggle. setUpView parses the "jsonStr" intent
 * extra into SeachedVideoResults, computes beginMillis and durationSeconds, then asks the
 * presenter for a stream address; the presenter answers through the IView's success, which builds
 * the URL and starts playback. Seeking stores dragMillis and sends a control request built from
 * getControlPar. A once-a-second runnable advances elapsedSeconds and the seek bar only while the
 * player is playing, and network loss or end-of-stream events open a dialog that can request the
 * stream again.
 */
package com.jallatec.hdxw.mvp.downloadvideo;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jallatec.hdxw.R;
import com.jallatec.hdxw.base.BaseAppCompatActivity;
import com.jallatec.hdxw.common.Logger;
import com.jallatec.hdxw.entities.NetInfo;
import com.jallatec.hdxw.entities.SeachedVideoResults;
import com.jallatec.hdxw.mvp.downloadvideo.contract.IHistoricalVideoPlayContract;
import com.jallatec.hdxw.mvp.downloadvideo.presenter.IHistoricalVideoPlayPresenterImpl;
import com.jallatec.hdxw.push.PushManager;
import com.jallatec.hdxw.push.PushWatcher;
import com.jallatec.hdxw.utils.DateUtils;
import com.jallatec.hdxw.utils.Toa;
import com.jallatec.hdxw.widgets.dialog.ConfirmDialog;
import com.jallatec.hdxw.widgets.player.DensityUtil;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.HashMap;
import java.util.Map;

public class VideoPlayBackActivity extends BaseAppCompatActivity {
  TXLivePlayer txLivePlayer;
  private TextView timeTv1,timeTv2;
  private SeachedVideoResults seachedVideoResults;
  private TXCloudVideoView cloudVideoView;
  private ImageView playIv;
  private ConfirmDialog dialog;
  /**
   * Registered only between onResume and onPause. When a message's isNetMessage() is false, a
   * running stream is paused, the button switches to the play icon and the user is asked whether
   * to replay.
   */
  private PushWatcher watcher = new PushWatcher() {
    @Override public void onNetMessage(NetInfo netInfo) {
      if (!netInfo.isNetMessage()) {
        if (txLivePlayer.isPlaying()) {
          txLivePlayer.pause();
          playIv.setBackgroundResource(R.drawable.ic_vod_play_normal);
        }
        showDiaLog("网络已中断,是否重新回放？");
      }
      super.onNetMessage(netInfo);
    }
  };
  /**
   * Each call builds a new dialog and overwrites the field; each dialog's buttons dismiss that
   * dialog itself.
   */
  private void showDiaLog(String messge) {
    dialog = new ConfirmDialog(this, R.style.CustomDialog, R.layout.dialog_style_item12, false,
        messge);
    // Confirming repeats the first request through getMessage, whose success starts playback
    // again; elapsedSeconds returns to 0 so the label and bar count from the start, and the button
    // shows the pause icon in advance.
    dialog.setOnClickSubmitListener(v1 -> {
      iHistoricalVideoPlayPresenter.getMessage();
      elapsedSeconds=0;
      playIv.setBackgroundResource(R.drawable.ic_vod_pause_normal);
      v1.dismiss();
    }).setOnClickCancelListener(v1 -> {
      v1.dismiss();
    }).show();
  }

  @Override protected void setUpContentView(Bundle savedInstanceState) {
    setContentView(R.layout.activity_video_play_back, getString(R.string.video_history_play),
        1);
  }

  @Override protected void setUpView(Bundle savedInstanceState) {
    // The first tick runs a second later on mHandler; it reads txLivePlayer, timeTv1 and
    // mScheduleSeekBar, which the rest of this method assigns.
    mHandler.postDelayed(runnable, 1000);
    txLivePlayer = new TXLivePlayer(this);
    txLivePlayer.setPlayListener(new ITXLivePlayListener() {
      @Override public void onPlayEvent(int i, Bundle bundle) {
        Logger.e("onPlayEvent--"+i+"bundle--"+bundle.toString());
        // A disconnect error, the end-of-play event or event -2303 all open the same replay
        // prompt; every other event is only logged.
        if (i==TXLiveConstants.PLAY_ERR_NET_DISCONNECT||i==TXLiveConstants.PLAY_EVT_PLAY_END||i==-2303){
        showDiaLog("流媒体播放结束,是否重新回放？");
      }
      }

      @Override public void onNetStatus(Bundle bundle) {

      }
    });
    cloudVideoView= findViewById(R.id.cloud_video_view);
    ImageView expandIv= findViewById(R.id.expand_iv);
    expandIv.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Only the requested orientation and toolbar change here; the video view is resized in
        // onConfigurationChanged once the new orientation takes effect.
        if (getRequestedOrientation()== ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE){
          setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
          mToolBar.setVisibility(View.VISIBLE);
        }else {
          setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
          mToolBar.setVisibility(View.GONE);
        }
      }
    });
    playIv= findViewById(R.id.full_screen_play_iv);
    timeTv1= findViewById(R.id.one_time_tv);
    timeTv2= findViewById(R.id.two_time_tv);
    playIv.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The icon shows what the next press will do: the play icon while paused, the pause icon
        // while playing.
        if (txLivePlayer.isPlaying()){
          txLivePlayer.pause();
          playIv.setBackgroundResource(R.drawable.ic_vod_play_normal);
        }else {
          txLivePlayer.resume();
          playIv.setBackgroundResource(R.drawable.ic_vod_pause_normal);
        }
      }
    });
    mScheduleSeekBar = findViewById(R.id.sb_schedule);
    mScheduleSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
      @Override public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

      }

      @Override public void onStartTrackingTouch(SeekBar seekBar) {

      }

      @Override public void onStopTrackingTouch(SeekBar seekBar) {
        // Maps the bar's 0–100 progress back to seconds into the range: with durationSeconds 600
        // and progress 25, (int)(600.0*25) is 15000, divided by 100 gives 150, and dragMillis
        // becomes beginMillis plus 150000, which getControlPar sends as dragTime.
        elapsedSeconds= (int) ((durationSeconds+0.0)*mScheduleSeekBar.getProgress())/100;
        dragMillis=beginMillis+elapsedSeconds*1000;
        iHistoricalVideoPlayPresenter.getControlMessage();
      }
    });
    txLivePlayer.setRenderRotation(0);
    txLivePlayer.setRenderMode(1);
    txLivePlayer.setPlayerView(cloudVideoView);
    String jsonStr = getIntent().getStringExtra("jsonStr");

    seachedVideoResults = JSON.parseObject(jsonStr, SeachedVideoResults.class);
    String beginTime = seachedVideoResults.getBeginTime();
    String endTime = seachedVideoResults.getEndTime();
    // beginMillis is kept in a field because each seek adds its offset to it; the total-length
    // label is formatted from the difference of the two times.
    beginMillis = DateUtils.changeDates(beginTime);
    long endMillis = DateUtils.changeDates(endTime);
    // Both times are in milliseconds, so the length is in whole seconds.
    durationSeconds=(endMillis-beginMillis)/1000;
    String date = DateUtils.changeDates2(endMillis - beginMillis);
    Logger.e("总时长"+date);
    timeTv2.setText(date);
    iHistoricalVideoPlayPresenter = new IHistoricalVideoPlayPresenterImpl(this, new IHistoricalVideoPlayContract.IView() {
      // Parameters for both the first and any repeated playback request; range, camera ids and
      // stream and storage types come from the parsed search result, while replayType, multiple
      // and net are fixed at "0".
      @Override public Map<String, String> getPar() {
        Map<String, String> map = new HashMap<>();
        map.put("mobile", seachedVideoResults.getMobile());
        map.put("starttime", seachedVideoResults.getBeginTime());
        map.put("endtime",seachedVideoResults.getEndTime());
        map.put("filetype", seachedVideoResults.getResource_Type());
        map.put("cameraids",seachedVideoResults.getCameraIds()+""); //操作的通道号
        map.put("replayType", "0");  //回放类型
        map.put("multiple", "0");   //倍数
        map.put("streamType", seachedVideoResults.getStream_Type());   //码流类型
        map.put("memoryType", seachedVideoResults.getMemory_Type());   //存储类型
        map.put("net", "0");   //云转发标识
       Logger.e("播放参数:"+ JSON.toJSONString(map));
        return map;
      }

      // These are the control request parameters; filetype "5" and dragTime (absolute, in ms) carry
      // the seek.
      @Override public Map<String, String> getControlPar() {
        Map<String, String> map = new HashMap<>();
        map.put("mobile", seachedVideoResults.getMobile());
        map.put("filetype", "5");
        map.put("dragTime", DateUtils.getDate2StringAll(dragMillis));
        map.put("multiple", "0");
        map.put("cameraids",seachedVideoResults.getCameraIds()+"");
        Logger.e("控制参数:"+ JSON.toJSONString(map));
        return map;
      }

      @Override public void success(String s) {
        // The reply is split on "_@" and needs at least three parts; the URL is the third part, a
        // slash, then the second, so "a_@b_@c" gives "c/b".
        String[] urlSt = s.split("_@");
        url=urlSt[2]+"/"+urlSt[1];
        Log.e("lyt", url);
        txLivePlayer.startPlay(url, TXLivePlayer.PLAY_TYPE_LIVE_RTMP);
      }

      @Override public void showErrInfo(String s) {
        // Null or empty error messages produce no toast.
        if (!TextUtils.isEmpty(s)){
          Toa.showShort(s);
        }
      }
    });
    iHistoricalVideoPlayPresenter.getMessage();
  }

  private SeekBar mScheduleSeekBar;
  IHistoricalVideoPlayPresenterImpl iHistoricalVideoPlayPresenter;
  String url;
  @Override protected void setUpData(Bundle savedInstanceState) {

  }

  /**
   * beginMillis is the range start in milliseconds, durationSeconds its length in seconds and
   * dragMillis the absolute seek target; elapsedSeconds is the locally counted position written by
   * the ticker, the seek bar and the replay dialog.
   */
  long beginMillis,durationSeconds,dragMillis;
  int elapsedSeconds =0,state=1;
  private Handler mHandler =new Handler();
  private Runnable runnable = new Runnable() {
    @Override
    public void run() {
      // The count advances one second per tick only while playing and stops at durationSeconds;
      // with durationSeconds 600 and elapsedSeconds 150, the bar is set to (150/600.0)*100 = 25.
      if (txLivePlayer.isPlaying()){
        Log.e("lyt","总时间："+durationSeconds);
        if (elapsedSeconds<durationSeconds){
         elapsedSeconds++;
         timeTv1.setText(DateUtils.changeDates2(elapsedSeconds*1000));
          Log.e("lyt","当前时间："+elapsedSeconds);
           int progress = (int) ((elapsedSeconds/(durationSeconds+0.0))*100);
         mScheduleSeekBar.setProgress(progress);
          Log.e("lyt","刷新"+progress);
        }
      }
      // The runnable reposts itself on every tick, playing or not, until onDestroy removes it.
      mHandler.postDelayed(this,1000);
    }
  };
  /**
   * 旋转屏幕之后回调
   */
  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    // Landscape fills the display with the full-screen flag set; portrait clears full-screen and
    // FLAG_LAYOUT_NO_LIMITS and sizes the video view to the full width by 200 dp.
    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
      getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
      getWindow().getDecorView().invalidate();
      float widthInPx = DensityUtil.getWidthInPx(this);
      float heightInPx = DensityUtil.getHeightInPx(this);
      cloudVideoView.getLayoutParams().height = (int) heightInPx;
      cloudVideoView.getLayoutParams().width = (int) widthInPx;
    } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
      final WindowManager.LayoutParams attrs = getWindow().getAttributes();
      attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
      getWindow().setAttributes(attrs);
      getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
      float widthInPx = DensityUtil.getWidthInPx(this);
      float heightPx = DensityUtil.dip2px(this, 200);
      cloudVideoView.getLayoutParams().height = (int) heightPx;
      cloudVideoView.getLayoutParams().width = (int) widthInPx;
    }
  }
  @Override
  protected void onResume() {
    super.onResume();
    // The watcher is added here and removed in onPause, so network messages are handled only while
    // the page is in front; the player is resumed and paused in the same pairs.
    PushManager.getInstance(this).addObserver(watcher);
    if (txLivePlayer!=null){
      txLivePlayer.resume();
    }

  }

  @Override
  protected void onPause() {
    super.onPause();
    PushManager.getInstance(this).removeObserver(watcher);
    if (txLivePlayer!=null){
      txLivePlayer.pause();
    }
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Back in landscape only returns to portrait and shows the toolbar, and the key is consumed;
    // the video view is resized by onConfigurationChanged.
    if (event.getKeyCode()==KeyEvent.KEYCODE_BACK&&getRequestedOrientation()== ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE){
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
      mToolBar.setVisibility(View.VISIBLE);
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Removing the runnable ends the self-reposting ticker so it no longer touches the player or
    // views once the page is gone; the player is then stopped with stopPlay(true).
    mHandler.removeCallbacks(runnable);
    if (txLivePlayer!=null){
      txLivePlayer.stopRecord();
      txLivePlayer.stopPlay(true);
    }
  }
}
