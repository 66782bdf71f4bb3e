/*
 * Builds a row of two NumberPicker wheels, each followed by its unit label, opening on the current
 * year and month. The month wheel holds 1 to 12, while getMonth and updateMonth use Calendar's
 * 0-based month, so each converts by one.
 */
package com.jallatec.hdxw.widgets.timepicker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Calendar;

/**
 * Year and month wheels, starting on the current month. getMonth() is 0-based, as Calendar's.
 */
public class MonthPicker extends LinearLayout {

    private final NumberPicker mYear;
    private final NumberPicker mMonth;

    public MonthPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        Calendar now = Calendar.getInstance();
        // Years run from 2000 to one past the current year, so next year can be chosen.
        mYear = wheel(2000, now.get(Calendar.YEAR) + 1, now.get(Calendar.YEAR), "年");
        mMonth = wheel(1, 12, now.get(Calendar.MONTH) + 1, "月");
    }

    private NumberPicker wheel(int min, int max, int value, String unit) {
        NumberPicker picker = new NumberPicker(getContext());
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setValue(value);
        // Keeps the wheel's own text field from taking focus, so the value changes by scrolling,
        // not typing.
        picker.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        addView(picker);
        TextView label = new TextView(getContext());
        label.setText(unit);
        label.setPadding(8, 0, 24, 0);
        addView(label);
        return picker;
    }

    public int getYear() {
        return mYear.getValue();
    }

    public int getMonth() {
        // A wheel value of 3 gives 2, Calendar's value for the third month.
        return mMonth.getValue() - 1;
    }

    /** Sets the wheels; month is 0-based. */
    public void updateMonth(int year, int month) {
        mYear.setValue(year);
        mMonth.setValue(month + 1);
    }
}
