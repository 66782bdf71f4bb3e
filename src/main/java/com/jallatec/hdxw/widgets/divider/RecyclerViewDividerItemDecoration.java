package com.jallatec.hdxw.widgets.divider;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Leaves an empty gap (in px) above the first row and below every row, e.g. between cards.
 */
public class RecyclerViewDividerItemDecoration extends RecyclerView.ItemDecoration {

    private int spacing;

    public RecyclerViewDividerItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.bottom = spacing;
        // Only adapter position 0 gets a top gap, making the space above the first card equal to
        // the space between cards. A removed view reports -1 and gets none.
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.top = spacing;
        }
    }
}
