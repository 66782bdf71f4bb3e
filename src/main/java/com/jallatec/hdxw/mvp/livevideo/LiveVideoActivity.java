/*
 * Screen that shows one video row per enabled camera channel of the car passed in the intent, and
 * plays live video on demand. A start click records the channel and row, then asks
 * SendPlayControlPresenterImpl to send a play request. The address it returns is handed to the
 * recorded row to play. A stop click halts the row at once and sends a close request. getReqPar
 * builds each request from the car's mobile and the stored channelId, so the channel must be
 * stored before sendPlay or sendClose runs.
 */
package com.jallatec.hdxw.mvp.livevideo;

import android.os.Bundle;
import android.util.Log;

import com.jallatec.hdxw.R;
import com.jallatec.hdxw.base.BaseAppCompatActivity;
import com.jallatec.hdxw.entities.CarListEntity;
import com.jallatec.hdxw.mvp.rvscan.presenter.ISendPlayControlPresenter;
import com.jallatec.hdxw.mvp.rvscan.presenter.SendPlayControlPresenterImpl;
import com.jallatec.hdxw.mvp.rvscan.view.ISendControlView;
import com.jallatec.hdxw.utils.Toa;
import com.jallatec.hdxw.widgets.videolist.VideoListVertical;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LiveVideoActivity extends BaseAppCompatActivity implements ISendControlView, VideoListVertical.OnItemWidgetsClickListener {

    private VideoListVertical vlvVideoList;
    private CarListEntity car;
    private ISendPlayControlPresenter controlPresenter;
    /**
     * One-based numbers of the channels whose flag in the car's camera string is '1'.
     */
    private List<Integer> channelIds = new ArrayList<>();

    /**
     * Channel of the most recent start or stop click, read by getReqPar.
     */
    private int channelId;//通道ID
    private VideoListVertical.ItemView itemView;//播放项
    /**
     * Set only on start clicks, so a stop click on another row does not redirect a later play
     * address.
     */
    private VideoListVertical.ItemView playItemView;//the row a play request is for

    @Override
    protected void setUpContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_live_video, getString(R.string.video_real_time_picture),
                1);
    }

    @Override
    protected void setUpView(Bundle savedInstanceState) {
        vlvVideoList = findViewById(R.id.vlv_video_list);
    }

    @Override
    protected void setUpData(Bundle savedInstanceState) {
        // If the extra is absent, car is null and the channel setup below is skipped.
        car = (CarListEntity) getIntent().getExtras().getSerializable("car");
        controlPresenter = new SendPlayControlPresenterImpl(this, this);
        if (car != null) {
            //获取通道
            String channels = car.getCameraids();
            Log.e("lyt", "通道：" + channels);
            // Each position in the string is one channel, numbered from 1. For example, "1011"
            // gives channels 1, 3 and 4.
            for (int i = 0; i < channels.length(); i++) {
                if (channels.charAt(i) == '1') {
                    channelIds.add(i + 1);
                }
            }

            // With no enabled channel, returning here skips both filling the list and auto-playing
            // its first item.
            if (channelIds.size() <= 0) {
                Toa.showShort("没有可播放的通道");
                return;
            }

            vlvVideoList.setUpData(channelIds, this);
        }
        vlvVideoList.setFirstItemPlay();
    }

    @Override
    public Map<String, String> getReqPar() {
        Map<String, String> params = new HashMap<>();
        params.put("mobile", car.getMobile());
        // The channel number is sent as decimal text, with a fixed subcode of "0".
        params.put("cameraids", Integer.toString(channelId));
        params.put("subcode", "0");
        return params;
    }

    @Override
    public void sendPlaySuccess(String address) {
        Log.e("lyt", "地址：" + address);
        // An address that arrives before any start click has no row to play in and is dropped.
        if (playItemView != null) {
            playItemView.startPlay(address);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing here stops playback while the screen is not in front; release in onDestroy frees
        // the list's resources for good.
        vlvVideoList.pausePlay();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        vlvVideoList.release();
    }

    @Override
    public void sendCloseSuccess() {

    }

    @Override
    public void sendPlayFailure(String errorInfo) {
        Toa.showShort(errorInfo);
    }

    @Override
    public void sendCloseFailure(String errorInfo) {
        Toa.showShort(errorInfo);
    }

    @Override
    public void onStartClick(int channelId, VideoListVertical.ItemView itemView) {
        this.channelId = channelId;
        this.itemView = itemView;
        // sendPlaySuccess plays into this row, so it must be set before the request is sent.
        this.playItemView = itemView;
        controlPresenter.sendPlay();
    }

    @Override
    public void onStopClick(int channelId, VideoListVertical.ItemView itemView) {
        this.channelId = channelId;
        this.itemView = itemView;
        // The row stops locally before the close request is sent, whatever the server later
        // replies.
        itemView.stopPlay();
        controlPresenter.sendClose();
    }
}
