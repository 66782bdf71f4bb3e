/*
 * Lays out one PathTabView per PathTab in a horizontal row of equal-width tabs and tracks the one
 * selected tab. initializeData builds the tabs and gives each a view id equal to its index, so
 * onClick and setCurrentTab can find a tab by index through findViewById. Selection changes only
 * while a listener is set: onClick notifies the listener, marks the new tab selected and clears
 * the previous one.
 */
package com.jallatec.hdxw.widgets.pathtab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;

public class PathTabLayout extends LinearLayout implements View.OnClickListener {

    public interface OnPathTabClickListener {
        void onPathTabClick(int index);
    }

    /**
     * 标签个数
     */
    private int mTabCount;

    private LayoutParams mTabParams;

    /**
     * A value of -1 means no tab is selected yet, so onClick has no previous tab to clear.
     */
    private int mTabIndex = -1;

    private PathTabLayout.OnPathTabClickListener mListener;

    public PathTabLayout(Context context) {
        super(context);
        initializeView();
    }

    public PathTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initializeView();
    }

    public PathTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initializeView();
    }

    public void setOnTabClickListener(PathTabLayout.OnPathTabClickListener listener) {
        mListener = listener;
    }

    private void initializeView() {
        setOrientation(HORIZONTAL);
        // Zero width with weight 1 splits the row's width equally among all tabs.
        mTabParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
        mTabParams.weight = 1.0F;
    }

    /**
     * Throws for null or empty input, and each tab's view id becomes its index, which onClick
     * later reports to the listener.
     */
    public void initializeData(ArrayList<PathTab> tabs) {
        if (tabs == null || tabs.size() == 0) {
            throw new IllegalArgumentException("the tabs should not be 0");
        }

        mTabCount = tabs.size();
        for (int i = 0; i < mTabCount; i++) {
            PathTabView tabView = new PathTabView(getContext());
            tabView.setId(i);
            tabView.setOnClickListener(this);
            tabView.initializeData(tabs.get(i));
            addView(tabView, mTabParams);
        }
    }

    @Override
    public void onClick(View view) {
        int tabIndex = view.getId();

        // Clicking the tab that is already selected does nothing, and without a listener no
        // selection happens at all.
        if (mListener != null && mTabIndex != tabIndex) {
            mListener.onPathTabClick(view.getId());
            view.setSelected(true);
            if (mTabIndex != -1) {
                findViewById(mTabIndex).setSelected(false);
            }
            mTabIndex = tabIndex;
        }
    }

    public void setCurrentTab(int newTab) {
        if (newTab == mTabIndex) {
            return;
        }
        View tabView = findViewById(newTab);
        // Goes through the click path, so the listener fires just as it does for a tap.
        onClick(tabView);
    }
}
