package com.jallatec.hdxw.recyclerview;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * Gives the load-more footer and section headers the full grid width, other rows one span.
 */
public class FooterSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    private BaseListAdapter adapter;
    private int spanCount;

    public FooterSpanSizeLookup(BaseListAdapter adapter, int spanCount) {
        this.adapter = adapter;
        this.spanCount = spanCount;
    }

    @Override
    public int getSpanSize(int position) {
        // spanCount must equal the manager's span count so these rows fill exactly one grid row.
        if (adapter.isLoadMoreFooter(position) || adapter.isSectionHeader(position)) {
            return spanCount;
        }
        return 1;
    }
}
