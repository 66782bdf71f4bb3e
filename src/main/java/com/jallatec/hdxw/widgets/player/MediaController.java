package com.jallatec.hdxw.widgets.player;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Locale;

/**
 * The player's control bar: play/pause, elapsed/total time, a seek bar and the full-screen toggle.
 * It only shows state and reports taps to its {@link MediaControlImpl}; SuperVideoPlayer drives it.
 */
public class MediaController extends LinearLayout {

    /** EXPAND: the player fills the screen (landscape); SHRINK: the player sits in the page. */
    public enum PageType {
        EXPAND, SHRINK
    }

    interface MediaControlImpl {
        void onPlayTurn();

        void onPageTurn();

        void onProgressTurn(int progress);
    }

    private final TextView playView;
    private final TextView timeView;
    private final SeekBar seekBar;
    private final TextView pageView;
    private MediaControlImpl impl;

    public MediaController(Context context) {
        this(context, null);
    }

    public MediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(0x99000000);
        playView = label("播放");
        playView.setOnClickListener(v -> {
            if (impl != null) impl.onPlayTurn();
        });
        timeView = label("00:00/00:00");
        seekBar = new SeekBar(context);
        seekBar.setMax(100);
        seekBar.setProgressBackgroundTintList(ColorStateList.valueOf(Color.LTGRAY));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar s, int progress, boolean fromUser) {
                if (fromUser && impl != null) impl.onProgressTurn(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar s) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar s) {
            }
        });
        pageView = label("全屏");
        pageView.setOnClickListener(v -> {
            if (impl != null) impl.onPageTurn();
        });
        addView(playView);
        addView(timeView);
        addView(seekBar, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(pageView);
    }

    private TextView label(String text) {
        TextView t = new TextView(getContext());
        t.setText(text);
        t.setTextColor(Color.WHITE);
        int p = (int) DensityUtil.dip2px(getContext(), 8);
        t.setPadding(p, p, p, p);
        return t;
    }

    void setMediaControl(MediaControlImpl impl) {
        this.impl = impl;
    }

    void setPlayState(boolean playing) {
        playView.setText(playing ? "暂停" : "播放");
    }

    /** Positions in ms; a duration of 0 or less (not known yet) leaves the bar at 0. */
    void setProgress(int position, int duration) {
        timeView.setText(time(position) + "/" + time(duration));
        seekBar.setProgress(duration > 0 ? (int) (100L * position / duration) : 0);
    }

    public void setPageType(PageType type) {
        pageView.setText(type == PageType.EXPAND ? "缩小" : "全屏");
    }

    private static String time(int ms) {
        int s = Math.max(ms, 0) / 1000;
        return String.format(Locale.ROOT, "%02d:%02d", s / 60, s % 60);
    }
}
