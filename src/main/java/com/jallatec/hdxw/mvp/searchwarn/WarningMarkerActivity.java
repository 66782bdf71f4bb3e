/*
 * Shows one alarm record on an AMap map and pops up its details. setUpContentView reads the
 * WarningListItemInfo from the "warn_info" intent extra. When the record has both coordinates, the
 * map centres on them and a marker is added. Otherwise it centres on the last position stored in
 * preferences, or on a fixed fallback coordinate, shows a toast and adds no marker. setUpMap reads
 * isShowMarker and mLatLng, so it relies on setUpContentView having run first. The info window is
 * filled from the record, and the activity's lifecycle calls are passed on to the MapView.
 */
package com.jallatec.hdxw.mvp.searchwarn;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.jallatec.hdxw.R;
import com.jallatec.hdxw.base.BaseAppCompatActivity;
import com.jallatec.hdxw.entities.WarningListItemInfo;
import com.jallatec.hdxw.utils.PrefsUtil;
import com.jallatec.hdxw.utils.Toa;

import java.util.ArrayList;

/**
 * 查询报警数据，在地图上显示，查看报警详情
 */
public class WarningMarkerActivity extends BaseAppCompatActivity
        implements AMap.OnMapLoadedListener
        , AMap.OnMarkerClickListener
        , AMap.InfoWindowAdapter {
    private MapView mMapView;
    private AMap mAmap;
    /**
     * 当前车辆位置
     */
    private LatLng mLatLng;
    /**
     * True only when the record has both latitude and longitude; setUpMap adds a marker only in
     * that case.
     */
    private boolean isShowMarker;
    /**
     * The record passed in by the caller; render reads its fields for every info window.
     */
    private WarningListItemInfo info;


    @Override
    protected void setUpContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_warning_marker, getString(R.string.search_warn_record), 1);
        info = (WarningListItemInfo) getIntent().getSerializableExtra("warn_info");
        // If either coordinate is empty, the alarm cannot be placed, so the camera target comes
        // from elsewhere.
        if (TextUtils.isEmpty(info.getLat()) || TextUtils.isEmpty(info.getLon())) {
            isShowMarker = false;
            PrefsUtil prefsUtil = PrefsUtil.getInstance(this);
            String lat = prefsUtil.getString("key_lat");
            String lnt = prefsUtil.getString("key_lnt");
            if (!TextUtils.isEmpty(lat) && !TextUtils.isEmpty(lnt)) {
                // Both stored strings must be present; a non-numeric value makes parseDouble throw
                // NumberFormatException.
                mLatLng = new LatLng(Double.parseDouble(lat), Double.parseDouble(lnt));
            } else {
                // Fixed coordinate used when no position has been stored in preferences.
                mLatLng = new LatLng(28.21, 113.00);
            }
            // "No location information found" tells the user why the map has no marker.
            Toa.showShort(this, "未查询到位置信息");
        } else {
            isShowMarker = true;
            mLatLng = new LatLng(Double.parseDouble(info.getLat()), Double.parseDouble(info.getLon()));
        }
    }

    @Override
    protected void setUpView(Bundle savedInstanceState) {
        mMapView = this.findViewById(R.id.map);
        // The MapView must receive onCreate with the saved state before getMap is used; the later
        // lifecycle overrides pass on the rest.
        mMapView.onCreate(savedInstanceState);
        // The null check means the map is fetched and its listeners and marker are set up only
        // once.
        if (mAmap == null) {
            mAmap = mMapView.getMap();
            setUpMap();
        }
    }

    @Override
    protected void setUpData(Bundle savedInstanceState) {
    }

    private void setUpMap() {
        mAmap.setOnMapLoadedListener(this);
        mAmap.setOnMarkerClickListener(this);
        mAmap.setInfoWindowAdapter(this);
        if (isShowMarker) {
            addMarker2map();
        }
    }

    private void addMarker2map() {
        ArrayList<BitmapDescriptor> giflist = new ArrayList<BitmapDescriptor>();
        // The three default-marker icons in different hues form an icon list; together with
        // period(50) the marker cycles through them.
        giflist.add(BitmapDescriptorFactory.defaultMarker(240.0f));
        giflist.add(BitmapDescriptorFactory.defaultMarker(0.0f));
        giflist.add(BitmapDescriptorFactory.defaultMarker(60.0f));

        MarkerOptions markerOptions = new MarkerOptions()
                .anchor(0.5f, 0.5f)
                .position(mLatLng)
                .title("title")
                .snippet("content")
                .icons(giflist)
                .draggable(true)
                .period(50);
        // Calling showInfoWindow right away makes the map ask the adapter below for a view, so the
        // details show without a tap.
        Marker marker = mAmap.addMarker(markerOptions);
        marker.showInfoWindow();
    }

    /**
     * Runs once the map has loaded and moves the camera to mLatLng, whether or not a marker was
     * added.
     */
    @Override
    public void onMapLoaded() {
        // 将地图中心移动到当前位置
        mAmap.animateCamera(CameraUpdateFactory.changeLatLng(mLatLng));
    }

    /**
     * Builds a complete custom window from the same layout as getInfoContents; both fill it
     * through render.
     */
    @Override
    public View getInfoWindow(final Marker marker) {
        View view = getLayoutInflater().inflate(R.layout.info_window_warning_marker, null);
        render(marker, view);
        return view;
    }

    @Override
    public View getInfoContents(Marker marker) {
        View view = getLayoutInflater().inflate(R.layout.info_window_warning_marker, null);
        render(marker, view);
        return view;
    }

    /**
     * The marker argument is ignored and every field comes from info; only one marker is ever
     * added, so they always match.
     */
    private void render(Marker marker, View view) {
        TextView tvWarnAddress = view.findViewById(R.id.tv_warn_address);
        TextView tvWarnTime = view.findViewById(R.id.tv_warn_time);
        TextView tvWarnSpeed = view.findViewById(R.id.tv_warn_speed);
        TextView tvWarnCertId = view.findViewById(R.id.tv_warn_cert_id);
        TextView tvWarnDetail = view.findViewById(R.id.tv_warn_detail);

        tvWarnAddress.setText(info.getAddress());
        tvWarnTime.setText("报警时间：" + info.getAlarmtime());
        tvWarnSpeed.setText("车辆速度：" + info.getSpeed() + "  km/h");
        tvWarnCertId.setText("车牌号码：" + info.getCertid());
        tvWarnDetail.setText(info.getAlarmdetail());
    }

    /**
     * Returning false leaves the click to the map's default handling instead of consuming it.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each lifecycle override calls the MapView method of the same name after the super call,
        // as the map view needs.
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }

}
