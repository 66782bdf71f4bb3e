/*
 * Fragment that shows a vehicle list split across three tabs: all, online and offline. Data
 * arrives in two ways. One is the group car list presenter, started by pull-to-refresh. The other
 * is the hosting HomeActivity, through a listener. Both paths go through setCarListInfo. It
 * re-splits the list into three buckets, copies the current tab's bucket into the adapter's list,
 * and updates the count shown on each tab. tabTag remembers the selected tab, so new data keeps
 * showing the same bucket. A tab switch only re-copies from the buckets it already has.
 */
package com.jallatec.hdxw.mvp.homepage;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.google.android.material.tabs.TabLayout;
import com.jallatec.hdxw.R;
import com.jallatec.hdxw.adapter.CarStateListAdapter;
import com.jallatec.hdxw.base.BaseFragment;
import com.jallatec.hdxw.common.CustomLinearLayoutManager;
import com.jallatec.hdxw.common.Logger;
import com.jallatec.hdxw.entities.CarListEntity;
import com.jallatec.hdxw.entities.GroupInfoListEntity;
import com.jallatec.hdxw.mvp.homepage.contract.IGroupCarListContract;
import com.jallatec.hdxw.mvp.homepage.presenter.IGroupCarListPresenterImpl;
import com.jallatec.hdxw.recyclerview.ILayoutManager;
import com.jallatec.hdxw.recyclerview.PullRecycler;
import com.jallatec.hdxw.utils.PrefsUtil;
import com.jallatec.hdxw.utils.Toa;
import com.jallatec.hdxw.widgets.divider.RecyclerViewDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class CarListFragment extends BaseFragment {
    private IGroupCarListPresenterImpl iGroupCarListPresenter;
    /**
     * The adapter's backing list. It is cleared and refilled in place, never replaced, so the
     * adapter always sees the current contents.
     */
    protected List<CarListEntity> carListEntityList = new ArrayList<>();
    /**
     * Bucket 0 holds every vehicle, bucket 1 those with status "1" or "4", and bucket 2 all
     * others, including empty status.
     */
    private List<CarListEntity> carListEntities0 = new ArrayList<>();
    private List<CarListEntity> carListEntities1 = new ArrayList<>();
    private List<CarListEntity> carListEntities2 = new ArrayList<>();
    private TabLayout carListTabLayout;
    protected PullRecycler recycler;
    private CarStateListAdapter adapter;
    private View carListView;
    /**
     * Count labels of the three tabs, in tab order, filled by initTable; setCarListInfo writes
     * indices 0 to 2.
     */
    private ArrayList<TextView> textView = new ArrayList<>();
    private LinearLayout showData;
    /**
     * Starts as "0", the all-vehicles bucket; later holds the selected tab's tag as a string.
     */
    private String tabTag = "0";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        carListView = inflater.inflate(R.layout.fragment_car_list, null);
        // Only creates the presenter and sends no request; data comes on refresh or from
        // HomeActivity.
        getCarList();
        // Tabs and their count labels must exist before initView wires the HomeActivity listener,
        // because that listener calls setCarListInfo, which writes to those labels.
        initTable();
        initView();
        return carListView;
    }

    protected void getCarList() {
        iGroupCarListPresenter = new IGroupCarListPresenterImpl(getActivity(), new IGroupCarListContract.IView() {
            @Override
            public void success(List<CarListEntity> carListEntityList) {
                setCarListInfo(carListEntityList);
                // Ends the pull-to-refresh animation once data has been applied.
                recycler.onRefreshCompleted();
            }

            @Override
            public String getPar() {
                // A saved, non-empty group id is used as is.
                String groupInfo = PrefsUtil.getInstance(getActivity()).getString("Group_Info_id", "");
                if (TextUtils.isEmpty(groupInfo)) {
                    // fall back to the first saved group
                    String groupInfoList = PrefsUtil.getInstance(getActivity()).getString("Group_Info_List");
                    // parseArray gives null when the stored list is missing. When the list is
                    // missing or empty, an empty group id is returned.
                    List<GroupInfoListEntity> groupInfoListEntities = JSON.parseArray(groupInfoList, GroupInfoListEntity.class);
                    if (groupInfoListEntities != null && groupInfoListEntities.size() > 0) {
                        groupInfo = groupInfoListEntities.get(0).getGroupid();
                    }
                }
                return groupInfo;
            }

            @Override
            public void showErrInfo(String msg) {
                Toa.showShort(msg);
            }

        });
    }

    private void initView() {
        showData = carListView.findViewById(R.id.show_data);
        recycler = carListView.findViewById(R.id.car_list_recyclerView);
        recycler.setOnRefreshListener(new PullRecycler.OnRecyclerRefreshListener() {
            @Override
            public void onRefresh(int status) {
                // Every pull refresh, whatever its status, asks the presenter again; the reply
                // arrives through success above.
                iGroupCarListPresenter.getMessage();
            }
        });
        recycler.setLayoutManager(getLayoutManager());
        recycler.addItemDecoration(getItemDecoration());
        adapter = new CarStateListAdapter(carListEntityList, getActivity());
        recycler.setAdapter(adapter);

        ((HomeActivity) getActivity()).setCarListTabListener(list -> setCarListInfo(list));
    }

    private void setCarListInfo(List<CarListEntity> list) {
        Logger.e("车辆刷新");
        carListEntities0.clear();
        carListEntities1.clear();
        carListEntities2.clear();
        // An empty list leaves all three buckets empty, so every tab count shows 0 and the no-data
        // view appears.
        if (list.size() > 0) {
            carListEntities0.addAll(list);
            CarListEntity carListEntity;
            // Example: statuses "1", "3", null and "4" give bucket 0 four items, bucket 1 two
            // ("1", "4") and bucket 2 two ("3", null).
            for (int i = 0; i < carListEntities0.size(); i++) {
                carListEntity = carListEntities0.get(i);
                String gprsstatus = carListEntities0.get(i).getGprsstatus();
                // status "1" or "4" counts as online
                if (!TextUtils.isEmpty(gprsstatus)) {
                    if (gprsstatus.equals("1") || gprsstatus.equals("4")) {
                        carListEntities1.add(carListEntity);
                    } else {
                        carListEntities2.add(carListEntity);
                    }
                } else {
                    carListEntities2.add(carListEntity);
                }

            }


        }

        carListEntityList.clear();

        // Only the remembered tab's bucket is shown; a tag other than "0", "1" or "2" leaves the
        // list empty.
        if (tabTag.equals("2")) {
            carListEntityList.addAll(carListEntities2);
        } else if (tabTag.equals("1")) {
            carListEntityList.addAll(carListEntities1);
        } else if (tabTag.equals("0")) {
            carListEntityList.addAll(carListEntities0);
        }

        // showData is the no-data placeholder, visible only while the shown list is empty.
        if (carListEntityList.size() > 0) {
            showData.setVisibility(View.GONE);
        } else {
            showData.setVisibility(View.VISIBLE);
        }

        adapter.notifyDataSetChanged();

        // Counts come from the buckets, not the shown list, so all three tab labels stay current
        // whichever tab is selected.
        textView.get(0).setText(carListEntities0.size() + "");
        textView.get(1).setText(carListEntities1.size() + "");
        textView.get(2).setText(carListEntities2.size() + "");

    }

    private void initTable() {
        carListTabLayout = carListView.findViewById(R.id.car_list_tab_layout);
        // Titles for the all, online and offline tabs, in the same order as the bucket indices.
        String[] titleStr = {"车辆数(辆)", "在线(辆)", "离线(辆)"};

        for (int i = 0; i < 3; i++) {
            View cView = LayoutInflater.from(getActivity()).inflate(R.layout.tab_view_car_list, null);
            // Each tab view gets a fixed width of 280 pixels and the full height.
            cView.setLayoutParams(new ViewGroup.LayoutParams(280, ViewGroup.LayoutParams.MATCH_PARENT));
            TextView tView1 = cView.findViewById(R.id.tv_tab_des1);
            textView.add(tView1);
            TextView tView2 = cView.findViewById(R.id.tv_tab_des2);
            tView2.setText(titleStr[i]);

            // The loop index becomes the tab's tag; String.valueOf later turns it into "0", "1" or
            // "2" for tabTag.
            carListTabLayout.addTab(carListTabLayout.newTab().setCustomView(cView).setTag(i));
        }


        carListTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                // Stored so later data updates keep showing this tab's bucket.
                tabTag = String.valueOf(tab.getTag());

                // Same selection and placeholder logic as setCarListInfo, without re-splitting: it
                // reuses the buckets from the last data update.
                carListEntityList.clear();
                if (String.valueOf(tab.getTag()).equals("2")) {
                    carListEntityList.addAll(carListEntities2);
                } else if (String.valueOf(tab.getTag()).equals("1")) {
                    carListEntityList.addAll(carListEntities1);
                } else if (String.valueOf(tab.getTag()).equals("0")) {
                    carListEntityList.addAll(carListEntities0);
                }

                if (carListEntityList.size() > 0) {
                    showData.setVisibility(View.GONE);
                } else {
                    showData.setVisibility(View.VISIBLE);
                }

                adapter.notifyDataSetChanged();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                if (String.valueOf(tab.getTag()).equals("2")) {

                }
            }
        });
    }

    /**
     * Protected, so a subclass may supply another layout manager.
     */
    protected ILayoutManager getLayoutManager() {
        return new CustomLinearLayoutManager(getActivity());
    }

    private RecyclerView.ItemDecoration getItemDecoration() {
        return new RecyclerViewDividerItemDecoration(20);
    }
}
