/*
 * Wraps a RecyclerView with pull-to-refresh and load-more. The constructors build a full-size list
 * and a hidden round spinner; the touch handlers slide the spinner down while the user drags at
 * the top of the list, and a scroll listener watches for the last row coming into view. Both paths
 * share mCurrentState (idle, pull refresh or load more). A gesture or a load-more only starts from
 * idle, while onRefresh starts a pull refresh from any state. The listener is told which action
 * began, and the caller must end either one with onRefreshCompleted, which returns the state to
 * idle.
 */
package com.jallatec.hdxw.recyclerview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView with pull-to-refresh and load-more, for the paged list screens.
 * Views are built in code: the list fills the frame and a round spinner slides down from the top
 * while pulling or refreshing. The load-more footer row comes from BaseListAdapter.
 */
public class PullRecycler extends FrameLayout {

    /**
     * These values are kept in mCurrentState, and the last two are also passed to the listener.
     */
    public static final int ACTION_IDLE = 0;
    public static final int ACTION_PULL_TO_REFRESH = 1;
    public static final int ACTION_LOAD_MORE_REFRESH = 2;

    // spinner size, its resting offset while refreshing, and the pull needed to start a refresh
    private static final int INDICATOR_SIZE_DP = 40;
    /**
     * Converted once to pixels in setUpView and kept in mRestOffset and mTriggerOffset.
     */
    private static final int INDICATOR_REST_DP = 16;
    private static final int PULL_TRIGGER_DP = 72;
    // finger travel is damped by this factor
    private static final float DRAG_RATE = 0.5f;
    /**
     * Length in ms of the spinner's slide in and slide out.
     */
    private static final long ANIMATION_DURATION = 200;

    public interface OnRecyclerRefreshListener {
        /**
         * @param action ACTION_PULL_TO_REFRESH (1) to reload from the first page,
         *               ACTION_LOAD_MORE_REFRESH (2) to load the next page
         */
        void onRefresh(int action);
    }

    private RecyclerView mRecyclerView;
    private ProgressBar mIndicator;
    private OnRecyclerRefreshListener listener;
    private ILayoutManager mLayoutManager;
    private BaseListAdapter adapter;

    /**
     * Read by the gesture, the load-more check and the posted load-more step, so none of them
     * starts while another action runs.
     */
    private int mCurrentState = ACTION_IDLE;
    private boolean isLoadMoreEnabled = false;
    private boolean isPullToRefreshEnabled = true;

    // pull gesture
    private int mTouchSlop;
    private float mInitialY;
    private boolean mIsBeingDragged;
    private int mIndicatorSize;
    /**
     * The spinner's resting translation while refreshing, and the pull (translation plus spinner
     * size) a release must reach to start a refresh.
     */
    private int mRestOffset;
    private int mTriggerOffset;

    public PullRecycler(Context context) {
        super(context);
        setUpView();
    }

    public PullRecycler(Context context, AttributeSet attrs) {
        super(context, attrs);
        setUpView();
    }

    public PullRecycler(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setUpView();
    }

