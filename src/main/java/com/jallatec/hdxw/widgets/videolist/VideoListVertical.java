/*
 * Builds a vertical list of live-stream rows, one per channel id, where each row holds its own
 * player, a channel title, a loading animation and a play button. setUpData must run before the
 * other public methods: it stores the ids and adds the rows, and the later methods reach each row
 * by the same index as its id. Tapping a row's play icon or video surface only passes the channel
 * id and that row to the caller's listener, which can then call the row's startPlay or stopPlay. A
 * per-row play listener switches the loading animation and resets the row when the stream ends or
 * the network drops.
 */
package com.jallatec.hdxw.widgets.videolist;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallatec.hdxw.R;
import com.jallatec.hdxw.utils.Toa;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.List;

public class VideoListVertical extends LinearLayout {
    /**
     * Set by setUpData; pausePlay and release loop over its size and cast each child at that index
     * to ItemView, so they need one row per id.
     */
    private List<Integer> channelIds;

    public VideoListVertical(Context context) {
        super(context);
        setUpView();
    }

    public VideoListVertical(Context context, AttributeSet attrs) {
        super(context, attrs);
        setUpView();
    }

    public VideoListVertical(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setUpView();
    }

    private void setUpView() {
        setOrientation(VERTICAL);
    }

    /**
     * Rows are added in list order, each with margins of 5 on the left and right and 10 on the top
     * and bottom.
     */
    public void setUpData(final List<Integer> channelIds, final OnItemWidgetsClickListener listener) {
        this.channelIds = channelIds;
        // A null or empty list throws IllegalArgumentException before any row is added.
        if (channelIds == null || channelIds.size() <= 0) {
            throw new IllegalArgumentException("channelIds can't be empty");
        }
        LayoutParams itemParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        itemParams.setMargins(5, 10, 5, 10);
        for (int i = 0; i < channelIds.size(); i++) {
            final ItemView itemView = new ItemView(getContext());
            itemView.tvChannel.setText("通道" + channelIds.get(i));
            // Copies the loop index for the click handlers; with ids [3, 7], the second row
            // reports 7.
            final int finalI = i;
            // The play icon reports onStartClick, while a tap on the video surface reports
            // onStopClick.
            itemView.ivPlay.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onStartClick(channelIds.get(finalI), itemView);
                }
            });
            itemView.videoView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onStopClick(channelIds.get(finalI), itemView);
                }
            });
            addView(itemView, itemParams);
        }
    }

    /**
     * Fires the first row's play icon, so the listener's onStartClick gets the first channel id;
     * this needs at least one row.
     */
    public void setFirstItemPlay() {
        ((ItemView) getChildAt(0)).ivPlay.performClick();
    }

    /**
     * Each row stops its stream and shows its play icon again, but keeps its player, so rows can
     * be started again.
     */
    public void pausePlay() {
        for (int i = 0; i < channelIds.size(); i++) {
            ((ItemView) getChildAt(i)).stopPlay();
        }
    }

    /**
     * Stops each row and then drops its player reference; stopPlay checks for a null player, so
     * pausePlay still runs after release.
     */
    public void release() {
        for (int i = 0; i < channelIds.size(); i++) {
            ItemView itemView = (ItemView) getChildAt(i);
            itemView.stopPlay();
            if (itemView.txLivePlayer != null) {
                itemView.txLivePlayer = null;
            }
        }
    }

    /**
     * Both callbacks carry the row as well as the id, so the receiver can drive that row's
     * playback.
     */
    public interface OnItemWidgetsClickListener {
        void onStartClick(int channelId, ItemView itemView);

        void onStopClick(int channelId, ItemView itemView);
    }

    /**
     * A non-static inner class, so each row is created through an instance of the list, as
     * setUpData does.
     */
    public class ItemView extends LinearLayout {
        private TextView tvChannel;
        private TXCloudVideoView videoView;
        private ImageView ivLoading;
        private ImageView ivPlay;
        private TXLivePlayer txLivePlayer;

        public ItemView(Context context) {
            super(context);
            setUpView(context);
        }

        public ItemView(Context context, AttributeSet attrs) {
            super(context, attrs);
            setUpView(context);
        }

        public ItemView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            setUpView(context);
        }

        /**
         * Inflates the row layout into this view and finds its four children; the player is then
         * bound to the video child.
         */
        private void setUpView(Context context) {
            LayoutInflater.from(getContext()).inflate(R.layout.widget_video_list_vertical, this, true);
            setOrientation(VERTICAL);
            tvChannel = findViewById(R.id.tv_channel);
            videoView = findViewById(R.id.video_view);
            ivLoading = findViewById(R.id.iv_loading);
            ivPlay = findViewById(R.id.iv_play);

            // The player is created per row and bound to this row's video view. The listener
            // attached here is removed in stopPlay and attached again in startPlay.
            txLivePlayer = new TXLivePlayer(context);
            txLivePlayer.setPlayerView(videoView);
            txLivePlayer.setPlayListener(new MyITXLivePlayListener());
            // 设置播放器渲染模式
            txLivePlayer.setRenderRotation(0);
            txLivePlayer.setRenderMode(1);
        }


        /**
         * address must have at least three parts split on "_@". For "a_@b_@c" the url becomes
         * "c/b". Fewer parts throw ArrayIndexOutOfBoundsException.
         */
        public void startPlay(String address) {
            address = address.split("_@")[2] + "/" + address.split("_@")[1];
            Log.e("lyt", address);
            txLivePlayer.setPlayListener(new MyITXLivePlayListener());
            int result = txLivePlayer.startPlay(address, TXLivePlayer.PLAY_TYPE_LIVE_RTMP); // result返回值：0 success;  -1 empty url; -2 invalid url; -3 invalid playType;
            // Any result other than -1, -2 or -3 counts as started: the loading animation shows
            // and the play icon hides.
            if (result == -3) {
                Toa.showShort("无效的播放类型");
                return;
            }
            if (result == -2) {
                Toa.showShort("无效的播放地址");
                return;
            }
            if (result == -1) {
                Toa.showShort("播放地址为空");
                return;
            }
            changeLoadingAnimationState(true);
            if (ivPlay != null && ivPlay.getVisibility() != View.GONE) {
                ivPlay.setVisibility(View.GONE);
            }
        }

        /**
         * The loading image's drawable must be an AnimationDrawable, or the cast throws
         * ClassCastException; true shows and starts it, false hides and stops it.
         */
        private void changeLoadingAnimationState(boolean isPlay) {
            if (ivLoading != null) {
                if (isPlay) {
                    ivLoading.setVisibility(View.VISIBLE);
                    ((AnimationDrawable) ivLoading.getDrawable()).start();
                } else {
                    ivLoading.setVisibility(View.GONE);
                    ((AnimationDrawable) ivLoading.getDrawable()).stop();
                }
            }
        }

        /**
         * Called from pausePlay, release and the play listener on end or disconnect; it stops the
         * animation, recording and playback, then shows the play icon again.
         */
        public void stopPlay() {
            changeLoadingAnimationState(false);
            if (txLivePlayer != null) {
                txLivePlayer.stopRecord();
                txLivePlayer.setPlayListener(null);
                txLivePlayer.stopPlay(true);
            }
            if (ivPlay != null && ivPlay.getVisibility() == View.GONE) {
                ivPlay.setVisibility(View.VISIBLE);
            }
        }

        class MyITXLivePlayListener implements ITXLivePlayListener {

            @Override
            public void onPlayEvent(int event, Bundle param) {
                // Play begin and the first I-frame both hide the loading animation, while a
                // loading event shows it again.
                if (event == TXLiveConstants.PLAY_EVT_PLAY_BEGIN) {
                    changeLoadingAnimationState(false);
                } else if (event == TXLiveConstants.PLAY_EVT_PLAY_END || event == TXLiveConstants.PLAY_ERR_NET_DISCONNECT) {
                    stopPlay();
                    if (ivPlay.getVisibility() == View.GONE) {
                        ivPlay.setVisibility(View.VISIBLE);
                    }
                } else if (event == TXLiveConstants.PLAY_EVT_PLAY_LOADING) {
                    changeLoadingAnimationState(true);
                } else if (event == TXLiveConstants.PLAY_EVT_RCV_FIRST_I_FRAME) {
                    changeLoadingAnimationState(false);
                }

                // Any negative event code, including one handled above, also shows the message
                // from the bundle as a toast.
                if (event < 0) {
                    Toa.showShort(param.getString(TXLiveConstants.EVT_MSG));
                }
            }

            @Override
            public void onNetStatus(Bundle status) {

            }
        }
    }

}
