package com.jallatec.hdxw.widgets.player;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

/**
 * Plays one video URL on the framework's VideoView, with a top bar (back, title, close) and a
 * {@link MediaController} bar. A tap on the picture shows the bars; with auto-hide they go away
 * again 3 s later while playing. Page events go to the {@link VideoPlayCallbackImpl}.
 */
public class SuperVideoPlayer extends FrameLayout {

    public interface VideoPlayCallbackImpl {
        void onCloseVideo();

        void onSwitchPageType();

        void onPlayFinish();

        void onBack();
    }

    private static final int HIDE_DELAY = 3000;

    private final VideoView videoView;
    private final LinearLayout topBar;
    private final TextView titleView;
    private final MediaController controller;
    private VideoPlayCallbackImpl callback;
    private boolean autoHide;
    /** Position to go back to when onResume follows an onPause that stopped playback, else -1. */
    private int pausedAt = -1;

    private final Runnable hideBars = () -> showBars(false);
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            controller.setProgress(videoView.getCurrentPosition(), videoView.getDuration());
            controller.setPlayState(videoView.isPlaying());
            postDelayed(this, 1000);
        }
    };

    public SuperVideoPlayer(Context context) {
        this(context, null);
    }

    public SuperVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));

        topBar = new LinearLayout(context);
        topBar.setBackgroundColor(0x99000000);
        topBar.setGravity(Gravity.CENTER_VERTICAL);
        topBar.addView(label("返回", v -> {
            if (callback != null) callback.onBack();
        }));
        titleView = label("", null);
        topBar.addView(titleView, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        topBar.addView(label("关闭", v -> {
            if (callback != null) callback.onCloseVideo();
        }));
        addView(topBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));

        controller = new MediaController(context);
        controller.setMediaControl(new MediaController.MediaControlImpl() {
            @Override
            public void onPlayTurn() {
                if (videoView.isPlaying()) {
                    videoView.pause();
                } else {
                    videoView.start();
                }
                controller.setPlayState(videoView.isPlaying());
                showBars(true);
            }

            @Override
            public void onPageTurn() {
                if (callback != null) callback.onSwitchPageType();
            }

            @Override
            public void onProgressTurn(int progress) {
                videoView.seekTo((int) ((long) videoView.getDuration() * progress / 100));
                showBars(true);
            }
        });
        addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        videoView.setOnClickListener(v -> showBars(true));
        videoView.setOnCompletionListener(mp -> {
            controller.setPlayState(false);
            showBars(true);
            if (callback != null) callback.onPlayFinish();
        });
        videoView.setOnErrorListener((mp, what, extra) -> {
            titleView.setText("无法播放该视频");
            showBars(true);
            return true;
        });
    }

    private TextView label(String text, OnClickListener click) {
        TextView t = new TextView(getContext());
        t.setText(text);
        t.setTextColor(Color.WHITE);
        t.setSingleLine();
        int p = (int) DensityUtil.dip2px(getContext(), 8);
        t.setPadding(p, p, p, p);
        if (click != null) {
            t.setOnClickListener(click);
        }
        return t;
    }

    public void setVideoPlayCallback(VideoPlayCallbackImpl callback) {
        this.callback = callback;
    }

    public void setAutoHideController(boolean autoHide) {
        this.autoHide = autoHide;
    }

    public void updateUI(String title) {
        titleView.setText(title);
    }

    public void setPageType(MediaController.PageType type) {
        controller.setPageType(type);
    }

    /** Starts playing the URL; an empty one only says so in the title bar. */
    public void setPlayUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            titleView.setText("播放地址为空");
            return;
        }
        pausedAt = -1;
        videoView.setVideoURI(Uri.parse(url));
        videoView.start();
        controller.setPlayState(true);
        removeCallbacks(tick);
        post(tick);
        showBars(true);
    }

    private void showBars(boolean show) {
        removeCallbacks(hideBars);
        topBar.setVisibility(show ? VISIBLE : GONE);
        controller.setVisibility(show ? VISIBLE : GONE);
        if (show && autoHide && videoView.isPlaying()) {
            postDelayed(hideBars, HIDE_DELAY);
        }
    }

    public void onResume() {
        if (pausedAt >= 0) {
            videoView.seekTo(pausedAt);
            videoView.start();
            pausedAt = -1;
            controller.setPlayState(true);
        }
    }

    public void onPause() {
        if (videoView.isPlaying()) {
            pausedAt = videoView.getCurrentPosition();
            videoView.pause();
            controller.setPlayState(false);
        }
    }

    public void onDestroy() {
        removeCallbacks(tick);
        removeCallbacks(hideBars);
        videoView.stopPlayback();
        pausedAt = -1;
    }
}
