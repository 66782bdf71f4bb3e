package com.jallatec.hdxw.widgets.nicespinner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * Drop-down rows of a NiceSpinner: the items other than the selected one (mSelectedIndex), each
 * as a line of text.
 */
public abstract class NiceSpinnerBaseAdapter extends BaseAdapter {

    protected final Context mContext;
    protected int mSelectedIndex;

    public NiceSpinnerBaseAdapter(Context context) {
        mContext = context;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = (TextView) (convertView != null ? convertView : LayoutInflater.from(mContext)
                .inflate(android.R.layout.simple_list_item_1, parent, false));
        row.setText(String.valueOf(getItem(position)));
        return row;
    }

    public int getSelectedIndex() {
        return mSelectedIndex;
    }

    public void notifyItemSelected(int index) {
        mSelectedIndex = index;
    }

    /** The item at this index of the whole data, the selected one included. */
    public abstract Object getItemInDataset(int position);
}
