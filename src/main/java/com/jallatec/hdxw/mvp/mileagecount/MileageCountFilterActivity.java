/*
 * Lets the user pick vehicles plus a start and an end date for mileage statistics, then opens
 * MileageResultsListActivity with the chosen cert ids and both date strings. The vehicles come
 * from the local car-owner table and are shown as one group in an expandable list backed by
 * SelectCarAdapter. The same group list is also published through the static lastGroups, which
 * getSelectedCarId reads. One bottom dialog with a date picker serves both dates, and mStartPicker
 * records which date the next confirmation fills. onClick handles the screen's date fields and
 * count button as well as the dialog's cancel and select buttons.
 */
package com.jallatec.hdxw.mvp.mileagecount;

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
import com.jallatec.hdxw.adapter.SelectCarAdapter;
import com.jallatec.hdxw.base.BaseAppCompatActivity;
import com.jallatec.hdxw.db.controller.CarOwnerInfoController;
import com.jallatec.hdxw.entities.CarListEntity;
import com.jallatec.hdxw.entities.ChildCarSelect;
import com.jallatec.hdxw.entities.GroupCarSelect;
import com.jallatec.hdxw.utils.DateUtils;
import com.jallatec.hdxw.utils.PhoneInfoUtils;
import com.jallatec.hdxw.utils.Toa;
import com.jallatec.hdxw.widgets.custom.CustomExpandableListView;
import com.jallatec.hdxw.widgets.timepicker.DatePicker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 里程统计筛选页面：选择车辆和起止时间
 */

public class MileageCountFilterActivity extends BaseAppCompatActivity implements View.OnClickListener {
    /**
     * Once setUpData runs, this points to the same list object handed to the adapter, so check
     * states set through the list are read from here.
     */
    public static ArrayList<GroupCarSelect> lastGroups;

    /**
     * A reused buffer. It is cleared and refilled on each getSelectedCarId call, and that method
     * returns this same list.
     */
    private ArrayList<String> mSelectedCar = new ArrayList<>();


    //查询的车辆
    private CustomExpandableListView mSelectCar;
    private SelectCarAdapter mAdapter;
    private ArrayList<GroupCarSelect> mGroups;

    //开始时间和结束时间
    private TextView mStartTime;
    private TextView mEndTime;


    //选择时间的弹框
    private Dialog seletorDialog;
    private DatePicker mDatePicker;
    private TextView mCancel;
    private TextView mSelect;
    private TextView mTitle;


    //记录选择的时间
    private Calendar mStartCalender;
    private Calendar mEndCalender;

    //组件
    private Button mAccount;

    /**
     * True while the dialog is choosing the start date, false while it is choosing the end date.
     */
    private boolean mStartPicker;

    private int mYear;
    private int mMonth;
    private int mDay;

