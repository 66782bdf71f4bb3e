/*
 * Collects a channel and a time range for a recorded-video search and passes them, together with
 * the caller's mobile and certid extras, to DownLoadActivity. The channel list is built from
 * cameraids, a string with one character per channel in which '1' marks a channel to list.
 * cameraRealIdMap maps each spinner index to the channel number it stands for, and index 0 means
 * all channels. The time pickers are built on first use and keep a display string and a Date in
 * step, and the search button checks both times before starting the next screen.
 */
package com.jallatec.hdxw.mvp.downloadvideo;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.jallatec.hdxw.R;
import com.jallatec.hdxw.base.BaseAppCompatActivity;
import com.jallatec.hdxw.common.Logger;
import com.jallatec.hdxw.common.TimePickerDialogGetter;
import com.jallatec.hdxw.utils.DateUtils;
import com.jallatec.hdxw.utils.Toa;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import com.jallatec.hdxw.widgets.nicespinner.NiceSpinner;

public class SearchVideoListActivity extends BaseAppCompatActivity implements View.OnClickListener {
    private NiceSpinner nsSelectChannel;

    private TextView tvStartTime;
    private TextView tvEndTime;
    private Date selectedStartTime;
    private Date selectedEndTime;
    /**
     * Text forms of the chosen times, sent as the starttime and endtime extras; they become null
     * after a rejected pick, which makes checkReqParam fail.
     */
    private String mSelectedStartTime;
    private String mSelectedEndTime;
    private TimePickerView startTimePickerView;
    private TimePickerView endTimePickerView;
    private Button btnSearch;

