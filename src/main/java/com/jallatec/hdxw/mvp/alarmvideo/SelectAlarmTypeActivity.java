/*
 * Lets the user tick the alarm types to filter by and returns the whole list to the caller. The
 * list comes from the "alarm_types" extra, or from AlarmTypeController.querySafeAlarm() when none
 * is passed. The select-all and invert buttons change the checked flag on the same AlarmType
 * objects the adapter shows, then refresh it, and confirming sends those objects back.
 */
package com.jallatec.hdxw.mvp.alarmvideo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jallatec.hdxw.R;
import com.jallatec.hdxw.adapter.AlarmTypeListAdapter;
import com.jallatec.hdxw.base.BaseAppCompatActivity;
import com.jallatec.hdxw.db.controller.AlarmTypeController;
import com.jallatec.hdxw.entities.AlarmType;

import java.io.Serializable;
import java.util.List;

/**
 * 设置报警类型界面
 */

public class SelectAlarmTypeActivity extends BaseAppCompatActivity implements View.OnClickListener {
    private TextView tvSelectAll;
    private TextView tvInvertSelect;
    private TextView tv_Confirm;
    private ListView lvAlarmType;

    private AlarmTypeListAdapter adapter;
    private List<AlarmType> alarmTypes;

    @Override
    protected void setUpContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_select_alarm_type, getString(R.string.select_alarm_type), 1);
    }

    @Override
    protected void setUpView(Bundle savedInstanceState) {
        tvSelectAll = findViewById(R.id.tv_select_all);
        tvInvertSelect = findViewById(R.id.tv_invert_select);
        tv_Confirm = findViewById(R.id.tv_confirm_selected);
        lvAlarmType = findViewById(R.id.lv_alarmtype);
        tvSelectAll.setOnClickListener(this);
        tvInvertSelect.setOnClickListener(this);
        tv_Confirm.setOnClickListener(this);
    }

    @Override
    protected void setUpData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // A caller that passes back an earlier result gets its previous ticks restored, because
        // the checked flags travel inside the list.
        alarmTypes = (List<AlarmType>) intent.getSerializableExtra("alarm_types");
        if (alarmTypes == null) {
            alarmTypes = AlarmTypeController.querySafeAlarm();
        }
        adapter = new AlarmTypeListAdapter(alarmTypes, this);
        lvAlarmType.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_select_all:
                selectAll();
                break;
            case R.id.tv_invert_select:
                invertSelect();
                break;
            case R.id.tv_confirm_selected:
                Intent intent = new Intent();
                // Returns every type, ticked or not, under the same "alarm_types" key with result
                // code 200, so the caller filters by isChecked.
                intent.putExtra("alarm_types", (Serializable) alarmTypes);
                setResult(200, intent);
                finish();
                break;
        }
    }

    /**
     * 反选
     */
    private void invertSelect() {
        // Flips each flag, so [checked, unchecked, unchecked] becomes [unchecked, checked,
        // checked].
        for (AlarmType at : alarmTypes) {
            at.setChecked(!at.isChecked());
        }
        // The adapter holds this same list, so a refresh is enough to redraw the new ticks.
        adapter.notifyDataSetChanged();
    }

    /**
     * 全选
     */
    private void selectAll() {
        for (AlarmType at : alarmTypes) {
            at.setChecked(true);
        }
        adapter.notifyDataSetChanged();
    }
}
