package com.jallatec.hdxw.entities;

/**
 * Child row of the car picker in MileageCountFilterActivity: one car, by its plate (certid).
 */
public class ChildCarSelect {
    private String cardid;
    /**
     * Starts false, and the plate has no setter, so it is fixed for the life of the row.
     */
    private boolean checked;

    public ChildCarSelect(String cardid) {
        this.cardid = cardid;
    }

    public String getCardid() {
        return cardid;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
