/*
 * Shows four live video panes and lets the user start or stop each one through a server round
 * trip. Tapping a pane's play icon stores its channel number and asks the presenter to request a
 * stream; the presenter reads the phone number and channel back through getReqPar, and a
 * successful reply reaches sendPlaySuccess, which starts the pane named by playRequestChannel on
 * the address built from CustomApplication.videoSrc and the returned path. Tapping a playing video
 * view stops it locally and then sends a close request for that channel. Each pane has its own
 * player, view, loading image, play icon, playing flag and listener class, and the listener resets
 * the pane when the stream ends or the network drops. Hiding or pausing stops every playing pane,
 * and onDestroy releases all players and views.
 */
package com.jallatec.hdxw.mvp.rvscan;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jallatec.hdxw.R;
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

import java.util.HashMap;
import java.util.Map;

public class SplitScreen4Fragment extends BaseFragment implements ISendControlView, View.OnClickListener {

    /**
     * State of pane 1: the video surface, the player that renders into it, whether its last
     * startPlay succeeded (callers clear it after stopping), and the animated loading image; panes
     * 2 to 4 repeat this pattern.
     */
    private TXCloudVideoView mPlayerView1;
    private TXLivePlayer mLivePlayer1;
    private boolean mIsPlaying1;
    private ImageView mLoadingView1;


    private TXCloudVideoView mPlayerView2;
    private TXLivePlayer mLivePlayer2;
    private boolean mIsPlaying2;
    private ImageView mLoadingView2;


    private TXCloudVideoView mPlayerView3;
    private TXLivePlayer mLivePlayer3;
    private boolean mIsPlaying3;
    private ImageView mLoadingView3;


    private TXCloudVideoView mPlayerView4;
    private TXLivePlayer mLivePlayer4;
    private boolean mIsPlaying4;
    private ImageView mLoadingView4;

    /**
     * Phone number taken from the fragment arguments and sent with every play and close request.
     */
    private String mobile;

    private ISendPlayControlPresenter controlPresenter;
    /**
     * Play icons, one per pane, visible while a pane is idle and set to GONE once its stream
     * starts; onClick reads that visibility to decide whether a tap on the video view means close.
     */
    private ImageView ivPlay1;
    private ImageView ivPlay2;
    private ImageView ivPlay3;
    private ImageView ivPlay4;

    /**
     * Channel of the request being sent right now, play or close; each new request overwrites it,
     * so getReqPar only ever reports the latest one.
     */
    private String currentRequestChannel;
    /** The channel of the last play request, whose reply starts that pane. */
    private String playRequestChannel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means layout parameters declared on the root element of
        // fragment_split_screen4 are not applied from a parent.
        View view = inflater.inflate(R.layout.fragment_split_screen4, null);

        // init must run here because the players and presenter it creates are used by every click
        // and lifecycle callback below.
        init(view);

