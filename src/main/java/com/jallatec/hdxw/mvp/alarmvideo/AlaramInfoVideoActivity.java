/*
 * Lets the user pick a start time, an end time and a set of alarm types for one vehicle, then
 * lists matching alarm videos in a three-column grid paged 20 at a time. The query button triggers
 * the list's refresh, and onRefresh sets the paging state and asks the presenter to count results;
 * getReqPar builds the request, and addAlarmVideoInfo or showLoadFailMsg take the outcome. These
 * share mData, pageIndex, currentPage, pageCount and action. setUpView must run before setUpData,
 * because setUpData uses the recycler that setUpView looks up.
 */
package com.jallatec.hdxw.mvp.alarmvideo;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.jallatec.hdxw.R;
import com.jallatec.hdxw.adapter.AlarmInfoVideoAdapter;
import com.jallatec.hdxw.base.BaseAppCompatActivity;
import com.jallatec.hdxw.common.TimePickerDialogGetter;
import com.jallatec.hdxw.entities.AlarmType;
import com.jallatec.hdxw.entities.AlarmVideoInfo;
import com.jallatec.hdxw.mvp.alarmvideo.presenter.AlarmVideoCountPresenterImpl;
import com.jallatec.hdxw.mvp.alarmvideo.presenter.IAlarmVideoCountPresenter;
import com.jallatec.hdxw.mvp.alarmvideo.view.IAlarmVideoListResultView;
import com.jallatec.hdxw.recyclerview.ILayoutManager;
import com.jallatec.hdxw.recyclerview.MyGridLayoutManager;
import com.jallatec.hdxw.recyclerview.PullRecycler;
import com.jallatec.hdxw.utils.DateUtils;
import com.jallatec.hdxw.utils.Toa;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AlaramInfoVideoActivity extends BaseAppCompatActivity implements View.OnClickListener, PullRecycler.OnRecyclerRefreshListener, IAlarmVideoListResultView {
    /**
     * 开始时间
     */
    private TextView tvStartTime;
    /**
     * 结束时间
     */
    private TextView tvEndTime;
    /**
     * 选择报警类型
     */
    private TextView tvSelectAlarmtType;
    /**
     * 查询
     */
    private TextView tvNotify;

    private PullRecycler recycler;
    /**
     * Offset of the next page's first row, sent as start; it grows by 20 only after a page arrives
     * that is not the last, so a failed or final load leaves it unchanged.
     */
    private int pageIndex = 0;

    /**
     * Zero-based number of the page most recently requested; onRefresh advances it before a
     * request while more pages remain.
     */
    private int currentPage = 0;
    /**
     * Total pages derived from the server count, rounded up; it is 0 until the first answer, so
     * the first request never advances currentPage.
     */
    private int pageCount = 0;
    /**
     * Backing list of the adapter, changed in place; each change is followed by
     * notifyDataSetChanged.
     */
    private List<AlarmVideoInfo> mData = new ArrayList<>();
    private AlarmInfoVideoAdapter alarmInfoVideoAdapter;
    private String mobile;

    private IAlarmVideoCountPresenter presenter;

    /**
     * Date forms of the chosen times, used for ordering checks, while mSelectedStartTime and
     * mSelectedEndTime hold the formatted text sent in the request; each pair is set and cleared
     * together.
     */
    private Date selectedEndTime;
    private Date selectedStartTime;

    private TimePickerView startTimePickerView;
    private TimePickerView endTimePickerView;
    private String mSelectedStartTime;
    private String mSelectedEndTime;

    /**
     * Action passed to the last onRefresh, read when results arrive to decide between replacing
     * and appending rows.
     */
    private int action;

    @Override
    protected void setUpData(Bundle savedInstanceState) {
        // Taken from the launching Intent and sent unchanged in every request; it is null if the
        // extra is absent.
        mobile=getIntent().getStringExtra("mobile");
        alarmInfoVideoAdapter = new AlarmInfoVideoAdapter(mData, this);
        recycler.setOnRefreshListener(this);
        recycler.setLayoutManager(getLayoutManager());
        recycler.setAdapter(alarmInfoVideoAdapter);
    }

    @Override
    protected void setUpView(Bundle savedInstanceState) {
        tvStartTime = findViewById(R.id.tv_start_time);
        tvEndTime = findViewById(R.id.tv_end_time);
        tvSelectAlarmtType = findViewById(R.id.tv_select_alarm_type);
        tvNotify = findViewById(R.id.tv_notify);

        tvStartTime.setOnClickListener(this);
        tvEndTime.setOnClickListener(this);
        tvSelectAlarmtType.setOnClickListener(this);
        tvNotify.setOnClickListener(this);

        recycler = findViewById(R.id.pullRecycler);

    }

    @Override
    protected void setUpContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_alaram_video, getString(R.string.select_search_condition), 1);
        // The presenter receives this activity for both of its arguments.
        presenter=new AlarmVideoCountPresenterImpl(this,this);

    }

    /**
     * Example with 45 total results: a pull resets all counters to 0 and asks with start 0, and
     * the answer sets pageCount to 3; each later load-more raises currentPage to 1 and then 2
     * before asking, with start 20 and then 40.
     */
    @Override
    public void onRefresh(int action) {
        this.action=action;
        // A pull restarts from the first page; any other action keeps the counters so the next
        // page follows on.
        if (action==PullRecycler.ACTION_PULL_TO_REFRESH){
            pageIndex = 0;
            currentPage = 0;
            pageCount = 0;
        }

        // The bound stops currentPage at pageCount - 1; right after a pull pageCount is 0, so the
        // condition is false.
        if ((currentPage + 1) < pageCount) {
            currentPage++;
        }

        presenter.countResults();
    }

    protected ILayoutManager getLayoutManager() {
        return new MyGridLayoutManager(this, 3);
    }

    /**
     * Last list returned by the type chooser; null until the first result with code 200, and sent
     * back to the chooser each time it is opened again.
     */
    private List<AlarmType> alarmTypes;

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tv_start_time:
                // The picker is built once and reused, so the layout and window changes below run
                // only on the first open.
                if (startTimePickerView == null) {
                    startTimePickerView = TimePickerDialogGetter.getZeroTimePickerDialog(AlaramInfoVideoActivity.this, "请选择开始时间", new OnStartTimeSelectedTimeListener());
                    Dialog dialog = startTimePickerView.getDialog();
                    if (dialog != null) {

                        // A full-width container pinned to the bottom with zero side margins makes
                        // the picker span the screen along its lower edge.
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                Gravity.BOTTOM);

                        params.leftMargin = 0;
                        params.rightMargin = 0;
                        startTimePickerView.getDialogContainerLayout().setLayoutParams(params);

                        Window dialogWindow = dialog.getWindow();
                        if (dialogWindow != null) {
                            dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
                            dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
                        }

                    }

                }
                startTimePickerView.show();
                break;
            case R.id.tv_end_time:

                if (endTimePickerView == null) {

                    endTimePickerView = TimePickerDialogGetter.getPointedTimePickerView
                            (AlaramInfoVideoActivity.this, "请选择截止时间", new OnEndTimeSelectedTimeListener());

                    Dialog dialog = endTimePickerView.getDialog();
                    if (dialog != null) {

                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                Gravity.BOTTOM);

                        params.leftMargin = 0;
                        params.rightMargin = 0;
                        endTimePickerView.getDialogContainerLayout().setLayoutParams(params);

                        Window dialogWindow = dialog.getWindow();
                        if (dialogWindow != null) {
                            dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
                            dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
                        }
                    }
                }
                endTimePickerView.show();

                break;
            case R.id.tv_select_alarm_type:
                Intent intent = new Intent(this, SelectAlarmTypeActivity.class);
                if (alarmTypes != null) {
                    intent.putExtra("alarm_types", (Serializable) alarmTypes);
                }
                // Request code 1 is the one onActivityResult matches.
                startActivityForResult(intent, 1);

                break;
            case R.id.tv_notify:
                recycler.onRefresh();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 200 is accepted, not Activity.RESULT_OK (-1); data is read without a
        // null check, so a 200 result must carry an Intent.
        if (requestCode == 1 && resultCode == 200) {
            alarmTypes = (List<AlarmType>) data.getSerializableExtra("alarm_types");

            if (alarmTypes != null) {
                // The label shows how many types are checked and is emptied when none are, even
                // though the list itself is kept.
                int selectedCount = 0;
                for (AlarmType type : alarmTypes) {
                    if (type.isChecked())
                        selectedCount++;
                }
                if (selectedCount == 0) {
                    tvSelectAlarmtType.setText("");
                } else {
                    tvSelectAlarmtType.setText("选择了" + selectedCount + "种报警类型");
                }
            } else
                tvSelectAlarmtType.setText("");
        }
    }

    @Override
    public void addAlarmVideoInfo(List<AlarmVideoInfo> datas,int count) {
        // Ceiling division of the total by the page size 20: count 45 gives (45 + 19) / 20 = 3,
        // count 40 gives 2, and count 0 gives 0.
        pageCount= (count + 20 - 1) / 20;

        // Clearing only on a pull keeps earlier pages when a load-more result is appended.
        if (action==PullRecycler.ACTION_PULL_TO_REFRESH){
            mData.clear();
        }

        // An empty page ends paging and shows the query button again, even on a load-more where
        // earlier rows stay in mData.
        if (datas == null||datas.size()==0) {
            alarmInfoVideoAdapter.notifyDataSetChanged();
            recycler.enableLoadMore(false);
            recycler.onRefreshCompleted();
            tvNotify.setVisibility(View.VISIBLE);
            return;
        }else {
            tvNotify.setVisibility(View.GONE);
        }

        // When the page just loaded is the last, load-more is turned off and pageIndex stays put;
        // otherwise pageIndex moves to the next 20-row offset. With pageCount 3, pages 0 and 1
        // take the else branch and page 2 takes this one.
        if (pageCount <= currentPage + 1) {
            recycler.enableLoadMore(false);
            mData.addAll(datas);
            alarmInfoVideoAdapter.notifyDataSetChanged();

        } else {
            recycler.enableLoadMore(true);
            mData.addAll(datas);
            alarmInfoVideoAdapter.notifyDataSetChanged();
            pageIndex += 20;
        }
        recycler.onRefreshCompleted();

        return;
    }

    @Override
    public void showLoadFailMsg(String msg) {
        // A failure drops all rows whatever the action and shows the query button; msg must not be
        // null because trim is called on it, and a blank message raises no toast.
        mData.clear();
        alarmInfoVideoAdapter.notifyDataSetChanged();
        tvNotify.setVisibility(View.VISIBLE);
        recycler.onRefreshCompleted();
        if (!TextUtils.isEmpty(msg.trim())) {
            Toa.showShort(this, msg);
        }
    }


    @Override
    public Map<String, String> getReqPar() {
        // Returning null marks a missing time; the refresh indicator is ended here since no
        // request can be formed.
        if (mSelectedStartTime == null) {
            Toa.showShort("请选择查询的开始时间");
            recycler.onRefreshCompleted();
            return null;
        }
        if (mSelectedEndTime == null) {
            Toa.showShort("请选择查询的截止时间");
            recycler.onRefreshCompleted();
            return null;
        }

        Map<String, String> map = new HashMap<>();
        // The page size 20 here must match the divisor and step in addAlarmVideoInfo, or pageCount
        // and the offsets drift apart.
        map.put("limit","20");
        map.put("start", pageIndex+"");
        map.put("starttime", mSelectedStartTime);
        map.put("endtime", mSelectedEndTime);
        map.put("mobile", mobile);

        // Three cases: a null list sends alarmid as empty, a list with checked types sends their
        // ids joined by commas, and a list with none checked leaves the alarmid key out entirely.
        if (alarmTypes == null)
            map.put("alarmid", "");
        else {

            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < alarmTypes.size(); i++) {
                AlarmType type = alarmTypes.get(i);
                if (type.isChecked()) {
                    sb.append(type.getAlarmid());
                    sb.append(",");
                }
            }
            // Drops the trailing comma: ids 3 and 7 build "3,7," and become "3,7".
            if (sb.length() > 0) {
                map.put("alarmid", sb.deleteCharAt(sb.length() - 1).toString());
            }
        }
        return map;
    }

    /**
     * A future end time is rejected and clears both stored forms; an accepted time is formatted
     * once for display and request. A start later than the end only raises a toast, so the stored
     * values remain and getReqPar still sends that range.
     */
    private final class OnEndTimeSelectedTimeListener implements OnTimeSelectListener {

        @Override
        public void onTimeSelect(Date date, View v) {
            if (date.after(new Date())){
                Toa.showShort("截止时间不能超过当前时间");
                tvEndTime.setText("");
                mSelectedEndTime = null;
                selectedEndTime = null;

                return;
            }

            String str = DateUtils.getFormatedFullTime(date);
            tvEndTime.setText(str);
            mSelectedEndTime = str;
            selectedEndTime = date;

            if (selectedStartTime != null && selectedEndTime != null) {
                if (selectedStartTime.after(selectedEndTime)) {
                    Toa.showShort("开始时间必须小于结束时间");
                    return;
                }
            }

        }
    }

    /**
     * Mirrors the end-time listener for the start time, checking it against the current time and
     * against the stored end time in the same way.
     */
    private final class OnStartTimeSelectedTimeListener implements OnTimeSelectListener {

        @Override
        public void onTimeSelect(Date date, View v) {

            if (date.after(new Date())){
                Toa.showShort("开始时间不能超过当前时间");
                tvStartTime.setText("");
                mSelectedStartTime = null;
                selectedStartTime = null;
                return;
            }
            String str = DateUtils.getFormatedFullTime(date);
            tvStartTime.setText(str);
            mSelectedStartTime = str;
            selectedStartTime = date;

            if (selectedStartTime != null && selectedEndTime != null) {
                if (selectedStartTime.after(selectedEndTime)) {
                    Toa.showShort("开始时间必须小于结束时间");
                    return;
                }
            }
        }
    }
}
