package com.jallatec.hdxw.entities;

import java.util.ArrayList;
import java.util.List;

/**
 * Group row of the phone picker in ScheduleInfoSendActivity (ScheduleSelectCarAdapter).
 * A checked group stands for all of its children, whatever their own flags.
 */
public class ScheduleGroupCarSelect {
    private String title;
    private boolean checked;
    /**
     * The order children are added in is kept, and duplicates are allowed.
     */
    private final List<ScheduleChildCarSelect> children = new ArrayList<>();

    public ScheduleGroupCarSelect(String title) {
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

    public void addChildItem(ScheduleChildCarSelect child) {
        children.add(child);
    }

    /**
     * Throws IndexOutOfBoundsException for an index outside 0..getChildrenCount()-1.
     */
    public ScheduleChildCarSelect getChildItem(int index) {
        return children.get(index);
    }

    public int getChildrenCount() {
        return children.size();
    }
}
