package com.jallatec.hdxw.widgets.custom;

import androidx.recyclerview.widget.RecyclerView;

import com.jallatec.hdxw.recyclerview.BaseListAdapter;

/**
 * Lets list code use grid and other layout managers through one type, including footer span setup.
 */
public interface  ILayoutManager {

    int findLastVisiblePosition();

    void setUpAdapter(BaseListAdapter adapter);

    RecyclerView.LayoutManager getLayoutManager();
}
