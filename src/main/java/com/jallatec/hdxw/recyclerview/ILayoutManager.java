/*
 * Lets list code query, configure and unwrap a RecyclerView layout manager uniformly.
 */
package com.jallatec.hdxw.recyclerview;

import androidx.recyclerview.widget.RecyclerView;

public interface  ILayoutManager {

    int findLastVisiblePosition();

    void setUpAdapter(BaseListAdapter adapter);

    RecyclerView.LayoutManager getLayoutManager();
}
