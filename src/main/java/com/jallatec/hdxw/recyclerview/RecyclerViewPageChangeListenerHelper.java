/*
 * Passes every scroll event on to one listener. When a scroll comes to rest, it asks the
 * SnapHelper which view it would snap to and reports that view's adapter position through
 * onPageSelected. oldPosition is the only state it keeps, so a scroll that settles on the same
 * position again reports nothing.
 */
package com.jallatec.hdxw.recyclerview;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

/**
 * Scroll listener that reports a page change of a snapping RecyclerView: when a scroll comes to
 * rest, the adapter position of the snapped view is passed to onPageSelected if it differs from
 * the last one reported.
 */
public class RecyclerViewPageChangeListenerHelper extends RecyclerView.OnScrollListener {

    private SnapHelper snapHelper;
    private OnPageChangeListener onPageChangeListener;
    /**
     * Starts at -1, so the first settled position from 0 up is always reported.
     */
    private int oldPosition = -1;

    public interface OnPageChangeListener {
        void onScrollStateChanged(RecyclerView recyclerView, int newState);

        void onScrolled(RecyclerView recyclerView, int dx, int dy);

        void onPageSelected(int position);
    }

    public RecyclerViewPageChangeListenerHelper(SnapHelper snapHelper, OnPageChangeListener onPageChangeListener) {
        this.snapHelper = snapHelper;
        this.onPageChangeListener = onPageChangeListener;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        if (onPageChangeListener != null) {
            onPageChangeListener.onScrolled(recyclerView, dx, dy);
        }
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // With no listener, page tracking is skipped too and oldPosition is not updated.
        if (onPageChangeListener == null) {
            return;
        }
        onPageChangeListener.onScrollStateChanged(recyclerView, newState);
        if (newState != RecyclerView.SCROLL_STATE_IDLE || recyclerView.getLayoutManager() == null) {
            return;
        }
        // With CustomSnapHelper this is the first item of the nearest page, so the reported
        // positions are 0, 12, 24 and so on for a 3-row grid.
        View snapView = snapHelper.findSnapView(recyclerView.getLayoutManager());
        // No candidate view is laid out, so nothing is reported and oldPosition keeps its last
        // value.
        if (snapView == null) {
            return;
        }
        int position = recyclerView.getLayoutManager().getPosition(snapView);
        if (position != oldPosition) {
            oldPosition = position;
            onPageChangeListener.onPageSelected(position);
        }
    }
}
