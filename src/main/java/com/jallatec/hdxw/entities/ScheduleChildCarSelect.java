package com.jallatec.hdxw.entities;

/**
 * Child row of the dispatch-message picker: one car, whose mobile receives the message.
 */
public class ScheduleChildCarSelect {
    /**
     * The whole car record is kept so its mobile can be read when sending. There is no setter.
     */
    private CarListEntity carOwnerInfo;
    private boolean checked;

    public ScheduleChildCarSelect(CarListEntity carOwnerInfo) {
        this.carOwnerInfo = carOwnerInfo;
    }

    public CarListEntity getCarOwnerInfo() {
        return carOwnerInfo;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
