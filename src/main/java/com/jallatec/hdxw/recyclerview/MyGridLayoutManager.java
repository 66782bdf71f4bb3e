/*
 * Adapts GridLayoutManager to ILayoutManager: the visibility query delegates to the grid's own
 * search, adapter setup installs a span lookup built from the adapter and current span count, and
 * the manager returns itself for attachment.
 */
package com.jallatec.hdxw.recyclerview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class MyGridLayoutManager extends GridLayoutManager  implements ILayoutManager{
    @Override
    public int findLastVisiblePosition() {
        return findLastVisibleItemPosition();
    }

    @Override
    public void setUpAdapter(BaseListAdapter adapter) {
        // The lookup receives the span count by value at this call, so call this after the span
        // count is final.
        this.setSpanSizeLookup(new FooterSpanSizeLookup(adapter, getSpanCount()));
    }


    public MyGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public MyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public MyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        return this;
    }
}
