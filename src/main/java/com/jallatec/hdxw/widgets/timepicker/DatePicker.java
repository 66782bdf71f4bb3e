package com.jallatec.hdxw.widgets.timepicker;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The date wheels of the date dialogs: Android's DatePicker (spinner mode in the layouts), with
 * getDay() for the day of the month. getMonth() is 0-based, as Calendar's.
 */
public class DatePicker extends android.widget.DatePicker {

    public DatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Same value as getDayOfMonth(), so it is 1-based, unlike getMonth().
     */
    public int getDay() {
        return getDayOfMonth();
    }
}