    private void setUpView() {
        Context context = getContext();
        // The downward finger travel needed before a drag counts as a pull.
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mIndicatorSize = dp(INDICATOR_SIZE_DP);
        mRestOffset = dp(INDICATOR_REST_DP);
        mTriggerOffset = dp(PULL_TRIGGER_DP);

        mRecyclerView = new RecyclerView(context);
        mRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        addView(mRecyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // also reached by a drag on a list too short to scroll
                if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                    checkLoadMore();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // only user scrolls towards the end; a relayout (dy 0) must not retry a failed page
                if (dy > 0) {
                    checkLoadMore();
                }
            }
        });

        // The spinner starts GONE at the top centre; a translationY of -mIndicatorSize puts it
        // just above the frame, where each slide starts and ends.
        mIndicator = new ProgressBar(context);
        mIndicator.setIndeterminate(true);
        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.OVAL);
        background.setColor(Color.WHITE);
        mIndicator.setBackground(background);
        int padding = dp(8);
        mIndicator.setPadding(padding, padding, padding, padding);
        mIndicator.setElevation(dp(4));
        mIndicator.setVisibility(View.GONE);
        LayoutParams params = new LayoutParams(mIndicatorSize, mIndicatorSize,
                Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        addView(mIndicator, params);
    }

    public void setOnRefreshListener(OnRecyclerRefreshListener listener) {
        this.listener = listener;
    }

    /**
     * Call before setAdapter, so the adapter can be handed to the layout manager.
     */
    public void setLayoutManager(ILayoutManager manager) {
        mLayoutManager = manager;
        // If setAdapter already ran, the adapter is handed over here, so setUpAdapter gets called
        // whichever of the two methods comes second.
        mRecyclerView.setLayoutManager(manager.getLayoutManager());
        if (adapter != null) {
            mLayoutManager.setUpAdapter(adapter);
        }
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decoration) {
        mRecyclerView.addItemDecoration(decoration);
    }

    public void setAdapter(BaseListAdapter adapter) {
        this.adapter = adapter;
        mRecyclerView.setAdapter(adapter);
        if (mLayoutManager != null) {
            mLayoutManager.setUpAdapter(adapter);
        }
    }

    public void enablePullToRefresh(boolean enable) {
        isPullToRefreshEnabled = enable;
    }

    public void enableLoadMore(boolean enable) {
        isLoadMoreEnabled = enable;
    }

    /**
     * Shows the spinner and starts a pull refresh, so the listener gets onRefresh(1).
     */
    public void setRefreshing() {
        onRefresh();
    }

    /**
     * Starts a pull refresh: the listener gets onRefresh(ACTION_PULL_TO_REFRESH).
     */
    public void onRefresh() {
        // A pull refresh that replaces a running load-more overwrites the state, so the footer row
        // is removed first or nothing would hide it later.
        if (mCurrentState == ACTION_LOAD_MORE_REFRESH && adapter != null) {
            adapter.onLoadMoreStateChanged(false);
        }
        // There is no idle check, so each call notifies the listener again even if a refresh is
        // already running.
        mCurrentState = ACTION_PULL_TO_REFRESH;
        showIndicator();
        if (listener != null) {
            listener.onRefresh(ACTION_PULL_TO_REFRESH);
        }
    }

    /**
     * Ends the current refresh or load-more: hides the spinner and the footer row.
     */
    public void onRefreshCompleted() {
        // The footer is only shown while loading more, so it is only removed in that state.
        if (mCurrentState == ACTION_LOAD_MORE_REFRESH && adapter != null) {
            adapter.onLoadMoreStateChanged(false);
        }
        mCurrentState = ACTION_IDLE;
        hideIndicator();
    }

    private void checkLoadMore() {
        // Load-more needs an idle state, the feature enabled, a listener, an adapter, a layout
        // manager and at least one row.
        if (mCurrentState != ACTION_IDLE || !isLoadMoreEnabled || listener == null
                || adapter == null || mLayoutManager == null || adapter.getItemCount() == 0) {
            return;
        }
        int lastVisiblePosition = mLayoutManager.findLastVisiblePosition();
        // Triggers only when the last adapter position is visible: with 20 rows, a last visible
        // position of 19 starts a load, 18 does not.
        if (lastVisiblePosition == RecyclerView.NO_POSITION
                || lastVisiblePosition < adapter.getItemCount() - 1) {
            return;
        }
        // Set at once, not inside the posted step, so further scroll callbacks before it runs
        // return early and cannot post a second load.
        mCurrentState = ACTION_LOAD_MORE_REFRESH;
        // Posted: the adapter must not be changed inside a scroll callback.
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                // onRefresh or onRefreshCompleted may run before this step; then the footer is not
                // shown and the listener is not called.
                if (mCurrentState != ACTION_LOAD_MORE_REFRESH) {
                    return;
                }
                adapter.onLoadMoreStateChanged(true);
                // Scrolls to the last position, counted after the footer state change, so the new
                // footer row comes into view.
                mRecyclerView.scrollToPosition(adapter.getItemCount() - 1);
                if (listener != null) {
                    listener.onRefresh(ACTION_LOAD_MORE_REFRESH);
                }
            }
        });
    }

    private boolean canStartPull() {
        // canScrollVertically(-1) is false only when the list is scrolled to its top, so a pull
        // never starts mid-list.
        return isPullToRefreshEnabled && isEnabled() && mCurrentState == ACTION_IDLE
                && !mRecyclerView.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialY = ev.getY();
                mIsBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // mInitialY is reset so the pull is measured from this point, without the slop;
                // the spinner is placed just above the frame.
                if (!mIsBeingDragged && canStartPull() && ev.getY() - mInitialY > mTouchSlop) {
                    mIsBeingDragged = true;
                    mInitialY = ev.getY();
                    mIndicator.animate().cancel();
                    mIndicator.setTranslationY(-mIndicatorSize);
                    mIndicator.setVisibility(View.VISIBLE);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsBeingDragged = false;
                break;
        }
        // Returning true takes the rest of the gesture from the RecyclerView and sends it to
        // onTouchEvent.
        return mIsBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // only reached when no child took the touch, e.g. an empty list area
                mInitialY = ev.getY();
                // Returning true keeps receiving this gesture, so a pull can also start over an
                // empty area.
                return canStartPull();
            case MotionEvent.ACTION_MOVE:
                if (!mIsBeingDragged) {
                    if (canStartPull() && ev.getY() - mInitialY > mTouchSlop) {
                        mIsBeingDragged = true;
                        mInitialY = ev.getY();
                        mIndicator.animate().cancel();
                        mIndicator.setVisibility(View.VISIBLE);
                    } else {
                        return canStartPull();
                    }
                }
                // Finger travel is halved and capped at 1.5 times the trigger distance. At density
                // 2 the trigger is 144 px and the spinner 80 px: a 200 px drag gives offset 100
                // and translation 20, and the cap is 216.
                float offset = Math.max(0, (ev.getY() - mInitialY) * DRAG_RATE);
                offset = Math.min(offset, mTriggerOffset * 1.5f);
                mIndicator.setTranslationY(offset - mIndicatorSize);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mIsBeingDragged) {
                    mIsBeingDragged = false;
                    // Recovers the damped offset from the translation. At density 2 a release
                    // needs offset 144, about 288 px of finger travel; a CANCEL always hides the
                    // spinner.
                    float pulled = mIndicator.getTranslationY() + mIndicatorSize;
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP && pulled >= mTriggerOffset) {
                        onRefresh();
                    } else {
                        hideIndicator();
                    }
                    return true;
                }
                return false;
        }
        return super.onTouchEvent(ev);
    }

    private void showIndicator() {
        mIndicator.animate().cancel();
        // After a pull the spinner is already visible where the drag left it and slides on from
        // there; from setRefreshing it first jumps above the frame.
        if (mIndicator.getVisibility() != View.VISIBLE) {
            mIndicator.setTranslationY(-mIndicatorSize);
            mIndicator.setVisibility(View.VISIBLE);
        }
        mIndicator.animate().translationY(mRestOffset).setDuration(ANIMATION_DURATION)
                .withEndAction(null).start();
    }

    private void hideIndicator() {
        // Already hidden, so there is nothing to slide out.
        if (mIndicator.getVisibility() != View.VISIBLE) {
            return;
        }
        mIndicator.animate().cancel();
        mIndicator.animate().translationY(-mIndicatorSize).setDuration(ANIMATION_DURATION)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        // GONE is set only once the slide-out finishes, so the spinner stays
                        // visible while it moves.
                        mIndicator.setVisibility(View.GONE);
                    }
                }).start();
    }

    private int dp(int value) {
        // Rounds to the nearest pixel: 40 dp at density 1.5 gives 60.5, which truncates to 60.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
