/*
 * Maps CheckGroupAdapter's accessors onto a list of ScheduleGroupCarSelect groups and their child
 * items, showing each child by plate. Group and child flags are written into the list passed in,
 * so the caller reads the selection from those same objects.
 */
package com.jallatec.hdxw.adapter;

import android.content.Context;

import com.jallatec.hdxw.entities.ScheduleGroupCarSelect;

import java.util.ArrayList;

/**
 * 调度信息的车辆选择
 */
public class ScheduleSelectCarAdapter extends CheckGroupAdapter {

    private final ArrayList<ScheduleGroupCarSelect> mGroups;

    public ScheduleSelectCarAdapter(Context context, ArrayList<ScheduleGroupCarSelect> groups) {
        super(context);
        mGroups = groups;
    }

    @Override
    public int getGroupCount() {
        return mGroups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The group's own child count bounds the base class's loops over children.
        return mGroups.get(groupPosition).getChildrenCount();
    }

    @Override
    protected String getGroupTitle(int groupPosition) {
        return mGroups.get(groupPosition).getTitle();
    }

    @Override
    protected boolean isGroupChecked(int groupPosition) {
        return mGroups.get(groupPosition).isChecked();
    }

    @Override
    protected void setGroupChecked(int groupPosition, boolean checked) {
        mGroups.get(groupPosition).setChecked(checked);
    }

    @Override
    protected String getChildText(int groupPosition, int childPosition) {
        // Each child row shows the plate from the child's car owner info.
        return mGroups.get(groupPosition).getChildItem(childPosition).getCarOwnerInfo().getCertid();
    }

    @Override
    protected boolean isChildChecked(int groupPosition, int childPosition) {
        // Read by onChildClick when it recomputes whether the whole group is checked.
        return mGroups.get(groupPosition).getChildItem(childPosition).isChecked();
    }

    @Override
    protected void setChildChecked(int groupPosition, int childPosition, boolean checked) {
        mGroups.get(groupPosition).getChildItem(childPosition).setChecked(checked);
    }
}
