/*
 * Maps CheckGroupAdapter's accessors onto GroupSearchWarnFilter groups, where each group holds
 * check items whose content is the row text. The list is kept by reference and its flags are set
 * in place, so the caller reads the choices from the same objects.
 */
package com.jallatec.hdxw.adapter;

import android.content.Context;

import com.jallatec.hdxw.entities.GroupSearchWarnFilter;

import java.util.ArrayList;

/**
 * 报警查询的车辆和报警类型选择
 */
public class SearchWarnFilterAdapter extends CheckGroupAdapter {

    private final ArrayList<GroupSearchWarnFilter> mGroups;

    public SearchWarnFilterAdapter(Context context, ArrayList<GroupSearchWarnFilter> groups) {
        super(context);
        mGroups = groups;
    }

    @Override
    public int getGroupCount() {
        return mGroups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // This count bounds the base class's loops that set or test all children.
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
        // The child's content string is its row text.
        return mGroups.get(groupPosition).getChildItem(childPosition).getContent();
    }

    @Override
    protected boolean isChildChecked(int groupPosition, int childPosition) {
        return mGroups.get(groupPosition).getChildItem(childPosition).isChecked();
    }

    @Override
    protected void setChildChecked(int groupPosition, int childPosition, boolean checked) {
        // Called for every child when the group box changes, and for one child on a tap.
        mGroups.get(groupPosition).getChildItem(childPosition).setChecked(checked);
    }
}
