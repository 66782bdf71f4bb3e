/*
 * Shows the routes already planned on the shared AMapNavi instance on a map, lets the user pick
 * one, and opens NavigationActivity. setUpData draws each path as a RouteOverLay kept in
 * routeOverlays by path id. setPathPlanSelect then either fills a single summary panel or builds
 * tabs whose positions match the order of pathIndexList. A tab click goes through changeRoute,
 * which brings that overlay to the front and selects the id on the navigator. The activity also
 * acts as the map's LocationSource: location callbacks feed the blue dot, frame the start and end
 * once, and the last fix is saved to prefs in onPause and read back in setUpContentView.
 */
package com.jallatec.hdxw.mvp.navigation;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapException;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.AMapNaviStep;
import com.amap.api.navi.model.RouteOverlayOptions;
import com.amap.api.navi.view.RouteOverLay;
import com.jallatec.hdxw.R;
import com.jallatec.hdxw.base.BaseAppCompatActivity;
import com.jallatec.hdxw.utils.DataUtils;
import com.jallatec.hdxw.utils.PhoneInfoUtils;
import com.jallatec.hdxw.utils.PrefsUtil;
import com.jallatec.hdxw.widgets.pathtab.PathTab;
import com.jallatec.hdxw.widgets.pathtab.PathTabLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p/>路线选择Achivity
 */

public class NavigationPathSelectActivity extends BaseAppCompatActivity implements View.OnClickListener, LocationSource, AMapLocationListener, PathTabLayout.OnPathTabClickListener, AMap.OnMapLoadedListener {
    private RelativeLayout mZoomOut, mZoomIn, mLocate;
    private MapView mRouteMapView;
    private PathTabLayout mTabLayout;
    private Button mStartNavigation;
    private LinearLayout mBottomWidget;
    private AMap mAMap;
    private LinearLayout mRecommandPath;
    private TextView mRecTime, mRecDistance, mRecTrafficLight;

    private AMapNavi mAMapNavi;
    /**
     * Overlays keyed by navigation path id; changeRoute walks all of them to reset their
     * transparency.
     */
    private SparseArray<RouteOverLay> routeOverlays = new SparseArray<RouteOverLay>();
    /**
     * Path ids. After setPathPlanSelect runs with several paths, its order equals the tab order,
     * so a tab position indexes it directly.
     */
    private List<Integer> pathIndexList;
    private ArrayList<PathTab> mTabs;
    /**
     * Ever-growing counter passed to setZindex, so each newly chosen overlay stacks above every
     * earlier choice.
     */
    private int zindex = 1;
    /**
     * Number used in the last tab label; it starts at 1 because the fastest tab counts as the
     * first plan.
     */
    private int planningCount = 1; // 规划的路线
    /**
     * Last location callback, stored even when it carries an error; the locate button and onPause
     * read it.
     */
    private AMapLocation mAMapLocation;
    private LatLng mLatlng;
    /**
     * Guards addRouteOverlay in onLocationChanged so the camera framing happens only once.
     */
    private boolean isRouteDrawed = false;
    private AMapLocationClient mLocationClient;
    private AMapLocationClientOption mLocationClientOption;
    private LocationSource.OnLocationChangedListener mLocationChangedListener;
    private MyLocationStyle myLocationStyle;

    @Override
    protected void setUpContentView(Bundle bundle) {
        setContentView(R.layout.activity_navigation_path_select, "路线选择", 1);
        PrefsUtil instance = PrefsUtil.getInstance(this);
        // If either saved key is empty, a fixed default pair is used; otherwise the strings
        // written by onPause are parsed back to doubles.
        if (TextUtils.isEmpty(instance.getString("key_lat")) || TextUtils.isEmpty(instance.getString("key_lnt"))) {
            mLatlng = new LatLng(28.210000, 113.000000);
        } else {
            mLatlng = new LatLng(Double.parseDouble(instance.getString("key_lat")), Double.parseDouble(instance.getString("key_lnt")));
        }
        try {
            mAMapNavi = AMapNavi.getInstance(this);
        } catch (AMapException e) {
        }
    }

