// Plain stand-in for Tencent LiteAV's video view (com.tencent.rtmp.ui), which no registry serves: the
// surface a TXLivePlayer renders into. It draws no video: a dark pane that names the stream its player
// plays (or "paused"), and keeps that player so a run can read it back.
package com.tencent.rtmp.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.tencent.rtmp.TXLivePlayer;

public class TXCloudVideoView extends FrameLayout {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private TXLivePlayer player;

    public TXCloudVideoView(Context context) {
        this(context, null);
    }

    public TXCloudVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFF202020);
        setWillNotDraw(false);
        paint.setColor(Color.WHITE);
        paint.setTextSize(12 * getResources().getDisplayMetrics().density);
    }

    /** The player bound to this view by setPlayerView, or null. */
    public TXLivePlayer getPlayer() {
        return player;
    }

    /** Called by the player when it is bound or its state changes (null: unbound). */
    public void show(TXLivePlayer player) {
        this.player = player;
        invalidate();
    }

    public void onDestroy() {
        player = null;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (player != null && player.getPlayUrl() != null && (player.isPlaying() || player.isPaused())) {
            String text = (player.isPaused() ? "paused " : "") + player.getPlayUrl();
            canvas.drawText(text, 8, getHeight() - 8, paint);
        }
    }
}
