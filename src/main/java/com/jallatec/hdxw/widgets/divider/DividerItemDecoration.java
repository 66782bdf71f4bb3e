/*
 * Draws one divider drawable beneath each visible row of a vertical RecyclerView and reserves that
 * much space below every item, spanning the width between the list's left and right padding.
 * getDividerHeight feeds both getItemOffsets and onDraw, so the reserved gap and the drawn strip
 * always match.
 */
package com.jallatec.hdxw.widgets.divider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws a drawable (e.g. R.drawable.list_divider) below every row of a vertical list.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Null when the resource cannot be loaded; nothing is then drawn and 0px is reserved.
     */
    private Drawable mDivider;

    public DividerItemDecoration(Context context, int drawableRes) {
        mDivider = ContextCompat.getDrawable(context, drawableRes);
    }

    /**
     * A drawable without intrinsic height (e.g. a plain color) is drawn 1px high.
     */
    private int getDividerHeight() {
        if (mDivider == null) {
            return 0;
        }
        int height = mDivider.getIntrinsicHeight();
        // For example, a ColorDrawable reports -1, which becomes 1.
        return height > 0 ? height : 1;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (mDivider == null) {
            return;
        }
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        int height = getDividerHeight();
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The divider starts below the row's bottom margin, in the space getItemOffsets
            // reserved; translationY is added so it moves with the row during item animations.
            int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
            mDivider.setBounds(left, top, right, top + height);
            mDivider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Every item, the last one included, gets the divider's height of space below it.
        outRect.set(0, 0, 0, getDividerHeight());
    }
}
