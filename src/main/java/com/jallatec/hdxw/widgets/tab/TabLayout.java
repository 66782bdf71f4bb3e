/*
 * Builds a horizontal row of equal-width TabView children from a list of Tab and tracks which one
 * is selected. initializeData must run first, because it sets the tab count and gives each child
 * its list index as its view id. A click or setCurrentTab notifies the listener, marks the new tab
 * selected and unselects the old one. A tab that is already selected is skipped.
 */
package com.jallatec.hdxw.widgets.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;

public class TabLayout extends LinearLayout implements View.OnClickListener {
    private ArrayList<Tab> mTabs;
    private LayoutParams mTabParams;
    private OnTabClickListener mListener;
    /**
     * -1 means no tab has been selected yet. Otherwise it holds the selected tab's id, which
     * equals its index.
     */
    private int mTabIndex = -1;
    private int mTabCount;
    private View mSelectView;
    
    public interface OnTabClickListener {
        void onTabClick(int tabId);
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        this.mListener = listener;
    }

    public TabLayout(Context context) {
        super(context);
        initializeView();
    }

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initializeView();
    }

    public TabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initializeView();
    }

    private void initializeView() {
        setOrientation(LinearLayout.HORIZONTAL);
        // A zero width with weight 1 splits the row evenly. For example, four tabs each get a
        // quarter of the width.
        mTabParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
        mTabParams.weight = 1;
    }

    public void initializeData(ArrayList<Tab> tabs) {
        if (tabs == null || tabs.size() == 0) {
            throw new IllegalArgumentException("the tabs should not be 0");
        }
        mTabCount = tabs.size();

        for (int i = 0; i < mTabCount; i++) {
            TabView tabView = new TabView(getContext());
            // Using the index as the id lets onClick and setCurrentTab find a tab with
            // findViewById.
            tabView.setId(i);
            tabView.setOnClickListener(this);
            tabView.initializeData(tabs.get(i));
            addView(tabView, mTabParams);
        }
    }

    public void onDataChanged(int index, int value) {
        // Indexes outside 0 to mTabCount-1 are ignored, and this includes every index before
        // initializeData has run.
        if (index >= mTabCount || index < 0) {
            return;
        }
        TabView tabView = (TabView) getChildAt(index);
        tabView.onDataChanged(value);
    }

    @Override
    public void onClick(View v) {
        int tabId = v.getId();
        // With no listener set, a click changes nothing, not even the selection. A repeat click on
        // the already selected tab is also ignored.
        if (mListener != null && mTabIndex != tabId) {
            mListener.onTabClick(v.getId());
            v.setSelected(true);
            // -1 marks the first selection, when there is no earlier tab to unselect.
            if (mTabIndex != -1) {
                findViewById(mTabIndex).setSelected(false);
            }
            mTabIndex = tabId;
        }
    }
    
    public void setCurrentTab(int tabId) {
        if (tabId == mTabIndex) {
            return;
        }
        // Goes through onClick, so the listener and selection state update exactly as they would
        // for a tap.
        onClick(findViewById(tabId));
    }
}
