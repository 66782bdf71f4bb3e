package com.jallatec.hdxw.widgets.swipemenu;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.WrapperListAdapter;

/**
 * A ListView whose rows slide left under the finger to show the buttons of a swipe menu (built by
 * the SwipeMenuCreator for each row). A row opens when dragged past half of its menu's width; a
 * tap on a button calls the OnMenuItemClickListener with the row's position and the button's
 * index and closes the row; a touch elsewhere while a row is open only closes it. Taps on closed
 * rows are plain ListView item clicks.
 */
public class SwipeMenuListView extends ListView {

    public interface OnMenuItemClickListener {
        void onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private SwipeMenuCreator mMenuCreator;
    private OnMenuItemClickListener mOnMenuItemClickListener;
    private final int mTouchSlop;

    /** the row the current gesture started on, and the row left open (at most one) */
    private SwipeMenuLayout mTouchLayout;
    private SwipeMenuLayout mOpenLayout;
    private float mDownX;
    private float mDownY;
    private int mStartOffset;
    private boolean mSwiping;
    /** the gesture only closed the open row; the list does not see it */
    private boolean mSwallow;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        mMenuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        mOnMenuItemClickListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        float x = ev.getX();
        float y = ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mSwiping = false;
                mSwallow = false;
                mDownX = x;
                mDownY = y;
                View row = getChildAt(pointToPosition((int) x, (int) y) - getFirstVisiblePosition());
                mTouchLayout = row instanceof SwipeMenuLayout ? (SwipeMenuLayout) row : null;
                if (mOpenLayout != null && (mOpenLayout != mTouchLayout || !mOpenLayout.isInMenu(x - mOpenLayout.getLeft()))) {
                    closeOpenMenu();
                    mSwallow = true;
                    return true;
                }
                mStartOffset = mTouchLayout != null ? mTouchLayout.getOffset() : 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mSwallow) {
                    return true;
                }
                float dx = x - mDownX;
                if (!mSwiping && mTouchLayout != null && mTouchLayout.getMenuWidth() > 0
                        && Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(y - mDownY)) {
                    mSwiping = true;
                    // the list and the row stop their own handling (pressed state, scrolling)
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                if (mSwiping) {
                    mTouchLayout.setOffset((int) (mStartOffset - dx));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mSwallow) {
                    mSwallow = false;
                    return true;
                }
                if (mSwiping) {
                    mSwiping = false;
                    if (mTouchLayout.getOffset() > mTouchLayout.getMenuWidth() / 2) {
                        mTouchLayout.setOffset(mTouchLayout.getMenuWidth());
                        mOpenLayout = mTouchLayout;
                    } else {
                        mTouchLayout.setOffset(0);
                        if (mOpenLayout == mTouchLayout) {
                            mOpenLayout = null;
                        }
                    }
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void closeOpenMenu() {
        if (mOpenLayout != null) {
            mOpenLayout.setOffset(0);
            mOpenLayout = null;
        }
    }

    private void onMenuButtonClick(SwipeMenuLayout layout, int index) {
        closeOpenMenu();
        layout.setOffset(0);
        if (mOnMenuItemClickListener != null) {
            mOnMenuItemClickListener.onMenuItemClick(layout.position, layout.menu, index);
        }
    }

    /**
     * One row: the adapter's view, with the menu's buttons laid out just right of it; the offset
     * slides both to the left.
     */
    private class SwipeMenuLayout extends ViewGroup {
        private View content;
        private final LinearLayout menuView;
        private final SwipeMenu menu;
        private int position;
        private int offset;

        SwipeMenuLayout(Context context, View content, SwipeMenu menu) {
            super(context);
            this.menu = menu;
            setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            menuView = new LinearLayout(context);
            menuView.setOrientation(LinearLayout.HORIZONTAL);
            for (int i = 0; i < menu.getMenuItems().size(); i++) {
                SwipeMenuItem item = menu.getMenuItems().get(i);
                ImageView button = new ImageView(context);
                button.setBackground(item.getBackground());
                if (item.getIcon() != 0) {
                    button.setImageResource(item.getIcon());
                }
                button.setScaleType(ImageView.ScaleType.CENTER);
                final int index = i;
                button.setOnClickListener(v -> onMenuButtonClick(this, index));
                menuView.addView(button, new LinearLayout.LayoutParams(item.getWidth(), LayoutParams.MATCH_PARENT));
            }
            addView(menuView);
            setContent(content);
        }

        void setContent(View view) {
            if (view == content) {
                return;
            }
            if (content != null) {
                removeView(content);
            }
            content = view;
            addView(view, 0);
        }

        int getMenuWidth() {
            int width = 0;
            for (SwipeMenuItem item : menu.getMenuItems()) {
                width += item.getWidth();
            }
            return width;
        }

        int getOffset() {
            return offset;
        }

        boolean isInMenu(float x) {
            return x >= getWidth() - offset;
        }

        void setOffset(int newOffset) {
            newOffset = Math.max(0, Math.min(newOffset, getMenuWidth()));
            int dx = offset - newOffset;
            offset = newOffset;
            content.offsetLeftAndRight(dx);
            menuView.offsetLeftAndRight(dx);
            invalidate();
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            LayoutParams lp = content.getLayoutParams();
            int childHeightSpec = lp != null && lp.height >= 0
                    ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), childHeightSpec);
            int height = content.getMeasuredHeight();
            menuView.measure(MeasureSpec.makeMeasureSpec(getMenuWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            setMeasuredDimension(width, height);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            int width = r - l;
            int height = b - t;
            content.layout(-offset, 0, width - offset, height);
            menuView.layout(width - offset, 0, width - offset + menuView.getMeasuredWidth(), height);
        }
    }

    /**
     * Wraps the given adapter: each row view goes into a SwipeMenuLayout with its own menu.
     * A row bound again shows closed.
     */
    private class MenuAdapter implements WrapperListAdapter {
        private final ListAdapter mAdapter;

        MenuAdapter(ListAdapter adapter) {
            mAdapter = adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SwipeMenuLayout layout;
            if (convertView instanceof SwipeMenuLayout) {
                layout = (SwipeMenuLayout) convertView;
                layout.setContent(mAdapter.getView(position, layout.content, parent));
                if (layout == mOpenLayout) {
                    mOpenLayout = null;
                }
                layout.setOffset(0);
            } else {
                SwipeMenu menu = new SwipeMenu();
                if (mMenuCreator != null) {
                    mMenuCreator.create(menu);
                }
                layout = new SwipeMenuLayout(getContext(), mAdapter.getView(position, null, parent), menu);
            }
            layout.position = position;
            return layout;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return mAdapter;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return mAdapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return mAdapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            mAdapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            mAdapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return mAdapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return mAdapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return mAdapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return mAdapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return mAdapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return mAdapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return mAdapter.isEmpty();
        }
    }
}
