/*
 * Presents an existing ListAdapter to the spinner dropdown without the entry at mSelectedIndex.
 * getItemInDataset still reads the wrapped adapter by its own position, with no shift.
 */
package com.jallatec.hdxw.widgets.nicespinner;

import android.content.Context;
import android.widget.ListAdapter;

public class NiceSpinnerAdapterWrapper extends NiceSpinnerBaseAdapter {

    private final ListAdapter mBaseAdapter;

    public NiceSpinnerAdapterWrapper(Context context, ListAdapter mBaseAdapter) {
        super(context);
        this.mBaseAdapter = mBaseAdapter;
    }

    @Override
    public int getCount() {
        return mBaseAdapter.getCount() - 1;
    }

    @Override
    public Object getItem(int position) {
        // Same skip rule as the list adapter: a position at or after mSelectedIndex reads the
        // wrapped item one further along.
        return position >= mSelectedIndex ? mBaseAdapter.getItem(position + 1) : mBaseAdapter.getItem(position);
    }

    @Override
    public Object getItemInDataset(int position) {
        return mBaseAdapter.getItem(position);
    }
}
