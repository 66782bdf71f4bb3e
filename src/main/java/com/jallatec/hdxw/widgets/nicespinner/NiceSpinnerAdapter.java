/*
 * Adapts a typed list for a spinner dropdown and hides the entry at the base class's
 * mSelectedIndex, so the dropdown shows every item except that one.
 */
package com.jallatec.hdxw.widgets.nicespinner;

import android.content.Context;

import java.util.List;

public class NiceSpinnerAdapter<T> extends NiceSpinnerBaseAdapter {

    private final List<T> mItems;


    public NiceSpinnerAdapter(Context context, List<T> mItems) {
        super(context);
        this.mItems = mItems;
    }



    @Override
    public int getCount() {
        return mItems.size() - 1;
    }

    @Override
    public T getItem(int position) {
        // Positions at or past mSelectedIndex shift by one: with items A, B, C and mSelectedIndex
        // 1, position 1 returns C.
        return position >= mSelectedIndex ? mItems.get(position + 1) : mItems.get(position);
    }

    @Override
    public T getItemInDataset(int position) {
        return mItems.get(position);
    }


}
