/*
 * Shows a paged list of alarm records for the vehicles, alarm types and date range passed in by
 * the filter screen. A refresh from PullRecycler updates the paging counters and asks the
 * presenter to count results. Results arrive through addWarningInfo or showLoadFailMsg, and
 * getReqPar builds the request parameters from the launch intent and the current offset. Pages
 * hold 20 items, a number shared by the page-count formula, the offset step and the limit
 * parameter. Tapping a row opens WarningMarkerActivity for that record.
 */
package com.jallatec.hdxw.mvp.searchwarn;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.jallatec.hdxw.R;
import com.jallatec.hdxw.adapter.WarningListAdapter;
import com.jallatec.hdxw.base.BaseAppCompatActivity;
import com.jallatec.hdxw.common.CustomLinearLayoutManager;
import com.jallatec.hdxw.entities.WarningListItemInfo;
import com.jallatec.hdxw.mvp.searchwarn.presenter.IWarningCountPresenter;
import com.jallatec.hdxw.mvp.searchwarn.presenter.WarningCountPresenterImpl;
import com.jallatec.hdxw.mvp.searchwarn.view.IWarningListResultView;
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
 * 车辆报警查询列表
 *
 */
public class WarningCountActivity extends BaseAppCompatActivity implements IWarningListResultView, PullRecycler.OnRecyclerRefreshListener {

	// 定义RecyclerView对象
	private PullRecycler recycler;
	// 定义RecyclerView适配器
	private WarningListAdapter adapter;
	
	private IWarningCountPresenter mWarningPresenter;
	
	private List<WarningListItemInfo> mDataList = new ArrayList<>(); 
	
	private Intent mParIntent;
	/**
	 * pageIndex is the row offset sent as start, currentPage counts requested pages from zero, and
	 * pageCount is the total page count from the last response.
	 */
	private int pageIndex = 0;
	private int currentPage = 0;
	private int pageCount = 0;
	/**
	 * This is the last refresh action; a pull-to-refresh resets paging and replaces
	 * the list.
	 */
	private int action;
	

