/*
 * A ListView that asks its listener for the next page when scrolling stops with the last row, the
 * footer, in view. onScroll records the visible end and the total count, and onScrollStateChanged
 * compares them once scrolling goes idle. The isLoading flag blocks further requests until the
 * caller invokes loadComplete. Without an ILoadListener set through setInterface, no load is
 * requested.
 */
package com.jallatec.hdxw.widgets.loadlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 分页加载的ListView：滑到底部停下时显示"加载中..."并回调onLoad，数据回来后调用loadComplete
 */
public class LoadListView extends ListView implements AbsListView.OnScrollListener {

    public interface ILoadListener {
        void onLoad();
    }

    private View mFooter;
    private int mLastVisibleItem;
    private int mTotalItemCount;
    /**
     * Set when a load starts and cleared only by loadComplete; if that is never called, no later
     * page is requested.
     */
    private boolean isLoading;
    private ILoadListener mLoadListener;

    public LoadListView(Context context) {
        super(context);
        initView(context);
    }

    public LoadListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LoadListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        TextView footer = new TextView(context);
        footer.setText("加载中...");
        footer.setGravity(Gravity.CENTER);
        // 12dp converted to pixels, for example 36px at density 3.0.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        footer.setPadding(0, padding, 0, padding);
        mFooter = footer;
        mFooter.setVisibility(View.GONE);
        // 列表不跳过GONE的子项，所以把提示放在一个包裹它的容器里，隐藏时容器高度为0
        FrameLayout container = new FrameLayout(context);
        container.addView(mFooter);
        // Added as non-selectable, so tapping it fires no item click; it is still counted in the
        // totalItemCount that onScroll receives.
        addFooterView(container, null, false);
        setOnScrollListener(this);
    }

    public void setInterface(ILoadListener loadListener) {
        mLoadListener = loadListener;
    }

    /** 一页加载完成，隐藏底部提示 */
    public void loadComplete() {
        // Changes view visibility, so it has to be called on the UI thread.
        isLoading = false;
        mFooter.setVisibility(View.GONE);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // mLastVisibleItem is one past the last visible position, so equality means the footer row
        // is on screen. For example, 20 rows plus the footer give a total of 21, reached when
        // first visible 15 plus 6 visible equals 21. The idle state means a load starts only after
        // the scroll stops.
        if (mTotalItemCount == mLastVisibleItem && scrollState == SCROLL_STATE_IDLE && !isLoading && mLoadListener != null) {
            isLoading = true;
            mFooter.setVisibility(View.VISIBLE);
            mLoadListener.onLoad();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // An exclusive end of the visible range, not a row index.
        mLastVisibleItem = firstVisibleItem + visibleItemCount;
        mTotalItemCount = totalItemCount;
    }
}
