/*
 * Builds the filter screen for the alarm report: an expandable list with a vehicle group and an
 * alarm-type group, plus start and end dates chosen in a bottom dialog. One dialog serves both
 * dates, and mStartPicker records which date the next confirm writes into. The count button
 * collects the checked vehicles and alarm types, runs the checks in a fixed order and passes the
 * choices with both date strings to WarningCountActivity. The selection is read back through the
 * static lastGroups, which holds the same list given to the adapter.
 */
package com.jallatec.hdxw.mvp.searchwarn;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.jallatec.hdxw.R;
import com.jallatec.hdxw.adapter.SearchWarnFilterAdapter;
import com.jallatec.hdxw.base.BaseAppCompatActivity;
import com.jallatec.hdxw.db.controller.AlarmTypeController;
import com.jallatec.hdxw.db.controller.CarOwnerInfoController;
import com.jallatec.hdxw.entities.AlarmType;
import com.jallatec.hdxw.entities.CarListEntity;
import com.jallatec.hdxw.entities.ChildSearchWarnFilter;
import com.jallatec.hdxw.entities.GroupSearchWarnFilter;
import com.jallatec.hdxw.utils.DateUtils;
import com.jallatec.hdxw.utils.PhoneInfoUtils;
import com.jallatec.hdxw.utils.Toa;
import com.jallatec.hdxw.widgets.timepicker.DatePicker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 报警查询报表
 *
 */
public class SearchWarnFilterActivity extends BaseAppCompatActivity implements View.OnClickListener {
	private int mYear;
	private int mMonth;
	private int mDay;
	/**
	 * Set by whichever date text view opened the dialog; the confirm button uses it to choose the
	 * start or end calendar.
	 */
	private boolean mStartPicker;// 是否为起始日期

	private TextView mCancel; // 选择器弹出框的取消按钮
	private TextView mSelect; // 选择器弹出框的选择按钮
	private TextView mTitle; // 选择器弹出框的标题
	private Dialog seletorDialog; // 选择器弹出框

	private ExpandableListView mSelectElv;  // 过滤选择列表
	private TextView mStartTime; // 开始时间
	private TextView mEndTime; // 结束时间
	private Button mCount; // 开始计数

	private SearchWarnFilterAdapter mAdapter; // 过滤列表适配器
	private ArrayList<GroupSearchWarnFilter> mGroups;

	/**
	 * Both calendars start at the current time in setUpData, and picking a date changes only their
	 * year, month and day.
	 */
	private Calendar mStartCalender;
	private Calendar mEndCalender;


	// 选择器中的控件
	private DatePicker mDatePicker;


