package com.jallatec.hdxw.widgets.swipemenu;

import java.util.ArrayList;
import java.util.List;

/**
 * The menu items of one row of a SwipeMenuListView, filled by its SwipeMenuCreator.
 */
public class SwipeMenu {

    private List<SwipeMenuItem> mItems = new ArrayList<>();

    public void addMenuItem(SwipeMenuItem item) {
        mItems.add(item);
    }

    public List<SwipeMenuItem> getMenuItems() {
        return mItems;
    }
}