    @Override
    protected void setUpView(Bundle bundle) {
        mRouteMapView = findViewById(R.id.navi_view);
        // The MapView must get onCreate with the saved bundle before initAmap calls getMap; the
        // lifecycle methods below keep forwarding to it.
        mRouteMapView.onCreate(bundle);
        mZoomOut = findViewById(R.id.rl_zoom_out);
        mZoomIn = findViewById(R.id.rl_zoom_in);
        mLocate = findViewById(R.id.rl_locate);
        mTabLayout = findViewById(R.id.path_tab_layout);
        mStartNavigation = findViewById(R.id.btn_start_navigation);
        mBottomWidget = findViewById(R.id.ll_bottom_widget);

        mRecommandPath = findViewById(R.id.ll_path_recommand);
        mRecTime = findViewById(R.id.tv_rec_time);
        mRecDistance = findViewById(R.id.tv_rec_distance);
        mRecTrafficLight = findViewById(R.id.tv_rec_traffic_light);
        mZoomOut.setOnClickListener(this);
        mZoomIn.setOnClickListener(this);
        mLocate.setOnClickListener(this);
        mStartNavigation.setOnClickListener(this);
        mTabLayout.setOnTabClickListener(this);
        initAmap();
    }

    private void initAmap() {
        if (mAMap == null) {
            mAMap = mRouteMapView.getMap();
        }
        myLocationStyle = new MyLocationStyle();//初始化定位蓝点样式类
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATE);
        // Registering this as LocationSource and enabling the location layer makes the map call
        // activate, and later deactivate.
        mAMap.setLocationSource(this);
        mAMap.getUiSettings().setMyLocationButtonEnabled(true);//设置默认定位按钮是否显示
        mAMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，
        // 设置为false表示隐藏定位层并不可触发定位，默认是false
        mAMap.setOnMapLoadedListener(this);
        mAMap.setMyLocationStyle(myLocationStyle);
    }

    @Override
    protected void setUpData(Bundle bundle) {
        pathIndexList = new ArrayList<Integer>();
        try {
            mAMapNavi = AMapNavi.getInstance(getApplicationContext());
        } catch (AMapException e) {
        }
        // drawRoutes needs mAMap, which initAmap sets in setUpView, so setUpView has to run before
        // this method.
        HashMap<Integer, AMapNaviPath> naviPaths = mAMapNavi.getNaviPaths();
        // Every id is recorded even when its path is null, but only non-null paths are drawn.
        // Because HashMap order is unspecified, the route left highlighted and selected by
        // changeRoute is whichever drawn entry comes last.
        for (Map.Entry<Integer, AMapNaviPath> entry : naviPaths.entrySet()) {
            Integer pathid = entry.getKey();
            AMapNaviPath path = entry.getValue();
            pathIndexList.add(pathid);
            if (path != null) {
                drawRoutes(pathid, path);
                changeRoute(pathid);
            }
        }
        setPathPlanSelect(naviPaths);
    }

    private void setPathPlanSelect(final HashMap<Integer, AMapNaviPath> paths) {
        // With one path there are no tabs; its only id is pathIndexList.get(0), and the summary
        // panel shows it instead.
        if (paths.size() == 1) {
            AMapNaviPath naviPath = paths.get(pathIndexList.get(0));
            mRecommandPath.setVisibility(View.VISIBLE);
            mRecTime.setText(DataUtils.second2Time(naviPath.getAllTime()));
            int length = naviPath.getAllLength();
            // A zero length gets the literal text instead of going through meterChange.
            if (length != 0)
                mRecDistance.setText(DataUtils.meterChange(length));
            else
                mRecDistance.setText("0米");
            mRecTrafficLight.setText("红绿灯" + getTrafficLightNum(naviPath.getSteps()) + "个");
        } else { // 是否显示, 路线tab
            mTabLayout.setVisibility(View.VISIBLE);
            // 对路径 时间，路线长度进行排序，

            Collections.sort(pathIndexList, new Comparator<Integer>() {
                @Override
                public int compare(Integer lhs, Integer rhs) {
                    AMapNaviPath lhsNaviPath = paths.get(lhs);
                    AMapNaviPath rhsNaviPath = paths.get(rhs);
                    if (lhsNaviPath.getAllTime() > rhsNaviPath.getAllTime()) {
                        return 1;
                    } else if (lhsNaviPath.getAllTime() == rhsNaviPath.getAllTime()) {
                        if (lhsNaviPath.getAllLength() > rhsNaviPath.getAllLength()) {
                            return 1;
                        } else if (lhsNaviPath.getAllLength() == rhsNaviPath.getAllLength()) {
                            return 0;
                        }
                    }
                    return -1;

                }
            });

            int fastestTime = 0; // 时间最短
            int lowestToll = 0; // 收费较少
            Integer economicId = 0;
            Integer fastId = 0;
            // The list is sorted by time, so index 0 is already the fastest, and only a strictly
            // smaller time could replace it. Toll also uses strict <, so a tie keeps the earlier,
            // faster path. Example: sorted tolls 10, 0, 0 pick the second path as cheapest.
            for (int i = 0; i < pathIndexList.size(); i++) {
                AMapNaviPath path = paths.get(pathIndexList.get(i));
                int time = path.getAllTime();
                int tollCost = path.getTollCost();
                if (i == 0) {
                    fastId = pathIndexList.get(i);
                    fastestTime = time;
                    economicId = pathIndexList.get(i);
                    lowestToll = tollCost;
                } else {
                    if (time < fastestTime) {
                        fastId = pathIndexList.get(i);
                        fastestTime = time;
                    }
                    if (tollCost < lowestToll) {
                        economicId = pathIndexList.get(i);
                        lowestToll = tollCost;
                    }
                }
            }

            mTabs = new ArrayList<>();
            mTabs.add(new PathTab("时间最短", DataUtils.second2Time(paths.get(fastId).getAllTime()), DataUtils.meterChange(paths.get(fastId).getAllLength()), "红绿灯" + getTrafficLightNum(paths.get(fastId).getSteps()) + "个"));
            if (economicId != fastId) {
                mTabs.add(new PathTab("收费较少", DataUtils.second2Time(paths.get(economicId).getAllTime()), DataUtils.meterChange(paths.get(economicId).getAllLength()), "红绿灯" + getTrafficLightNum(paths.get(economicId).getSteps()) + "个"));
                // The cheapest tab takes plan number 2.
                ++planningCount;
                // economicId is an Integer, so this remove works by value, not by index.
                // Reinserting at 1 lines the id up with the second tab.
                pathIndexList.remove(economicId);
                pathIndexList.add(1, economicId);
            }
            // Tab order is fastest, then cheapest if different, then the rest in sorted order;
            // the cheapest moves to index 1 of pathIndexList, so onPathTabClick maps a tab
            // position straight to its path.
            for (int i = 0; i < pathIndexList.size(); i++) {
                Integer id = pathIndexList.get(i);
                if (id == fastId || id == economicId) {
                    continue;
                }
                // Numbering continues from the tabs already added. With a distinct cheapest route,
                // the first remaining path is labeled 方案3; otherwise it is 方案2.
                ++planningCount;
                mTabs.add(new PathTab("方案" + (planningCount), DataUtils.second2Time(paths.get(id).getAllTime()), DataUtils.meterChange(paths.get(id).getAllLength()), "红绿灯" + getTrafficLightNum(paths.get(id).getSteps()) + "个"));
            }
            mTabLayout.initializeData(mTabs);
            // Tab 0 is the fastest route, which is pathIndexList.get(0).
            mTabLayout.setCurrentTab(0);
            // After building the tabs the camera frames the routes' start and end.
            addRouteOverlay();
        }
    }

    // 获取所有的红绿灯个数
    private int getTrafficLightNum(List<AMapNaviStep> steps) {
        int num = 0;
        // Sums the per-step counts. Steps with 2, 0 and 3 lights give 5, and an empty list gives
        // 0.
        for (int i = 0; i < steps.size(); i++) {
            num += steps.get(i).getTrafficLightNumber();
        }
        return num;
    }

    @Override
    public void onPathTabClick(int pos) {
        // Relies on pathIndexList having the same order as mTabs, built in setPathPlanSelect.
        changeRoute(pathIndexList.get(pos));
    }

    private void changeRoute(Integer pathid) {
        // Every overlay is first set to half transparency, so only the chosen one ends up fully
        // opaque.
        for (int i = 0; i < routeOverlays.size(); i++) {
            int id = routeOverlays.keyAt(i);
            routeOverlays.get(id).setTransparency(0.5f);
        }
        routeOverlays.get(pathid).setTransparency(0);
        // Post-increment: the chosen overlay gets the current value, and the next choice gets a
        // higher one.
        routeOverlays.get(pathid).setZindex(zindex++);
        // Selecting the id on the shared navigator is how the chosen route reaches navigation; the
        // start button passes no extras.
        mAMapNavi.selectRouteId(pathid);
    }

    private void drawRoutes(int routeId, AMapNaviPath path) {
        // Flattens the map tilt before each route is drawn.
        mAMap.moveCamera(CameraUpdateFactory.changeTilt(0));
        RouteOverLay routeOverLay = new RouteOverLay(mAMap, path, this);
        RouteOverlayOptions options = new RouteOverlayOptions();
        options.setLineWidth(30);
        routeOverLay.setRouteOverlayOptions(options);
        routeOverLay.setTrafficLine(true);
        routeOverLay.addToMap();
        // Each drawn route zooms the camera to its own span; addRouteOverlay later reframes to the
        // start and end points.
        routeOverLay.zoomToSpan();
        // put replaces any earlier overlay stored under the same id in the array.
        routeOverlays.put(routeId, routeOverLay);
    }

    /**
     * 点击事件监听器
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_start_navigation:
                startActivity(new Intent(this, NavigationActivity.class));
                break;
            case R.id.rl_zoom_in:
                mAMap.animateCamera(CameraUpdateFactory.zoomIn());
                break;
            case R.id.rl_zoom_out:
                mAMap.animateCamera(CameraUpdateFactory.zoomOut());
                break;
            case R.id.rl_locate:
                // Centers only after a location has arrived with error code 0; otherwise the click
                // does nothing.
                if (mAMapLocation != null && mAMapLocation.getErrorCode() == 0)
                    mAMap.animateCamera(CameraUpdateFactory.changeLatLng(new LatLng(mAMapLocation.getLatitude(), mAMapLocation.getLongitude())));
                break;
        }
    }

    /**
     * 激活定位
     */
    @Override
    public void activate(OnLocationChangedListener listener) {
        // The map's listener drives the blue dot. deactivate clears it, and onLocationChanged
        // checks it for null.
        mLocationChangedListener = listener;
        // The privacy display and consent flags are set before the location client is constructed.
        AMapLocationClient.updatePrivacyShow(this, true, true);
        AMapLocationClient.updatePrivacyAgree(this, true);
        // The client is built only once per activate/deactivate cycle, because deactivate resets
        // it to null.
        if (mLocationClient == null) {
            try {
                mLocationClient = new AMapLocationClient(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
            mLocationClientOption = new AMapLocationClientOption();
            mLocationClient.setLocationListener(this);
            mLocationClientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            mLocationClient.setLocationOption(mLocationClientOption);
            mLocationClient.startLocation();
        }
    }

    /**
     * 停止定位
     */
    @Override
    public void deactivate() {
        // Resetting the client lets the next activate build and start a fresh one.
        mLocationChangedListener = null;
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
        }
        mLocationClient = null;
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        // Stored before any checks, so an error result also replaces the previous fix.
        mAMapLocation = location;
        // The overlay framing runs at most once, whether the first callback brings a fix, an
        // error, a null location or comes with no listener.
        if (mLocationChangedListener != null && location != null) {
            // Only a location with error code 0 is passed to the map's listener. An error result
            // skips the dot update but can still trigger the one-time framing.
            if (location != null
                    && location.getErrorCode() == 0) {
                mLocationChangedListener.onLocationChanged(location);
                if (!isRouteDrawed) {
                    addRouteOverlay();
                    isRouteDrawed = true;
                }
            } else if (!isRouteDrawed) {
                addRouteOverlay();
                isRouteDrawed = true;
            }
        } else if (!isRouteDrawed) {
            addRouteOverlay();
            isRouteDrawed = true;
        }
    }

    /**
     * 生命周期方法
     */
    @Override
    public void onResume() {
        super.onResume();
        mRouteMapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saves only after at least one callback. The coordinates are stored as decimal strings by
        // concatenation, for setUpContentView to parse back later.
        if (mAMapLocation != null) {
            PrefsUtil.getInstance(this).saveString("key_lat", mAMapLocation.getLatitude() + "");
            PrefsUtil.getInstance(this).saveString("key_lnt", mAMapLocation.getLongitude() + "");
            PrefsUtil.getInstance(this).saveString("key_city", mAMapLocation.getCity());
        }
        mRouteMapView.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The map's state goes into the same bundle that setUpView later passes to
        // MapView.onCreate.
        mRouteMapView.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mRouteMapView.onDestroy();
        // The client may already have been destroyed and set to null by deactivate, hence the null
        // check.
        if (mLocationClient != null) {
            mLocationClient.onDestroy();
        }
    }

    private void addRouteOverlay() {
        Intent intent = getIntent();
        // The bounds span the start and end points from the launching intent; a missing extra
        // reads as 0.0.
        final LatLngBounds.Builder builder = LatLngBounds.builder();
        builder.include(new LatLng(intent.getDoubleExtra("start_lat", 0.0), intent.getDoubleExtra("start_lnt", 0.0)));
        builder.include(new LatLng(intent.getDoubleExtra("end_lat", 0.0), intent.getDoubleExtra("end_lnt", 0.0)));

        // Animates the camera to fit both points within the full screen size, with 20 pixels of
        // padding.
        mAMap.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), PhoneInfoUtils.getScreenWidth(this), PhoneInfoUtils.getScreenHeight(this), 20));
    }

    @Override
    public void onMapLoaded() {
    }
}