    private String mobile;
    private String cameraids;
    private String cameraIdList;
    /**
     * Maps spinner index to real channel number; index 0 maps to "0" for all channels.
     */
    private Map<Integer, String> cameraRealIdMap = new HashMap<>();
    @Override
    protected void setUpContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_search_video, getIntent().getStringExtra("certid"), 1);
    }

    @Override
    protected void setUpView(Bundle savedInstanceState) {
        nsSelectChannel = findViewById(R.id.ns_select_channel);
        tvStartTime = findViewById(R.id.tv_start_time);
        // The default range starts at DateUtils.getStringDate1(), turned into a Date through the
        // milliseconds from changeDates, and ends at the current time.
        mSelectedStartTime = DateUtils.getStringDate1();
        selectedStartTime = new Date(DateUtils.changeDates(mSelectedStartTime));
        tvStartTime.setText(mSelectedStartTime);
        mSelectedEndTime = DateUtils.getStringDate();
        selectedEndTime = new Date(System.currentTimeMillis());
        tvEndTime = findViewById(R.id.tv_end_time);
        tvEndTime.setText(mSelectedEndTime);
        btnSearch = findViewById(R.id.btn_search);

        tvStartTime.setOnClickListener(this);
        tvEndTime.setOnClickListener(this);
        btnSearch.setOnClickListener(this);
    }

    @Override
    protected void setUpData(Bundle savedInstanceState) {
        mobile = getIntent().getStringExtra("mobile");
        cameraids = getIntent().getStringExtra("cameraids");
        Logger.e("通道"+cameraids);
        // array[i] is read as the flag for channel i + 1.
        String array[] = cameraids.split("");
        List<String> channel = new ArrayList<>();

        // Worked example: cameraids "1011" gives spinner entries 所有通道, 通道1, 通道3 and 通道4, and the
        // map {0:"0", 1:"1", 2:"3", 3:"4"}.
        channel.add("所有通道");
        cameraRealIdMap.put(channel.size()-1,"0");
        for (int i=0 ;i<cameraids.length();i++) {
            if ("1".equals(array[i])){
                channel.add("通道" + (i + 1));
                cameraRealIdMap.put(channel.size()-1,Integer.toString(i +1));//实际通道
            }
        }

        nsSelectChannel.attachDataSource(channel);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_start_time://开始时间选择
                // Built once and reused, so the listener and layout below are set only on the
                // first tap.
                if (startTimePickerView == null){
                    startTimePickerView = TimePickerDialogGetter.getZeroTimePickerDialog(SearchVideoListActivity.this, "请选择开始时间", new SearchVideoListActivity.OnStartTimeSelectedTimeListener());
                    Dialog timePickerDialogView = startTimePickerView.getDialog();
                    if(timePickerDialogView != null) {
                        // Makes the dialog container full-width, anchored to the bottom, with no
                        // side margins.
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
                        params.leftMargin = 0;
                        params.rightMargin = 0;
                        startTimePickerView.getDialogContainerLayout().setLayoutParams(params);

                        Window dialogWindow = timePickerDialogView.getWindow();
                        if(dialogWindow != null) {
                            dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
                            dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
                        }
                    }
                }
                startTimePickerView.show();
                break;
            case R.id.tv_end_time://结束时间选择
                if (endTimePickerView == null){
                    // Same setup as the start picker, but built with a different
                    // TimePickerDialogGetter factory.
                    endTimePickerView = TimePickerDialogGetter.getPointedTimePickerView(SearchVideoListActivity.this, "请选择结束时间", new SearchVideoListActivity.OnEndTimeSelectedTimeListener());
                    Dialog timePickerDialogView = endTimePickerView.getDialog();
                    if(timePickerDialogView != null) {
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
                        params.leftMargin = 0;
                        params.rightMargin = 0;
                        endTimePickerView.getDialogContainerLayout().setLayoutParams(params);

                        Window dialogWindow = timePickerDialogView.getWindow();
                        if(dialogWindow != null) {
                            dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
                            dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
                        }
                    }
                }
                endTimePickerView.show();
                break;
            case R.id.btn_search:
                // Nothing starts unless both times are set and the start is not after the end.
                if (checkReqParam()){
                    Intent intent = new Intent(SearchVideoListActivity.this,DownLoadActivity.class);
                    cameraIdList = "";
                    //选择了所有通道
                    if (nsSelectChannel.getSelectedIndex() == 0){
                        String array[] = cameraids.split("");
                        for (int i = 0;i < cameraids.length();i++) {
                            if ("1".equals(array[i])) {
                                if (Objects.equals(cameraIdList, "")) {
                                    cameraIdList = String.valueOf(i+1);
                                } else {
                                    cameraIdList = cameraIdList + "," + String.valueOf(i+1);
                                }
                            }
                        }
                    }else {//选择了单个通道
                        // Single channel: its real number from the map, so spinner index 2 for
                        // "1011" gives "3".
                        cameraIdList = cameraRealIdMap.get(nsSelectChannel.getSelectedIndex());
                    }
                    intent.putExtra("cameraIdList",cameraIdList);
                    intent.putExtra("mobile",getIntent().getStringExtra("mobile"));
                    intent.putExtra("certid",getIntent().getStringExtra("certid"));
                    // This cameraids extra is the map value ("0" for all channels), not the flag
                    // string this screen received.
                    intent.putExtra("cameraids",cameraRealIdMap.get(nsSelectChannel.getSelectedIndex()));
                    intent.putExtra("starttime",mSelectedStartTime);
                    intent.putExtra("endtime",mSelectedEndTime);
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * The strings are checked first; the listeners set or clear each string together with its
     * Date, so the Date comparison runs only when both Dates are set.
     */
    private boolean checkReqParam(){
        if(TextUtils.isEmpty(mSelectedStartTime)){
            Toa.showShort("请选择查询的开始时间");
            return false;
        }
        if(TextUtils.isEmpty(mSelectedEndTime)){
            Toa.showShort("请选择查询的截止时间");
            return false;
        }
        // Equal times pass; only a start strictly after the end is refused.
        if (selectedStartTime.after(selectedEndTime)){
            Toa.showShort("开始时间必须小于结束时间");
            return false;
        }
        return true;
    }

    private final class OnStartTimeSelectedTimeListener implements OnTimeSelectListener {
        @Override
        public void onTimeSelect(Date date, View v) {
            // A future pick clears the field and both stored forms, which blocks the search until
            // a valid time is chosen.
            if (date.after(new Date())){
                Toa.showShort("开始时间不能超过当前时间");
                tvStartTime.setText("");
                mSelectedStartTime = null;
                selectedStartTime = null;
            }else {
                String startTime = DateUtils.getFormatedFullTime(date);
                tvStartTime.setText(startTime);
                mSelectedStartTime = startTime;
                selectedStartTime = date;

                // Only warns; the out-of-order range is kept and refused later by checkReqParam.
                if (selectedStartTime != null && selectedEndTime != null){
                    if (selectedStartTime.after(selectedEndTime)){
                        Toa.showShort("开始时间必须小于结束时间");
                    }
                }
            }
        }
    }
    private final class OnEndTimeSelectedTimeListener implements OnTimeSelectListener {
        @Override
        public void onTimeSelect(Date date, View v) {
            // Same rule as the start picker: a future end time clears the field and both stored
            // forms.
            if (date.after(new Date())){
                Toa.showShort("结束时间不能超过当前时间");
                tvEndTime.setText("");
                mSelectedEndTime = null;
                selectedEndTime = null;
            }else {
                String endTime = DateUtils.getFormatedFullTime(date);
                tvEndTime.setText(endTime);
                mSelectedEndTime = endTime;
                selectedEndTime = date;


                // Only warns; checkReqParam blocks the search later.
                if (selectedStartTime != null && selectedEndTime != null){
                    if (selectedStartTime.after(selectedEndTime)){
                        Toa.showShort("开始时间必须小于结束时间");
                    }
                }
            }

        }
    }

}
