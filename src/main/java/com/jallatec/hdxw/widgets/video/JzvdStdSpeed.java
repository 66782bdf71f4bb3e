package com.jallatec.hdxw.widgets.video;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Locale;

/**
 * Plays one video (a local file path or a URL) on the framework's VideoView, with the members the
 * app calls of a JiaoZi-style player with a speed choice: setUp(url, title), startVideo(), and the
 * static backPress() and releaseAllVideos(), which act on the player started last. Below the
 * picture a bar has play/pause, the time, the speed (a tap steps 1.0X, 1.5X, 2.0X, 0.5X) and
 * full screen (landscape, no status bar; back leaves it).
 */
public class JzvdStdSpeed extends FrameLayout {

    private static final float[] SPEEDS = {1f, 1.5f, 2f, 0.5f};
    /**
     * Weak, so a player whose screen is gone is not kept alive; the static calls then find nothing
     * and do nothing.
     */
    private static WeakReference<JzvdStdSpeed> current = new WeakReference<>(null);

    private final VideoView videoView;
    private final TextView titleView;
    private final TextView playView;
    private final TextView timeView;
    private final TextView speedView;
    private MediaPlayer mediaPlayer;
    private int speedIndex;
    private boolean fullScreen;
    private String url;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            timeView.setText(time(videoView.getCurrentPosition()) + " / " + time(videoView.getDuration()));
            playView.setText(videoView.isPlaying() ? "暂停" : "播放");
            // Reposts itself every second until removeCallbacks; startVideo and release remove it
            // first, so at most one tick runs.
            postDelayed(this, 1000);
        }
    };

    public JzvdStdSpeed(Context context) {
        this(context, null);
    }

    public JzvdStdSpeed(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        titleView = label("");
        addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));

        LinearLayout bar = new LinearLayout(context);
        bar.setBackgroundColor(0x99000000);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        playView = label("播放");
        playView.setOnClickListener(v -> {
            if (videoView.isPlaying()) {
                videoView.pause();
            } else {
                videoView.start();
            }
            playView.setText(videoView.isPlaying() ? "暂停" : "播放");
        });
        bar.addView(playView);
        timeView = label("00:00 / 00:00");
        bar.addView(timeView, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        speedView = label("1.0X");
        speedView.setOnClickListener(v -> {
            // Wraps around: 1.0, 1.5, 2.0, 0.5, then 1.0 again.
            speedIndex = (speedIndex + 1) % SPEEDS.length;
            applySpeed();
        });
        bar.addView(speedView);
        TextView fullView = label("全屏");
        fullView.setOnClickListener(v -> setFullScreen(!fullScreen));
        bar.addView(fullView);
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        // The MediaPlayer is only known once the video is prepared, so a speed picked earlier
        // changes only the label until this applies it.
        videoView.setOnPreparedListener(mp -> {
            mediaPlayer = mp;
            applySpeed();
        });
        videoView.setOnCompletionListener(mp -> playView.setText("播放"));
        videoView.setOnErrorListener((mp, what, extra) -> {
            titleView.setText("无法播放该视频");
            // Returning true marks the error as handled, so VideoView shows no error dialog of its
            // own.
            return true;
        });
    }

    private TextView label(String text) {
        TextView t = new TextView(getContext());
        t.setText(text);
        t.setTextColor(Color.WHITE);
        t.setSingleLine();
        int p = (int) (8 * getResources().getDisplayMetrics().density);
        t.setPadding(p, p, p, p);
        return t;
    }

    private static String time(int ms) {
        // Negative positions show as 00:00; 125000 ms gives 02:05.
        int s = Math.max(0, ms) / 1000;
        return String.format(Locale.US, "%02d:%02d", s / 60, s % 60);
    }

    private void applySpeed() {
        // The label is float text, so 1f reads "1.0X" and 0.5f "0.5X".
        speedView.setText(SPEEDS[speedIndex] + "X");
        if (mediaPlayer != null) {
            try {
                // Only works once a MediaPlayer exists; the exceptions below leave the current
                // speed as it is.
                mediaPlayer.setPlaybackParams(mediaPlayer.getPlaybackParams().setSpeed(SPEEDS[speedIndex]));
            } catch (IllegalStateException | IllegalArgumentException e) {
                // the player is not in a state that takes a speed; it keeps its own
            }
        }
    }

    /** The video to play (a file path or a URL) and the title shown over it. */
    public void setUp(String url, String title) {
        this.url = url;
        titleView.setText(title);
    }

    public void startVideo() {
        // Without setUp the title shows the error text and nothing plays.
        if (url == null) {
            titleView.setText("无法播放该视频");
            return;
        }
        JzvdStdSpeed last = current.get();
        // Only one player plays at a time: the previous one is released before this one becomes
        // current.
        if (last != null && last != this) {
            last.release();
        }
        current = new WeakReference<>(this);
        // A string with a scheme is parsed as a URI; anything else is taken as a file path.
        videoView.setVideoURI(url.contains("://") ? Uri.parse(url) : Uri.fromFile(new File(url)));
        videoView.start();
        // Removed before posting, so repeated starts keep a single tick.
        removeCallbacks(tick);
        post(tick);
    }

    private void release() {
        removeCallbacks(tick);
        videoView.stopPlayback();
        // Cleared so that applySpeed does not touch a stopped player; the next prepare sets it
        // again.
        mediaPlayer = null;
        playView.setText("播放");
        setFullScreen(false);
    }

    private void setFullScreen(boolean on) {
        Activity activity = activity();
        // Does nothing without an Activity behind the context, or when the state is already the
        // one asked for.
        if (activity == null || fullScreen == on) {
            return;
        }
        fullScreen = on;
        // Leaving full screen always sets portrait, whatever the orientation was before.
        activity.setRequestedOrientation(on ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        if (on) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    private Activity activity() {
        Context c = getContext();
        // Unwraps ContextWrapper layers, such as a themed context, until an Activity is found.
        while (c instanceof ContextWrapper && !(c instanceof Activity)) {
            c = ((ContextWrapper) c).getBaseContext();
        }
        return c instanceof Activity ? (Activity) c : null;
    }

    /** true when the player started last was in full screen and has left it (the back press is used up). */
    public static boolean backPress() {
        JzvdStdSpeed p = current.get();
        if (p != null && p.fullScreen) {
            p.setFullScreen(false);
            return true;
        }
        return false;
    }

    /** Stops the player started last. */
    public static void releaseAllVideos() {
        JzvdStdSpeed p = current.get();
        if (p != null) {
            p.release();
        }
        // Cleared even when no player was current, so backPress afterwards returns false.
        current = new WeakReference<>(null);
    }
}
