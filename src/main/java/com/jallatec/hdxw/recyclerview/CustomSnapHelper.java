package com.jallatec.hdxw.recyclerview;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

/**
 * Page-by-page snapping for the home car grid: a horizontal grid of 3 rows, 4 columns a page,
 * so a page starts at every 12th item. A scroll settles with a page's first column at the left
 * edge; a fling moves one page in its direction.
 */
public class CustomSnapHelper extends SnapHelper {

    private static final int ROWS = 3;
    private static final int COLUMNS = 4;

    private int pageSize(RecyclerView.LayoutManager layoutManager) {
        // Rows come from the grid's span count, so a page is spanCount × 4 items. Other managers
        // use 3 × 4 = 12.
        int rows = layoutManager instanceof GridLayoutManager
                ? ((GridLayoutManager) layoutManager).getSpanCount() : ROWS;
        return rows * COLUMNS;
    }

    @Override
    public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView) {
        int[] out = new int[2];
        if (layoutManager.canScrollHorizontally()) {
            // Only the horizontal distance is set and the vertical one stays 0, so snapping never
            // scrolls vertically. A positive value scrolls towards later items.
            out[0] = layoutManager.getDecoratedLeft(targetView) - layoutManager.getPaddingLeft();
        }
        return out;
    }

    /**
     * The first item of the page whose start is nearest the left edge.
     */
    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        int page = pageSize(layoutManager);
        View best = null;
        int bestDistance = Integer.MAX_VALUE;
        for (int i = 0; i < layoutManager.getChildCount(); i++) {
            View child = layoutManager.getChildAt(i);
            // Only a child whose adapter position is a multiple of the page size starts a page.
            // With 12 per page that is positions 0, 12, 24. Returns null when no page start is
            // laid out.
            if (child == null || layoutManager.getPosition(child) % page != 0) {
                continue;
            }
            int distance = Math.abs(layoutManager.getDecoratedLeft(child) - layoutManager.getPaddingLeft());
            if (distance < bestDistance) {
                bestDistance = distance;
                best = child;
            }
        }
        return best;
    }

    /**
     * velocityX > 0 (towards later items) gives the next page start, otherwise the page before;
     * counted from the page start nearest the left edge.
     */
    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        int count = layoutManager.getItemCount();
        View snapView = findSnapView(layoutManager);
        if (count == 0 || snapView == null) {
            return RecyclerView.NO_POSITION;
        }
        int page = pageSize(layoutManager);
        int position = layoutManager.getPosition(snapView);
        int left = layoutManager.getDecoratedLeft(snapView) - layoutManager.getPaddingLeft();
        int target;
        if (velocityX > 0) {
            // left <= 0 means the nearest start is at or past the left edge, so the next page is
            // one page on. A start still to the right is itself the next page. The backward case
            // mirrors this.
            target = left <= 0 ? position + page : position;
        } else {
            target = left >= 0 ? position - page : position;
        }
        // Clamp to the start of the last page: 30 items at 12 per page give (29 / 12) * 12 = 24.
        int lastPageStart = (count - 1) / page * page;
        return Math.max(0, Math.min(target, lastPageStart));
    }
}
