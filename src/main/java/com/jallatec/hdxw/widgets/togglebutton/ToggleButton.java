package com.jallatec.hdxw.widgets.togglebutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A switch drawn as a rounded track (green when on, grey when off) with a white knob at its
 * right or left end. A tap toggles it and tells the OnToggleChanged listener; setToggleOn and
 * setToggleOff only set the state (screens call them at start and after reading a setting, and
 * must not act on that as on a tap).
 */
public class ToggleButton extends View {

    public interface OnToggleChanged {
        void onToggle(ToggleButton toggleButton, boolean on);
    }

    private static final int COLOR_ON = 0xFF4CAF50;
    private static final int COLOR_OFF = 0xFFBDBDBD;

    private boolean toggleOn;
    private OnToggleChanged listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public ToggleButton(Context context) {
        this(context, null);
    }

    public ToggleButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ToggleButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Clickable so that a tap reaches performClick, the only path that tells the listener.
        setClickable(true);
    }

    public void setOnToggleChanged(OnToggleChanged onToggleChanged) {
        listener = onToggleChanged;
    }

    public void setToggleOn() {
        toggleOn = true;
        invalidate();
    }

    public void setToggleOff() {
        toggleOn = false;
        invalidate();
    }

    @Override
    public boolean performClick() {
        // The state flips before the listener runs, so the listener receives the new state.
        toggleOn = !toggleOn;
        invalidate();
        if (listener != null) {
            listener.onToggle(this, toggleOn);
        }
        return super.performClick();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // Asks for 50×28 dp unless the parent fixes the size; at density 2 that is 100×56 px.
        setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec),
                resolveSize((int) (28 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        float radius = h / 2;
        paint.setColor(toggleOn ? COLOR_ON : COLOR_OFF);
        rect.set(0, 0, w, h);
        canvas.drawRoundRect(rect, radius, radius, paint);
        paint.setColor(Color.WHITE);
        // The knob leaves a margin of a tenth of the height: at h = 56 the track radius is 28 and
        // the knob radius 22.4.
        float knob = radius - h / 10;
        // The knob centre sits one track radius in from the right end when on, and from the left
        // end when off.
        canvas.drawCircle(toggleOn ? w - radius : radius, radius, knob, paint);
    }
}
