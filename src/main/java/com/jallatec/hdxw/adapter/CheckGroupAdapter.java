/*
 * Provides the views and check logic for a two-level check list and leaves data access to
 * subclasses through six abstract accessors over their own group and child objects. getGroupView
 * and getChildView only read those accessors. The group box listener and onChildClick write
 * through the setters and then call notifyDataSetChanged, so every visible box is redrawn from the
 * data. Child taps only toggle if the screen registers this adapter with setOnChildClickListener,
 * since that is how ExpandableListView reaches onChildClick.
 */
package com.jallatec.hdxw.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.jallatec.hdxw.R;

/**
 * Groups of check rows for the filter screens (SelectCarAdapter, SearchWarnFilterAdapter,
 * ScheduleSelectCarAdapter). The group's box checks or clears all its children; a tap on a child
 * toggles it. The group stays checked exactly while all its children are, since the screens take
 * a checked group as all of its children.
 */
public abstract class CheckGroupAdapter extends BaseExpandableListAdapter implements ExpandableListView.OnChildClickListener {

    protected final Context mContext;

    protected CheckGroupAdapter(Context context) {
        mContext = context;
    }

    /**
     * Text for the group row, also returned by getGroup.
     */
    protected abstract String getGroupTitle(int groupPosition);

    protected abstract boolean isGroupChecked(int groupPosition);

    protected abstract void setGroupChecked(int groupPosition, boolean checked);

    protected abstract String getChildText(int groupPosition, int childPosition);

    protected abstract boolean isChildChecked(int groupPosition, int childPosition);

    protected abstract void setChildChecked(int groupPosition, int childPosition, boolean checked);

    /**
     * The group's title stands in as its item object.
     */
    @Override
    public Object getGroup(int groupPosition) {
        return getGroupTitle(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getChildText(groupPosition, childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /**
     * Ids are bare positions, which shift when the data changes, so they are declared unstable.
     */
    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Keeping children selectable lets taps on them reach onChildClick.
        return true;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(mContext).inflate(R.layout.item_check_group, parent, false);
        ((TextView) view.findViewById(R.id.tv_title)).setText(getGroupTitle(groupPosition));
        CheckBox box = view.findViewById(R.id.cb_check);
        box.setChecked(isGroupChecked(groupPosition));
        // The box has already toggled itself when this runs, so isChecked gives the new state,
        // which the group and each of its children then take.
        box.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean checked = ((CheckBox) v).isChecked();
                setGroupChecked(groupPosition, checked);
                for (int i = 0; i < getChildrenCount(groupPosition); i++) {
                    setChildChecked(groupPosition, i, checked);
                }
                notifyDataSetChanged();
            }
        });
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(mContext).inflate(R.layout.item_check_child, parent, false);
        ((TextView) view.findViewById(R.id.tv_content)).setText(getChildText(groupPosition, childPosition));
        ((CheckBox) view.findViewById(R.id.cb_check)).setChecked(isChildChecked(groupPosition, childPosition));
        return view;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        setChildChecked(groupPosition, childPosition, !isChildChecked(groupPosition, childPosition));
        // Recomputes the group flag from every child; with three children of which two are
        // checked, all ends false and the group box clears.
        boolean all = true;
        for (int i = 0; i < getChildrenCount(groupPosition); i++) {
            all &= isChildChecked(groupPosition, i);
        }
        setGroupChecked(groupPosition, all);
        notifyDataSetChanged();
        // Returning true marks the tap as handled.
        return true;
    }
}
