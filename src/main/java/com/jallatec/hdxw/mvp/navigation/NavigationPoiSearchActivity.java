/*
 * Lets the user choose a place by keyword and returns its name, latitude and longitude to the
 * caller through setResult. Each non-blank edit of the search box starts an AMap input-tips
 * request for the city stored in preferences, and the tips list is refilled when the answer
 * arrives. Tapping a tip that has coordinates returns at once. Tapping one without coordinates, or
 * pressing search, starts a paged POI search whose pages collect in pagingList inside a bottom
 * dialog. Scrolling that list to its end calls onLoad, which asks for the next page. query,
 * poiSearch, mPoiResult and currentPage are shared between the search, the result callback and
 * onLoad.
 */
package com.jallatec.hdxw.mvp.navigation;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.jallatec.hdxw.R;
import com.jallatec.hdxw.adapter.PoiResultPagingAdapter;
import com.jallatec.hdxw.adapter.PoiSearchInputtipsAdapter;
import com.jallatec.hdxw.base.BaseAppCompatActivity;
import com.jallatec.hdxw.utils.PhoneInfoUtils;
import com.jallatec.hdxw.utils.PrefsUtil;
import com.jallatec.hdxw.widgets.edittext.ClearEditText;
import com.jallatec.hdxw.widgets.loadlistview.LoadListView;

import java.util.ArrayList;
import java.util.List;

