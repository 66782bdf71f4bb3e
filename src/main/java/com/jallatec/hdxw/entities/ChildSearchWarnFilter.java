package com.jallatec.hdxw.entities;

/**
 * Child row of the alarm query filter: a car (content = certid, id = list position) or an alarm
 * type (content = alarm name, id = alarm id).
 */
public class ChildSearchWarnFilter {
    private String content;
    /**
     * For car rows this is a list position, not a server id, so it only has meaning against the
     * same list.
     */
    private int id;
    private boolean checked;

    public ChildSearchWarnFilter(String content, int id) {
        this.content = content;
        this.id = id;
    }

    public String getContent() {
        return content;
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
}