	@Override
	protected void setUpContentView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_warning_count, getString(R.string.search_warn_account), 1);
		// 初始化presenter
		mWarningPresenter = new WarningCountPresenterImpl(this, this);
	}

	@Override
	protected void setUpView(Bundle savedInstanceState) {
		mParIntent = getIntent();
		recycler = findViewById(R.id.pullRecycler);
	}
	
	/**
	 * RecyclerView分割线
	 */
	private RecyclerView.ItemDecoration getItemDecoration() {
		return new DividerItemDecoration(getApplicationContext(), R.drawable.list_divider);
	}

	@Override
	protected void setUpData(Bundle savedInstanceState) {
		setUpAdapter();
		recycler.setOnRefreshListener(this);
		recycler.setLayoutManager(getLayoutManager());
		recycler.addItemDecoration(getItemDecoration());
		recycler.setAdapter(adapter);
		recycler.setRefreshing();
	}
	
	
	// 创建Adapter
	protected void setUpAdapter() {
		adapter = new WarningListAdapter(mDataList);
		// 设置item点击事件
		adapter.setOnItemClickListener(mOnItemClickListener);
	}
	
	protected ILayoutManager getLayoutManager() {
		return new CustomLinearLayoutManager(getApplicationContext());
	}

	@Override
	public void onRefresh(int action) {
		this.action = action;
		// 下拉刷新时重置分页
		if (action == PullRecycler.ACTION_PULL_TO_REFRESH) {
			pageIndex = 0;
			currentPage = 0;
			pageCount = 0;
		}
		// currentPage moves forward before the request, and only while another page is known to
		// exist. After a pull pageCount is 0, so the first request stays on page 0.
		if (currentPage + 1 < pageCount) {
			currentPage ++;
		}
		mWarningPresenter.countResults();
	}

	@Override
	public void addWarningInfo(List<WarningListItemInfo> dataList, int totalCount) {
		// Ceiling division: 45 records give (45 + 19) / 20 = 3 pages.
		pageCount = (totalCount + 20 - 1) / 20;
		// A pull replaces the list, so old rows are dropped before anything is added, even when
		// the response is empty.
		if (action == PullRecycler.ACTION_PULL_TO_REFRESH) {
			mDataList.clear();
		}
		// 如果分页没数据了  或 当前页大于或等于数据的页数，则不能再加载下一页
		if (dataList == null || dataList.size() == 0) {
			adapter.notifyDataSetChanged();
			recycler.enableLoadMore(false);
			recycler.onRefreshCompleted();
			return;
		}
		// With 45 records, the loads at currentPage 0 and 1 enable loading more and move pageIndex
		// to 20, then 40. At currentPage 2, 3 <= 3 holds, so loading more is turned off.
		if (pageCount <= currentPage + 1) {
			recycler.enableLoadMore(false);
			mDataList.addAll(dataList);
			adapter.notifyDataSetChanged();
			recycler.onRefreshCompleted();
		} else {
			recycler.enableLoadMore(true); // 启用加载更多
			mDataList.addAll(dataList);
			adapter.notifyDataSetChanged();
			recycler.onRefreshCompleted();
			
			// The offset moves only when more pages remain, so the next getReqPar asks for the
			// following 20 rows.
			pageIndex += 20;
		}
	}

	@Override
	public void showLoadFailMsg(String errMsg) {
		// The refresh indicator stops on every failure, and a message that is blank after trimming
		// shows no toast.
		recycler.onRefreshCompleted();
		if (!TextUtils.isEmpty(errMsg.trim())) {
			Toa.showShort(this, errMsg);
		}
		
	}

	
	@Override
	public Map<String, String> getReqPar() {
		try {
			JSONArray jsonArr = new JSONArray();

			// 选择的车辆证件号
			ArrayList<String> certids = mParIntent.getStringArrayListExtra("certids");
			JSONObject carJson = new JSONObject();
			carJson.put("property", "certids");
			carJson.put("value", ParChange.changeList2Str(certids));

			/* 开始时间 */
			JSONObject beginTimeJson = new JSONObject();
			beginTimeJson.put("property", "beginTime");
			beginTimeJson.put("value", mParIntent.getStringExtra("beginTime"));

			/* 结束时间 */
			JSONObject endTimeJson = new JSONObject();
			endTimeJson.put("property", "endTime");
			endTimeJson.put("value", mParIntent.getStringExtra("endTime"));

			/* 报警类型 */
			ArrayList<String> warntypes = mParIntent.getStringArrayListExtra("warntype");
			JSONObject wanrType = new JSONObject();
			wanrType.put("property", "warntype");
			// Alarm types are joined with ParChange.getWarnTypeStr, a different helper from the
			// one used for certids.
			wanrType.put("value", ParChange.getWarnTypeStr(warntypes));

			// The filter is a JSON array of four property/value objects in this order: vehicles,
			// begin time, end time, alarm types.
			jsonArr.put(carJson).put(beginTimeJson).put(endTimeJson).put(wanrType);

			// The serialized array passes through TextUtil.string2Unicode before it is sent as the
			// filter parameter.
			String filter = TextUtil.string2Unicode(jsonArr.toString());

			Map<String, String> params = new HashMap<>();
			// The limit must stay equal to the 20 used in addWarningInfo's page math and offset
			// step.
			params.put("limit", "20");
			params.put("start", "" + pageIndex);
			params.put("filter", filter);

			return params;

		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Reached only after a JSONException, so callers can receive null.
		return null;
		
	}
	
	
	private WarningListAdapter.OnItemClickListener mOnItemClickListener = new WarningListAdapter.OnItemClickListener() {
		@Override
		public void onItemClick(View view, int position) {
			WarningListItemInfo itemInfo = adapter.getItem(position);
			Intent intent = new Intent(WarningCountActivity.this, WarningMarkerActivity.class);
			// The tapped record is passed whole under warn_info.
			intent.putExtra("warn_info", itemInfo);
			startActivity(intent);
		}
	};
}
