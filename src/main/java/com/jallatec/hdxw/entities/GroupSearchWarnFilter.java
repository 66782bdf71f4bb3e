package com.jallatec.hdxw.entities;

import java.util.ArrayList;
import java.util.List;

/**
 * Group row of the alarm query filter in SearchWarnFilterActivity (SearchWarnFilterAdapter).
 * A checked group stands for all of its children, whatever their own flags.
 */
public class GroupSearchWarnFilter {
    private String title;
    /**
     * Position of the group in the filter list: 0 is the car group, 1 the alarm-type group.
     */
    private int id;
    private boolean checked;
    private final List<ChildSearchWarnFilter> children = new ArrayList<>();

    public GroupSearchWarnFilter(String title, int id) {
        this.title = title;
        // The id also says how to read the children's ids: positions in the car group, alarm ids
        // in the alarm-type group.
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public int getId() {
        return id;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /**
     * Nothing stops duplicates, and the order they are added in is kept.
     */
    public void addChildItem(ChildSearchWarnFilter child) {
        children.add(child);
    }

    /**
     * Throws IndexOutOfBoundsException for an index outside 0..getChildrenCount()-1.
     */
    public ChildSearchWarnFilter getChildItem(int index) {
        return children.get(index);
    }

    public int getChildrenCount() {
        return children.size();
    }
}
