package com.jallatec.hdxw.entities;

import java.util.ArrayList;
import java.util.List;

/**
 * Group row of the car picker in MileageCountFilterActivity (SelectCarAdapter).
 * A checked group stands for all of its children, whatever their own flags.
 */
public class GroupCarSelect {
    private String title;
    private boolean checked;
    /**
     * Children keep the order they were added in, and getChildItem indexes into that order.
     */
    private final List<ChildCarSelect> children = new ArrayList<>();

    public GroupCarSelect(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /**
     * Duplicates are not checked.
     */
    public void addChildItem(ChildCarSelect child) {
        children.add(child);
    }

    /**
     * Throws IndexOutOfBoundsException for an index outside 0..getChildrenCount()-1.
     */
    public ChildCarSelect getChildItem(int index) {
        return children.get(index);
    }

    public int getChildrenCount() {
        return children.size();
    }
}
