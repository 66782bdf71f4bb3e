/*
 * Shows four live camera channels as pages of a ViewPager, one TXLivePlayer per page. Tapping a
 * page's play button sets the request channel and asks the presenter to play; a successful reply
 * starts that page's player on CustomApplication.videoSrc plus the returned address. Tapping a
 * playing video, or moving to another page, stops the player locally and sends a close request for
 * its channel. Pausing or hiding the fragment stops every playing player locally without a close
 * request. currentRequestChannel feeds getReqPar for every request, playRequestChannel picks the
 * player to start, lastPlayer records the page that was started last, and the mIsPlaying flags
 * track each player's state.
 */
package com.jallatec.hdxw.mvp.rvscan;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.jallatec.hdxw.R;
import com.jallatec.hdxw.adapter.SplitScreen1PagerAdapter;
import com.jallatec.hdxw.base.BaseFragment;
import com.jallatec.hdxw.common.CustomApplication;
import com.jallatec.hdxw.mvp.rvscan.presenter.ISendPlayControlPresenter;
import com.jallatec.hdxw.mvp.rvscan.presenter.SendPlayControlPresenterImpl;
import com.jallatec.hdxw.mvp.rvscan.view.ISendControlView;
import com.jallatec.hdxw.utils.Toa;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the presenter's view: getReqPar supplies request parameters and the send callbacks
 * report results. Page index i (0 to 3) matches channel string i+1 and the field names ending in
 * i+1.
 */
public class SplitScreen1Fragment extends BaseFragment implements ViewPager.OnPageChangeListener,View.OnClickListener,ISendControlView{

    private TextView tvChannel;
    private ViewPager vpVideo;
    private ImageView ivScrollLeft,ivScrollRight;
    /**
     * Page index mirrored from the ViewPager by onPageSelected; the arrow buttons keep it within 0
     * to 3.
     */
    private int currentSelected = 0;

    /**
     * Each flag is set from startPlay's result and cleared by pause, hide, and the listener's
     * disconnect or end events.
     */
    private boolean mIsPlaying1,mIsPlaying2,mIsPlaying3,mIsPlaying4;
    private TXCloudVideoView mPlayerView1,mPlayerView2,mPlayerView3,mPlayerView4;
    private ImageView mLoadingView1,mLoadingView2,mLoadingView3,mLoadingView4;
    private TXLivePlayer mLivePlayer1, mLivePlayer2,mLivePlayer3,mLivePlayer4;
    private ImageView ivPlay1,ivPlay2,ivPlay3,ivPlay4;
    /**
     * Page roots come from four separate layouts, so each page has its own video view, loading
     * image and play button.
     */
    private View view1,view2,view3,view4;
    private List<View> views;
    private SplitScreen1PagerAdapter screen1PagerAdapter;
    /**
     * Read from the fragment arguments with "" as the default, and sent as "mobile" in every
     * request map.
     */
    private String mobile;
    /**  控制控制对象*/
    private ISendPlayControlPresenter controlPresenter;
    /**  当前选中的视频id*/
    private String currentRequestChannel = "1";
    /** The channel of the last play request, whose reply starts that page's player. */
    private String playRequestChannel;

