// Replacement for the Android-PickerView library (com.bigkoo.pickerview), which no registry serves
// here; written from this app's calls only.
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

/** Gets the time the user confirmed in a TimePickerView. */
public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
