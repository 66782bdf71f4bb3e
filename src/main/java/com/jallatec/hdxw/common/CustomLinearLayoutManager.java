package com.jallatec.hdxw.common;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jallatec.hdxw.recyclerview.BaseListAdapter;
import com.jallatec.hdxw.recyclerview.ILayoutManager;

/**
 * Vertical list manager usable both on a plain RecyclerView and through PullRecycler.
 */
public class CustomLinearLayoutManager extends LinearLayoutManager implements ILayoutManager {

    public CustomLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public int findLastVisiblePosition() {
        // Returns the adapter position of the last visible item, or RecyclerView.NO_POSITION when
        // nothing is laid out.
        return findLastVisibleItemPosition();
    }

    @Override
    public void setUpAdapter(BaseListAdapter adapter) {
        // Nothing to set up: in a single column the footer already takes the full width.
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        // This manager is itself the RecyclerView layout manager, so it returns itself.
        return this;
    }
}
