// Replacement for the Android-PickerView library (com.bigkoo.pickerview), which no registry serves
// here; written from this app's calls only.
package com.bigkoo.pickerview.builder;

import android.content.Context;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;

import java.util.Calendar;

/** Builds a TimePickerView. */
public class TimePickerBuilder {
    private final Context context;
    private final OnTimeSelectListener listener;
    private boolean[] type = {true, true, true, false, false, false};
    private String cancelText = "取消";
    private String submitText = "确定";
    private String titleText = "";
    private Calendar date;

    public TimePickerBuilder(Context context, OnTimeSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /** Which of year, month, day, hours, minutes, seconds the user picks; the others keep the date set. */
    public TimePickerBuilder setType(boolean[] type) {
        this.type = type;
        return this;
    }

    public TimePickerBuilder setCancelText(String text) {
        cancelText = text;
        return this;
    }

    public TimePickerBuilder setSubmitText(String text) {
        submitText = text;
        return this;
    }

    public TimePickerBuilder setTitleText(String text) {
        titleText = text;
        return this;
    }

    /** The time first shown; without it, now. */
    public TimePickerBuilder setDate(Calendar date) {
        this.date = date;
        return this;
    }

    /** The picker is always shown in a dialog here. */
    public TimePickerBuilder isDialog(boolean dialog) {
        return this;
    }

    public TimePickerView build() {
        Calendar start = Calendar.getInstance();
        if (date != null) {
            start.setTimeInMillis(date.getTimeInMillis());
        }
        return new TimePickerView(context, titleText, cancelText, submitText, type, start, listener);
    }
}
