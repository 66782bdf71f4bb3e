/*
 * Displays one alarm notification that arrives as a serialized NotificationMsg in the
 * "notification_msg" intent extra, which MsgFragment.onItemClick supplies. setUpView looks up the
 * text views that setUpData then fills, so setUpData relies on running after it. On pause the
 * message is flagged as read and written back through NotificationMsgController.
 */
package com.jallatec.hdxw.mvp.msglist;

import android.os.Bundle;
import android.widget.TextView;

import com.jallatec.hdxw.R;
import com.jallatec.hdxw.base.BaseAppCompatActivity;
import com.jallatec.hdxw.db.controller.AlarmTypeController;
import com.jallatec.hdxw.db.controller.NotificationMsgController;
import com.jallatec.hdxw.entities.AlarmType;
import com.jallatec.hdxw.entities.NotificationMsg;

public class MsgDetailActivity extends BaseAppCompatActivity {
    //车牌号码
    private TextView mCarid;
    //报警类型
    private TextView mAlarmType;
    //报警时间
    private TextView mAlarmTime;
    //主控号码
    private TextView mAlarmController;
    //报警详情
    private TextView mDetail;
    //消息实体
    private NotificationMsg mMsg;

    @Override
    protected void setUpContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_msg_detail,getString(R.string.msg_detail),1);
    }

    @Override
    protected void setUpView(Bundle savedInstanceState) {
        mCarid = findViewById(R.id.tv_carid);
        mAlarmType = findViewById(R.id.tv_alarm_type);
        mAlarmTime = findViewById(R.id.tv_alarm_time);
        mAlarmController = findViewById(R.id.tv_alarm_controller);
        mDetail = findViewById(R.id.tv_alarm_detail);
    }

    @Override
    protected void setUpData(Bundle savedInstanceState) {
        mMsg = (NotificationMsg) getIntent().getSerializableExtra("notification_msg");
        AlarmType alarmType = null;
        // The alarm name is looked up only when the message carries a SUBCODE; with no code or no
        // matching row, the type label stays empty after its prefix.
        if (mMsg.getSUBCODE()!=null){
            alarmType = AlarmTypeController.queryById(mMsg.getSUBCODE());
        }
        mCarid.setText("车牌号码："+mMsg.getCERTID());
        mAlarmType.setText("报警类型："+(alarmType != null ? alarmType.getAlarmname() : ""));
        mAlarmTime.setText("报警时间："+mMsg.getTIME());
        mAlarmController.setText("主控号码："+mMsg.getMOBILE());
        mDetail.setText("消息内容："+mMsg.getDETAIL());
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Runs on every pause, not just when leaving, so the read flag is persisted as soon as the
        // detail has been on screen once.
        mMsg.setRead(true);
        NotificationMsgController.addOrUpdate(mMsg);
    }
}
