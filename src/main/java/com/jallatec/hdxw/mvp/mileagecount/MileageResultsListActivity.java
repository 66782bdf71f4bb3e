/*
 * Shows paged mileage-count results in a pull-to-refresh list. Each refresh or load-more from the
 * PullRecycler arrives in onRefresh, which updates the page counters and asks the presenter for
 * data. The presenter calls back getReqPar to build the request from the launching intent and the
 * current offset. It then delivers rows to addMileageInfo or an error to showLoadFailMsg. Pages
 * hold 20 rows, and the counters are state shared between these callbacks.
 */
package com.jallatec.hdxw.mvp.mileagecount;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.RecyclerView;

import com.jallatec.hdxw.R;
import com.jallatec.hdxw.adapter.MileageListAdapter;
import com.jallatec.hdxw.base.BaseAppCompatActivity;
import com.jallatec.hdxw.common.CustomLinearLayoutManager;
import com.jallatec.hdxw.entities.MileageListItemInfo;
import com.jallatec.hdxw.mvp.mileagecount.presenter.IMileageCountPresenter;
import com.jallatec.hdxw.mvp.mileagecount.presenter.MileageCountPresenterImpl;
import com.jallatec.hdxw.mvp.mileagecount.view.IMileageListResultView;
import com.jallatec.hdxw.recyclerview.ILayoutManager;
import com.jallatec.hdxw.recyclerview.PullRecycler;
import com.jallatec.hdxw.utils.ParChange;
import com.jallatec.hdxw.utils.TextUtil;
import com.jallatec.hdxw.utils.Toa;
import com.jallatec.hdxw.widgets.divider.DividerItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 里程统计列表界面
 */
public class MileageResultsListActivity extends BaseAppCompatActivity implements IMileageListResultView, PullRecycler.OnRecyclerRefreshListener {

    /**
     * List view that reports refresh and load-more actions back to this activity through
     * onRefresh.
     */
    private PullRecycler recycler;
    private IMileageCountPresenter mMileageListPresenter;
    /**
     * Launching intent; getReqPar reads the certids list and the beginTime and endTime strings
     * from it on every request.
     */
    private Intent mParIntent;

    private MileageListAdapter mAdapter;
    /**
     * Rows handed to the adapter; changed only in addMileageInfo, which calls notifyDataSetChanged
     * after every change.
     */
    private List<MileageListItemInfo> mData = new ArrayList<>();
    /**
     * Row offset sent as "start"; it grows by 20 after each page that still has more pages behind
     * it.
     */
    private int pageIndex = 0;
    /**
     * Action of the last onRefresh call, so addMileageInfo knows whether to replace or append
     * rows.
     */
    private int action;
    /**
     * Zero-based number of the page being requested; pageCount is the number of pages derived from
     * the server's total.
     */
    private int currentPage = 0 ;
    private int pageCount = 0 ;