    @Override
    protected void setUpContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_mileage_statistics_filter,
                getString(R.string.mileage_mileage_account),
                1);
    }

    @Override
    protected void setUpView(Bundle savedInstanceState) {
        mSelectCar = findViewById(R.id.elv_select_card);
        mStartTime = findViewById(R.id.tv_start_time);
        mEndTime = findViewById(R.id.tv_end_time);
        mAccount = findViewById(R.id.btn_count);


        mStartTime.setOnClickListener(this);
        mEndTime.setOnClickListener(this);
        mAccount.setOnClickListener(this);

        initDialog();
        initView();
    }

    @Override
    protected void setUpData(Bundle savedInstanceState) {
        // Both calendars start at the current moment. A date that was never picked still leaves
        // its text field empty, and the count button checks the text.
        mStartCalender = Calendar.getInstance();
        mEndCalender = Calendar.getInstance();

        mGroups = new ArrayList<>();
        getCarId();
        lastGroups = mGroups;
        mAdapter = new SelectCarAdapter(MileageCountFilterActivity.this, mGroups);
        mSelectCar.setAdapter(mAdapter);
        mSelectCar.setOnChildClickListener(mAdapter);
    }

    /**
     * Builds a single group with a title from resources and one child per stored car holding its
     * cert id. An empty table gives a group with no children.
     */
    private void getCarId() {
        List<CarListEntity> carListEntity = CarOwnerInfoController.queryAll();
        GroupCarSelect select = new GroupCarSelect(getString(R.string.mileage_select_car));
        for (int i = 0; i < carListEntity.size(); i++) {
            select.addChildItem(new ChildCarSelect(carListEntity.get(i).getCertid()));
        }
        mGroups.add(select);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_start_time:
                mStartPicker = true;
                mTitle.setText("请选择开始时间");
                seletorDialog.show();
                break;
            case R.id.tv_end_time:
                mStartPicker = false;
                mTitle.setText("请选择结束时间");
                seletorDialog.show();
                break;
            // Calendar.set(year, month, day) changes only those fields. The time of day is kept
            // from when the calendar was created.
            case R.id.tv_select:
                mYear = mDatePicker.getYear();
                mMonth = mDatePicker.getMonth();
                mDay = mDatePicker.getDay();
                if (mStartPicker) {
                    mStartCalender.set(mYear, mMonth, mDay);
                    mStartTime.setText(DateUtils.formatDate(mStartCalender));
                } else {
                    mEndCalender.set(mYear, mMonth, mDay);
                    mEndTime.setText(DateUtils.formatDate(mEndCalender));
                }
                seletorDialog.dismiss();
                break;
            case R.id.tv_cancle:
                seletorDialog.dismiss();
                break;
            // Checks run in order: a car is selected, the start date is set, the start is not
            // after today, the end date is set, and the start is not after the end. The first
            // failure shows a toast and stops.
            case R.id.btn_count:
                String startTime = mStartTime.getText().toString();
                String endTime = mEndTime.getText().toString();
                ArrayList<String> selectedCarId = getSelectedCarId();
                if(selectedCarId.size() <= 0){
                    Toa.showShort(this,"请选择您要查询的车辆");
                    return;
                }

                if (TextUtils.isEmpty(startTime)) {
                    Toa.showShort(this,"请选择开始时间");
                    return;
                }
                //判断开始时间是否超过当前时间
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                // This is a text comparison against today formatted as yyyy-MM-dd, so it follows
                // date order only when the shown text uses that same zero-padded form. A start
                // equal to today gives 0 and is accepted.
                if (startTime.compareTo(sdf.format(new Date(System.currentTimeMillis()))) > 0) {
                    Toa.showShort(this,"开始时间不能超过当前时间");
                    return;
                }

                if (TextUtils.isEmpty(endTime)) {
                    Toa.showShort(this,"请选择结束时间");
                    return;
                }
                // Only a negative difference is rejected, so a start and end on the same day are
                // allowed.
                long date = DateUtils.getDateDiff(mStartCalender, mEndCalender);
                if (date < 0) {
                    Toa.showShort(this,"开始时间不能超过结束时间");
                    return;
                }

                Intent mileageCount = new Intent(MileageCountFilterActivity.this, MileageResultsListActivity.class);
                mileageCount.putStringArrayListExtra("certids", selectedCarId);
                mileageCount.putExtra("beginTime", startTime);
                mileageCount.putExtra("endTime", endTime);
                startActivity(mileageCount);
                break;
            default:
                break;
        }
    }

    /**
     * 收集选中的车辆编号：分组选中时取全部子项，否则只取选中的子项
     *
     * @return 选中的车辆编号列表
     */
    private ArrayList<String> getSelectedCarId() {
        // A checked group with no children adds nothing, so an empty car table always fails the
        // car-selection check.
        mSelectedCar.clear();
        for (int i = 0; i < lastGroups.size(); i++) {
            if (lastGroups.get(i).isChecked()) {
                for (int j = 0; j < lastGroups.get(i).getChildrenCount(); j++) {
                    String gpsid = lastGroups.get(i).getChildItem(j).getCardid();
                    mSelectedCar.add(gpsid);
                }
            } else {
                for (int j = 0; j < lastGroups.get(i).getChildrenCount(); j++) {
                    if (lastGroups.get(i).getChildItem(j).isChecked()) {
                        String gpsid = lastGroups.get(i).getChildItem(j).getCardid();
                        mSelectedCar.add(gpsid);
                    }
                }
            }
        }
        return mSelectedCar;
    }

    //初始化弹出框
    private void initDialog() {
        //创建对话框
        seletorDialog = new Dialog(this, R.style.time_dialog);
        // The dialog ignores back presses and outside touches, so only the cancel and select
        // buttons close it.
        seletorDialog.setCancelable(false);
        // This call must come before setContentView, because Android rejects window features
        // requested after content is added.
        seletorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        seletorDialog.setContentView(R.layout.dialog_selector);

        //修改dialog的属性
        Window mWindow = seletorDialog.getWindow();
        // The dialog is anchored to the bottom of the screen, and its width is set to the screen
        // width reported by PhoneInfoUtils.
        mWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams mParams = mWindow.getAttributes();
        mParams.width = PhoneInfoUtils.getScreenWidth(this);
        mWindow.setAttributes(mParams);
    }

    /**
     * Looks up controls inside the dialog's content, so it only works after initDialog has set
     * that content. setUpView calls the two in that order.
     */
    private void initView() {
        mDatePicker = seletorDialog.findViewById(R.id.dp_calender);
        mCancel = seletorDialog.findViewById(R.id.tv_cancle);
        mSelect = seletorDialog.findViewById(R.id.tv_select);
        mTitle = seletorDialog.findViewById(R.id.tv_title);
        mCancel.setOnClickListener(this);
        mSelect.setOnClickListener(this);
    }

}