public class NavigationPoiSearchActivity extends BaseAppCompatActivity implements View.OnClickListener,
        TextWatcher, PoiSearch.OnPoiSearchListener, LoadListView.ILoadListener, Inputtips.InputtipsListener {

    private RelativeLayout mBack;
    private ClearEditText mSearchPos;
    private RelativeLayout mSearch;
    private TextView mCurrentPos;
    private ListView mTipsListView;
    /**
     * Read from the launching intent. "1" and "2" switch the hint and confirm label to start-point
     * or end-point wording; any other value, or null, leaves the layout's own text.
     */
    private String addreesType;
    private Button btnCancel;
    private PoiSearchInputtipsAdapter tipAdapter;
    /**
     * Shared by reference with tipAdapter, so it is cleared and refilled in place rather than
     * replaced.
     */
    private List<Tip> tipList = new ArrayList<>();

    private PoiResultPagingAdapter pagingAdapter;
    /**
     * Holds every page loaded so far for the current search. Callers clear it before a new search
     * so that results of different keywords do not mix.
     */
    private List<PoiItem> pagingList = new ArrayList<>();

    //加载dialog
    private ProgressDialog dialog;
    /**
     * Kept so onLoad can change its page number and onPoiSearched can ignore results that belong
     * to an older query.
     */
    private PoiSearch.Query query;
    private PoiSearch poiSearch;
    /**
     * Latest successful result; onLoad reads its page count to decide whether more pages exist.
     */
    private PoiResult mPoiResult;
    /**
     * Zero-based page index of the last page requested.
     */
    private int currentPage = 0;
    private Dialog pagingDialog;
    private TextView tvConfirmPos;
    private LoadListView loadListView;

    @Override
    protected void setUpContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_navigation_poi_search);
        Intent tagIntent = getIntent();
        if (tagIntent != null) {
            // A missing extra leaves this null; the later literal-first equals checks handle null
            // without throwing.
            addreesType = tagIntent.getStringExtra("intent_address_select");
        }
    }

    @Override
    protected void setUpView(Bundle savedInstanceState) {
        mBack = findViewById(R.id.rl_back);
        mSearchPos = findViewById(R.id.et_search);
        if ("1".equals(addreesType)) {
            mSearchPos.setHint("输入起点");
        }
        if ("2".equals(addreesType)) {
            mSearchPos.setHint("输入终点");
        }
        mSearch = findViewById(R.id.rl_search);
        mCurrentPos = findViewById(R.id.tv_my_position);
        mCurrentPos.setOnClickListener(this);
        mTipsListView = findViewById(R.id.lv_inputtips);
        initLoadingDialog();
        initDialog();
        initView();
    }

    /**
     * Modal spinner shown while a POI search runs; it cannot be cancelled by the user, so only
     * vanishDialog removes it.
     */
    private void initLoadingDialog() {
        dialog = new ProgressDialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setMessage("加载中...");
    }

    private void vanishDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Bottom-anchored dialog, full screen width and 300 px shorter than the screen; on a 1080x1920
     * screen it is 1080x1620.
     */
    private void initDialog() {
        pagingDialog = new Dialog(this, R.style.time_dialog);
        pagingDialog.setCancelable(true);
        pagingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pagingDialog.setContentView(R.layout.dialog_poi_result_paging);

        Window window = pagingDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        int width = PhoneInfoUtils.getScreenWidth(this);
        int height = PhoneInfoUtils.getScreenHeight(this);
        layoutParams.width = width;
        layoutParams.height = height - 300;
        window.setAttributes(layoutParams);

    }

    /**
     * Looks its views up inside pagingDialog, so it must run after initDialog has set that
     * dialog's content.
     */
    private void initView() {
        tvConfirmPos = pagingDialog.findViewById(R.id.tv_confirm_pos);
        if ("1".equals(addreesType)) {
            tvConfirmPos.setText("确认起点");
        }
        if ("2".equals(addreesType)) {
            tvConfirmPos.setText("确认终点");
        }

        loadListView = pagingDialog.findViewById(R.id.load_listview);
        loadListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PoiItem poiItem = pagingList.get(position);
                pagingDialog.dismiss();
                // Returns the item's snippet, not its title, as the place name.
                setBackResults(poiItem.getSnippet(),
                        poiItem.getLatLonPoint().getLatitude() + "",
                        poiItem.getLatLonPoint().getLongitude() + "");
            }
        });

        btnCancel = pagingDialog.findViewById(R.id.cancel);

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pagingDialog.dismiss();
            }
        });

        pagingAdapter = new PoiResultPagingAdapter(this, pagingList);
        loadListView.setAdapter(pagingAdapter);

        // Registers this activity as the load listener, so reaching the end of the list calls
        // onLoad.
        loadListView.setInterface(this);

    }

    @Override
    protected void setUpData(Bundle savedInstanceState) {

        tipAdapter = new PoiSearchInputtipsAdapter(this, tipList);
        mTipsListView.setAdapter(tipAdapter);

        mTipsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Tip tip = tipList.get(position);

                // A tip without a point cannot be returned directly. A keyword search is run
                // instead, using the text typed in the box rather than the tip's name.
                if (tip.getPoint() == null) {
                    if (dialog != null && !dialog.isShowing()) {
                        dialog.show();
                    }
                    pagingList.clear();
                    currentPage = 0;
                    doSearchQuery(mSearchPos.getText().toString());
                } else {
                    setBackResults(tip.getName(), tip.getPoint().getLatitude() + "", tip.getPoint().getLongitude() + "");
                }

            }
        });
        mBack.setOnClickListener(this);
        mSearchPos.addTextChangedListener(this);
        mSearch.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_my_position:
                PrefsUtil prefsUtil = PrefsUtil.getInstance(this);
                // Returns the coordinates stored in preferences as strings, exactly as saved.
                setBackResults("我的位置", prefsUtil.getString("key_lat"), prefsUtil.getString("key_lnt"));
                break;
            case R.id.rl_search:
                // Resets paging so the new search starts from page 0 with an empty list.
                pagingList.clear();
                currentPage = 0;
                if (dialog != null && !dialog.isShowing()) {
                    dialog.show();
                }
                doSearchQuery(mSearchPos.getText().toString());
                break;
        }
    }

    /**
     * @param name 返回关键字搜索出来的名字
     * @param lat  纬度
     * @param Lnt  经度
     */
    private void setBackResults(String name, String lat, String Lnt) {
        // The caller reads intent_pos_name, key_lat and key_lnt from this result.
        Intent tagIntent = new Intent();
        tagIntent.putExtra("intent_pos_name", name);
        tagIntent.putExtra("key_lat", lat);
        tagIntent.putExtra("key_lnt", Lnt);
        NavigationPoiSearchActivity.this.setResult(RESULT_OK, tagIntent);
        finish();
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Each edit whose trimmed text is non-empty sends a new asynchronous request. Blank or
     * whitespace-only text sends nothing, and the old tips stay on screen.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String keyword = s.toString().trim();
        if (!TextUtils.isEmpty(keyword)) {
            PrefsUtil prefsUtil = PrefsUtil.getInstance(this);
            String city = prefsUtil.getString("key_city");
            InputtipsQuery inputtipsQuery = new InputtipsQuery(keyword, city);
            Inputtips inputtips = new Inputtips(this, inputtipsQuery);
            inputtips.setInputtipsListener(this);
            inputtips.requestInputtipsAsyn();
        }

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onGetInputtips(List<Tip> list, int i) {
        // The list shows whatever the most recently delivered callback contains.
        tipList.clear();
        tipList.addAll(list);
        tipAdapter.notifyDataSetChanged();
    }


    //搜索
    protected void doSearchQuery(String keyword) {
        // Every search starts at the first page, whichever caller starts it.
        currentPage = 0;
        PrefsUtil prefsUtil = PrefsUtil.getInstance(this);
        String city = prefsUtil.getString("key_city");
        // The city from preferences limits the search area.
        query = new PoiSearch.Query(keyword, "", city);// 第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示poi搜索区域（空字符串代表全国）
        query.setPageSize(10);// 设置每页最多返回多少条poiitem
        query.setPageNum(currentPage);// 设置查第一页
        query.requireSubPois(true);// 如果搜索关键字是公交站名或者地铁站名，可以返回该站点的所有出站路线信息
        // If the search object cannot be built, poiSearch is set to null so onLoad does nothing,
        // and the spinner is removed so the screen is not blocked.
        try {
            poiSearch = new PoiSearch(this, query);
        } catch (AMapException e) {
            poiSearch = null;
            vanishDialog();
            Toast.makeText(this, "查询失败", Toast.LENGTH_SHORT).show();
            return;
        }
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIAsyn();// 异步搜索
    }

    //查询结果的回调接口
    @Override
    public void onPoiSearched(PoiResult poiResult, int rCode) {
        // The spinner and the list's loading state are cleared first, so this happens on failure
        // as well as on success.
        vanishDialog();
        loadListView.loadComplete();
        if (rCode != AMapException.CODE_AMAP_SUCCESS) {
            Toast.makeText(this, "查询失败", Toast.LENGTH_SHORT).show();
            return;
        }
        if (poiResult != null && poiResult.getQuery() != null) {

            // A result whose query differs from the current one is dropped, so a reply that
            // arrives late for an earlier search does not enter the list.
            if (!poiResult.getQuery().equals(query)) {
                return;
            }
            List<PoiItem> list = poiResult.getPois();
            mPoiResult = poiResult;
            // The dialog opens on the first page; later pages are only appended to the list it
            // already shows.
            if (!pagingDialog.isShowing()) {
                pagingDialog.show();
            }

            pagingList.addAll(list);
            pagingAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }


    @Override
    public void onLoad() {
        // If any of these is null, no request is made and loadComplete is not called here.
        if (query != null && poiSearch != null && mPoiResult != null) {
            // Example: with a page count of 3, pages 0 to 2 exist. At page 1, 3 - 1 = 2 > 1, so
            // page 2 is requested. At page 2 the test fails and loading ends.
            if (mPoiResult.getPageCount() - 1 > currentPage) {
                currentPage++;
                query.setPageNum(currentPage);
                // Reuses the same PoiSearch, whose query now carries the new page number, so the
                // result passes the equality check in onPoiSearched.
                poiSearch.searchPOIAsyn();
            } else {
                loadListView.loadComplete();
            }
        }
    }
}
