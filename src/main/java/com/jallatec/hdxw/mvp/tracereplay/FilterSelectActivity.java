/*
 * Lets the user pick a date range, a work-state option and a flameout-filter option for trace
 * replay, then returns them to the calling activity as result extras. One bottom-anchored date
 * dialog is shared by the start and end fields. onClick handles both the screen views and the
 * dialog buttons, and a flag set before the dialog opens decides which calendar and text field a
 * picked date updates. Confirm checks the inputs in order and finishes with RESULT_OK only if
 * every check passes.
 */
package com.jallatec.hdxw.mvp.tracereplay;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.jallatec.hdxw.R;
import com.jallatec.hdxw.base.BaseAppCompatActivity;
import com.jallatec.hdxw.utils.DateUtils;
import com.jallatec.hdxw.utils.PhoneInfoUtils;
import com.jallatec.hdxw.utils.Toa;
import com.jallatec.hdxw.widgets.nicespinner.NiceSpinner;
import com.jallatec.hdxw.widgets.timepicker.DatePicker;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

/**
 * 轨迹回放条件选择
 */
public class FilterSelectActivity extends BaseAppCompatActivity implements View.OnClickListener {
    /**
     * Show the chosen dates; this text is what confirm checks and sends back.
     */
    private TextView mStartTimeTv, mEndTimeTv;
    private NiceSpinner mWorkStateSpinner, mFlameoutFilterSpinner;
    private Button mConfirm;//确认按钮


    private Dialog seletorDialog;
    private DatePicker mDatePicker;//时间选择控件
    private TextView mCancel, mSelect, mTitle;
    private int mDay, mYear, mMonth;
    private boolean mStartPicker;//是否为设置开始时间的选择器
    /**
     * Hold the picked days for the span check; they start at the current moment and change only
     * when a date is selected in the dialog.
     */
    private Calendar mStartCalender, mEndCalender;