    @Override
    protected void setUpContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_mileage_results_list, getString(R.string.mileage_mileage_account), 1);
        // The activity serves as both the Context and the view of the presenter.
        mMileageListPresenter = new MileageCountPresenterImpl(this, this);
    }

    @Override
    protected void setUpView(Bundle savedInstanceState) {
        mParIntent = getIntent();

        recycler = findViewById(R.id.pullRecycler);
    }

    private RecyclerView.ItemDecoration getItemDecoration(){
        return new DividerItemDecoration(
                getApplicationContext(), R.drawable.list_divider);
    }
    @Override
    protected void setUpData(Bundle savedInstanceState) {
        setUpAdapter();
        recycler.setOnRefreshListener(this);
        recycler.setLayoutManager(getLayoutManager());
        recycler.addItemDecoration(getItemDecoration());
        recycler.setAdapter(mAdapter);
        // Called last, once the listener, layout manager and adapter are attached.
        recycler.setRefreshing();
    }

    protected void setUpAdapter() {
        mAdapter = new MileageListAdapter(mData);
    }

    protected ILayoutManager getLayoutManager() {
        return new CustomLinearLayoutManager(getApplicationContext());
    }

    @Override
    public void addMileageInfo(List<MileageListItemInfo> data, int total) {

        // Ceiling division by the page size 20: a total of 45 gives (45 + 19) / 20 = 3 pages, and
        // a total of 0 gives 0.
        pageCount = (total + 20 -1)/20;
        // A pull-to-refresh replaces the list, while a load-more appends to it.
        if(action == PullRecycler.ACTION_PULL_TO_REFRESH) {
            mData.clear();
        }


        // An empty page turns load-more off; after a pull-to-refresh, the list is then shown
        // empty.
        if (null == data || data.size() == 0) {
            mAdapter.notifyDataSetChanged();
            recycler.enableLoadMore(false);
            recycler.onRefreshCompleted();
        } else {
            // 判断是否还有更多数据
            if (pageCount > currentPage +1) {//有更多的数据
                // Trace with total 45: the first page has currentPage 0 and 3 > 1, so pageIndex
                // becomes 20. The next load-more requests start 20 as page 1 and sets pageIndex to
                // 40. Page 2 then fails the check 3 > 3, which turns load-more off.
                recycler.enableLoadMore(true);
                mData.addAll(data);
                mAdapter.notifyDataSetChanged();

                pageIndex += 20;
            } else {//没有更多数据了
                recycler.enableLoadMore(false);
                mData.addAll(data);
                mAdapter.notifyDataSetChanged();
            }
            recycler.onRefreshCompleted();
        }
    }

    @Override
    public void showLoadFailMsg(String msg) {
        // The refresh indicator is stopped before any message is shown, even when the message is
        // blank.
        recycler.onRefreshCompleted();
        if (!TextUtils.isEmpty(msg.trim())) {
            Toa.showShort(this, msg);
        }
    }

    @Override
    public void onRefresh(int action) {
        this.action = action;
        // Pull-to-refresh restarts from offset 0; pageCount is 0 here, so the check below leaves
        // currentPage at 0.
        if(action == PullRecycler.ACTION_PULL_TO_REFRESH){//刷新
            pageIndex = 0;
            currentPage = 0 ;
            pageCount = 0 ;
        }
        // On load-more, moves to the next page while one remains, keeping currentPage in step with
        // pageIndex.
        if(currentPage +1 < pageCount ) {
            currentPage++;
        }
        // The presenter calls getReqPar, so the counters must be set before this call.
        mMileageListPresenter.countResults();
    }

    @Override
    public Map<String, String> getReqPar() {
        try {
            // The filter is a JSON array of property/value objects for certids, beginTime and
            // endTime.
            JSONArray filterJson = new JSONArray();

            JSONObject jo_vids = new JSONObject();
            jo_vids.put("property", "certids");
            ArrayList<String> mStringList = mParIntent.getStringArrayListExtra("certids");
            jo_vids.put("value", ParChange.changeList2Str(mStringList));

            JSONObject jo_begin = new JSONObject();
            jo_begin.put("property", "beginTime");
            if (null != mParIntent)
                jo_begin.put("value", mParIntent.getStringExtra("beginTime"));

            JSONObject jo_end = new JSONObject();
            jo_end.put("property", "endTime");
            if (null != mParIntent)
                jo_end.put("value", mParIntent.getStringExtra("endTime"));

            filterJson.put(jo_vids).put(jo_begin).put(jo_end);

            // The filter text is passed through TextUtil.string2Unicode before it is sent.
            String filter = TextUtil.string2Unicode(filterJson.toString());

            Map<String, String> reqParamMap = new HashMap<>();
            // limit and start give the page size and row offset; Page carries the same text as
            // filter.
            reqParamMap.put("limit", "20");
            reqParamMap.put("start", pageIndex + "");
            reqParamMap.put("filter", filter);
            reqParamMap.put("Page", filter);

            return reqParamMap;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A null result makes the presenter show a parameter error instead of sending a request.
        return null;
    }
}
