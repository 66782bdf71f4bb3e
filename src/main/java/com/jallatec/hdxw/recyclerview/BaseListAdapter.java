package com.jallatec.hdxw.recyclerview;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Base adapter for PullRecycler lists: subclasses supply the data rows, the base adds the
 * load-more footer row after them while PullRecycler is loading the next page.
 * Also works on a plain RecyclerView, where the footer is never shown.
 */
public abstract class BaseListAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    /**
     * View type of the footer row; data view types must use other values.
     */
    protected static final int VIEW_TYPE_LOAD_MORE_FOOTER = 100;

    /**
     * True while the footer row is the last item.
     */
    protected boolean isLoadMoreFooterShown;

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_LOAD_MORE_FOOTER) {
            return onCreateLoadMoreFooterViewHolder(parent);
        }
        return onCreateNormalViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Each holder binds itself, and the footer holder does nothing.
        holder.onBindViewHolder(position);
    }

    @Override
    public int getItemCount() {
        // The count is the data rows plus one while the footer shows; 20 rows with the footer give
        // 21.
        return getDataCount() + (isLoadMoreFooterShown ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // The footer is checked first, so subclasses are never asked for a type at the footer
        // position.
        if (isLoadMoreFooter(position)) {
            return VIEW_TYPE_LOAD_MORE_FOOTER;
        }
        return getDataViewType(position);
    }

    /**
     * Only called for data positions, 0..getDataCount()-1.
     */
    protected abstract int getDataViewType(int position);

    protected abstract int getDataCount();

    /**
     * Called for every view type except the footer's.
     */
    protected abstract BaseViewHolder onCreateNormalViewHolder(ViewGroup parent, int viewType);

    /**
     * Whether the position is the load-more footer row.
     */
    public boolean isLoadMoreFooter(int position) {
        // While shown, the footer is always the last position, which equals getDataCount().
        return isLoadMoreFooterShown && position == getItemCount() - 1;
    }

    /**
     * Section headers take a whole row in a grid (see FooterSpanSizeLookup); none by default.
     */
    public boolean isSectionHeader(int position) {
        return false;
    }

    /**
     * Shows or hides the footer row; called by PullRecycler.
     */
    public void onLoadMoreStateChanged(boolean isShown) {
        // Setting the same state again does nothing, so no notify is sent without a change.
        if (isLoadMoreFooterShown == isShown) {
            return;
        }
        // The flag is set before notifying, so getItemCount already counts the footer when the
        // recycler asks.
        isLoadMoreFooterShown = isShown;
        if (isShown) {
            // The footer is inserted at index getDataCount(), just after the last data row.
            notifyItemInserted(getDataCount());
        } else {
            // The data usually changed together with the end of loading, so redraw everything.
            notifyDataSetChanged();
        }
    }

    /**
     * Footer built in code: a small spinner and a "loading" text, centred.
     */
    private BaseViewHolder onCreateLoadMoreFooterViewHolder(ViewGroup parent) {
        Context context = parent.getContext();
        LinearLayout footer = new LinearLayout(context);
        footer.setOrientation(LinearLayout.HORIZONTAL);
        footer.setGravity(Gravity.CENTER);
        int padding = dp(context, 12);
        footer.setPadding(padding, padding, padding, padding);
        // RecyclerView.LayoutParams with MATCH_PARENT makes the footer a full-width row.
        footer.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        ProgressBar progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        int size = dp(context, 20);
        footer.addView(progressBar, new LinearLayout.LayoutParams(size, size));

        TextView textView = new TextView(context);
        textView.setText("正在加载...");
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setTextColor(Color.GRAY);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textParams.leftMargin = dp(context, 8);
        footer.addView(textView, textParams);
        return new LoadMoreFooterViewHolder(footer);
    }

    private static int dp(Context context, int value) {
        // Rounds to the nearest pixel; 12dp at density 2.625 gives 31.5 + 0.5 = 32 px.
        return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    private static class LoadMoreFooterViewHolder extends BaseViewHolder {

        LoadMoreFooterViewHolder(View itemView) {
            super(itemView);
            // the footer is not a data row, so it takes no clicks
            itemView.setOnClickListener(null);
            itemView.setClickable(false);
        }

        @Override
        public void onBindViewHolder(int position) {
        }

        @Override
        public void onItemClick(View view, int position) {
        }
    }
}
