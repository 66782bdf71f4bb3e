/*
 * Lists vehicles from the local database so the user can pick one for video. A toggle, saved in
 * the "is_show_online_only" preference, limits the list to online vehicles. Toggling refills the
 * same list object the adapter holds, and then notifies it. Tapping a list row or a search result
 * opens a full-screen popup with live video, history video, alarm video and cancel. Each option
 * starts its activity with that vehicle's data.
 */
package com.jallatec.hdxw.mvp.selectcar;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.jallatec.hdxw.R;
import com.jallatec.hdxw.adapter.VideoLiveCarListAdapter;
import com.jallatec.hdxw.base.BaseAppCompatActivity;
import com.jallatec.hdxw.common.CustomLinearLayoutManager;
import com.jallatec.hdxw.db.controller.CarOwnerInfoController;
import com.jallatec.hdxw.entities.CarListEntity;
import com.jallatec.hdxw.mvp.alarmvideo.AlaramInfoVideoActivity;
import com.jallatec.hdxw.mvp.downloadvideo.SearchVideoListActivity;
import com.jallatec.hdxw.mvp.livevideo.LiveVideoActivity;
import com.jallatec.hdxw.recyclerview.ILayoutManager;
import com.jallatec.hdxw.recyclerview.PullRecycler;
import com.jallatec.hdxw.utils.PrefsUtil;
import com.jallatec.hdxw.utils.Toa;
import com.jallatec.hdxw.widgets.divider.DividerItemDecoration;
import com.jallatec.hdxw.widgets.searchtoolbar.MaterialSearchView;
import com.jallatec.hdxw.widgets.searchtoolbar.SearchAdapter;
import com.jallatec.hdxw.widgets.togglebutton.ToggleButton;

import java.util.ArrayList;
import java.util.List;

