/*
 * An AppCompatEditText that shows a clear icon in its right compound-drawable slot only while it
 * has focus and holds text, and empties the field when a touch lifts over that icon. Both focus
 * changes and text changes recompute the icon through setClearIconVisible, which keeps whatever
 * left, top and bottom drawables are already set.
 */
package com.jallatec.hdxw.widgets.edittext;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

import com.jallatec.hdxw.R;

/**
 * 带清除按钮的输入框：有文字且获得焦点时右侧显示清除图标，点击图标清空输入
 */
public class ClearEditText extends AppCompatEditText implements TextWatcher {

    private Drawable mClearDrawable;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Bounds are set by hand because setCompoundDrawables uses each drawable's bounds as
        // given.
        mClearDrawable = getResources().getDrawable(R.drawable.ic_clear_input, null);
        mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());
        setClearIconVisible(false);
        addTextChangedListener(this);
    }

    private void setClearIconVisible(boolean visible) {
        // Slots 0 to 3 are left, top, right and bottom; only the right slot is replaced.
        Drawable[] drawables = getCompoundDrawables();
        setCompoundDrawables(drawables[0], drawables[1], visible ? mClearDrawable : null, drawables[3]);
    }

    /**
     * The hit area runs from the start of the total right padding (the icon plus its padding) to
     * the inner edge of the plain right padding; for example, with width 400, total right padding
     * 60 and padding 12, a lift with 340 < x < 388 clears the text. The event is still passed to
     * super, so normal focus and cursor handling continue.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 抬起的位置落在清除图标上时清空
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() > getWidth() - getTotalPaddingRight() && event.getX() < getWidth() - getPaddingRight()) {
            setText("");
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, android.graphics.Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        // Losing focus hides the icon even when text is present.
        setClearIconVisible(focused && length() > 0);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (mClearDrawable != null) {
            setClearIconVisible(hasFocus() && s.length() > 0);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