	@Override
	protected void setUpContentView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_search_warn_filter,getString(R.string.search_warn_account), 1);
	}

	@Override
	protected void setUpView(Bundle savedInstanceState) {
		mSelectElv = findViewById(R.id.elv_select);
		mStartTime = findViewById(R.id.tv_start_time);
		mEndTime = findViewById(R.id.tv_end_time);
		mCount = findViewById(R.id.btn_count);

		mStartTime.setOnClickListener(this);
		mEndTime.setOnClickListener(this);
		mCount.setOnClickListener(this);

		// initDialog must run first, because initView looks up the picker and buttons inside
		// seletorDialog.
		initDialog();
		initView();
	}

	@Override
	protected void setUpData(Bundle savedInstanceState) {
		mStartCalender = Calendar.getInstance();
		mEndCalender = Calendar.getInstance();

		// 获取组List的数据
		mGroups = new ArrayList<>();

		initListData();     // 初始化ListView的数据

		// lastGroups points at the same list object as mGroups, not a copy, so setSelectedInfo
		// sees the checked state these groups hold.
		lastGroups = mGroups; // 保存当前的分组数据

		mAdapter = new SearchWarnFilterAdapter(SearchWarnFilterActivity.this, mGroups);
		mSelectElv.setAdapter(mAdapter);
		mSelectElv.setOnChildClickListener(mAdapter);
	}

	// 选择栏目
	private void initListData() {
		// Group titles and childLists are filled in the same order, so group i gets
		// childLists.get(i). Index 0 is the vehicle group, and setSelectedInfo relies on that.
		final List<String> groups = new ArrayList<>();

		/** 车队列表信息 */
		groups.add("选择车辆(可多选)");

		/* 报警设置 */
		groups.add("报警类型(可多选)");

		// 按照组的数量构建相同数量的ChildList
		List<List<ChildSearchWarnFilter>> childLists = new ArrayList<>();

		// 查询车队表中所有的车辆
		List<CarListEntity> carEntityList = CarOwnerInfoController.queryAll();

		// 生成车辆列表
		List<ChildSearchWarnFilter> carList = new ArrayList<>();
		for (int i = 0; i < carEntityList.size(); i++) {
			// A vehicle child shows its certid and uses its list position as its id; only the
			// certid is sent later.
			carList.add(new ChildSearchWarnFilter(carEntityList.get(i).getCertid(), i));
		}


		// 报警类型列表信息
		List<AlarmType> alarmTypeList =AlarmTypeController.querySafeAlarmList();

		// 生成报警类型列表
		List<ChildSearchWarnFilter> safeAlarmList = new ArrayList<>();

		for (int i = 0; i < alarmTypeList.size(); i++) {
			// 报警类型名称
			AlarmType alarmType = alarmTypeList.get(i);
			String name = alarmType.getAlarmname();
			// Alarm ids must be numeric strings, because Integer.valueOf throws
			// NumberFormatException otherwise. The parsed id is what gets sent as the alarm type.
			int alarmId = Integer.valueOf(alarmType.getAlarmid());
			safeAlarmList.add(new ChildSearchWarnFilter(name, alarmId));
		}

		childLists.add(carList);           // 车辆信息
		childLists.add(safeAlarmList);    // 安全报警

		for (int i = 0; i < groups.size(); i++) {
			GroupSearchWarnFilter group = new GroupSearchWarnFilter(groups.get(i), i);

			// 将ChildList放入Group中
			List<ChildSearchWarnFilter> childs = childLists.get(i);
			for (int j = 0; j < childs.size(); j++) {
				group.addChildItem(childs.get(j));
			}
			mGroups.add(group);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_end_time:
				mStartPicker = false;
				mTitle.setText("请选择结束时间");
				seletorDialog.show();
				break;
			case R.id.btn_count:
				String begin = mStartTime.getText().toString();
				String end = mEndTime.getText().toString();
				// Selections are rebuilt before any check. The checks run in this order: vehicles,
				// alarm types, start text, start not after today, end text, start not after end.
				// The first failure shows a toast and stops.
				setSelectedInfo();
				if (mSelectedCar.size() <= 0) {
					Toa.showShort(SearchWarnFilterActivity.this, "请选择您要查询的车辆");
					return;
				}
				if (mSelectedWarnType.size() <= 0) {
					Toa.showShort(SearchWarnFilterActivity.this, "请选择报警类型");
					return;
				}
				if (TextUtils.isEmpty(begin)) {
					Toa.showShort(SearchWarnFilterActivity.this, "请选择开始时间");
					return;
				}
				// The start text is compared with today's date, formatted as yyyy-MM-dd, using
				// String.compareTo, so the order is by characters rather than by parsed dates.
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
				String format = formatter.format(new Date(System.currentTimeMillis()));
				if (begin.compareTo(format) > 0) {
					Toa.showShort(SearchWarnFilterActivity.this, "开始时间不能超过当前时间");
					return;
				}

				if (TextUtils.isEmpty(end)) {
					Toa.showShort(SearchWarnFilterActivity.this, "请选择结束时间");
					return;
				}

				// Only a negative value from DateUtils.getDateDiff is rejected, so a difference of
				// zero passes.
				int date = DateUtils.getDateDiff(mStartCalender, mEndCalender);
				if (date < 0) {
					Toa.showShort(SearchWarnFilterActivity.this, "开始时间不能超过结束时间");
					return;
				}

				Intent intent = new Intent(SearchWarnFilterActivity.this, WarningCountActivity.class);
				// These four extra keys are the ones WarningCountActivity.getReqPar reads to build
				// its filter.
				intent.putStringArrayListExtra("certids", mSelectedCar);
				intent.putStringArrayListExtra("warntype", mSelectedWarnType);
				intent.putExtra("beginTime", begin);
				intent.putExtra("endTime", end);
				startActivity(intent);

				break;
			case R.id.tv_start_time:
				mStartPicker = true;
				mTitle.setText("请选择开始时间");
				seletorDialog.show();
				break;
			case R.id.tv_cancle: // 取消日期选择
				seletorDialog.dismiss();
				break;
			case R.id.tv_select:
				mYear = mDatePicker.getYear();
				mMonth = mDatePicker.getMonth();
				mDay = mDatePicker.getDay();
				// The picked date goes to whichever calendar mStartPicker names, and its formatted
				// text appears in the matching view.
				if (mStartPicker) {
					mStartCalender.set(mYear, mMonth, mDay);
					mStartTime.setText(DateUtils.formatDate(mStartCalender));
				} else {
					mEndCalender.set(mYear, mMonth, mDay);
					mEndTime.setText(DateUtils.formatDate(mEndCalender));
				}
				seletorDialog.dismiss();
				break;
		}
	}

	private ArrayList<String> mSelectedCar = new ArrayList<>();
	private ArrayList<String> mSelectedWarnType = new ArrayList<>();

	// 获取选择的车辆和报警类型
	private void setSelectedInfo() {
		// Clearing first keeps repeated presses of the count button from piling up duplicates.
		mSelectedCar.clear();
		mSelectedWarnType.clear();

		for (int index = 0; index < lastGroups.size(); index++) {
			// A checked group adds every child whatever each child's own flag says; otherwise only
			// checked children are taken.
			if (lastGroups.get(index).isChecked()) {
				for (int j = 0; j < lastGroups.get(index).getChildrenCount(); j++) {

					String content = lastGroups.get(index).getChildItem(j).getContent();
					int id = lastGroups.get(index).getChildItem(j).getId();
					// Group id 0 is the vehicle group, whose children add their certid text; the
					// other group adds alarm ids as strings.
					if (lastGroups.get(index).getId() == 0) { // 车辆

						mSelectedCar.add(content);

					} else { // 报警类型

						mSelectedWarnType.add(String.valueOf(id));
					}
				}
			} else {
				for (int j = 0; j < lastGroups.get(index).getChildrenCount(); j++) {
					if (lastGroups.get(index).getChildItem(j).isChecked()) {
						String content = lastGroups.get(index).getChildItem(j).getContent();
						int id = lastGroups.get(index).getChildItem(j).getId();
						if (lastGroups.get(index).getId() == 0) { // 车辆
							mSelectedCar.add(content);
						} else { // 报警类型
							mSelectedWarnType.add(String.valueOf(id));
						}
					}
				}
			}

		}
	}

	private void initDialog() {
		seletorDialog = new Dialog(this, R.style.time_dialog);
		// Because it is not cancelable, the back key and taps outside do not close it; here only
		// the cancel and confirm buttons dismiss it.
		seletorDialog.setCancelable(false);
		seletorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		seletorDialog.setContentView(R.layout.dialog_selector);
		Window dialogWindow = seletorDialog.getWindow();
		// The dialog sits at the bottom of the screen and is widened to the screen width reported
		// by PhoneInfoUtils.
		dialogWindow.setGravity(Gravity.BOTTOM);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.width = PhoneInfoUtils.getScreenWidth(this);
		dialogWindow.setAttributes(lp);
	}

	private void initView() {
		mDatePicker = seletorDialog.findViewById(R.id.dp_calender);
		mCancel = seletorDialog.findViewById(R.id.tv_cancle);
		mSelect = seletorDialog.findViewById(R.id.tv_select);
		mTitle = seletorDialog.findViewById(R.id.tv_title);
		mCancel.setOnClickListener(this);
		mSelect.setOnClickListener(this);
	}

	/**
	 * Public and static, so it outlives this activity instance; each setUpData reassigns it.
	 */
	public static ArrayList<GroupSearchWarnFilter> lastGroups;

}