    @Override
    protected void setUpContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_filter_select, getString(R.string.trace_replay_filter), 1);
    }

    @Override
    protected void setUpView(Bundle savedInstanceState) {
        mStartTimeTv = findViewById(R.id.tv_start_time);
        mEndTimeTv = findViewById(R.id.tv_end_time);
        mWorkStateSpinner = findViewById(R.id.spinner_work_state);
        mFlameoutFilterSpinner = findViewById(R.id.spinner_flameout_filter);
        mConfirm = findViewById(R.id.btn_confirm);

        // Both fields are pre-filled from the current time, matching the calendars, which also
        // start at the current moment.
        mStartTimeTv.setText(DateUtils.getDate2String(System.currentTimeMillis()));
        mEndTimeTv.setText(DateUtils.getDate2String(System.currentTimeMillis()));

        mStartTimeTv.setOnClickListener(this);
        mEndTimeTv.setOnClickListener(this);
        mConfirm.setOnClickListener(this);
        // initDialog must run first, because initView looks up its views inside the dialog's
        // content.
        initDialog();
        initView();
    }

    @Override
    protected void setUpData(Bundle savedInstanceState) {
        mStartCalender = Calendar.getInstance();
        mEndCalender = Calendar.getInstance();
        // Confirm sends back the chosen label text itself, not its index.
        mWorkStateSpinner.attachDataSource(Arrays.asList("所有", "报警点", "开门点"));
        mFlameoutFilterSpinner.attachDataSource(Arrays.asList("否", "是"));
    }

    @Override
    public void onClick(View v) {
        // One listener serves the screen's views and the dialog's buttons, told apart by view id.
        switch (v.getId()) {
            case R.id.tv_start_time://选择开始时间
                // Tells the select handler of the shared dialog to write into the start calendar
                // and start field.
                mStartPicker = true;
                mTitle.setText("请选择开始时间");
                seletorDialog.show();
                break;
            case R.id.tv_end_time://选择结束时间
                mStartPicker = false;
                mTitle.setText("请选择结束时间");
                seletorDialog.show();
                break;
            case R.id.btn_confirm://确认
                String startTime = mStartTimeTv.getText().toString();
                String endTime = mEndTimeTv.getText().toString();
                String workState = mWorkStateSpinner.getText().toString();
                String flameoutFilter = mFlameoutFilterSpinner.getText().toString();
                if (TextUtils.isEmpty(startTime.trim())) {
                    Toa.showShort(this, "请选择开始时间");
                    return;
                }
                // Comparing strings orders dates correctly only when the field text uses this same
                // zero-padded yyyy-MM-dd layout.
                String currentDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis()));
                //开始时间必须小于等于当前时间，且不能超过结束时间
                if (startTime.compareTo(currentDate) > 0) {
                    Toa.showShort(this, "开始时间不能超过当前时间");
                    return;
                }
                if (TextUtils.isEmpty(endTime)) {
                    Toa.showShort(this, "请选择结束时间");
                    return;
                }
                // The span check uses the calendars rather than the text. A negative result counts
                // as start after end, and anything above 5 is too long, so a result of 6 is
                // rejected while 5 passes.
                int diff = DateUtils.getDateDiff(mStartCalender, mEndCalender);
                if (diff < 0) {
                    Toa.showShort(this, "开始时间不能超过结束时间");
                    return;
                } else if (diff > 5) {
                    Toa.showShort(this, "查询时间间隔不能超过五天");
                    return;
                }
                if (TextUtils.isEmpty(workState)) {
                    Toa.showShort(this, "请选择工作状态");
                    return;
                }
                if (TextUtils.isEmpty(flameoutFilter)) {
                    Toa.showShort(this, "请选择熄火过滤");
                    return;
                }
                // The results go back under these four keys, and the spinner values travel as
                // their display text.
                Intent intent = new Intent();
                intent.putExtra("startTime", startTime);
                intent.putExtra("endTime", endTime);
                intent.putExtra("workState", workState);
                intent.putExtra("flameFilter", flameoutFilter);
                setResult(RESULT_OK, intent);
                finish();
                break;

            case R.id.tv_cancle:
                seletorDialog.dismiss();
                break;
            case R.id.tv_select://日期选择器点击选择
                // Calendar.set takes a zero-based month, so the picker's month must use the same
                // numbering.
                mYear = mDatePicker.getYear();
                mMonth = mDatePicker.getMonth();
                mDay = mDatePicker.getDay();
                if (mStartPicker) {
                    mStartCalender.set(mYear, mMonth, mDay);
                    mStartTimeTv.setText(DateUtils.formatDate(mStartCalender));
                } else {
                    mEndCalender.set(mYear, mMonth, mDay);
                    mEndTimeTv.setText(DateUtils.formatDate(mEndCalender));
                }
                seletorDialog.dismiss();
                break;
        }
    }

    /**
     * 初始化对话框
     */
    private void initDialog() {
        seletorDialog = new Dialog(this, R.style.time_dialog);
        // Not cancelable, so the back key and outside taps leave it open; only the cancel and
        // select buttons dismiss it.
        seletorDialog.setCancelable(false);
        seletorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        seletorDialog.setContentView(R.layout.dialog_selector);
        Window window = seletorDialog.getWindow();
        // Anchored to the bottom of the screen and stretched to the full screen width.
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = PhoneInfoUtils.getScreenWidth(this);
        window.setAttributes(params);
    }

    /**
     * 初始化控件
     */
    private void initView() {
        // These views exist only in the dialog layout, so they are looked up on the dialog, not on
        // the activity.
        mDatePicker = seletorDialog.findViewById(R.id.dp_calender);
        mCancel = seletorDialog.findViewById(R.id.tv_cancle);
        mSelect = seletorDialog.findViewById(R.id.tv_select);
        mTitle = seletorDialog.findViewById(R.id.tv_title);
        // Routes both dialog buttons to this activity's onClick.
        mCancel.setOnClickListener(this);
        mSelect.setOnClickListener(this);
    }
}