    /**  上次播放的*/
    private int lastPlayer = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means the layout root's own layout_ attributes are not
        // applied.
        View view = inflater.inflate(R.layout.fragment_split_screen1,null);
        init(view);
        return view;
    }

    /**
     * Builds the four pages and their players, the presenter and the pager adapter. The views list
     * must be filled in page order before the adapter is created, because the adapter receives
     * that list.
     */
    private void init(View view){
        tvChannel = view.findViewById(R.id.tv_channel);
        vpVideo = view.findViewById(R.id.vp_video);
        ivScrollLeft = view.findViewById(R.id.iv_scroll_left);
        ivScrollRight = view.findViewById(R.id.iv_scroll_right);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        views = new ArrayList<>();
        view1 = inflater.inflate(R.layout.split_screen_channel1,null);
        view2 = inflater.inflate(R.layout.split_screen_channel2,null);
        view3 = inflater.inflate(R.layout.split_screen_channel3,null);
        view4 = inflater.inflate(R.layout.split_screen_channel4,null);
        views.add(view1);
        views.add(view2);
        views.add(view3);
        views.add(view4);

        mPlayerView1 = view1.findViewById(R.id.video_view1);
        mPlayerView2 = view2.findViewById(R.id.video_view2);
        mPlayerView3 = view3.findViewById(R.id.video_view3);
        mPlayerView4 = view4.findViewById(R.id.video_view4);
        mPlayerView1.setOnClickListener(this);
        mPlayerView2.setOnClickListener(this);
        mPlayerView3.setOnClickListener(this);
        mPlayerView4.setOnClickListener(this);
        mLoadingView1 = view1.findViewById(R.id.iv_loading1);
        mLoadingView2 = view2.findViewById(R.id.iv_loading2);
        mLoadingView3 = view3.findViewById(R.id.iv_loading3);
        mLoadingView4 = view4.findViewById(R.id.iv_loading4);
        ivPlay1 = view1.findViewById(R.id.iv_play1);
        ivPlay2 = view2.findViewById(R.id.iv_play2);
        ivPlay3 = view3.findViewById(R.id.iv_play3);
        ivPlay4 = view4.findViewById(R.id.iv_play4);
        ivPlay1.setOnClickListener(this);
        ivPlay2.setOnClickListener(this);
        ivPlay3.setOnClickListener(this);
        ivPlay4.setOnClickListener(this);
        controlPresenter = new SendPlayControlPresenterImpl(getContext(), this);
        // If the fragment is created without arguments, getArguments() returns null and this line
        // throws.
        mobile = getArguments().getString("mobile","");
        // One player is created per channel and is reused for every start and stop on that page.
        mLivePlayer1 = new TXLivePlayer(getContext());
        mLivePlayer2 = new TXLivePlayer(getContext());
        mLivePlayer3 = new TXLivePlayer(getContext());
        mLivePlayer4 = new TXLivePlayer(getContext());
        screen1PagerAdapter = new SplitScreen1PagerAdapter(views);
        vpVideo.setAdapter(screen1PagerAdapter);
        // An arrow's setCurrentItem also fires onPageSelected, which resets currentSelected and
        // stops the last player.
        vpVideo.addOnPageChangeListener(this);
        ivScrollLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The left arrow moves back only above page 0; on page 0 it does nothing.
                if (currentSelected > 0) {
                    currentSelected--;
                    vpVideo.setCurrentItem(currentSelected);
                }
            }
        });
        ivScrollRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 3 is the last index of the four pages, so the right arrow stops there.
                if (currentSelected < 3) {
                    currentSelected++;
                    vpVideo.setCurrentItem(currentSelected);
                }
            }
        });
    }

    /**
     * Required by the listener interface; nothing to do while a page is being dragged.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int i) {
        currentSelected = i;
        stopLastPlay();
        switch (i){
            case 0:
                tvChannel.setText("通道一");
                currentRequestChannel = "1";
                break;
            case 1:
                tvChannel.setText("通道二");
                currentRequestChannel = "2";
                break;
            case 2:
                tvChannel.setText("通道三");
                currentRequestChannel = "3";
                break;
            case 3:
                tvChannel.setText("通道四");
                currentRequestChannel = "4";
                break;
        }

    }

    /**
     * Acts only when the page in lastPlayer still looks playing, with its play button hidden and
     * its flag set. After stopPlay the button is visible again, so a repeat call with the same
     * lastPlayer does not send a second close. When lastPlayer is -1, no case matches and nothing
     * happens.
     */
    private void stopLastPlay(){
        switch (lastPlayer){
            case 0:
                if (ivPlay1.getVisibility() == View.GONE && mIsPlaying1) {
                    stopPlay(mLivePlayer1, mLoadingView1, ivPlay1);
                    sendCloseRequest("1");
                }
                break;
            case 1:
                if (ivPlay2.getVisibility() == View.GONE && mIsPlaying2) {
                    stopPlay(mLivePlayer2, mLoadingView2, ivPlay2);
                    sendCloseRequest("2");
                }
                break;
            case 2:
                if (ivPlay3.getVisibility() == View.GONE && mIsPlaying3) {
                    stopPlay(mLivePlayer3, mLoadingView3, ivPlay3);
                    sendCloseRequest("3");
                }
                break;
            case 3:
                if (ivPlay4.getVisibility() == View.GONE && mIsPlaying4) {
                    stopPlay(mLivePlayer4, mLoadingView4, ivPlay4);
                    sendCloseRequest("4");
                }
                break;
        }

    }

    /**
     * Required by the listener interface and left empty.
     */
    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public Map<String, String> getReqPar() {
        Map<String,String> map = new HashMap<>();
        map.put("mobile",mobile);
        map.put("cameraids",currentRequestChannel);
        return map;
    }

    @Override
    public void sendPlaySuccess(String playAddress) {
        // This dispatches on the channel the play request was sent for, so a page change or a
        // close before this callback does not change which player is started.
        if(playRequestChannel!=null){
            // playRequestChannel is null until the first play request, so a reply before that
            // starts nothing. Channel strings "1" to "4" map to page indexes 0 to 3 stored in
            // lastPlayer.
            switch (playRequestChannel){
                case "1":
                    // startPlay returns false for an empty URL or when the player fails to start,
                    // and in either case the play button stays visible so the user can try again.
                    mIsPlaying1 = startPlay(CustomApplication.videoSrc+playAddress,mLivePlayer1,new MyITXLivePlayListener1(),mPlayerView1,mLoadingView1);
                    if(mIsPlaying1){
                        // lastPlayer changes only on a successful start, so a failed start leaves
                        // the earlier page to be stopped on the next page change.
                        lastPlayer = 0;
                        ivPlay1.setVisibility(View.GONE);
                    }
                    break;
                case "2":
                    mIsPlaying2 = startPlay(CustomApplication.videoSrc+playAddress,mLivePlayer2,new MyITXLivePlayListener2(),mPlayerView2,mLoadingView2);
                    if(mIsPlaying2){
                        lastPlayer = 1;
                        ivPlay2.setVisibility(View.GONE);
                    }
                    break;
                case "3":
                    mIsPlaying3 = startPlay(CustomApplication.videoSrc+playAddress,mLivePlayer3,new MyITXLivePlayListener3(),mPlayerView3,mLoadingView3);
                    if(mIsPlaying3){
                        lastPlayer = 2;
                        ivPlay3.setVisibility(View.GONE);
                    }
                    break;
                case "4":
                    mIsPlaying4 = startPlay(CustomApplication.videoSrc+playAddress,mLivePlayer4,new MyITXLivePlayListener4(),mPlayerView4,mLoadingView4);
                    if(mIsPlaying4){
                        lastPlayer = 3;
                        ivPlay4.setVisibility(View.GONE);
                    }
                    break;
            }
        }
    }

    @Override
    public void sendPlayFailure(String msg) {
        // Only shows the presenter's message; no player or flag changes, so the play button
        // remains available.
        Toa.showShort(msg);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_play1:
                sendPlayRequest("1");
                break;
            case R.id.iv_play2:
                sendPlayRequest("2");
                break;
            case R.id.iv_play3:
                sendPlayRequest("3");
                break;
            case R.id.iv_play4:
                sendPlayRequest("4");
                break;
            case R.id.video_view1:
                // Both conditions must hold. If the stream already ended, the listener has shown
                // the button and cleared the flag, so the tap does nothing.
                if (ivPlay1.getVisibility() == View.GONE && mIsPlaying1) {
                    stopPlay(mLivePlayer1, mLoadingView1, ivPlay1);
                    // Clearing lastPlayer keeps a later page change from sending a second close
                    // for this channel.
                    lastPlayer = -1;
                    sendCloseRequest("1");
                }
                break;
            case R.id.video_view2:
                if (ivPlay2.getVisibility() == View.GONE && mIsPlaying2) {
                    stopPlay(mLivePlayer2, mLoadingView2, ivPlay2);
                    lastPlayer = -1;
                    sendCloseRequest("2");
                }
                break;
            case R.id.video_view3:
                if (ivPlay3.getVisibility() == View.GONE && mIsPlaying3) {
                    stopPlay(mLivePlayer3, mLoadingView3, ivPlay3);
                    lastPlayer = -1;
                    sendCloseRequest("3");
                }
                break;
            case R.id.video_view4:
                if (ivPlay4.getVisibility() == View.GONE && mIsPlaying4) {
                    stopPlay(mLivePlayer4, mLoadingView4, ivPlay4);
                    lastPlayer = -1;
                    sendCloseRequest("4");
                }
                break;
            default:
                break;
        }
    }
    @Override
    public void onHiddenChanged(boolean hidden) {
        if(hidden){//隐藏
            if (mIsPlaying1) {
                stopPlay(mLivePlayer1, mLoadingView1, ivPlay1);
                mIsPlaying1 = false;
            }
            if (mIsPlaying2) {
                stopPlay(mLivePlayer2, mLoadingView2, ivPlay2);
                mIsPlaying2 = false;
            }
            if (mIsPlaying3) {
                stopPlay(mLivePlayer3, mLoadingView3, ivPlay3);
                mIsPlaying3 = false;
            }
            if (mIsPlaying4) {
                stopPlay(mLivePlayer4, mLoadingView4, ivPlay4);
                mIsPlaying4 = false;
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mIsPlaying1) {
            stopPlay(mLivePlayer1, mLoadingView1, ivPlay1);
            mIsPlaying1 = false;
        }
        if (mIsPlaying2) {
            stopPlay(mLivePlayer2, mLoadingView2, ivPlay2);
            mIsPlaying2 = false;
        }
        if (mIsPlaying3) {
            stopPlay(mLivePlayer3, mLoadingView3, ivPlay3);
            mIsPlaying3 = false;
        }
        if (mIsPlaying4) {
            stopPlay(mLivePlayer4, mLoadingView4, ivPlay4);
            mIsPlaying4 = false;
        }
    }

    /**  关闭播放成功*/
    @Override
    public void sendCloseSuccess() {

    }

    /**  关闭播放失败*/
    @Override
    public void sendCloseFailure(String msg) {
        // A failed close only shows the message, because the player has already been stopped
        // locally.
        Toa.showShort(msg);
    }

    /**
     * Both fields are set before sendPlay. currentRequestChannel is what getReqPar sends, and
     * playRequestChannel decides which player sendPlaySuccess starts.
     */
    private void sendPlayRequest(String channelNum){
        currentRequestChannel = channelNum;
        playRequestChannel = channelNum;
        controlPresenter.sendPlay();

    }

    /**
     * This overwrites the channel that getReqPar sends; sendPlaySuccess keeps to playRequestChannel.
     */
    private void sendCloseRequest(String channelNum){
        // The field keeps the closed channel afterwards; onPageSelected sets it back to the new
        // page after calling stopLastPlay.
        currentRequestChannel = channelNum;
        controlPresenter.sendClose();
    }
    /**
     * 开始播放
     */
    private boolean startPlay(String videoSrc, TXLivePlayer mLivePlayer,ITXLivePlayListener playListener,TXCloudVideoView mPlayerView,ImageView mLoadingView) {
        // Returns false without touching the player when the URL is empty.
        if (TextUtils.isEmpty(videoSrc)) {
            return false;
        }
        // The view and listener are set on every start because stopPlay detaches the listener.
        mLivePlayer.setPlayerView(mPlayerView);
        mLivePlayer.setPlayListener(playListener);
        mLivePlayer.setRenderRotation(0);
        mLivePlayer.setRenderMode(1);
        // A return value of 0 means the start call succeeded. The URL is played as an RTMP live
        // stream.
        int result = mLivePlayer.startPlay(videoSrc, TXLivePlayer.PLAY_TYPE_LIVE_RTMP);
        if(result != 0){
            return false;
        }
        // The loading animation runs until the listener sees play begin or the first I-frame.
        startLoadingAnimation(mLoadingView);
        return true;
    }

    private void stopPlay(TXLivePlayer mLivePlayer,ImageView mLoadingView,ImageView playView) {
        // The loading image is hidden first so it never stays visible over a stopped player.
        stopLoadingAnimation(mLoadingView);
        if (mLivePlayer != null) {
            mLivePlayer.stopRecord();
            // The listener is detached before stopping, so this page's listener stops receiving
            // events from this player.
            mLivePlayer.setPlayListener(null);
            mLivePlayer.stopPlay(true);
        }
        if(playView!=null) {
            // Showing the play button again lets the user restart the channel.
            if (playView.getVisibility() == View.GONE) {
                playView.setVisibility(View.VISIBLE);
            }
        }
    }
    /**
     * 正在连接视频
     * @param mLoadingView                      加载图片
     */
    private void startLoadingAnimation(ImageView mLoadingView) {
        // The image's drawable must be an AnimationDrawable; any other drawable makes the cast
        // throw.
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.VISIBLE);
            ((AnimationDrawable) mLoadingView.getDrawable()).start();
        }
    }

    /**
     * 连接完成，不显示加载视频
     * @param mLoadingView                          加载图片
     */
    private void stopLoadingAnimation(ImageView mLoadingView) {
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.GONE);
            ((AnimationDrawable) mLoadingView.getDrawable()).stop();
        }
    }
    /**
     * Channel 1's listener, working on the fields whose names end in 1.
     */
    class MyITXLivePlayListener1 implements ITXLivePlayListener{
        @Override
        public void onPlayEvent(int event, Bundle param) {
            // Both play begin and the first I-frame hide the loading image, and a loading event
            // shows it again while the stream buffers.
            if (event == TXLiveConstants.PLAY_EVT_PLAY_BEGIN) {
                stopLoadingAnimation(mLoadingView1);
            } else if (event == TXLiveConstants.PLAY_ERR_NET_DISCONNECT || event == TXLiveConstants.PLAY_EVT_PLAY_END) {
                // On a disconnect or end of stream, the player is stopped locally and the flag
                // cleared, with no close request sent.
                stopPlay(mLivePlayer1, mLoadingView1, ivPlay1);
                mIsPlaying1 = false;
                if(ivPlay1.getVisibility() == View.GONE){
                    ivPlay1.setVisibility(View.VISIBLE);
                }
            } else if (event == TXLiveConstants.PLAY_EVT_PLAY_LOADING) {
                startLoadingAnimation(mLoadingView1);
            } else if (event == TXLiveConstants.PLAY_EVT_RCV_FIRST_I_FRAME) {
                stopLoadingAnimation(mLoadingView1);
            }
            // Event codes below zero are shown to the user with the message carried in the event
            // bundle.
            if (event < 0) {
                Toa.showShort(param.getString(TXLiveConstants.EVT_MSG));
            }

        }

        /**
         * Network status updates are ignored.
         */
        @Override
        public void onNetStatus(Bundle bundle) {

        }
    }
    /**
     * Same handling as channel 1's listener, applied to channel 2's player, loading image, play
     * button and flag.
     */
    class MyITXLivePlayListener2 implements ITXLivePlayListener{
        @Override
        public void onPlayEvent(int event, Bundle param) {
            if (event == TXLiveConstants.PLAY_EVT_PLAY_BEGIN) {
                stopLoadingAnimation(mLoadingView2);
            } else if (event == TXLiveConstants.PLAY_ERR_NET_DISCONNECT || event == TXLiveConstants.PLAY_EVT_PLAY_END) {
                // A disconnect or end of stream resets channel 2 to stopped, ready to be played
                // again.
                stopPlay(mLivePlayer2, mLoadingView2, ivPlay2);
                mIsPlaying2 = false;
                if(ivPlay2.getVisibility() == View.GONE){
                    ivPlay2.setVisibility(View.VISIBLE);
                }
            } else if (event == TXLiveConstants.PLAY_EVT_PLAY_LOADING) {
                startLoadingAnimation(mLoadingView2);
            } else if (event == TXLiveConstants.PLAY_EVT_RCV_FIRST_I_FRAME) {
                stopLoadingAnimation(mLoadingView2);
            }
            if (event < 0) {
                Toa.showShort(param.getString(TXLiveConstants.EVT_MSG));
            }

        }

        @Override
        public void onNetStatus(Bundle bundle) {

        }
    }
    /**
     * Same handling as channel 1's listener, applied to channel 3's fields.
     */
    class MyITXLivePlayListener3 implements ITXLivePlayListener{
        @Override
        public void onPlayEvent(int event, Bundle param) {
            if (event == TXLiveConstants.PLAY_EVT_PLAY_BEGIN) {
                stopLoadingAnimation(mLoadingView3);
            } else if (event == TXLiveConstants.PLAY_ERR_NET_DISCONNECT || event == TXLiveConstants.PLAY_EVT_PLAY_END) {
                // A disconnect or end of stream resets channel 3 to stopped, ready to be played
                // again.
                stopPlay(mLivePlayer3, mLoadingView3, ivPlay3);
                mIsPlaying3 = false;
                if(ivPlay3.getVisibility() == View.GONE){
                    ivPlay3.setVisibility(View.VISIBLE);
                }
            } else if (event == TXLiveConstants.PLAY_EVT_PLAY_LOADING) {
                startLoadingAnimation(mLoadingView3);
            } else if (event == TXLiveConstants.PLAY_EVT_RCV_FIRST_I_FRAME) {
                stopLoadingAnimation(mLoadingView3);
            }
            if (event < 0) {
                Toa.showShort(param.getString(TXLiveConstants.EVT_MSG));
            }

        }

        @Override
        public void onNetStatus(Bundle bundle) {

        }
    }
    /**
     * Same handling as channel 1's listener, applied to channel 4's fields.
     */
    class MyITXLivePlayListener4 implements ITXLivePlayListener{
        @Override
        public void onPlayEvent(int event, Bundle param) {
            if (event == TXLiveConstants.PLAY_EVT_PLAY_BEGIN) {
                stopLoadingAnimation(mLoadingView4);
            } else if (event == TXLiveConstants.PLAY_ERR_NET_DISCONNECT || event == TXLiveConstants.PLAY_EVT_PLAY_END) {
                // A disconnect or end of stream resets channel 4 to stopped, ready to be played
                // again.
                stopPlay(mLivePlayer4, mLoadingView4, ivPlay4);
                mIsPlaying4 = false;
                if(ivPlay4.getVisibility() == View.GONE){
                    ivPlay4.setVisibility(View.VISIBLE);
                }
            } else if (event == TXLiveConstants.PLAY_EVT_PLAY_LOADING) {
                startLoadingAnimation(mLoadingView4);
            } else if (event == TXLiveConstants.PLAY_EVT_RCV_FIRST_I_FRAME) {
                stopLoadingAnimation(mLoadingView4);
            }
            // Error events for channel 4 show their message in a short toast.
            if (event < 0) {
                Toa.showShort(param.getString(TXLiveConstants.EVT_MSG));
            }

        }

        @Override
        public void onNetStatus(Bundle bundle) {

        }
    }
}
