package com.jallatec.hdxw.mvp.navigation;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.AMapException;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.NaviLatLng;
import com.jallatec.hdxw.R;
import com.jallatec.hdxw.base.BaseAppCompatActivity;
import com.jallatec.hdxw.common.ConstantValues;

import java.util.Collections;

/**
 * 地图导航：起点、终点都由搜索界面选出，两点都有后计算驾车路线，算好后打开路线选择
 */
public class NavigationPathPlanningActivity extends BaseAppCompatActivity implements View.OnClickListener, AMapNaviListener {

    /**
     * The request codes also tell onActivityResult which of the two points a result fills.
     */
    private static final int REQUEST_START = 1;
    private static final int REQUEST_END = 2;
    /** 多路线、速度优先 */
    private static final int STRATEGY_MULTIPLE_ROUTES = 10;

    private TextView mStartPos, mEndPos;
    private NaviLatLng mStart, mEnd;
    private AMapNavi mAMapNavi;

    @Override
    protected void setUpContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_navigation_path_planning, "地图导航", 1);
    }

    @Override
    protected void setUpView(Bundle savedInstanceState) {
        mStartPos = findViewById(R.id.tv_start_pos);
        mEndPos = findViewById(R.id.tv_end_pos);
        mStartPos.setOnClickListener(this);
        mEndPos.setOnClickListener(this);
    }

    @Override
    protected void setUpData(Bundle savedInstanceState) {
        try {
            // The navigator is a shared instance, so it gets the application context, and this
            // listener is removed in onDestroy.
            mAMapNavi = AMapNavi.getInstance(getApplicationContext());
            mAMapNavi.addAMapNaviListener(this);
        } catch (AMapException e) {
            // On failure mAMapNavi stays null. Points can still be picked, but no route is ever
            // calculated.
            Toast.makeText(this, "导航初始化失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_start_pos:
                // The search screen gets "1" when picking a start and "2" when picking an end.
                selectPosition("1", REQUEST_START);
                break;
            case R.id.tv_end_pos:
                selectPosition("2", REQUEST_END);
                break;
        }
    }

    private void selectPosition(String type, int requestCode) {
        Intent intent = new Intent(this, NavigationPoiSearchActivity.class);
        intent.putExtra(ConstantValues.INTENT_ADDRESS_SELECT, type);
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or empty result leaves both points as they were.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        // 搜索界面以字符串返回经纬度；"我的位置"在还没有定位过时为空
        String lat = data.getStringExtra(ConstantValues.KEY_LAT);
        String lnt = data.getStringExtra(ConstantValues.KEY_LNT);
        if (TextUtils.isEmpty(lat) || TextUtils.isEmpty(lnt)) {
            Toast.makeText(this, "未获取到位置信息", Toast.LENGTH_SHORT).show();
            return;
        }
        // The text must be a decimal number such as "39.9"; only empty text is screened above.
        NaviLatLng point = new NaviLatLng(Double.parseDouble(lat), Double.parseDouble(lnt));
        String name = data.getStringExtra(ConstantValues.INTENT_POS_NAME);
        // A new pick replaces the earlier point for that end.
        if (requestCode == REQUEST_START) {
            mStart = point;
            mStartPos.setText(name);
        } else if (requestCode == REQUEST_END) {
            mEnd = point;
            mEndPos.setText(name);
        }
        // Once both points exist, the route is calculated again after every pick, so changing
        // either end replans it.
        if (mStart != null && mEnd != null && mAMapNavi != null) {
            // There are no waypoints: the route has one start and one end.
            mAMapNavi.calculateDriveRoute(Collections.singletonList(mStart), Collections.singletonList(mEnd), null, STRATEGY_MULTIPLE_ROUTES);
        }
    }

    @Override
    public void onCalculateRouteSuccess(AMapCalcRouteResult result) {
        // 路线选择界面直接读取AMapNavi中已算好的路线，起终点用于取景
        Intent intent = new Intent(this, NavigationPathSelectActivity.class);
        // mStart and mEnd are non-null here, because a calculation only starts once both are set.
        intent.putExtra("start_lat", mStart.getLatitude());
        intent.putExtra("start_lnt", mStart.getLongitude());
        intent.putExtra("end_lat", mEnd.getLatitude());
        intent.putExtra("end_lnt", mEnd.getLongitude());
        startActivity(intent);
    }

    @Override
    public void onCalculateRouteFailure(AMapCalcRouteResult result) {
        Toast.makeText(this, "路线规划失败：" + result.getErrorDescription(), Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        // The shared navigator keeps its listeners, so this one is removed to stop callbacks to a
        // finished activity.
        super.onDestroy();
        if (mAMapNavi != null) {
            mAMapNavi.removeAMapNaviListener(this);
        }
    }
}
