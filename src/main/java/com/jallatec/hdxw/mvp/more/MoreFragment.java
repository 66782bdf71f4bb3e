/*
 * Builds the More screen's menu from fragment_more and opens a feature screen for each tapped
 * entry. initView looks up the eight text views and registers the fragment as their shared click
 * listener. onClick then maps the clicked view's id to the activity it starts. The
 * downloaded-video entry also passes a scrollToPosition extra.
 */
package com.jallatec.hdxw.mvp.more;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jallatec.hdxw.R;
import com.jallatec.hdxw.base.BaseFragment;
import com.jallatec.hdxw.mvp.downloadvideo.DownLoadedActivity;
import com.jallatec.hdxw.mvp.mileagecount.MileageCountFilterActivity;
import com.jallatec.hdxw.mvp.navigation.NavigationPathPlanningActivity;
import com.jallatec.hdxw.mvp.scheduleinfo.ScheduleInfoSendActivity;
import com.jallatec.hdxw.mvp.searchwarn.SearchWarnFilterActivity;
import com.jallatec.hdxw.mvp.selectcar.SelectVehicleMonitorActivity;
import com.jallatec.hdxw.mvp.tallybook.TallyBookActivity;
import com.jallatec.hdxw.mvp.tracereplay.TraceReplayActivity;

/**
 * 更多界面
 */
public class MoreFragment extends BaseFragment implements View.OnClickListener {


    /**
     * Menu entries, kept so that initView can register the click listener on each one.
     */
    private TextView mLocus;
    private TextView mMileage;
    private TextView mAlarmHistory;
    private TextView mVehicleDispatch;
    private TextView mNotepad;
    private TextView mNavigation;
    private TextView mVideo;

    private TextView mLoadVideo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null parent, the layout_* attributes on the layout's root view are not applied.
        View view = inflater.inflate(R.layout.fragment_more, null);

        initView(view);

        return view;
    }

    private void initView(View view) {
        mLocus = view.findViewById(R.id.tv_locus);
        mMileage = view.findViewById(R.id.tv_mileage);
        mAlarmHistory = view.findViewById(R.id.tv_alarm_history);
        mVehicleDispatch = view.findViewById(R.id.tv_vehicle_dispatch);
        mNotepad = view.findViewById(R.id.tv_notepad);
        mNavigation = view.findViewById(R.id.tv_navigation);
        mVideo = view.findViewById(R.id.tv_video);
        mLoadVideo = view.findViewById(R.id.tv_load_video);

        // All eight entries share one listener, so a new entry needs both a registration here and
        // a case in onClick.
        mLocus.setOnClickListener(this);
        mMileage.setOnClickListener(this);
        mAlarmHistory.setOnClickListener(this);
        mVehicleDispatch.setOnClickListener(this);
        mNotepad.setOnClickListener(this);
        mNavigation.setOnClickListener(this);
        mVideo.setOnClickListener(this);
        mLoadVideo.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        // Ids without a matching case fall through and do nothing.
        switch (v.getId()) {
            case R.id.tv_locus://轨迹回放
                startActivity(new Intent(getActivity(), TraceReplayActivity.class));
                break;
            case R.id.tv_mileage://里程统计
                startActivity(new Intent(getActivity(), MileageCountFilterActivity.class));
                break;
            case R.id.tv_alarm_history://报警查询
                startActivity(new Intent(getActivity(), SearchWarnFilterActivity.class));
                break;
            case R.id.tv_video://视频监控
                startActivity(new Intent(getActivity(), SelectVehicleMonitorActivity.class));
                break;
            case R.id.tv_vehicle_dispatch://车辆运输调度
                startActivity(new Intent(getActivity(), ScheduleInfoSendActivity.class));
                break;
            case R.id.tv_notepad://记事本
                startActivity(new Intent(getActivity(), TallyBookActivity.class));
                break;
            case R.id.tv_navigation://地图导航
                startActivity(new Intent(getActivity(), NavigationPathPlanningActivity.class));
                break;
            // Opens the downloaded-video list.
            case R.id.tv_load_video:
                Intent mIntent = new Intent(getActivity(), DownLoadedActivity.class);
                // The position is passed as the string "0", so the receiving screen must read it
                // as a string extra.
                mIntent.putExtra("scrollToPosition", "0");
                startActivity(mIntent);
                break;
        }
    }
}
