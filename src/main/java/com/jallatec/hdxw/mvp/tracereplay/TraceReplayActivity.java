/*
 * Replays a chosen vehicle's recorded track on an AMap map. The user picks a vehicle and filter
 * values, which getReqPar turns into a JSON filter for the presenter, and showLocus receives the
 * resulting points and draws them as a polyline with one moving marker. Play starts a
 * TrackPlayTask that steps through the shared point list, moving the marker and reporting each
 * index through PlayPosition, which updates the text fields, play button and seek bar. mControl
 * holds the play state that the task, the seek bar and pause all share: position, status, marker
 * and delay. Tapping the marker starts a reverse geocode whose first result fills the address line
 * of its info window.
 */
package com.jallatec.hdxw.mvp.tracereplay;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.jallatec.hdxw.R;
import com.jallatec.hdxw.base.BaseAppCompatActivity;
import com.jallatec.hdxw.db.controller.CarOwnerInfoController;
import com.jallatec.hdxw.entities.CarListEntity;
import com.jallatec.hdxw.entities.TracePlayControl;
import com.jallatec.hdxw.entities.TracePointInfo;
import com.jallatec.hdxw.mvp.homepage.SelectCarActivity;
import com.jallatec.hdxw.mvp.tracereplay.presenter.ITraceReplayPresenter;
import com.jallatec.hdxw.mvp.tracereplay.presenter.TraceReplayPresenterImpl;
import com.jallatec.hdxw.mvp.tracereplay.view.ITraceReplayView;
import com.jallatec.hdxw.utils.ParChange;
import com.jallatec.hdxw.utils.PrefsUtil;
import com.jallatec.hdxw.utils.TextUtil;
import com.jallatec.hdxw.utils.Toa;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class TraceReplayActivity extends BaseAppCompatActivity implements View.OnClickListener,
        ITraceReplayView, AMap.OnMapLoadedListener, SeekBar.OnSeekBarChangeListener, AMap
                .OnMarkerClickListener, AMap.InfoWindowAdapter, AMap.OnMapClickListener,
        GeocodeSearch.OnGeocodeSearchListener {
    /**
     * Request code for SelectCarActivity; on RESULT_OK its "certid" extra becomes the text of
     * tvSelectCar.
     */
    private static final int REQUEST_SELECT_VEHICAL = 1000;
    /**
     * Request code for FilterSelectActivity; on RESULT_OK its four extras replace the query
     * filters and a new query starts at once.
     */
    private static final int FILTER_REQUEST_CODE = 10000;
    private MapView mMapView;
    private AMap mAMap;
    private TextView tvSelectCar;
    private ITraceReplayPresenter mTraceReplayPresenter;
    private ImageView mSearchImg;
    private ImageView mTimePicker;
    private TextView mTime;
    private TextView mSpeed;
    private TextView mRecorder;
    private TextView mMileage;
    private TextView mAlarm;
    private ImageView mPlayControl;
    private SeekBar mSchedule;
    /**
     * Built in setUpData; the task's progress and completion steps and pause() call it to refresh
     * the panel for one point index.
     */
    private PlayPosition mPlayPosition;
    private List<TracePointInfo> mPointList;  //轨迹回放的List
    private TracePlayControl mControl;      //回放控制
    /**
     * These four stay null until the filter screen returns; getReqPar then sends today's date for
     * both times, "2" for workflag and "0" for accflag.
     */
    private String mStartTime;     //轨迹回访参数1.开始时间
    private String mEndTime;       //轨迹回访参数2.结束时间
    private String mWorkState;     //轨迹回放参数3.车辆状态
    private String mFlameFilter;   //轨迹回放参数4.筛选条件
    /**
     * Gets the certid of each car stored in the local database, in query order.
     */
    private List<String> dataset = new ArrayList<String>();

    //地址解析
    private GeocodeSearch trackPlayGeocoderSearch;

    /**
     * Reassigned by render each time an info window is built, so a geocode result goes to the most
     * recently built window.
     */
    private TextView tvPosition;
    /**
     * Lets only the first successful reverse geocode after a getAddress call write the address.
     */
    private boolean isFirst = true;//第一次定位
    /**
     * Holds each polyline that addPlayPoints puts on the map, so clearLastTraceData can remove
     * them all before a new query.
     */
    private List<Polyline> polylineList = new ArrayList<Polyline>();
    /**
     * Gives the "yyyy-MM-dd" form of today's date, which is sent when no begin or end time was
     * chosen.
     */
    SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd");

    @Override
    protected void setUpContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_trace_replay, getString(R.string.trace_replay), 1);
        mTraceReplayPresenter = new TraceReplayPresenterImpl(this, this);
    }

    @Override
    protected void setUpView(Bundle savedInstanceState) {
        // Optional; when the caller passes a certid it preselects the vehicle, so the search
        // button can query without opening the selection screen.
        String certid = getIntent().getStringExtra("certid");
        mMapView = findViewById(R.id.mapview_trace_replay);
        //在activity执行onCreate时执行mMapView.onCreate(savedInstanceState)，创建地图
        mMapView.onCreate(savedInstanceState);
        tvSelectCar = findViewById(R.id.tv_select_car);
        tvSelectCar.setOnClickListener(this);
        mSearchImg = findViewById(R.id.iv_search);
        mTimePicker = findViewById(R.id.iv_time_picker);
        mTime = findViewById(R.id.tv_time);
        mSpeed = findViewById(R.id.tv_speed);
        mRecorder = findViewById(R.id.tv_recorder);
        mMileage = findViewById(R.id.tv_mileage);
        mAlarm = findViewById(R.id.tv_alarm);
        mPlayControl = findViewById(R.id.iv_play_control);
        mSchedule = findViewById(R.id.sb_schedule);
        // Fills dataset with one certid per stored car.
        List<CarListEntity> carList = CarOwnerInfoController.queryAll();
        for (int i = 0; i < carList.size(); i++) {
            CarListEntity carListEntity = carList.get(i);
            dataset.add(carListEntity.getCertid());
        }
        if (!TextUtils.isEmpty(certid)) {
            tvSelectCar.setText(certid);
        }
        mSearchImg.setOnClickListener(this);
        mTimePicker.setOnClickListener(this);
        mPlayControl.setOnClickListener(this);
        mSchedule.setOnSeekBarChangeListener(this);

        // Runs after mMapView.onCreate, as getMap and the listeners need a created map view.
        initAmap();
    }

    @Override
    public void onResume() {
        super.onResume();
        //在activity执行onResume时执行mMapView.onResume ()，重新绘制加载地图
        mMapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        //在activity执行onPause时执行mMapView.onPause ()，暂停地图的绘制
        mMapView.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //在activity执行onSaveInstanceState时执行mMapView.onSaveInstanceState (outState)，保存地图当前的状态
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //在activity执行onDestroy时执行mMapView.onDestroy()，销毁地图
        mMapView.onDestroy();
    }

    /**
     * 初始化AMap对象
     */
    private void initAmap() {
        // The AMap instance is fetched only once; later calls reuse it.
        if (mAMap == null) {
            mAMap = mMapView.getMap();
        }
        mAMap.getUiSettings().setMyLocationButtonEnabled(false);//设置默认定位按钮是否显示
        mAMap.getUiSettings().setRotateGesturesEnabled(false);//设置地图是否可以旋转
        mAMap.getUiSettings().setTiltGesturesEnabled(false);//设置地图是否可以倾斜
        mAMap.getUiSettings().setMyLocationButtonEnabled(false); // 设置默认定位按钮是否显示，非必需设置。

        mAMap.getUiSettings().setZoomControlsEnabled(false);
        // The listeners set here all point to this activity: loaded, marker click, info window,
        // map click.
        mAMap.setOnMapLoadedListener(this);
        mAMap.setOnMarkerClickListener(this);
        //自定义信息窗口(InfoWindow)
        mAMap.setInfoWindowAdapter(this);
        mAMap.setOnMapClickListener(this);

    }

    @Override
    protected void setUpData(Bundle savedInstanceState) {
        // mPointList keeps this same list object from here on; showLocus and clearLastTraceData
        // change its contents, and the play task and progress callback read it.
        mPointList = new ArrayList<>();
        mControl = new TracePlayControl();
        try {
            // If the constructor throws, the geocoder stays null and getAddress sends no request.
            trackPlayGeocoderSearch = new GeocodeSearch(this);
        } catch (AMapException e) {
        }
        // A geocoder that can't be built (key or configuration) leaves the replay without addresses.
        if (trackPlayGeocoderSearch != null)
            trackPlayGeocoderSearch.setOnGeocodeSearchListener(this);
        // Converts a point index into panel text and seek bar progress.
        mPlayPosition = new PlayPosition() {
            @Override
            public void onPlayPosition(int position, boolean isPlayStatus) {
                // Every point, the first included, fills the time, speed, mileage and alarm fields.
                if (position >= 0) {
                    // A position of -1, as indexOf gives in pause() when the marker's point is no
                    // longer in the list, skips all text updates.
                    mTime.setText(mPointList.get(position).getLasttime());
                    if (!TextUtils.isEmpty(mPointList.get(position).getSpeed())){
                        mSpeed.setText(mPointList.get(position).getSpeed() + "km/h");
                    }else {
                        mSpeed.setText("");
                    }
                    mRecorder.setText(mPointList.get(position).getRecorderspeed() + "km/h");
                    mMileage.setText(mPointList.get(position).getMile() + "km");
                    mAlarm.setText(mPointList.get(position).getAlarmdetail());
                }
                mPlayControl.setImageResource(isPlayStatus ? R.drawable.pause : R.drawable.play);
                // The first and last points are pinned to 0 and 100; others scale by the list
                // size, e.g. index 5 of 20 points gives 5 / 20 * 100 = 25.
                if (position == 0) {
                    mSchedule.setProgress(0);
                } else if (position == (mPointList.size() - 1)) {
                    mSchedule.setProgress(100);
                } else {
                    mSchedule.setProgress((int) (position / (mPointList.size() + 0.0) * 100));
                }
            }
        };
    }

    //逆地址查询
    public void getAddress(double latitude, double longitude) {
        // Reset before each request so the coming result may overwrite the address of the previous
        // one.
        isFirst = true;
        RegeocodeQuery query = new RegeocodeQuery(new LatLonPoint(latitude, longitude), 200, "autonavi");// 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
        if (trackPlayGeocoderSearch != null)
            trackPlayGeocoderSearch.getFromLocationAsyn(query);// 设置异步逆地理编码请求
    }

    //逆地址查询的回调接口
    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
        // The first successful address of each query is written to tvPosition; getAddress sets
        // isFirst back to true.
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            // Results without a formatted address are ignored and the address line keeps its old
            // text.
            if (regeocodeResult != null && regeocodeResult.getRegeocodeAddress() != null
                    && regeocodeResult.getRegeocodeAddress().getFormatAddress() != null) {
                if (isFirst) {
                    //解析result获取地址描述信息
                    tvPosition.setText(regeocodeResult.getRegeocodeAddress().getFormatAddress());
                    isFirst = false;
                }
            }
        }
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }

    /**
     * 点击事件监听
     */

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_select_car:
                /*选择车辆*/
                Intent intent = new Intent(this, SelectCarActivity.class);
                startActivityForResult(intent, REQUEST_SELECT_VEHICAL);
                break;
            case R.id.iv_search:
                // With no vehicle chosen the search opens the selection screen instead of
                // querying.
                if (TextUtils.isEmpty(tvSelectCar.getText())) {
                    startActivityForResult(new Intent(this, SelectCarActivity.class),
                            REQUEST_SELECT_VEHICAL);
                } else {
                    // Old points and polylines are cleared first so the new result is not drawn
                    // over the previous track.
                    clearLastTraceData();
                    mTraceReplayPresenter.getLocus();
                }

                break;
            case R.id.iv_time_picker:
                //打开筛选界面
                Intent intent1 = new Intent(this, FilterSelectActivity.class);
                startActivityForResult(intent1, FILTER_REQUEST_CODE);
                break;
            case R.id.iv_play_control:
                // The one button toggles: while playing it pauses, otherwise it starts a new play
                // task.
                if (isPlay()) {
                    pause();
                } else {
                    play();
                }
                break;
        }
    }

    /**
     * 点击播放键实现轨迹回放
     */
    private void play() {
        // Set before the task starts because its loop runs only while playStatus is true; pause()
        // sets it false and the loop ends on its next check.
        mControl.playStatus = true;
        // Each press starts a new task, which resumes from mControl.playPosition rather than from
        // the start.
        TrackPlayTask task = new TrackPlayTask();
        task.execute(mPointList);
    }

    /**
     * 绘制点
     */
    private void drawPoint(TracePointInfo tpi) {
        // Moves the shared marker and stores the point on it, which render and pause() later read
        // back.
        LatLng position = new LatLng(tpi.getLat(), tpi.getLon());
        mControl.playMarker.setPosition(position);
        mControl.playMarker.setObject(tpi);
        // Only "1" and "0" have their own icons; any other value, null included, gets the
        // unknown-car icon.
        if ("1".equals(tpi.getAccflag())) {
            //正常车辆
            mControl.playMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.trace_replay_normal_car));
        } else if ("0".equals(tpi.getAccflag())) {
            //离线车辆
            mControl.playMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.trace_replay_offline_car));
        } else {
            //其他车辆
            mControl.playMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.trace_replay_unknown_car));
        }
        // The direction string is read as the marker's rotation; text that is not a number makes
        // parseFloat throw NumberFormatException.
        mControl.playMarker.setRotateAngle(Float.parseFloat(tpi.getDirection()));
        /**
         * 使用Projection把坐标转换为屏幕上的点，
         * 来判断图标目前是否在屏幕内，如果不在屏幕内，移动地图。
         */
        Point markerPoint = mControl.projection.toScreenLocation(position);
        // The camera moves only when the marker's screen point falls outside the stored display
        // bounds; points on screen leave the view as it is.
        if (markerPoint.x < 0 || markerPoint.x > mControl.screenWidth || markerPoint.y < 0 || markerPoint.y > mControl.screenHeight) {
            //不在屏幕内，让地图移动到汽车的当前位置
            mAMap.animateCamera(CameraUpdateFactory
                    .changeLatLng(position));
        }
    }

    /**
     * 点击暂停回放
     */
    private void pause() {
        // Stops the task's loop without cancelling it; playPosition keeps the next index so the
        // next play goes on from there.
        mControl.playStatus = false;
        if (mPlayPosition != null) {
            // The point the car stands on is reported (playPosition is already the next one, where
            // play goes on), so the button switches to the play icon right away.
            mPlayPosition.onPlayPosition(mPointList.indexOf(mControl.playMarker.getObject()), mControl.playStatus);
        }
    }

    private boolean isPlay() {
        return mControl.playStatus;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Filter results replace all four filters and query at once; a cancelled filter screen
        // keeps the old values.
        if (resultCode == RESULT_OK && requestCode == FILTER_REQUEST_CODE) {
            mStartTime = data.getStringExtra("startTime");
            mEndTime = data.getStringExtra("endTime");
            mWorkState = data.getStringExtra("workState");
            mFlameFilter = data.getStringExtra("flameFilter");
            clearLastTraceData();
            mTraceReplayPresenter.getLocus();
        } else if (resultCode == RESULT_OK && requestCode == REQUEST_SELECT_VEHICAL) {
            String certid = data.getStringExtra("certid");
            tvSelectCar.setText(Html.fromHtml(certid));
        }
    }

    @Override
    public void showLocus(List<TracePointInfo> pointList) {
        // Copies into the existing list instead of replacing it, so holders of mPointList see the
        // new points.
        mPointList.clear();
        mPointList.addAll(pointList);
        addPlayPoints(pointList);
    }

    /**
     * 清空界面数据
     */
    private void clearLastTraceData() {
        // Safe to call before setUpData has made the list and control object, as both are checked
        // for null.
        if (mPointList != null) {
            mPointList.clear();
        }
        for (Polyline polyline : polylineList) {
            polyline.remove();
        }
        if (mControl != null) {
            mControl.clearTraceOptions();
        }
        polylineList.clear();
    }

    /**
     * 显示汽车的轨迹
     */
    private void addPlayPoints(List<TracePointInfo> pointList) {
        // Projection, line options, screen size and marker are created once and reused for later
        // queries.
        if (mControl.projection == null) {
            mControl.projection = mAMap.getProjection();
        }
        if (mControl.normalLine == null) {
            mControl.normalLine = new PolylineOptions().color(Color.BLUE).width(10);
        }
        // A width of 0 means the display size has not been read yet.
        if (mControl.screenWidth == 0) {
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            mControl.screenWidth = dm.widthPixels;
            mControl.screenHeight = dm.heightPixels;
        }
        // When no marker exists one is added, placed on the first point and the camera zooms there
        // at level 12; this reads pointList.get(0), so the list needs at least one point.
        if (mControl.playMarker == null) {
            mControl.playMarker = mAMap.addMarker(new MarkerOptions());
            drawPoint(pointList.get(0));
            //移动边界
            mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
                    new LatLng(pointList.get(0).getLat(),
                            pointList.get(0).getLon()), 12));
        }

        // Points are appended to the shared options, and each call adds a new polyline built from
        // everything in them.
        for (TracePointInfo tpi : pointList) {
            LatLng position = new LatLng(tpi.getLat(), tpi.getLon());
            mControl.normalLine.add(position);
        }
        Polyline polyline = mAMap.addPolyline(mControl.normalLine);
        polylineList.add(polyline);
    }

    @Override
    public Map<String, String> getReqPar() {
        // Builds a JSON array of five {property, value} objects (certid, beginTime, endTime,
        // workflag, accflag), runs it through TextUtil.string2Unicode and returns it under the key
        // "filter".
        String strCert = tvSelectCar.getText().toString();
        Date date = new Date(System.currentTimeMillis());
        String nowDate = sd.format(date);
        try {
            JSONArray jsonArray = new JSONArray();
            JSONObject jsonObject1 = new JSONObject();
            jsonObject1.put("property", "certid");
            jsonObject1.put("value", strCert);

            JSONObject jsonObject2 = new JSONObject();
            jsonObject2.put("property", "beginTime");
            if (mStartTime == null) {
                jsonObject2.put("value", nowDate);
            } else {
                jsonObject2.put("value", mStartTime);
            }

            JSONObject jsonObject3 = new JSONObject();
            jsonObject3.put("property", "endTime");
            if (mEndTime == null) {
                jsonObject3.put("value", nowDate);
            } else {

                jsonObject3.put("value", mEndTime);
            }

            JSONObject jsonObject4 = new JSONObject();
            jsonObject4.put("property", "workflag");
            if (mWorkState == null) {
                jsonObject4.put("value", "2");
            } else {
                // Chosen filter labels go through ParChange to get the values the request sends.
                jsonObject4.put("value", ParChange.getWorkFlag(mWorkState));
            }

            JSONObject jsonObject5 = new JSONObject();
            jsonObject5.put("property", "accflag");
            if (mFlameFilter == null) {
                jsonObject5.put("value", "0");
            } else {
                jsonObject5.put("value", ParChange.getAccFlag(mFlameFilter));
            }

            jsonArray.put(jsonObject1).put(jsonObject2).put(jsonObject3).put(jsonObject4).put
                    (jsonObject5);
            String s = jsonArray.toString();
            s = TextUtil.string2Unicode(s);
            Map<String, String> params = new HashMap<String, String>();
            params.put("filter", s);
            return params;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void showErroInfo(String s) {
        // Blank or whitespace-only messages show no toast.
        if (!TextUtils.isEmpty(s.trim())) {
            Toa.showShort(this, s);
        }
    }

    //seekBar的监听
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Maps seek progress back to an index, e.g. progress 25 over 20 points gives 25 * 0.2 = 5.
        mControl.playPosition = (int) (mSchedule.getProgress() * (mPointList.size() / 100.0));
        // A drag while paused starts playing from the new index; while playing, the running task
        // picks up the changed playPosition on its next step.
        if (!mControl.playStatus) { //只有当前状态为暂停的时候，才重新开始播放
            play();
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Stored so a later tap on the map can hide this marker's info window.
        this.currentMarker = marker;
        // The marker's object is the TracePointInfo set by drawPoint, used here for the reverse
        // geocode.
        TracePointInfo tpi = (TracePointInfo) marker.getObject();
        getAddress(tpi.getLat(), tpi.getLon());
        // Returning false lets the map go on with its default click handling, which shows the
        // window built by getInfoWindow.
        return false;
    }

    /**
     * 当前Marker
     */
    private Marker currentMarker;

    /**
     * 地图加载完成后移动到本地存储的经纬度
     */
    @Override
    public void onMapLoaded() {
        //获取本地存储的存储的经纬度
        PrefsUtil prefsUtil = PrefsUtil.getInstance(this);
        // Reads the last position kept in preferences under "key_lat" and "key_lnt" as strings.
        String latitude = prefsUtil.getString("key_lat");
        String lontitude = prefsUtil.getString("key_lnt");
        // Nothing is stored before the home map's first location fix: the map keeps its view.
        if (TextUtils.isEmpty(latitude) || TextUtils.isEmpty(lontitude)) {
            return;
        }
        // The stored strings must be numbers; anything else makes parseDouble throw.
        double lat = Double.parseDouble(latitude);
        double lon = Double.parseDouble(lontitude);
        LatLng addressLatLng = new LatLng(lat, lon);
        //移动边界
        mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
                addressLatLng, 15));
    }

    /**
     * 点击Marker显示Window信息
     */
    @Override
    public View getInfoWindow(Marker marker) {
        // The whole window comes from this layout, so getInfoContents returns null.
        View infoWindow = LayoutInflater.from(this).inflate(R.layout.info_window_last_position_marker, null);
        render(marker, infoWindow);
        return infoWindow;
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }

    /**
     * 渲染信息
     */
    private void render(Marker marker, View infoWindow) {
        TracePointInfo tpi = (TracePointInfo) marker.getObject();
        TextView accFlag = infoWindow.findViewById(R.id.tv_acc_flag);
        TextView currentSpeed = infoWindow.findViewById(R.id.tv_current_speed);
        TextView mile = infoWindow.findViewById(R.id.tv_mile);
        TextView alarmDetail = infoWindow.findViewById(R.id.tv_alarm_detail);
        // Kept in the field so onRegeocodeSearched can write the address into this window once it
        // arrives.
        tvPosition = infoWindow.findViewById(R.id.tv_address);

        // Each row shows only when its value is non-empty and is removed from the layout
        // otherwise.
        if (!TextUtils.isEmpty(tpi.getAccflag())) {
            accFlag.setText("acc状态：" + ParChange.getAccState(tpi.getAccflag()));
            accFlag.setVisibility(View.VISIBLE);
        } else {
            accFlag.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(tpi.getSpeed())) {
            currentSpeed.setText("速度：" + tpi.getSpeed() + " 公里/小时");
            currentSpeed.setVisibility(View.VISIBLE);
        } else {
            currentSpeed.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(tpi.getMile())) {
            mile.setText("里程数：" + tpi.getMile() + " 公里");
            mile.setVisibility(View.VISIBLE);
        } else {
            mile.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(tpi.getAlarmdetail())) {
            alarmDetail.setVisibility(View.VISIBLE);
            alarmDetail.setText("报警信息：" + tpi.getAlarmdetail());
        } else {
            alarmDetail.setVisibility(View.GONE);
        }
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // Before any marker has been tapped there is no window to hide.
        if (currentMarker == null) {
            return;
        }
        if (currentMarker.isInfoWindowShown()) {
            currentMarker.hideInfoWindow();
        }
    }

    /**
     * Steps through the track on a background thread, publishing each index so the panel updates
     * on the UI thread; it ends with "complete" at the end of the list or "cancel" when stopped.
     */
    class TrackPlayTask extends AsyncTask<List<TracePointInfo>, Integer, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A faster play speed shortens the delay, e.g. speed 2 gives 1000 - 400 = 600 ms
            // between points.
            mControl.drawPointSleep = 1000 - 200 * mControl.playSpeed;
        }

        @Override
        protected String doInBackground(List<TracePointInfo>... pointLists) {
            // 已播放到最后一个点时从头开始
            mControl.playPosition = mControl.playPosition == (pointLists[0].size() - 1) ?
                    0 : mControl.playPosition;
            // Ends when pause() clears playStatus or the task is cancelled.
            while (mControl.playStatus && !isCancelled()) {
                if (mControl.playPosition < pointLists[0].size()) {
                    // The index is published before it is drawn and increased, so the panel and
                    // marker show the same point.
                    publishProgress(mControl.playPosition);
                    drawPoint(pointLists[0].get(mControl.playPosition));
                    mControl.playPosition++;
                    try {
                        Thread.sleep(mControl.drawPointSleep);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Leaves the position on the last index and stops, so the final report and the
                    // next restart both see it.
                    mControl.playPosition = pointLists[0].size() - 1;
                    mControl.playStatus = false;
                    return "complete";
                }
            }
            // Reached only when the loop was stopped from outside; pause() has already updated the
            // panel.
            return "cancel";
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values[0]);
            if (mPlayPosition != null) {
                mPlayPosition.onPlayPosition(values[0], mControl.playStatus);
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Only a finished run reports here, showing the last point with the play icon and the
            // seek bar at 100.
            if (result.equals("complete") && mPlayPosition != null) {
                mPlayPosition.onPlayPosition(mControl.playPosition, mControl.playStatus);
            }
        }
    }

    /**
     * Callback the play task and pause() use to show one point index and whether play is running.
     */
    protected interface PlayPosition {
        public void onPlayPosition(int position, boolean isPlayStatus);
    }

}