        return view;
    }

    private void init(View view) {
        mPlayerView1 = view.findViewById(R.id.video_view1);
        mPlayerView2 = view.findViewById(R.id.video_view2);
        mPlayerView3 = view.findViewById(R.id.video_view3);
        mPlayerView4 = view.findViewById(R.id.video_view4);

        mPlayerView1.setOnClickListener(this);
        mPlayerView2.setOnClickListener(this);
        mPlayerView3.setOnClickListener(this);
        mPlayerView4.setOnClickListener(this);


        mLoadingView1 = view.findViewById(R.id.iv_loading1);
        mLoadingView2 = view.findViewById(R.id.iv_loading2);
        mLoadingView3 = view.findViewById(R.id.iv_loading3);
        mLoadingView4 = view.findViewById(R.id.iv_loading4);

        ivPlay1 = view.findViewById(R.id.iv_play1);
        ivPlay2 = view.findViewById(R.id.iv_play2);
        ivPlay3 = view.findViewById(R.id.iv_play3);
        ivPlay4 = view.findViewById(R.id.iv_play4);

        ivPlay1.setOnClickListener(this);
        ivPlay2.setOnClickListener(this);
        ivPlay3.setOnClickListener(this);
        ivPlay4.setOnClickListener(this);
        // The fragment passes itself as the view, so the presenter's results come back through
        // sendPlaySuccess, sendPlayFailure, sendCloseSuccess and sendCloseFailure.
        controlPresenter = new SendPlayControlPresenterImpl(getContext(), this);

        // The fragment must be created with an arguments bundle; a missing "mobile" entry falls
        // back to the default given here.
        mobile = getArguments().getString("mobile", "");
        // One player per pane, created once and reused for every start and stop; only onDestroy
        // sets them to null.
        mLivePlayer1 = new TXLivePlayer(getContext());
        mLivePlayer2 = new TXLivePlayer(getContext());
        mLivePlayer3 = new TXLivePlayer(getContext());
        mLivePlayer4 = new TXLivePlayer(getContext());
    }

    @Override
    public Map<String, String> getReqPar() {
        // cameraids carries a single channel such as "3", or null if no play or close has been
        // sent yet.
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("mobile", mobile);
        hashMap.put("cameraids", currentRequestChannel);
        return hashMap;
    }

    @Override
    public void sendPlaySuccess(String path) {
        // A reply that arrives before any play request has been sent has no pane to go to, so it
        // is dropped.
        if (playRequestChannel == null) {
            return;
        }
        // The reply carries no channel of its own, so it is applied to the channel whose play was
        // requested last; a close sent in the meantime does not change it.
        switch (playRequestChannel) {
            case "1":
                // A new listener is attached on each start, replacing the previous one; if
                // startPlay returns false the flag stays false and the play icon stays visible, so
                // the user can tap it again.
                mIsPlaying1 = startPlay(CustomApplication.videoSrc + path, mLivePlayer1, new MyITXLivePlayListener1(), mPlayerView1, mLoadingView1);
                if (mIsPlaying1) {
                    ivPlay1.setVisibility(View.GONE);
                }
                break;
            case "2":
                mIsPlaying2 = startPlay(CustomApplication.videoSrc + path, mLivePlayer2, new MyITXLivePlayListener2(), mPlayerView2, mLoadingView2);
                if (mIsPlaying2) {
                    ivPlay2.setVisibility(View.GONE);
                }
                break;
            case "3":
                mIsPlaying3 = startPlay(CustomApplication.videoSrc + path, mLivePlayer3, new MyITXLivePlayListener3(), mPlayerView3, mLoadingView3);
                if (mIsPlaying3) {
                    ivPlay3.setVisibility(View.GONE);
                }
                break;
            case "4":
                mIsPlaying4 = startPlay(CustomApplication.videoSrc + path, mLivePlayer4, new MyITXLivePlayListener4(), mPlayerView4, mLoadingView4);
                if (mIsPlaying4) {
                    ivPlay4.setVisibility(View.GONE);
                }
                break;
        }

    }

    @Override
    public void sendPlayFailure(String msg) {
        // Only a message is shown; the pane is left idle with its play icon visible.
        Toa.showShort(msg);
    }

    @Override
    public void sendCloseSuccess() {

    }

    @Override
    public void sendCloseFailure(String msg) {
        Toa.showShort(msg);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Only hiding is handled; showing the fragment again does not restart any stream, so the
        // user must tap play again, and no close request is sent for panes stopped here.
        if (hidden) {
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
        // Same shutdown as hiding: streams stop locally and flags are cleared so onClick will not
        // send a close for them, but the server is not told.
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

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each player is stopped and then set to null; the stopPlay helper checks the player for
        // null, and the view's own onDestroy releases its rendering surface.
        if (mLivePlayer1 != null) {
            mLivePlayer1.stopPlay(true);
            mLivePlayer1 = null;
        }
        if (mPlayerView1 != null) {
            mPlayerView1.onDestroy();
            mPlayerView1 = null;
        }


        if (mLivePlayer2 != null) {
            mLivePlayer2.stopPlay(true);
            mLivePlayer2 = null;
        }
        if (mPlayerView2 != null) {
            mPlayerView2.onDestroy();
            mPlayerView2 = null;
        }


        if (mLivePlayer3 != null) {
            mLivePlayer3.stopPlay(true);
            mLivePlayer3 = null;
        }
        if (mPlayerView3 != null) {
            mPlayerView3.onDestroy();
            mPlayerView3 = null;
        }

        if (mLivePlayer4 != null) {
            mLivePlayer4.stopPlay(true);
            mLivePlayer4 = null;
        }
        if (mPlayerView4 != null) {
            mPlayerView4.onDestroy();
            mPlayerView4 = null;
        }
    }

    @Override
    public void onClick(View v) {
        // Play icons request a stream for their channel; a tap on a video view closes only when
        // its icon is hidden and its flag is set, so tapping an idle pane, or one whose start
        // failed, does nothing.
        switch (v.getId()) {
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
                if (ivPlay1.getVisibility() == View.GONE && mIsPlaying1) {
                    // The pane is stopped before the close is sent, and stopPlay shows the play
                    // icon again, which is what stops a second tap on the same view from sending
                    // another close.
                    stopPlay(mLivePlayer1, mLoadingView1, ivPlay1);
                    sendCloseRequest("1");
                }
                break;
            case R.id.video_view2:
                if (ivPlay2.getVisibility() == View.GONE && mIsPlaying2) {
                    stopPlay(mLivePlayer2, mLoadingView2, ivPlay2);
                    sendCloseRequest("2");
                }
                break;
            case R.id.video_view3:
                if (ivPlay3.getVisibility() == View.GONE && mIsPlaying3) {
                    stopPlay(mLivePlayer3, mLoadingView3, ivPlay3);
                    sendCloseRequest("3");
                }
                break;
            case R.id.video_view4:
                if (ivPlay4.getVisibility() == View.GONE && mIsPlaying4) {
                    stopPlay(mLivePlayer4, mLoadingView4, ivPlay4);
                    sendCloseRequest("4");
                }
                break;
        }
    }

    /**
     * Records the channel before the presenter runs, because the presenter reads it back through
     * getReqPar when it builds the request; playRequestChannel keeps it for the reply.
     */
    private void sendPlayRequest(String channelNum) {
        currentRequestChannel = channelNum;
        playRequestChannel = channelNum;
        controlPresenter.sendPlay();
    }

    /**
     * A close updates only currentRequestChannel and leaves playRequestChannel as it was.
     */
    private void sendCloseRequest(String channelNum) {
        currentRequestChannel = channelNum;
        controlPresenter.sendClose();
    }

    /**
     * Returns true only when the path is non-empty and the player's startPlay returns 0; the view,
     * listener, rotation 0 and render mode 1 are set again on every call, and the loading
     * animation starts only after a successful start.
     */
    private boolean startPlay(String path, TXLivePlayer player, ITXLivePlayListener listener, TXCloudVideoView livePlayerView, ImageView loadingView) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }

        player.setPlayerView(livePlayerView);
        player.setPlayListener(listener);
        player.setRenderRotation(0);
        player.setRenderMode(1);

        // The address is played as an RTMP live stream.
        int result = player.startPlay(path, TXLivePlayer.PLAY_TYPE_LIVE_RTMP);
        if (result != 0) {
            return false;
        }

        startLoadingAnimation(loadingView);
        return true;
    }

    /**
     * Hides the loading animation, then detaches the listener before stopping so no later event
     * from this player runs the pane's reset code, and finally shows the play icon; the playing
     * flag is left for the caller to clear.
     */
    private void stopPlay(TXLivePlayer player, ImageView loadingView, ImageView ivPlay) {
        stopLoadingAnimation(loadingView);
        if (player != null) {
            // stopRecord is called whether or not a recording was started.
            player.stopRecord();
            player.setPlayListener(null);
            player.stopPlay(true);
        }
        if (ivPlay != null && ivPlay.getVisibility() == View.GONE) {
            ivPlay.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The cast requires each loading ImageView to hold an AnimationDrawable; any other drawable
     * throws ClassCastException here and in stopLoadingAnimation.
     */
    private void startLoadingAnimation(ImageView loadingView) {
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
            ((AnimationDrawable) loadingView.getDrawable()).start();
        }
    }

    private void stopLoadingAnimation(ImageView loadingView) {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
            ((AnimationDrawable) loadingView.getDrawable()).stop();
        }
    }

    /**
     * Drives pane 1 from player events: play begin and first I-frame hide the loading image,
     * loading shows it, and a network disconnect or end of play stops the player, clears the flag
     * and brings back the play icon.
     */
    class MyITXLivePlayListener1 implements ITXLivePlayListener {

        @Override
        public void onPlayEvent(int event, Bundle bundle) {

            if (event == TXLiveConstants.PLAY_EVT_PLAY_BEGIN) {
                stopLoadingAnimation(mLoadingView1);
            } else if (event == TXLiveConstants.PLAY_ERR_NET_DISCONNECT || event == TXLiveConstants.PLAY_EVT_PLAY_END) {
                stopPlay(mLivePlayer1, mLoadingView1, ivPlay1);
                mIsPlaying1 = false;
                if (ivPlay1.getVisibility() == View.GONE) {
                    ivPlay1.setVisibility(View.VISIBLE);
                }
            } else if (event == TXLiveConstants.PLAY_EVT_RCV_FIRST_I_FRAME) {
                stopLoadingAnimation(mLoadingView1);
            } else if (event == TXLiveConstants.PLAY_EVT_PLAY_LOADING) {
                startLoadingAnimation(mLoadingView1);
            }

            // Any negative event code is shown to the user with the message the player puts under
            // EVT_MSG.
            if (event < 0) {
                Toa.showShort(bundle.getString(TXLiveConstants.EVT_MSG));
            }
        }

        /**
         * Network statistics are received but not used.
         */
        @Override
        public void onNetStatus(Bundle bundle) {

        }
    }

    /**
     * Same event handling as MyITXLivePlayListener1, applied to pane 2's player, flag, loading
     * image and play icon.
     */
    class MyITXLivePlayListener2 implements ITXLivePlayListener {

        @Override
        public void onPlayEvent(int event, Bundle bundle) {

            if (event == TXLiveConstants.PLAY_EVT_PLAY_BEGIN) {
                stopLoadingAnimation(mLoadingView2);
            } else if (event == TXLiveConstants.PLAY_ERR_NET_DISCONNECT || event == TXLiveConstants.PLAY_EVT_PLAY_END) {
                stopPlay(mLivePlayer2, mLoadingView2, ivPlay2);
                mIsPlaying2 = false;
                if (ivPlay2.getVisibility() == View.GONE) {
                    ivPlay2.setVisibility(View.VISIBLE);
                }
            } else if (event == TXLiveConstants.PLAY_EVT_RCV_FIRST_I_FRAME) {
                stopLoadingAnimation(mLoadingView2);
            } else if (event == TXLiveConstants.PLAY_EVT_PLAY_LOADING) {
                startLoadingAnimation(mLoadingView2);
            }

            if (event < 0) {
                Toa.showShort(bundle.getString(TXLiveConstants.EVT_MSG));
            }
        }

        @Override
        public void onNetStatus(Bundle bundle) {

        }
    }

    /**
     * Same event handling as MyITXLivePlayListener1, applied to pane 3's player, flag, loading
     * image and play icon.
     */
    class MyITXLivePlayListener3 implements ITXLivePlayListener {

        @Override
        public void onPlayEvent(int event, Bundle bundle) {

            if (event == TXLiveConstants.PLAY_EVT_PLAY_BEGIN) {
                stopLoadingAnimation(mLoadingView3);
            } else if (event == TXLiveConstants.PLAY_ERR_NET_DISCONNECT || event == TXLiveConstants.PLAY_EVT_PLAY_END) {
                stopPlay(mLivePlayer3, mLoadingView3, ivPlay3);
                mIsPlaying3 = false;
                if (ivPlay3.getVisibility() == View.GONE) {
                    ivPlay3.setVisibility(View.VISIBLE);
                }
            } else if (event == TXLiveConstants.PLAY_EVT_RCV_FIRST_I_FRAME) {
                stopLoadingAnimation(mLoadingView3);
            } else if (event == TXLiveConstants.PLAY_EVT_PLAY_LOADING) {
                startLoadingAnimation(mLoadingView3);
            }

            if (event < 0) {
                Toa.showShort(bundle.getString(TXLiveConstants.EVT_MSG));
            }
        }

        @Override
        public void onNetStatus(Bundle bundle) {

        }
    }

    /**
     * Same event handling as MyITXLivePlayListener1, applied to pane 4's player, flag, loading
     * image and play icon.
     */
    class MyITXLivePlayListener4 implements ITXLivePlayListener {

        @Override
        public void onPlayEvent(int event, Bundle bundle) {

            if (event == TXLiveConstants.PLAY_EVT_PLAY_BEGIN) {
                stopLoadingAnimation(mLoadingView4);
            } else if (event == TXLiveConstants.PLAY_ERR_NET_DISCONNECT || event == TXLiveConstants.PLAY_EVT_PLAY_END) {
                stopPlay(mLivePlayer4, mLoadingView4, ivPlay4);
                mIsPlaying4 = false;
                if (ivPlay4.getVisibility() == View.GONE) {
                    ivPlay4.setVisibility(View.VISIBLE);
                }
            } else if (event == TXLiveConstants.PLAY_EVT_RCV_FIRST_I_FRAME) {
                stopLoadingAnimation(mLoadingView4);
            } else if (event == TXLiveConstants.PLAY_EVT_PLAY_LOADING) {
                startLoadingAnimation(mLoadingView4);
            }

            if (event < 0) {
                Toa.showShort(bundle.getString(TXLiveConstants.EVT_MSG));
            }
        }

        @Override
        public void onNetStatus(Bundle bundle) {

        }
    }
}
