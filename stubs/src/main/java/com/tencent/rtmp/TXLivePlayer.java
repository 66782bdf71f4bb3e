// Plain stand-in for Tencent LiteAV's live player (com.tencent.rtmp), which no registry serves and which
// decodes and renders the vehicles' live streams natively. It decodes nothing: it keeps the URL and
// type it is asked to play, the view and listener it is given, reports PLAY_EVT_PLAY_BEGIN on the main
// thread after a start, and stops and pauses on request, so a run can read back what it plays.
package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXLivePlayer {
    public static final int PLAY_TYPE_LIVE_RTMP = 0;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private TXCloudVideoView playerView;
    private ITXLivePlayListener listener;
    private String playUrl;
    private int playType = -1;
    private int renderRotation;
    private int renderMode;
    private boolean playing;
    private boolean paused;
    /** Counts starts and stops, so an event posted for one start is dropped once it is stopped. */
    private int generation;

    public TXLivePlayer(Context context) {
    }

    public void setPlayerView(TXCloudVideoView view) {
        if (playerView != null && playerView != view) {
            playerView.show(null);
        }
        playerView = view;
        showState();
    }

    public void setPlayListener(ITXLivePlayListener listener) {
        this.listener = listener;
    }

    public void setRenderRotation(int rotation) {
        renderRotation = rotation;
    }

    public void setRenderMode(int mode) {
        renderMode = mode;
    }

    /** 0: started; -1: empty URL; -2: not a URL (no "://"); -3: unknown play type. */
    public int startPlay(String url, int type) {
        if (TextUtils.isEmpty(url)) {
            return -1;
        }
        if (!url.contains("://")) {
            return -2;
        }
        // Any type but RTMP gives -3 in this stub, whereas LiteAV also plays FLV and HLS.
        if (type != PLAY_TYPE_LIVE_RTMP) {
            return -3;
        }
        playUrl = url;
        playType = type;
        playing = true;
        paused = false;
        final int started = ++generation;
        showState();
        MAIN.post(() -> {
            if (generation == started) {
                report(TXLiveConstants.PLAY_EVT_PLAY_BEGIN, "Play begin");
            }
        });
        return 0;
    }

    /** Reports an event of the stream (e.g. PLAY_EVT_PLAY_END when it ends) to the listener set now. */
    public void report(int event, String message) {
        if (listener != null) {
            Bundle b = new Bundle();
            b.putString(TXLiveConstants.EVT_MSG, message);
            listener.onPlayEvent(event, b);
        }
    }

    /**
     * clearLastFrame is ignored in this stub; LiteAV uses it to keep or clear the last frame.
     */
    public int stopPlay(boolean clearLastFrame) {
        playing = false;
        paused = false;
        generation++;
        showState();
        return 0;
    }

    public int stopRecord() {
        return 0;
    }

    public void pause() {
        if (playing) {
            paused = true;
            showState();
        }
    }

    public void resume() {
        if (playing) {
            paused = false;
            showState();
        }
    }

    public boolean isPlaying() {
        return playing && !paused;
    }

    public boolean isPaused() {
        return paused;
    }

    /** The URL of the last start (kept after a stop), or null. */
    public String getPlayUrl() {
        return playUrl;
    }

    public int getPlayType() {
        return playType;
    }

    public TXCloudVideoView getPlayerView() {
        return playerView;
    }

    public ITXLivePlayListener getPlayListener() {
        return listener;
    }

    public int getRenderRotation() {
        return renderRotation;
    }

    public int getRenderMode() {
        return renderMode;
    }

    private void showState() {
        if (playerView != null) {
            playerView.show(this);
        }
    }
}