public class SelectVehicleMonitorActivity extends BaseAppCompatActivity
        implements ToggleButton.OnToggleChanged,
        SearchAdapter.OnSearchItemClickListener, VideoLiveCarListAdapter.OnItemClickListener {
    private PullRecycler pullRecycler;
    /**
     * 所有车辆信息
     */
    private List<CarListEntity> carListEntityList = new ArrayList<>();
    private MaterialSearchView mSearchView;
    private SearchAdapter mSearchAdapter;
    private ToggleButton tbShowOnlineOnly;
    /**
     * Mirrors the toggle and the preference of the same name; onToggle updates both together.
     */
    private boolean isShowOnlineOnly = false;
    private VideoLiveCarListAdapter mAdapter;
    private TextView tvErrMsg;

    @Override
    protected void setUpContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_select_vehicle_monitor, getString(R.string.video_select_car), 1);
    }

    @Override
    protected void setUpView(Bundle savedInstanceState) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mSearchView = findViewById(R.id.search_view);
        tbShowOnlineOnly = findViewById(R.id.tb_show_online_only);
        tbShowOnlineOnly.setOnToggleChanged(this);

        pullRecycler = findViewById(R.id.pullRecycler);
        tvErrMsg = findViewById(R.id.tv_err_msg);
    }

    @Override
    protected void setUpData(Bundle savedInstanceState) {
        // Restores the last toggle state, moves the toggle to match, and loads the matching set of
        // cars.
        isShowOnlineOnly = PrefsUtil.getInstance(this).getBoolean("is_show_online_only");
        if (isShowOnlineOnly) {
            tbShowOnlineOnly.setToggleOn();
            // "1" is the same value the popup compares with getOnLineStatus to decide whether
            // video options are offered.
            List<CarListEntity> tempList = CarOwnerInfoController.queryOnlineCars("1");
            if (tempList.size() > 0) {
                carListEntityList.addAll(tempList);
            }
        } else {
            List<CarListEntity> tempList = CarOwnerInfoController.queryAll();
            if (tempList.size() > 0) {
                carListEntityList.addAll(tempList);
            }
            tbShowOnlineOnly.setToggleOff();
        }

        mSearchView.setCursorDrawable(R.drawable.color_cursor_white);

        mSearchAdapter = new SearchAdapter(this, mSearchView);
        mSearchView.setAdapter(mSearchAdapter);
        mSearchAdapter.setOnSearchedItemClickListener(this);

        mAdapter = new VideoLiveCarListAdapter(carListEntityList);
        mAdapter.setOnItemClickListener(this);
        // Paging and pull-to-refresh are off, because the whole list is loaded from the database
        // at once.
        pullRecycler.enableLoadMore(false);
        pullRecycler.enablePullToRefresh(false);
        pullRecycler.setLayoutManager(getLayoutManager());
        pullRecycler.addItemDecoration(getItemDecoration());
        pullRecycler.setAdapter(mAdapter);
    }

    protected ILayoutManager getLayoutManager() {
        return new CustomLinearLayoutManager(this);
    }

    private RecyclerView.ItemDecoration getItemDecoration() {
        return new DividerItemDecoration(getApplicationContext(), R.drawable.list_divider);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 弹出选择视频方式的窗口
     * @param carListEntity
     */
    private void showSelectVideoMethod(final CarListEntity carListEntity) {
        LayoutInflater inflater = LayoutInflater.from(SelectVehicleMonitorActivity.this);
        View popView = inflater.inflate(R.layout.dialog_select_video_method, null);

        Display display = getWindowManager().getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        int screenWidth = point.x;
        int screenHeight = point.y;


        // The constructor passes focusable true, but setFocusable(false) on the next lines
        // overrides it, and outside touches are off, so the popup is closed only through its own
        // buttons.
        final PopupWindow popupWindow = new PopupWindow(
                popView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT,
                true);
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        View parent = inflater.inflate(R.layout.activity_select_vehicle_monitor, null);
        popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);

        TextView tvRvscan = popView.findViewById(R.id.tv_rvscan);
        TextView tvDownloadVideo = popView.findViewById(R.id.tv_download_video);
        // Live and history video are offered only when the car's online status and its JT1078 flag
        // are both "1"; otherwise just alarm video and cancel remain.
        if ("1".equals(carListEntity.getOnLineStatus()) && "1".equals(carListEntity.getJt1078Flag())) {
            tvRvscan.setVisibility(View.VISIBLE);
            tvDownloadVideo.setVisibility(View.VISIBLE);
        } else {
            tvRvscan.setVisibility(View.GONE);
            tvDownloadVideo.setVisibility(View.GONE);
        }

        tvRvscan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The JT1078 flag is checked again before starting live video; if it is not "1", a
                // toast says the terminal does not support live video on the phone.
                if ("1".equals(carListEntity.getJt1078Flag())) {
                    Intent intent = new Intent(SelectVehicleMonitorActivity.this, LiveVideoActivity.class);
                    Bundle bundle = new Bundle();
                    // The live-video screen gets the whole entity as the serializable "car" extra,
                    // while history video below gets only mobile, certid and cameraids.
                    bundle.putSerializable("car", carListEntity);
                    intent.putExtras(bundle);
                    SelectVehicleMonitorActivity.this.startActivity(intent);
                    popupWindow.dismiss();
                } else {
                    Toa.showShort("该终端不支持手机端直播");
                }
            }
        });
        tvDownloadVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("1".equals(carListEntity.getJt1078Flag())) {
                    Intent intent = new Intent(SelectVehicleMonitorActivity.this, SearchVideoListActivity.class);
                    intent.putExtra("mobile", carListEntity.getMobile());
                    intent.putExtra("certid", carListEntity.getCertid());
                    intent.putExtra("cameraids", carListEntity.getCameraids());
                    SelectVehicleMonitorActivity.this.startActivity(intent);
                    popupWindow.dismiss();
                } else {
                    Toa.showShort("该终端不支持历史视频");
                }
            }
        });
        // Alarm video is always offered whatever the car's status and passes only the mobile
        // number.
        popView.findViewById(R.id.tv_warning_video).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SelectVehicleMonitorActivity.this, AlaramInfoVideoActivity.class);
                intent.putExtra("mobile", carListEntity.getMobile());
                SelectVehicleMonitorActivity.this.startActivity(intent);
                popupWindow.dismiss();
            }
        });
        popView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }

    @Override
    public void onToggle(ToggleButton toggleButton, boolean toggled) {
        // The choice is saved first so setUpData restores it next time; then the list is queried
        // again for the new state.
        isShowOnlineOnly = toggled;
        PrefsUtil.getInstance(this).saveBoolean("is_show_online_only", toggled);

        List<CarListEntity> carList;
        if (isShowOnlineOnly) {//只显示在线
            carList = CarOwnerInfoController.queryOnlineCars("1");
        } else {
            carList = CarOwnerInfoController.queryAll();
        }
        carListEntityList.clear();
        // A null or empty query result leaves the list empty, and the adapter then shows no rows.
        if (carList!=null&&carList.size() > 0) {
            carListEntityList.addAll(carList);
        }
        // A full refresh is needed because the list contents were replaced in place.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);

        MenuItem item = menu.findItem(R.id.action_search);
        // Links the search view to the toolbar's search action so it opens from that menu item.
        mSearchView.setMenuItem(item);
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back closes an open search first, and only leaves the activity when no search is
        // showing.
        if (mSearchView.isSearchOpen()) {
            mSearchView.closeSearch();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onSearchedItemClick(List<CarListEntity> list, int postition) {
        // Search results come with their own list, so the car is taken from that list at the
        // tapped position, not from carListEntityList.
        showSelectVideoMethod(list.get(postition));
    }

    @Override
    public void onItemClick(CarListEntity item, int position) {
        showSelectVideoMethod(item);
    }
}
