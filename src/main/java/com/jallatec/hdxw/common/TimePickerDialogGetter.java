/*
 * Builds dialog-style time pickers with Chinese cancel and confirm labels. One variant starts at
 * today's local midnight; the other sets no start date.
 */
package com.jallatec.hdxw.common;

import android.content.Context;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;

import java.util.Calendar;
import java.util.TimeZone;

/**
 *   时间选择对话框生成器
 */
public class TimePickerDialogGetter {

    /**
     * Private, so the class is used only through its static methods.
     */
    private TimePickerDialogGetter(){
        super();
    }

    /** 生成时间已经被置0 对话框
     *
     * @param context   上下文
     * @param title     标题
     * @param listener  监听器
     * @return  对话框
     */
    public static TimePickerView getZeroTimePickerDialog(Context context, String title, OnTimeSelectListener listener ){
        Calendar calendar = Calendar.getInstance();
        long timezoneOffset = TimeZone.getDefault().getOffset(System.currentTimeMillis());
        // Shifts to local time, drops the part of the day, then shifts back. Example at UTC+8
        // (offset 28,800,000): day 10 20:00 UTC plus the offset is 964,800,000. Floored, that
        // becomes 950,400,000, and minus the offset it is 921,600,000, which is day 11 00:00
        // local.
        long base_time = (System.currentTimeMillis() + timezoneOffset) / 86400000L * 86400000L;
        base_time = base_time - timezoneOffset;
        calendar.setTimeInMillis(base_time);
        // All six type flags are true, so every date and time column is shown, starting at the
        // computed midnight.
        return new TimePickerBuilder(context, listener)
                .setType(new boolean[]{true, true, true, true, true, true})
                .setCancelText("取消").setSubmitText("确定").setTitleText(title)
                .setDate(calendar)
                .isDialog(true)
                .build();
    }

    /**
     * 获取标准的时间选择
     *
     * @param context
     * @param title
     * @param listener
     * @return
     */
    public static TimePickerView getPointedTimePickerView(Context context, String title, OnTimeSelectListener listener) {
        // Same setup without setDate, so no start time is chosen here.
        return new TimePickerBuilder(context, listener)
                .setType(new boolean[]{true, true, true, true, true, true})
                .setCancelText("取消")
                .setSubmitText("确定")
                .setTitleText(title)
                .isDialog(true).build();
    }
}
