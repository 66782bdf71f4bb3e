/*
 * Lists the user's bills for one chosen month, grouped under day headers, with that month's income
 * and expenditure totals above the list. A month picker in a bottom dialog sets the year and month
 * text views. Those texts are parsed back into a year-month value for both the list request and
 * the totals request, which the presenters build through getReqPar and getCountReqPar. Paging
 * follows PullRecycler actions: a pull resets the counters, each request asks for 20 bills, and
 * addBillInfo works out the page count from the server total and turns load-more on or off.
 */
package com.jallatec.hdxw.mvp.tallybook;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jallatec.hdxw.R;
import com.jallatec.hdxw.adapter.BillListAdapter;
import com.jallatec.hdxw.base.BaseAppCompatActivity;
import com.jallatec.hdxw.common.CustomLinearLayoutManager;
import com.jallatec.hdxw.common.DateComparator;
import com.jallatec.hdxw.entities.BillInfo;
import com.jallatec.hdxw.entities.SectionData;
import com.jallatec.hdxw.mvp.tallybook.presenter.ITallyBookCountPresenter;
import com.jallatec.hdxw.mvp.tallybook.presenter.ITallyBookPresenter;
import com.jallatec.hdxw.mvp.tallybook.presenter.TallyBookCountPresenterImpl;
import com.jallatec.hdxw.mvp.tallybook.presenter.TallyBookPresenterImpl;
import com.jallatec.hdxw.mvp.tallybook.view.ITallyBookView;
import com.jallatec.hdxw.recyclerview.ILayoutManager;
import com.jallatec.hdxw.recyclerview.PullRecycler;
import com.jallatec.hdxw.utils.DateUtils;
import com.jallatec.hdxw.utils.PhoneInfoUtils;
import com.jallatec.hdxw.utils.Toa;
import com.jallatec.hdxw.widgets.divider.DividerItemDecoration;
import com.jallatec.hdxw.widgets.timepicker.MonthPicker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class TallyBookActivity extends BaseAppCompatActivity implements View.OnClickListener, ITallyBookView, PullRecycler.OnRecyclerRefreshListener {

    private LinearLayout mDateSelect;
    private LinearLayout mAddOne;
    private TextView mYear;
    private TextView mMonth;
    private TextView mIncome;
    private TextView mExpenditure;
    private TextView mSelect;
    private TextView mCancel;
    private TextView mTitle;
    private PullRecycler recycler;

    private ITallyBookPresenter mTallyBookPresenter;
    private ITallyBookCountPresenter mTallyBookCountPresenter;
    private MonthPicker mDatePicker;
    private Calendar mCalendar;

    private List<SectionData> mDataList = new ArrayList<>();
    private BillListAdapter adapter;

    /**
     * The offset sent as start. It grows by 20 only after a page that leaves more pages to load.
     */
    private int pageIndex = 0;
    /**
     * Zero-based number of the page being loaded. It is used only to tell whether more pages
     * remain.
     */
    private int currentPage = 0;
    /**
     * Number of 20-bill pages, taken from the total in the last reply. It is zero until the first
     * reply arrives.
     */
    private int pageCount = 0;
    /**
     * The action of the request in flight. addBillInfo reads it when the result arrives to decide
     * whether to clear the list.
     */
    private int action;

    /**
     * The last chosen year and one-based month. The requests read the on-screen texts, not these
     * fields.
     */
    private int mPickerYear;
    private int mPickerMonth;
    private Dialog seletorDialog;


    @Override
    protected void setUpContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_tally_book, getString(R.string.tally_book), 1);
        mTallyBookPresenter = new TallyBookPresenterImpl(this, this);
        mTallyBookCountPresenter = new TallyBookCountPresenterImpl(this, this);
        mCalendar = Calendar.getInstance();
        mPickerYear = mCalendar.get(Calendar.YEAR);
        mPickerMonth = mCalendar.get(Calendar.MONTH) + 1;//Calendar 月份从 0 开始
    }

    @Override
    protected void setUpView(Bundle savedInstanceState) {

        mYear = findViewById(R.id.tv_year);
        mDateSelect = findViewById(R.id.ll_date_select);
        mMonth = findViewById(R.id.tv_month);
        mYear.setText(mPickerYear + "年");
        mMonth.setText(mPickerMonth + "月");

        mIncome = findViewById(R.id.tv_income);
        mExpenditure = findViewById(R.id.tv_expenditure);
        mAddOne = findViewById(R.id.ll_add_one);
        recycler = findViewById(R.id.pullRecycler);


        mDateSelect.setOnClickListener(TallyBookActivity.this);
        mAddOne.setOnClickListener(TallyBookActivity.this);
        // The dialog must exist before initView looks up its picker and buttons.
        initDialog();
        initView();
    }

    private RecyclerView.ItemDecoration getItemDecoration() {
        return new DividerItemDecoration(getApplicationContext(), R.drawable.list_divider);
    }


    @Override
    protected void onResume() {
        super.onResume();
        mTallyBookCountPresenter.getBillCount();
        // Runs on every resume, including the return from the add screen. The totals are fetched
        // again and the recycler is put into its refreshing state.
        recycler.setRefreshing();
    }

    @Override
    protected void setUpData(Bundle savedInstanceState) {

        // mDataList is handed to the adapter, and each later change to that list is followed by
        // notifyDataSetChanged.
        setUpAdapter();
        recycler.setOnRefreshListener(this);
        recycler.setLayoutManager(getLayoutManager());
        recycler.addItemDecoration(getItemDecoration());
        recycler.setAdapter(adapter);
    }

    protected void setUpAdapter() {
        adapter = new BillListAdapter(this, mDataList);
    }

    protected ILayoutManager getLayoutManager() {
        return new CustomLinearLayoutManager(getApplicationContext());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_date_select:
                mTitle.setText("请选择查询的月份");
                seletorDialog.show();
                break;
            case R.id.ll_add_one:
                Intent intent = new Intent(this, TallyBookAddOneActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_select:
                mPickerYear = mDatePicker.getYear();
                // 1 is added to the picker's month, the same shift applied to Calendar in
                // setUpContentView.
                mPickerMonth = mDatePicker.getMonth() + 1;
                // The texts must be updated before the reload, because getReqPar and
                // getCountReqPar read the month from them.
                mYear.setText(mPickerYear + "年");
                mMonth.setText(mPickerMonth + "月");
                seletorDialog.dismiss();
                // The old month's rows are cleared right away so they do not stay on screen while
                // the new month loads.
                if (mDataList.size() > 0) {
                    mDataList.clear();
                    adapter.notifyDataSetChanged();
                }

                recycler.onRefresh();
                mTallyBookCountPresenter.getBillCount();
                break;
            case R.id.tv_cancle:
                seletorDialog.dismiss();
                break;
        }
    }

    @Override
    public void onRefresh(int action) {
        this.action = action;
        // 下拉刷新，重置分页
        if (action == PullRecycler.ACTION_PULL_TO_REFRESH) {
            pageIndex = 0;
            currentPage = 0;
            pageCount = 0;
        }
        // On load-more, the page number moves on only while a later page exists. With pageCount 3,
        // currentPage goes 0, 1, 2 and then stays at 2. After a pull, pageCount is 0, so nothing
        // moves.
        if((currentPage+1) < pageCount){
            currentPage++;
        }
        mTallyBookPresenter.getBillList();

    }

    @Override
    public void addBillInfo(List<BillInfo> billList, int total) {
        // This is ceiling division by the page size of 20. A total of 41 gives (41+19)/20 = 3
        // pages, 40 gives 2, and 0 gives 0.
        pageCount = (total + 20 - 1) / 20;
        // A pull result replaces the list, while a load-more result is appended.
        if (action == PullRecycler.ACTION_PULL_TO_REFRESH) {
            mDataList.clear();
        }
        if (billList != null && billList.size() != 0) {

            // On the last page, for example currentPage 2 with pageCount 3, load-more is turned
            // off and the offset is kept. Otherwise load-more stays on and pageIndex moves 20
            // forward for the next request.
            if (pageCount <= currentPage + 1) {
                recycler.enableLoadMore(false);
                mDataList.addAll(formatDataList(billList));
                adapter.notifyDataSetChanged();
            } else {
                recycler.enableLoadMore(true);
                mDataList.addAll(formatDataList(billList));
                adapter.notifyDataSetChanged();
                pageIndex += 20;
            }
            recycler.onRefreshCompleted();
        } else {
            // A null or empty page still notifies the adapter, so a pull that cleared the list
            // shows it empty.
            adapter.notifyDataSetChanged();
            recycler.enableLoadMore(false);
            recycler.onRefreshCompleted();
        }
    }
    @Override
    public void showLoadFailMsg(String info) {
        recycler.onRefreshCompleted();
        // trim is called before the empty check, so info must not be null.
        if (!TextUtils.isEmpty(info.trim())) {
            Toa.showShort(this, info);
        }
    }

    @Override
    public void showErroInfo(String info) {
        if (!TextUtils.isEmpty(info.trim())) {
            Toa.showShort(this, info);
        }
    }

    @Override
    public void getBillCountSuccess(String incomCount, String exCount) {
        mIncome.setText(incomCount);
        mExpenditure.setText(exCount);
    }

    @Override
    public Map<String, String> getReqPar() {
        // Stays null, and null is returned, if building the filter throws.
        Map<String, String> params=null;
        try {
            JSONArray jsonArray = new JSONArray();
            String yearText = mYear.getText().toString();
            String monthText = mMonth.getText().toString();
            // Each text ends in one unit character, which is cut off. Month text 3月 gives 3,
            // padded to -03, while 11月 gives -11.
            String monthNum = monthText.substring(0, monthText.length() - 1);
            JSONObject object = new JSONObject();
            object.put("property", "month");
            // The filter is a JSON array holding one object, with property month and the
            // year-month value.
            object.put("value", yearText.substring(0, yearText.length() - 1) + (monthNum.length() < 2 ? "-0" : "-") + monthNum);
            jsonArray.put(object);
            String filter = jsonArray.toString();
            params = new HashMap<>();
            params.put("limit", "20");
            params.put("start", pageIndex + "");
            params.put("filter", filter);
        }catch (Exception e){
            e.printStackTrace();
        }
        return params;
    }

    @Override
    public Map<String, String> getCountReqPar() {
        String yearText = mYear.getText().toString();
        String monthText = mMonth.getText().toString();
        String monthNum = monthText.substring(0, monthText.length() - 1);
        // Builds the same year-month string as the list filter, sent here as a plain month
        // parameter.
        String month = yearText.substring(0, yearText.length() - 1) + (monthNum.length() < 2 ? "-0" : "-") + monthNum;
        Map<String, String> params = new HashMap<>();
        params.put("month", month);
        return params;
    }

    //data处理方法
    private List<SectionData> formatDataList(List<BillInfo> billInfoList) {

        // Sorts the incoming page in place with DateComparator before grouping it.
        Collections.sort(billInfoList, new DateComparator());

        List<SectionData> sectionDataList = new ArrayList<>();

        // A page that goes on with the day of the previous page's last bill adds no second header.
        String tempDate = mDataList.isEmpty() ? "" : DateUtils.formatDate(DateUtils.string2Calendar(
                ((BillInfo) mDataList.get(mDataList.size() - 1).getT()).getAddTime()));
        // A header is added whenever a bill's formatted day differs from the one before. Three
        // bills over two days give header, bill, bill, header, bill. The header stores the bill's
        // position in this page, not in mDataList.
        for (int i = 0; i < billInfoList.size(); i++) {
            BillInfo billInfo = billInfoList.get(i);
            String date = DateUtils.formatDate(DateUtils.string2Calendar(billInfo.getAddTime()));
            if (!date.equals(tempDate)) {
                sectionDataList.add(new SectionData(true, i, date));
                sectionDataList.add(new SectionData(billInfo));
                tempDate = date;
            } else {
                sectionDataList.add(new SectionData(billInfo));
            }
        }
        return sectionDataList;

    }

    private void initDialog() {
        seletorDialog = new Dialog(this, R.style.time_dialog);
        // Not cancelable, so back and outside taps do not close it. Only the select and cancel
        // buttons do.
        seletorDialog.setCancelable(false);
        seletorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE); //去标题栏
        seletorDialog.setContentView(R.layout.dialog_selector_month);
        Window window = seletorDialog.getWindow();
        window.setGravity(Gravity.BOTTOM); //设置对话框靠下面显示
        WindowManager.LayoutParams lp = window.getAttributes();//设置窗口宽度，显示windows宽度
        // The width is set to the screen width so the bottom-aligned dialog spans the whole
        // screen.
        lp.width = PhoneInfoUtils.getScreenWidth(this);
        window.setAttributes(lp);
    }

    private void initView() {
        mDatePicker = seletorDialog.findViewById(R.id.dp_calender);
        mCancel = seletorDialog.findViewById(R.id.tv_cancle);
        mSelect = seletorDialog.findViewById(R.id.tv_select);
        mTitle = seletorDialog.findViewById(R.id.tv_title);
        // Both dialog buttons go to the activity's onClick, which tells them apart by id.
        mCancel.setOnClickListener(this);
        mSelect.setOnClickListener(this);
    }
}
