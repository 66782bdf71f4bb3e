// Replacement for the Android-PickerView library (com.bigkoo.pickerview), which no registry serves
// here; written from this app's calls only.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

/** Picks a time: one wheel for each field the type enables, the other fields keep the start date's values. */
public class TimePickerView extends BasePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    /**
     * The day wheel always runs to 31 whatever the month, unlike the library's, which follows the
     * chosen month. onSubmit clamps the day instead.
     */
    private static final int[][] RANGES = {{1900, 2100}, {1, 12}, {1, 31}, {0, 23}, {0, 59}, {0, 59}};
    private static final String[] UNITS = {"年", "月", "日", "时", "分", "秒"};

    private final Calendar start;
    private final OnTimeSelectListener listener;
    private final NumberPicker[] pickers = new NumberPicker[6];

    public TimePickerView(Context context, String title, String cancel, String submit, boolean[] type,
                          Calendar start, OnTimeSelectListener listener) {
        super(context, title, cancel, submit, Color.BLUE, Color.BLUE);
        this.start = start;
        this.listener = listener;
        for (int i = 0; i < 6; i++) {
            if (type[i]) {
                int value = start.get(FIELDS[i]) + (i == 1 ? 1 : 0);
                pickers[i] = addWheel(RANGES[i][0], RANGES[i][1], value, UNITS[i]);
            }
        }
    }

    @Override
    protected void onSubmit(View v) {
        Calendar c = (Calendar) start.clone();
        c.set(Calendar.MILLISECOND, 0);
        int day = c.get(Calendar.DAY_OF_MONTH);
        c.set(Calendar.DAY_OF_MONTH, 1);
        for (int i = 0; i < 6; i++) {
            if (pickers[i] == null) {
                continue;
            }
            int value = pickers[i].getValue();
            if (i == 1) {
                c.set(Calendar.MONTH, value - 1);
            } else if (i == 2) {
                day = value;
            } else {
                c.set(FIELDS[i], value);
            }
        }
        // e.g. 31 in a month of 30 days becomes the 30th
        c.set(Calendar.DAY_OF_MONTH, Math.min(day, c.getActualMaximum(Calendar.DAY_OF_MONTH)));
        if (listener != null) {
            listener.onTimeSelect(c.getTime(), v);
        }
    }
}
