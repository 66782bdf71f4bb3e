/*
 * Shows the user's vehicles on a map and keeps them current. The host activity delivers car lists,
 * and each car gets a rotated status marker with a plate label; push messages then move existing
 * markers in place. A bottom sheet lists the cars in a paged horizontal grid with a plate search
 * and page dots, and selecting a car or its info window centres the map and can request a roll
 * call. Marker building runs on an "addMarker" HandlerThread, and the intercom streams recorded
 * PCM over a websocket from a "sendAudio" HandlerThread while received frames play through an
 * AudioTrack. onCreateView builds views, threads and the track; onResume and onPause register the
 * push watcher and save the last fix; onDestroy stops the threads and releases audio.
 */
package com.jallatec.hdxw.mvp.homepage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.Projection;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Poi;
import com.amap.api.maps.model.Text;
import com.amap.api.maps.model.TextOptions;
import com.amap.api.maps.model.animation.Animation;
import com.amap.api.maps.model.animation.ScaleAnimation;
import com.amap.api.maps.utils.overlay.MovingPointOverlay;
import com.amap.api.navi.AmapNaviPage;
import com.amap.api.navi.AmapNaviParams;
import com.amap.api.navi.AmapNaviType;
import com.amap.api.navi.INaviInfoCallback;
import com.amap.api.navi.model.AMapNaviLocation;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.gson.Gson;
import com.jallatec.hdxw.R;
import com.jallatec.hdxw.adapter.HomeCarListAdapter;
import com.jallatec.hdxw.adapter.HomeCarSizeAdapter;
import com.jallatec.hdxw.base.BaseFragment;
import com.jallatec.hdxw.common.Logger;
import com.jallatec.hdxw.entities.CallTheRollInfo;
import com.jallatec.hdxw.entities.CarListEntity;
import com.jallatec.hdxw.entities.CarPosMsg;
import com.jallatec.hdxw.entities.NetInfo;
import com.jallatec.hdxw.mvp.homepage.model.getAddressModelImpl;
import com.jallatec.hdxw.mvp.homepage.presenter.IRelmPosPresenter;
import com.jallatec.hdxw.mvp.homepage.presenter.RelmPosPresenterImpl;
import com.jallatec.hdxw.mvp.homepage.view.IRelmPosView;
import com.jallatec.hdxw.mvp.login.contract.IContract;
import com.jallatec.hdxw.mvp.rvscan.presenter.SendPlayControlPresenterImpl;
import com.jallatec.hdxw.mvp.rvscan.view.ISendControlView;
import com.jallatec.hdxw.mvp.tracereplay.TraceReplayActivity;
import com.jallatec.hdxw.push.MyWebSocketConnection;
import com.jallatec.hdxw.push.PushManager;
import com.jallatec.hdxw.push.PushWatcher;
import com.jallatec.hdxw.recyclerview.CustomSnapHelper;
import com.jallatec.hdxw.recyclerview.RecyclerViewPageChangeListenerHelper;
import com.jallatec.hdxw.service.MyServiceConnection;
import com.jallatec.hdxw.service.RecordService;
import com.jallatec.hdxw.service.RecordWebSocketConnection;
import com.jallatec.hdxw.utils.DataUtils;
import com.jallatec.hdxw.utils.DisplayUtil;
import com.jallatec.hdxw.utils.ParChange;
import com.jallatec.hdxw.utils.PhoneInfoUtils;
import com.jallatec.hdxw.utils.PrefsUtil;
import com.jallatec.hdxw.utils.Toa;

import java.net.URI;
import java.nio.ByteBuffer;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements LocationSource so the map's my-location dot is fed by this fragment's own
 * AMapLocationClient, whose fixes arrive through AMapLocationListener.
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener, LocationSource, AMapLocationListener {

    /**
     * Plate of the car selected in the bottom list; empty means no selection. MarkerHandler
     * re-checks the matching car after a refresh and skips the camera fit while it is set.
     */
    private String CERTIDSTR;
    /**
     * Mobile number of the car for the next roll call; getCallTheRollReqPar reads it, so both call
     * sites set it before calling getCallTheRollInfo.
     */
    private String MOBILE;
    private IRelmPosPresenter mRelmPosPresenter;
    /**
     * Value of the "is_show_certid" preference read in onResume; "1" lets plate labels show at
     * zoom 11 and above.
     */
    private String currentShowCertidFlag;
    /**
     * Preference value saved in onPause. onResume compares it so labels are toggled only when the
     * setting changed while the screen was away; null before the first pause.
     */
    private String showCertidFlagOld;

    private TextView carRecordTipsTv;
    private TextView closeRecordTv;
    private TextView carNumbertv;
    /**
     * Marker whose info window was built last; a map click hides that window.
     */
    private Marker currentMarker;
    private boolean isBind;
    /**
     * Mobile number of the car for the intercom, set just before sendPlay because getReqPar reads
     * it.
     */
    private String mobileStr;
    private LinearLayout recordLinear;
    private RecordWebSocketConnection recordWebSocketConnection;
    private RecordService service;
    private MyServiceConnection serviceConnection;
    /**
     * When set, the next successful fix animates the camera to it once and clears the flag.
     */
    private boolean mRefreshLocate = false;
    /**
     * Set by the "search all" button so clearAll keeps the current markers and selection for the
     * next delivered list instead of wiping the map.
     */
    private boolean isRefreshMarker = false;
    /**
     * True while the intercom panel is open; roll call, history, navigation and a second intercom
     * are ignored while it holds.
     */
    public boolean isShowRecord = false;
    /**
     * Full list from the last delivery; searchList is the filtered subset the grid adapter shows,
     * and spotSize holds one page dot per full page of 12 cars, "1" marking the current page.
     */
    List<CarListEntity> carListEntityList = new ArrayList<>();
    List<CarListEntity> searchList = new ArrayList<>();
    List<String> spotSize = new ArrayList<>();
    /**
     * Bound to the looper of the thread that creates the fragment; used for the delayed sheet
     * expansion and to run zoomToSpan from the marker thread.
     */
    private Handler mHandler = new Handler();
    // 展开底部车辆列表
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    };
    /**
     * Radius value held by the fragment; none of the code here reads it.
     */
    private int clusterRadius = 100;
    /**
     * Latest entity per mobile number, filled by addMarkerMap and emptied by clearAll.
     */
    private HashMap<String, CarListEntity> newList = new HashMap<>();
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate=inflater.inflate(R.layout.fragment_home,null);
        // The AMap location SDK requires these privacy calls before a client is created; activate
        // repeats them before creating its own.
        AMapLocationClient.updatePrivacyShow(getContext(),true,true);
        AMapLocationClient.updatePrivacyAgree(getContext(),true);
        // The fragment must be hosted by HomeActivity; it calls that activity for the car-list
        // listener, navigation visibility and permission checks.
        homeActivity= (HomeActivity) getActivity();
        prefsUtil= PrefsUtil.getInstance(getContext());
        String lat = prefsUtil.getString("key_lat");
        String lnt = prefsUtil.getString("key_lnt");
        // A missing latitude or longitude falls back to a fixed point; otherwise the strings
        // written by onPause are parsed, so a non-numeric stored value would throw
        // NumberFormatException.
        if (TextUtils.isEmpty(lat)||TextUtils.isEmpty(lnt)){
            mLatlng=new LatLng(28.210000000,113.000000000);
        }else {
            mLatlng=new LatLng(Double.parseDouble(lat),Double.parseDouble(lnt));
        }
        initView(inflate,savedInstanceState);
        // Starts the marker and audio threads whose handlers the car-list listener and
        // startAudioRecord post to.
        initThreadHandler();
        // Minimum buffer for 8000 Hz mono 16-bit output; the track streams, so playAudio writes
        // chunks as they arrive, and sound only starts once sendPlaySuccess calls play.
        intSize= AudioTrack.getMinBufferSize(sampleRate, channelConfig1, encodingConfig);
        atAudio = new AudioTrack(AudioManager.STREAM_MUSIC,sampleRate,
                channelConfig1,encodingConfig,intSize,AudioTrack.MODE_STREAM);
        Logger.e("播音AudioTrack大小"+intSize);
        controlPresenter = new SendPlayControlPresenterImpl(homeActivity, new ISendControlView() {

            @Override
            public void relogin() {

            }

            @Override
            public Map<String, String> getReqPar() {
                // Parameters for the intercom request; the mobile number comes from mobileStr, set
                // by the info window's intercom button.
                Map<String, String> hashMap=new HashMap<>();
                hashMap.put("mobile",mobileStr);
                hashMap.put("cameraids","1");
                hashMap.put("subcode","2");
                return hashMap;
            }

            @Override
            public void sendPlaySuccess(String url) {

                // Playback starts before the socket connects, so the first received frame can be
                // written straight into a playing track.
                atAudio.play();
                homeActivity.setmNavigationViewShow(false);
                isShowRecord = true;
                PhoneInfoUtils.hideSoftKeyboard(HomeFragment.this.getActivity());
                recordLinear.setVisibility(View.VISIBLE);
                String[] split = url.split("_@");
                url = split[3];
                Logger.e("语音"+url);
                URI create = URI.create(url);
                carRecordTipsTv.setText("对讲中……");
                closeRecordTv.setText("结束对讲");
                // Text frames are only logged; a close updates the panel and stops the record
                // loop; binary frames carry audio and are played.
                recordWebSocketConnection = new RecordWebSocketConnection(create) {
                    @Override
                    public void onMessage(String message) {
                        Logger.e("message" + message);
                        super.onMessage(message);
                    }

                    @Override
                    public void onClose(int code, String reason, boolean remote) {
                        Logger.e(code + "code" + reason +"remote:"+remote);

                        // onClose arrives off the UI thread, so the view updates are posted to it.
                        getActivity().runOnUiThread(() -> {
                            carRecordTipsTv.setText("达到对讲时长限制，已自动关闭对讲");
                            closeRecordTv.setText("确定");
                        });
                        stopRecording();
                        super.onClose(code, reason, remote);
                    }

                    @Override
                    public void onMessage(ByteBuffer bytes) {

                        // 跳过前 44 字节的头部，其余为音频数据
                        byte[] array = DataUtils.bytebuffer2ByteArray(bytes);
                        // The code assumes every binary frame is at least 44 bytes long. A
                        // 364-byte frame, for example, gives 320 bytes copied from indexes 44 to
                        // 363.
                        int length = array.length;
                        length = length - 44;
                        byte[] bytsource = new byte[length];
                        for (int i = 0; i < length; i++) {
                            bytsource[i] = array[44 + i];
                        }
                        playAudio(bytsource);
                        super.onMessage(bytes);

                    }
                };
                try {
                    // A TLS context built with null managers uses the platform's default key and
                    // trust managers; it is set on the socket before connecting.
                    SSLContext instance = SSLContext.getInstance("TLS");
                    instance.init(null, null, new SecureRandom());
                    SSLSocketFactory sslSocketFactory = instance.getSocketFactory();
                    recordWebSocketConnection.setSocketFactory(sslSocketFactory);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // The connection is awaited before startAudioRecord so the record loop finds
                    // the socket open on its first send; an interrupt is only logged.
                    recordWebSocketConnection.connectBlocking();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                startAudioRecord();
                // Switches audio to communication mode with the speakerphone on, so the call is
                // heard through the loudspeaker.
                AudioManager audioManager = (AudioManager) homeActivity.getSystemService(Context.AUDIO_SERVICE);
                audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                audioManager.setSpeakerphoneOn(true);
            }

            @Override
            public void sendPlayFailure(String error) {
                // An empty error message produces no toast.
                if (!TextUtils.isEmpty(error))
                Toa.showShort(error);
            }

            @Override
            public void sendCloseSuccess() {

            }

            @Override
            public void sendCloseFailure(String error) {

            }
        });

        mRelmPosPresenter = new RelmPosPresenterImpl(getContext(), new IRelmPosView() {
            @Override
            public void showErroInfo(String errorMessage) {
                // Only non-blank messages are toasted.
                if (!TextUtils.isEmpty(errorMessage.trim())){
                    Toa.showShort(getContext(),errorMessage);
                }
            }

            @Override
            public void relogin() {

            }

            @Override
            public Map<String, String> getCallTheRollReqPar() {
                // Builds a position-query body for MOBILE with the logged-in account from
                // preferences, sent as the single form field "jsonData"; a JSONException is
                // printed and the partial object still sent.
                JSONObject json = new JSONObject();
                try {
                    json.put("TRANSFLAG","10");
                    json.put("FUNCODE","POSQUERY");
                    json.put("OPERID",PrefsUtil.getInstance(getContext()).getString("key_account"));
                    json.put("SUBCODE","0");
                    json.put("MOBILE",MOBILE);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Map<String, String> hashMap=new HashMap<>();
                hashMap.put("jsonData",json.toString());
                return hashMap;
            }

        });

        return inflate;
    }
    @SuppressLint("NewApi")
    private void playAudio(byte[] rawData) {
        if (atAudio != null) {
            atAudio.write(rawData, 0, rawData.length);
            Logger.e("length:"+rawData.length);
        } else {
            Logger.e("audio track is not initialised ");
        }

    }

    public boolean isShowRecord() {
        return isShowRecord;
    }

    /**
     * Acts only while the panel is shown. The track is paused, not stopped or released, so the
     * next sendPlaySuccess can play it again; stopRecording ends the loop and closes the socket.
     */
    public void closeRecord() {
        if (recordLinear.isShown()) {
            if (atAudio != null) {
                atAudio.pause();
            }

            isShowRecord = false;
            homeActivity.setmNavigationViewShow(true);
            recordLinear.setVisibility(View.GONE);
            stopRecording();
        }
    }

    private void initView(View inflate, Bundle savedInstanceState) {
        mMapView=inflate.findViewById(R.id.home_mapview);
        // MapView must receive onCreate before initAmap calls getMap.
        mMapView.onCreate(savedInstanceState);
        mSearchAll = inflate.findViewById(R.id.tv_search_all);
        recordLinear = inflate.findViewById(R.id.record_linear);
        // Setting a listener, even null, makes the panel clickable, so taps on it are consumed
        // instead of reaching the map underneath.
        recordLinear.setOnClickListener(null);
        carNumbertv = inflate.findViewById(R.id.car_number_tv);
        carRecordTipsTv = inflate.findViewById(R.id.car_record_tips_tv);
        closeRecordTv = inflate.findViewById(R.id.close_record_tv);
        closeRecordTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeRecord();
            }
        });

        // Flags the next delivered list to keep existing markers and the selection, then asks the
        // activity's presenter to reload the car list.
        mSearchAll.setOnClickListener(view -> {
            isRefreshMarker=true;
            homeActivity.iGroupCarListPresenter.getMessage();
        });
        initAmap();
        initBottomWindow(inflate);
    }

    /**
     * Sets up the non-hideable bottom sheet, the page-dot strip and the paged car grid, and wires
     * search, selection and the activity's car-list delivery into the shared lists.
     */
    public void initBottomWindow(View inflate) {
        NestedScrollView nestedScrollView = inflate.findViewById(R.id.nestedScrollView);
        behavior = BottomSheetBehavior.from(nestedScrollView);
        // Peek height of 64 dp in pixels, e.g. 192 px at density 3.
        int height = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                64, getResources().getDisplayMetrics());
        behavior.setHideable(false);
        behavior.setPeekHeight(height);
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        RecyclerView recyclerView = inflate.findViewById(R.id.recyclerView);
        RecyclerView spotView = inflate.findViewById(R.id.recyclerSizeView);

        // One row laid horizontally, so the page dots sit side by side.
        GridLayoutManager linearLayoutManager1 = new GridLayoutManager(getActivity(), 1);
        linearLayoutManager1.setOrientation(LinearLayoutManager.HORIZONTAL);
        spotView.setLayoutManager(linearLayoutManager1);
        SizeAdapter = new HomeCarSizeAdapter(spotSize, getContext());
        spotView.setAdapter(SizeAdapter);
        // Three rows scrolled horizontally; with the snap helper the grid pages, and the page
        // arithmetic below counts 12 cars per page.
        GridLayoutManager linearLayoutManager = new GridLayoutManager(getActivity(), 3);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        homeCarListAdapter = new HomeCarListAdapter(searchList, getContext());
        recyclerView.setAdapter(homeCarListAdapter);
        CustomSnapHelper snapHelper = new CustomSnapHelper();
        snapHelper.attachToRecyclerView(recyclerView);
        recyclerView.addOnScrollListener(new RecyclerViewPageChangeListenerHelper(snapHelper, new RecyclerViewPageChangeListenerHelper.OnPageChangeListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            }

            @Override
            public void onPageSelected(int position) {
                // Page index = (laid-out children + first visible position) / 12, minus one. With
                // 12 children and first visible 12, (12 + 12) / 12 = 2 gives dot 1. A result of 0
                // leaves the dots unchanged, and the index must stay within spotSize.
                int childCount = linearLayoutManager.getChildCount();
                Logger.e("childCount："+childCount);
                int visibleItemCount = linearLayoutManager.findFirstVisibleItemPosition();
                Logger.e("visibleItemCount："+visibleItemCount);
                int currentPageNumbers = (childCount + visibleItemCount) / 12;
                Logger.e("当前页数："+currentPageNumbers);
                if (currentPageNumbers!=0) {
                    currentPageNumbers = currentPageNumbers - 1;
                for (int i = 0; i < spotSize.size(); i++) {
                    spotSize.set(i, "0");
                }
                spotSize.set(currentPageNumbers, "1");
                SizeAdapter.notifyDataSetChanged();}
            }
        }));

        homeCarListAdapter.setOnItemClickListener(new HomeCarListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(HomeCarListAdapter.ViewHolder holder, int position) {
                // Toggles selection of the clicked car and unchecks every other one. Selecting
                // stores its plate, centres on its marker and, when it has a mobile number, starts
                // the push socket if needed and requests a roll call; deselecting clears the
                // stored plate.
                boolean b = searchList.get(position).isChecked();
                for (int i = 0; i < searchList.size(); i++) {
                    if (i == position) {
                        if (b) {
                            searchList.get(position).setChecked(false);
                            CERTIDSTR = "";
                        } else {
                            CERTIDSTR = searchList.get(position).getCertid();
                            searchList.get(position).setChecked(true);
                            toMarker(searchList.get(position).getMobile());
                            MOBILE = searchList.get(position).getMobile();
                            if (TextUtils.isEmpty(MOBILE)){
                                Toa.showShort("该车辆没有sim卡号，点名失败");
                            }else {
                                MyWebSocketConnection instance = MyWebSocketConnection.getInstance();
                                if (!instance.isConnected()) {
                                    Logger.e("socket没有连接，准备重新连接socket");
                                    instance.startWS(getContext());
                                }
                                mRelmPosPresenter.getCallTheRollInfo();
                            }

                        }
                    } else {
                        if (searchList.get(i).isChecked()) {
                            searchList.get(i).setChecked(false);
                        }
                    }
                }

                homeCarListAdapter.notifyDataSetChanged();
            }

            @Override
            public void onLongClick(HomeCarListAdapter.ViewHolder holder, int position) {
            }
        });
        EditText search = inflate.findViewById(R.id.tv_select_licence_plate);
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click or focus posts the expand runnable 500 ms later; onDestroy removes
                // any pending one.
                mHandler.postDelayed(runnable, 500);
            }
        });
        search.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mHandler.postDelayed(runnable, 500);
                }
            }
        });
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {


            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s) {
                searchList.clear();
                spotSize.clear();
                if (!s.toString().equals("")) {
                    for (int i = 0; i < carListEntityList.size(); i++) {
                        if (carListEntityList.get(i).getCertid() != null && carListEntityList.get(i).getCertid().contains(s.toString())) {
                            searchList.add(carListEntityList.get(i));
                        }
                    }
                } else {
                    searchList.addAll(carListEntityList);
                }
                int size = searchList.size() / 12;
                if (size > 0) {
                    for (int i = 0; i < size; i++) {
                        if (i == 0) {
                            spotSize.add("1");
                        } else {
                            spotSize.add("0");
                        }
                    }

                }
                SizeAdapter.notifyDataSetChanged();
                homeCarListAdapter.notifyDataSetChanged();

            }
        });
        // Each delivered list replaces both lists and the dots and is sent as a copy to the marker
        // thread; an empty list leaves everything cleared and sends no marker work.
        homeActivity.setMapCarListListener(list -> {

            clearAll();
            if (list.size()>0) {
                carListEntityList.addAll(list);
                searchList.addAll(list);

                Logger.e("车辆数量:" + searchList.size());
                int size = searchList.size() / 12;
                spotSize.clear();
                if (size > 0) {
                    for (int i = 0; i < size; i++) {
                        if (i == 0) {
                            spotSize.add("1");
                        } else {
                            spotSize.add("0");
                        }
                    }

                }
                // Markers are built on the "addMarker" thread so a long car list does not block
                // the UI thread. A copy is passed, as the search box refills searchList meanwhile.
                Message msg1=Message.obtain();
                msg1.what=MarkerHandler.ADD_CLUSTER_LIST;
                msg1.obj=new ArrayList<>(searchList);
                mMarkerhandler.sendMessage(msg1);
            }
            SizeAdapter.notifyDataSetChanged();
            homeCarListAdapter.notifyDataSetChanged();

        });
    }
    /**
     * Runs on the "addMarker" thread. Before each car is drawn, the one matching the selected
     * plate is re-checked so the selection survives a refresh.
     */
    class MarkerHandler extends Handler{
        static final int ADD_CLUSTER_LIST = 0;

        MarkerHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what==ADD_CLUSTER_LIST){
                List<CarListEntity> data= (List<CarListEntity>) msg.obj;
                for (int i = 0; i < data.size(); i++) {
                    // Without braces the plate comparison is nested inside the emptiness check, so
                    // it runs only when a car is selected.
                    if (!TextUtils.isEmpty(CERTIDSTR))
                    if (CERTIDSTR.equals(data.get(i).getCertid())){
                        data.get(i).setChecked(true);
                    }
                    addMarkerMap(data.get(i));
                }
                // The camera fits all cars only when nothing is selected, so a selected car's view
                // is not pulled away. zoomToSpan reads searchList, so it runs on the UI thread.
                if (TextUtils.isEmpty(CERTIDSTR))
                mHandler.post(() -> zoomToSpan());

            }
        }
    }
    private void initThreadHandler() {
        // The marker thread is quit in onDestroy and the audio thread is quit safely after its
        // pending release.
        mMarkerHandlerThread=new HandlerThread("addMarker");
        mMarkerHandlerThread.start();
        mMarkerhandler=new MarkerHandler(mMarkerHandlerThread.getLooper());

        mHandlerThread=new HandlerThread("sendAudio");
        mHandlerThread.start();
        handler=new AudioRecordHandler(mHandlerThread.getLooper());
    }
    private void toMarker(String mobile) {
        // A car without a marker is ignored. Otherwise the camera animates to zoom 13 over 1000 ms
        // and the info window opens, which rebuilds it through InfoWindows.
        Marker marker = markerMap.get(mobile);
        if (marker!=null) {
            // Each marker's object is its plate Text, and that Text's object is the car entity, as
            // set in addMarkerMap.
            CarListEntity object = (CarListEntity) ((Text) marker.getObject()).getObject();
            LatLng latLng=new LatLng(object.getMarsLat(),object.getMarsLon());
            mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng,13), 1000, new AMap.CancelableCallback() {
                @Override
                public void onFinish() {

                }

                @Override
                public void onCancel() {

                }
            });
            if (!marker.isInfoWindowShown())
            marker.showInfoWindow();
        }
    }

    /**
     * After a "search all" reload only the flag is reset, keeping markers and selection; otherwise
     * the selection is dropped, the marker index emptied and every map overlay removed. The car
     * lists, dots and newList are emptied in both cases.
     */
    private void clearAll() {
        if (isRefreshMarker){
            isRefreshMarker=false;
        }else {
            CERTIDSTR="";
            markerMap.clear();
            mAMap.clear();
        }

        spotSize.clear();
        carListEntityList.clear();
        searchList.clear();
        newList.clear();
    }

    /**
     * 获取默认车数据的MarkerOptions 对象
     */
    private MarkerOptions getMarkerOptions(LatLng centerpoint, String direction, int carstate) {

        // Icon rotation is 360 minus the reported heading, e.g. 90 gives 270. The caller passes
        // "0" for an empty heading; a non-numeric one would throw NumberFormatException.
        float startv = 360 - Float.parseFloat(direction);


        return    new MarkerOptions()
                /**
                 * 图标旋转角度由方向确定
                 */
                .anchor(0.5f, 0.5f).position(centerpoint).title("title").snippet("content").draggable(false)
                .rotateAngle(startv).icon(BitmapDescriptorFactory.fromResource(ParChange.getSmallCarState(carstate)));

    }

    public int dp2px(Context context, float dpVale) {
        // Rounds to the nearest pixel, e.g. 10 dp at density 2.75 gives 27.5 + 0.5 = 28.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpVale * scale + 0.5f);
    }

    /**
     * Draws one car: picks the state icon from ignition, speed and link status, builds the plate
     * label below it, then either updates and slides the existing marker for that mobile number or
     * adds a new marker with its label.
     */
    private void addMarkerMap(CarListEntity mobileBean) {
        String mobile = mobileBean.getMobile();//车手机号唯一
        /**
         * 车的最后一个上报点
         */
        LatLng centerpoint = new LatLng(mobileBean.getMarsLat(), mobileBean.getMarsLon());
        /**
         * 车的方向
         */
        String direction = mobileBean.getDirection();
        /**
         * 车的报警状态、在线状态
         */
        int carState = ParChange.CarState(mobileBean.getAccflag(), mobileBean.getSpeed(),
                mobileBean.getGprsstatus());
        MarkerOptions options = getMarkerOptions(centerpoint, TextUtils.isEmpty(mobileBean.getDirection()) ? "0" : direction, carState);
        /**
         *  车标上面显示的车牌号
         */
        String certid = mobileBean.getCertid();
        // A car without a plate gets a fixed placeholder label.
        if (TextUtils.isEmpty(certid)){
            certid="空车牌";
        }
        // Label at 10 sp, placed half an icon height below the car's point.
        TextOptions textOptions = getTextOptions(certid, 10,
                getTextLatLng(options, centerpoint));

        // The entry is keyed by mobile number, so one car has at most one marker. The start point
        // is where the marker stands, as a push has already changed the stored entity in place.
        if (markerMap.get(mobile) != null) {
           /*
             如果车辆已经有marker，就从上次位置平滑移动到新位置，并更新车辆信息
              */
            List<LatLng> latLngStarts=new ArrayList<>();
            Marker marker = markerMap.get(mobile);
            Text object = (Text) marker.getObject();
            latLngStarts.add(marker.getPosition());
            latLngStarts.add(centerpoint);

            // Replaces the icon, rotation and position with the new options.
            marker.setMarkerOptions(options);

            object.setText(certid);

            object.setPosition(getTextLatLng(options,centerpoint));
            object.setObject(mobileBean);

            marker.setObject(object);
            // Re-showing an open window rebuilds it through getInfoWindow, so the popup reflects
            // the new data.
            if (marker.isInfoWindowShown())
            marker.showInfoWindow();

            newList.put(mobile,mobileBean);
            // Each update creates a fresh overlay that slides the marker along two points, its
            // current position to the new one, with a total duration of 1.
            MovingPointOverlay overlay = new MovingPointOverlay(mAMap,marker);
            overlay.setPoints(latLngStarts);
            overlay.setTotalDuration(1);
            overlay.startSmoothMove();
        } else {
            /**
             * 如果是没有marker的车辆，
             * 添加marker和车牌号文字并保存到集合中
             */
            Marker marker = mAMap.addMarker(options);
            // New markers grow from scale 0 to 1 over 1000 ms.
            Animation animation = new ScaleAnimation(0,1,0,1);
            animation.setDuration(1000);
            marker.setAnimation(animation);
            marker.startAnimation();
            Text addText = mAMap.addText(textOptions);
            addText.setObject(mobileBean);
            marker.setObject(addText);
            // Keys are mobile numbers, so cars sharing a number, including null, share one marker
            // and the later car moves it.
            markerMap.put(mobile, marker);
            newList.put(mobile,mobileBean);

        }
    }

    /**
     * Shows or hides every plate label; onResume uses it when the label preference changed.
     */
    private void controllCertidShow(boolean isShow){
        for (Marker m : markerMap.values()) {
            Text object = (Text) m.getObject();
            object.setVisible(isShow);
        }
    }


    private TextOptions getTextOptions(String certidstr, int v, LatLng textlatlng) {
        // The font size is converted from sp to pixels for the current screen.
        return new TextOptions().text(certidstr).fontSize(DisplayUtil.sp2px(getContext(), v))
                .backgroundColor(ContextCompat.getColor(getActivity(),R.color.car_bg_color))
                .fontColor(ContextCompat.getColor(getActivity(),R.color.colors_text13))
                .position(textlatlng).align(32, 4);
    }


    private LatLng getTextLatLng(MarkerOptions options, LatLng centerpoint) {
        // Projects the car to screen pixels, moves down by half the icon's height and projects
        // back, e.g. screen point (500, 800) with a 40 px icon gives (500, 820). The result
        // depends on the current zoom, so setVisibleText recomputes it after camera moves.
        float iconHeightPixel = options.getIcon().getHeight();
        Projection projection = mAMap.getProjection();
        Point screenPoint = projection.toScreenLocation(centerpoint);
        //车当前位置在屏幕里面的像素位置
        int textlatlngPixelX = screenPoint.x;
        int textlatlngPixelY = (int) (screenPoint.y + iconHeightPixel / 2);

        return projection.fromScreenLocation(new Point(textlatlngPixelX, textlatlngPixelY));

    }
    private void initAmap() {
        // Disables zoom, rotate and tilt controls, turns on the my-location layer fed by this
        // fragment, and installs the marker, info window, map click and camera listeners.
        if (mAMap == null) {
            mAMap = mMapView.getMap();
        }
        mAMap.setOnMapTouchListener(null);
        mAMap.addOnMapTouchListener(null);
        UiSettings uiSettings = mAMap.getUiSettings();
        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setLogoBottomMargin(-100);
        mAMap.setLocationSource(this);
        mAMap.getUiSettings().setMyLocationButtonEnabled(false);
        mAMap.getUiSettings().setRotateGesturesEnabled(false);
        mAMap.getUiSettings().setTiltGesturesEnabled(false);
        // Enabling the my-location layer makes the map call activate on this LocationSource.
        mAMap.setMyLocationEnabled(true);
        // 设置定位的类型为定位模式 ，定位（AMap.LOCATION_TYPE_LOCATE）、跟随（AMap.LOCATION_TYPE_MAP_FOLLOW）
        // 地图根据面向方向旋转（AMap.LOCATION_TYPE_MAP_ROTATE）三种模式
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATE);
        mAMap.setMyLocationStyle(myLocationStyle);

        // Returning true consumes the click, so the map's default marker handling does not run
        // after the window is shown.
        mAMap.setOnMarkerClickListener(marker1 -> {
            marker1.showInfoWindow();

            return true;
        });
        mAMap.setInfoWindowAdapter(new AMap.InfoWindowAdapter() {
            @Override
            public View getInfoWindow(Marker marker) {
                // A fresh view is inflated for every show; getInfoContents returns null because
                // the whole window is custom.
                View infoWindow = LayoutInflater.from(getContext()).inflate(
                        R.layout.info_window_last_position_marker, null);
                InfoWindows(marker, infoWindow);
                return infoWindow;
            }

            @Override
            public View getInfoContents(Marker marker) {
                return null;
            }

        });
        mAMap.setOnMapClickListener(latLng -> {
            // Does nothing until some info window has been built.
            if (currentMarker==null){
                return;
            }
            if (currentMarker.isInfoWindowShown())
            currentMarker.hideInfoWindow();
        });
        mAMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
            }
            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                // Labels show only when the preference is "1" and zoom is at least 11, e.g. zoom
                // 10.5 hides them and 12 shows them; this overrides onResume's toggle on the next
                // camera move.
                if ("1".equals(currentShowCertidFlag)){

                    if (cameraPosition.zoom>=11){
                        setVisibleText(true);
                    }else {
                        setVisibleText(false);

                    }
                }else {
                    setVisibleText(false);
                }
            }
        });
        mAMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
            }
        });
    }
    public void setVisibleText(boolean isVisible){
        // Sets visibility and also repositions every label, since the pixel offset below the icon
        // changes with zoom.
        for (Map.Entry<String, Marker> entry : markerMap.entrySet()) {
            Marker value = entry.getValue();
            Text object = (Text) value.getObject();
            object.setVisible(isVisible);
            object.setPosition(getTextLatLng(value.getOptions(), value.getPosition()));
        }
    }

    private LatLngBounds getLatLngBounds(LatLng centerLatLng, List<LatLng> pointList) {
        // Adds each point and its mirror through the centre, so the bounds stay centred on it,
        // e.g. centre (10, 20) with point (11, 22) also adds (9, 18). A null centre adds nothing.
        LatLngBounds.Builder builder = LatLngBounds.builder();

    for (int i = 0; i <pointList.size() ; i++) {
        if (centerLatLng != null) {
        builder
                .include(new LatLng(pointList.get(i).latitude, pointList.get(i).longitude));
        builder.include(
                new LatLng(2 * centerLatLng.latitude - pointList.get(i).latitude,
                        2 * centerLatLng.longitude - pointList.get(i).longitude));

        }
    }
    return builder.build();

    }

    public void zoomToSpan() {
        // Fits all listed cars with 50 px padding; nothing happens with an empty list or before
        // the map exists. It reads searchList, so it runs on the UI thread.
        if (searchList!=null) {
            if (searchList.size() > 0) {
                if (mAMap == null)
                    return;
                LatLngBounds bounds = getLatLngBounds(searchList);
                mAMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 50));
            }
        }
    }
    private LatLngBounds getLatLngBounds(List<CarListEntity> pointList) {
        // Smallest bounds containing every car's position.
        LatLngBounds.Builder builder = LatLngBounds.builder();

        for (int i = 0; i <pointList.size() ; i++) {
                builder
                        .include(new LatLng(pointList.get(i).getMarsLat(),
                                pointList.get(i).getMarsLon()));

        }
        return builder.build();

    }

    //声明AMapLocationClient类对象
    private AMapLocationClient mLocationClient = null;

    //声明定位参数对象
    private AMapLocationClientOption mLocationClientOption = null;
    @Override
    public void activate(OnLocationChangedListener listener) {
        // Stores the dot listener and creates, configures and starts a high-accuracy client only
        // when none exists; any exception is logged.
        mLocationChangedListener = listener;
        AMapLocationClient.updatePrivacyShow(getContext(),true,true);
        AMapLocationClient.updatePrivacyAgree(getContext(),true);
        try {
            if (mLocationClient == null) {
                mLocationClient  = new AMapLocationClient(getContext());
                mLocationClientOption = new AMapLocationClientOption();
                //设置定位监听
                mLocationClient.setLocationListener(this);
                //设置为高精度定位模式
                mLocationClientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
                //设置定位参数
                mLocationClient.setLocationOption(mLocationClientOption);
                mLocationClient.startLocation();

            }
        } catch (Exception e) {
            Logger.e("定位异常："+e.toString());
        }
    }

    /**
     * 定位取消
     */
    @Override
    public void deactivate() {
        // Drops the listener and destroys the client so the next activate builds a new one.
        mLocationChangedListener = null;
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
        }
        mLocationClient = null;
    }
    private OnLocationChangedListener mLocationChangedListener;
    private AMapLocation mAMapLocation;
    private HandlerThread mMarkerHandlerThread;
    private Handler mMarkerhandler;  private MapView mMapView;

    private AMap mAMap;

    /**
     * Mobile number to marker. Written from the marker thread through addMarkerMap and read from
     * UI callbacks.
     */
    private HashMap<String,Marker> markerMap=new HashMap<>();
    private CardView mSearchAll;

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Fixes are dropped after deactivate or when the error code is non-zero. A good fix feeds
        // the blue dot, is kept for onPause and navigation, and updates mLatlng.
        if (mLocationChangedListener != null && amapLocation != null) {
            if (amapLocation != null
                    && amapLocation.getErrorCode() == 0) {
                // Only a fix is kept: a failed one has no coordinates to save or start a route from.
                mAMapLocation=amapLocation;
                mLocationChangedListener.onLocationChanged(amapLocation);// 显示系统小蓝点
                mLatlng = new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude());
                if (mRefreshLocate){
                    mAMap.animateCamera(CameraUpdateFactory.changeLatLng(mLatlng));
                    mRefreshLocate=false;
                }
            }
        }
    }

    @Override
    public void onClick(View v) {

        v.getId();

    }

    /**
     * Registered in onResume and removed in onPause, so push updates apply only while the screen
     * is active.
     */
    PushWatcher watcher=new PushWatcher(){
        @Override
        public void onMessageReceived(CarPosMsg info) {

            Logger.e("位置回传消息:"+new Gson().toJson(info));
            /*
             * 如果有同一辆车的上次位置的marker、就显示并更新最后位置信息
             */
            if (markerMap.get(info.getM())!=null){
                Text textMarkerDefault = (Text) markerMap.get(info.getM()).getObject();
                CarListEntity mobileBean = (CarListEntity) textMarkerDefault.getObject();
                mobileBean.setAccflag(info.getAF());
                mobileBean.setDirection(info.getD());
                mobileBean.setLoctime(info.getT());
                mobileBean.setSpeed(info.getS());
                mobileBean.setLastTotalMile(info.getML());
                mobileBean.setPositionresult(info.getPR());
                mobileBean.setGprsstatus(info.getGS());
                // The plate is overwritten from the push, so label and search use the new value.
                mobileBean.setCertid(info.getCERTID());
                mobileBean.setMarsLon(info.getMLN());
                mobileBean.setMarsLat(info.getMLT());
                // The stored entity is changed in place, then re-rendered. The slide starts from
                // where the marker stands.
                addMarkerMap(mobileBean);
            }

        }

        @Override
        public void onCallTheRollInfoReceived(CallTheRollInfo mobileBean) {
            Logger.e("点名消息:"+new Gson().toJson(mobileBean));

            /*
             * 如果有同一辆车的上次位置的marker、就显示并更新最后位置信息
             */

            if (markerMap.get(mobileBean.getMOBILE())!=null){
                Marker textMarkerDefault = markerMap.get(mobileBean.getMOBILE());
                Text o = (Text) textMarkerDefault.getObject();
                CarListEntity mobileBean1 = (CarListEntity) o.getObject();
                mobileBean1.setAccflag(mobileBean.getACCFLAG());
                mobileBean1.setDirection(mobileBean.getDIRECTION());
                mobileBean1.setLoctime(mobileBean.getTIME());
                mobileBean1.setSpeed(mobileBean.getSPEED());
                mobileBean1.setLastTotalMile(mobileBean.getMILE());
                mobileBean1.setPositionresult(mobileBean.getPOSITIONRESULT());
                mobileBean1.setGprsstatus(mobileBean.getGPRSSTATUS());
                mobileBean1.setCertid(mobileBean.getCERTID());

                mobileBean1.setMarsLon(mobileBean.getMARS_LON());
                mobileBean1.setMarsLat(mobileBean.getMARS_LAT());
                addMarkerMap(mobileBean1);
            }

        }

        @Override
        public void onNetMessage(NetInfo netInfo) {
           // On a network loss only the panel's tips text changes here.
           if (!netInfo.isNetMessage()){
               carRecordTipsTv.setText("网络中断，已自动关闭对讲");
            }
            super.onNetMessage(netInfo);
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private BottomSheetBehavior behavior;
    private SendPlayControlPresenterImpl controlPresenter;
    HomeCarSizeAdapter SizeAdapter;

    private HomeCarListAdapter homeCarListAdapter;
    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
        PushManager.getInstance(getContext()).addObserver(watcher);
        currentShowCertidFlag = prefsUtil.getString("is_show_certid", "1");
        if (showCertidFlagOld!=null){
            if (!showCertidFlagOld.equals(currentShowCertidFlag)){
                if ("0".equals(currentShowCertidFlag)){
                    controllCertidShow(false);
                }else if ("1".equals(currentShowCertidFlag)){
                    controllCertidShow(true);
                }
            }
        }
    }

    private PrefsUtil prefsUtil;

    @Override
    public void onPause() {
        super.onPause();

        mMapView.onPause();
        if (mAMapLocation!=null){
            prefsUtil.saveString("key_lat",""+mAMapLocation.getLatitude());
            prefsUtil.saveString("key_lnt",""+mAMapLocation.getLongitude());
            prefsUtil.saveString("key_city",mAMapLocation.getCity());
        }
        showCertidFlagOld=prefsUtil.getString("is_show_certid", "1");
        PushManager.getInstance(getContext()).removeObserver(watcher);
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // MapView needs its own state saved so onCreate can restore it.
        mMapView.onSaveInstanceState(outState);
    }
    //声明AudioRecord对象
    private AudioRecord audioRecord = null;
    /**
     * Created in onCreateView and released in onDestroy; intSize is its buffer size.
     */
    private AudioTrack atAudio;
    private int intSize;

    /**
     * Set when the recorder is created and used as the size of each read.
     */
    private int audioBufferSize;
    private HandlerThread mHandlerThread;
    private Handler handler;
    @Override
    public void onDestroy() {
        // Pending marker work is dropped so nothing draws on a destroyed map.
        mMarkerhandler.removeCallbacksAndMessages(null);
        mMarkerHandlerThread.quit();
        // An open intercom ends with the screen: the record loop stops and its socket closes.
        stopRecording();
        if (mMapView != null)
            mMapView.onDestroy();
        if (mLocationClient != null) {
            mLocationClient.onDestroy();
        }
        if (runnable!=null){
            if (mHandler!=null){
                mHandler.removeCallbacks(runnable);
        }}
        // The track and the recorder are stopped, then released. They must not be used after this.
        // The recorder is released on the "sendAudio" thread once the record loop has ended, and
        // that thread then quits.
        if (atAudio!=null){
            atAudio.stop();
            atAudio.release();
        }
        if (audioRecord!=null){
            // The recorder is captured in a local so the posted release uses this instance.
            AudioRecord record = audioRecord;
            handler.post(() -> {
                record.stop();
                record.release();
            });
        }
        // quitSafely lets the queued release run before the thread exits.
        mHandlerThread.quitSafely();
        super.onDestroy();
    }

    /**
     * Called for each info window build. Records the marker, animates to the car at zoom 13 over
     * 1000 ms, fills the fields from the car entity and wires the roll call, intercom, history and
     * navigation buttons.
     */
    private void InfoWindows(Marker marker, View view) {
        currentMarker=marker;
        if (marker != null) {
            Text o1 = (Text) marker.getObject();
            CarListEntity carListEntity1 = (CarListEntity) o1.getObject();
            LatLng endLatlng=new LatLng(carListEntity1.getMarsLat(),carListEntity1.getMarsLon());
            mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(endLatlng,13), 1000, new AMap.CancelableCallback() {
                @Override
                public void onFinish() {

                }

                @Override
                public void onCancel() {

                }
            });
        }
        Text o = (Text) marker.getObject();
        CarListEntity carListEntity = (CarListEntity) o.getObject();

        TextView tv_carid = view.findViewById(R.id.tv_carid);
        TextView tv_current_speed = view.findViewById(R.id.tv_current_speed);
        TextView tv_mileage = view.findViewById(R.id.tv_mileage);
        TextView tv_acc_state = view.findViewById(R.id.tv_acc_state);
        TextView tv_location_time = view.findViewById(R.id.tv_location_time);
        TextView tv_address = view.findViewById(R.id.tv_address);
        TextView tv_location_state = view.findViewById(R.id.tv_location_state);
        TextView tv_roll_call = view.findViewById(R.id.tv_roll_call);
        TextView tv_alarm_desc= view.findViewById(R.id.tv_alarm_desc);
        TextView tv_intercom = view.findViewById(R.id.tv_intercom);
        String certid = carListEntity.getCertid();
        tv_roll_call.setOnClickListener(v -> {
            // Ignored during an intercom. Same roll-call flow as list selection but without
            // changing the selection; a car without a mobile number only gets a toast.
            if (!isShowRecord){
                MOBILE=carListEntity.getMobile();
                if (TextUtils.isEmpty(MOBILE)){
                    Toa.showShort("该车辆没有sim卡号，点名失败");
                }else {
                MyWebSocketConnection instance = MyWebSocketConnection.getInstance();
                if (!instance.isConnected()) {
                    Logger.e("socket没有连接，准备重新连接socket");
                    instance.startWS(getContext());
                }
                mRelmPosPresenter.getCallTheRollInfo();
            }}
        });
        tv_intercom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Needs the activity's record permission check to pass and no open intercom; the
                // plate header and mobileStr are set before sendPlay because getReqPar reads
                // mobileStr.
                if (homeActivity.checkRecordPermission()&&!isShowRecord) {
                    carNumbertv.setText(certid);
                    mobileStr = carListEntity.getMobile();

                    controlPresenter.sendPlay();
                }

            }
        });
        String posdesc = carListEntity.getPosdesc();
        // Uses the entity's address when present; otherwise shows the bare prefix and fills the
        // address once the lookup returns.
        if (!TextUtils.isEmpty(posdesc)){
            tv_address.setText("定位地点："+posdesc);
        }else {
            tv_address.setText("定位地点：");
            getAddress(carListEntity.getMarsLat(),carListEntity.getMarsLon(),tv_address);
        }
        view.findViewById(R.id.tv_show_history_trace).setOnClickListener(v -> {
            // Opens the track replay for this plate, except during an intercom.
            if (isShowRecord){

            }else {
                Intent intent=new Intent(getActivity(), TraceReplayActivity.class);
                intent.putExtra("certid",certid);
                startActivity(intent);
            }
        });
        view.findViewById(R.id.goto_map).setOnClickListener(v -> {
if (isShowRecord){

}else {
            double lat1 = carListEntity.getMarsLat();
            double lnt1 = carListEntity.getMarsLon();

            // Before the first fix, mAMapLocation is null and there is no start point yet.
            if (mAMapLocation == null) {
                Toa.showShort("正在定位，请稍后再试");
                return;
            }
            double lat = mAMapLocation.getLatitude();
            double lnt = mAMapLocation.getLongitude();
            Poi start = new Poi("我的位置", new LatLng(lat, lnt), "");
            // 地址文本以 5 个字符的前缀“定位地点：”开头，之后才是解析出的地址
            if (tv_address.getText().toString().length() > 5){
                String endAddress = tv_address.getText().toString().substring(5);
            Poi end = new Poi(endAddress, new LatLng(lat1, lnt1), "");

            // Opens the SDK route page for driving from the current fix to the car, using the
            // application context.
            AmapNaviPage.getInstance().showRouteActivity(getActivity().getApplicationContext(),
                    new AmapNaviParams(start, null, end, AmapNaviType.DRIVER), iNaviInfoCallback);}else {
                Toa.showShort("正在解析定位地址，请稍后再试");
            }
}

        });

        // Each field row is hidden when its value is empty.
        if (!TextUtils.isEmpty(certid)){
            tv_carid.setText(certid);
            tv_carid.setVisibility(View.VISIBLE);
        }else {
            tv_carid.setVisibility(View.GONE);
        }
        String speed = carListEntity.getSpeed();

        if (!TextUtils.isEmpty(speed)){
            tv_current_speed.setText("速度："+speed+" km/h");
            tv_current_speed.setVisibility(View.VISIBLE);
        }else {
            tv_current_speed.setVisibility(View.GONE);
        }
        String lastTotalMile = carListEntity.getLastTotalMile();
        if(!TextUtils.isEmpty(lastTotalMile)){
            tv_mileage.setText("里程："+lastTotalMile+" km");
            tv_mileage.setVisibility(View.VISIBLE);
            }else {
            tv_mileage.setVisibility(View.GONE);
        }
        String acc = carListEntity.getAccflag();
        String locateStatus = carListEntity.getPositionresult();
        if(!TextUtils.isEmpty(acc)){
            // Ignition and position-result codes are turned into text through ParChange.
            tv_acc_state.setText("状态："+ParChange.getAccState(acc)+"|"+ParChange.getPosBackPosState(locateStatus));
            tv_acc_state.setVisibility(View.VISIBLE);
            }else {
            tv_acc_state.setVisibility(View.GONE);
        }
        String loctime = carListEntity.getLoctime();
        if(!TextUtils.isEmpty(loctime)){
            tv_location_time.setText("定位时间："+loctime);
            tv_location_time.setVisibility(View.VISIBLE);
            }else {
            tv_location_time.setVisibility(View.GONE);
        }
    }
    /**
     * Resolves an address through the address model. The callback may arrive off the UI thread, so
     * the text is posted to it, and it is skipped once the fragment is detached.
     */
    public void getAddress(double lat, double lnt,TextView tvPosition) {
        getAddressModelImpl addressModel=new getAddressModelImpl(getContext());
        addressModel.getAddress(lat,lnt,new IContract.IListener(){

            @Override
            public void getCodeSuccess(String data) {
                if (getActivity()!=null)
                    getActivity().runOnUiThread(()->{
                        tvPosition.setText("定位地点："+data);
                        Logger.e("通过接口获取定位地址："+data);
                    });
            }

            @Override
            public void getCodeFailure(String erro) {
                // The failure is shown; the window asks again each time it is opened.
                if (getActivity()!=null)
                    Toa.showShort(erro);
            }

        });

    }

    /**
     * Capture and playback share 8000 Hz, mono and 16-bit PCM; only the channel constant differs
     * between input and output.
     */
    private int channelConfig = AudioFormat.CHANNEL_IN_MONO;
    private int channelConfig1 = AudioFormat.CHANNEL_OUT_MONO;
    private int encodingConfig = AudioFormat.ENCODING_PCM_16BIT;

    private int sampleRate = 8000;
    private HomeActivity homeActivity;
    private LatLng mLatlng;

    /**
     * Creates the recorder on first use and reuses it in later sessions. The flag is set before
     * the message is posted so the loop starts running; the loop itself runs on the "sendAudio"
     * thread.
     */
    public void startAudioRecord() {

        if (audioRecord == null) {
            //根据配置的采样率和每次采样的大小确定缓冲区的大小
            audioBufferSize = AudioRecord.getMinBufferSize(sampleRate, channelConfig, encodingConfig ) * 1;
            //根据采样设置初始化声音记录器
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.VOICE_COMMUNICATION,
                    sampleRate, channelConfig, encodingConfig ,audioBufferSize);
            Logger.e("录音AudioRecord大小："+audioBufferSize);
        }
        isRecording = true;
        Message msg1 = Message.obtain();
        msg1.what = AudioRecordHandler.SND_BYTE;
        handler.sendMessage(msg1);

    }

    /**
     * Clearing the flag ends the loop after its current read; the recorder is stopped by the loop
     * and kept for reuse. The socket is closed even when no recorder exists.
     */
    public void stopRecording() {
        Logger.e("结束录制。。。");
        if (audioRecord != null) {

            isRecording = false;
        }
            if (recordWebSocketConnection != null)
                recordWebSocketConnection.close();
    }
    /**
     * Volatile because the UI and socket threads write it while the loop on the "sendAudio" thread
     * reads it.
     */
    private volatile boolean isRecording =true;
    /**
     * One SND_BYTE message runs the whole session, holding the thread until isRecording is false;
     * later messages, such as the release posted in onDestroy, wait behind it.
     */
    class AudioRecordHandler extends Handler {

         static final int SND_BYTE = 0;

        AudioRecordHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == SND_BYTE) {
                try {
                    // Recording starts per session and is stopped after the loop so the same
                    // recorder can start again.
                    audioRecord.startRecording();
                    int bufferSize = audioBufferSize;
                    byte[] buffer = new byte[bufferSize];
                    // 录制过程中循环读取数据并发送
                    while (isRecording) {
                        // An error code is logged and the loop continues with the next read.
                        int read = audioRecord.read(buffer, 0, bufferSize);
                        if (read == AudioRecord.ERROR_INVALID_OPERATION) {
                            Logger.e("录音失败 read() returned AudioRecord.ERROR_INVALID_OPERATION");
                        } else if (read == AudioRecord.ERROR_BAD_VALUE) {
                            Logger.e("录音失败 read() returned AudioRecord.ERROR_BAD_VALUE");
                        } else if (read == AudioRecord.ERROR_INVALID_OPERATION) {
                            Logger.e("录音失败 read() returned AudioRecord.ERROR_INVALID_OPERATION");
                        } else {
                            // While the socket is closed, captured audio is discarded but the loop
                            // keeps running until the flag clears.
                            if (!recordWebSocketConnection.isClosed()) {
                                try {

                                    // Only the bytes read() returned are sent.
                                    recordWebSocketConnection.send(Arrays.copyOf(buffer, read));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Logger.e(e.toString()+"连接为空，无法发送录音");
                                }
                            }
                        }
                    }
                    audioRecord.stop();
                    Logger.e("退出录音");
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.e(e.toString() + "退出录音失败");
                    Toa.showShort("没有录音权限，请同意录音权限！");
                }
            }
        }
    }
    /**
     * Returns a level from 0 to 10: floor(10 * log10(σ * 10 * √2 / maxAmplitude + 1)), σ being the
     * standard deviation of the samples. With 16 bits, σ = 0 gives 0, σ ≈ 2317 gives 3, σ ≈ 20853
     * gives 10. Other bit depths and empty buffers give 0.
     */
    public  int calculateVolume(byte[] buffer, int bitDepth) {
        int[] samples = null;

        // 将字节数据转换为采样值数组（16 位为小端序）
        if (bitDepth == 8) {
            samples = new int[buffer.length];
            for (int i = 0; i < buffer.length; i++) {
                // 8-bit bytes are taken as signed values.
                samples[i] = buffer[i];
            }
        } else if (bitDepth == 16) {
            samples = new int[buffer.length / 2];
            for (int i = 0; i < samples.length; i++) {
                int low = buffer[2 * i];
                int high = buffer[2 * i + 1];
                if (low < 0) {
                    low += 256;
                }
                if (high < 0) {
                    high += 256;
                }
                // Little-endian pairs: the low byte comes first and the short cast restores the
                // sign, e.g. bytes 0xFF, 0xFF give 65535, then -1; 0x00, 0x80 give -32768.
                samples[i] = (short) (low + (high << 8));
            }
        }

        if (samples != null && samples.length != 0) {
            // 计算均方值
            float sum = 0;
            for (int i=0; i<samples.length; i++) {
                sum += samples[i] * samples[i];
            }
            float meanSquare = sum / samples.length;

            // 计算平均值
            float avg = 0f;
            for (int i=0; i<samples.length; i++) {
                avg += samples[i];
            }
            avg /= samples.length;

            // 按标准差相对最大振幅计算音量
            int maxAmplitude = (int) (Math.pow(2, bitDepth - 1) - 1);
            // Mean square minus the squared mean is the variance, so a constant offset in the
            // signal does not raise the level.
            int vu = (int) (Math.log10(Math.sqrt(meanSquare - avg * avg) * 10 * Math.sqrt(2) / maxAmplitude + 1) * 10);

            // 规整音量值范围
            if (vu < 0) {
                vu = 0;
            }
            if (vu > 10) {
                vu = 10;
            }

            return vu;
        } else {
            return 0;
        }
    }


    /**
     * Passed to the route page; every event is ignored and no custom views are supplied.
     */
    INaviInfoCallback iNaviInfoCallback = new INaviInfoCallback() {

        @Override
        public void onInitNaviFailure() {
        }

        @Override
        public void onGetNavigationText(String s) {
        }

        @Override
        public void onLocationChange(AMapNaviLocation aMapNaviLocation) {
        }

        @Override
        public void onArriveDestination(boolean b) {
        }

        @Override
        public void onStartNavi(int i) {
        }

        @Override
        public void onCalculateRouteSuccess(int[] ints) {
        }

        @Override
        public void onCalculateRouteFailure(int i) {
        }

        @Override
        public void onStopSpeaking() {
        }

        @Override
        public void onReCalculateRoute(int i) {
        }

        @Override
        public void onExitPage(int i) {
        }

        @Override
        public void onStrategyChanged(int i) {
        }

        @Override
        public View getCustomNaviView() {
            return null;
        }

        @Override
        public View getCustomMiddleView() {
            return null;
        }

        @Override
        public void onArrivedWayPoint(int i) {
        }

        @Override
        public void onMapTypeChanged(int i) {

        }

        @Override
        public View getCustomNaviBottomView() {
            return null;
        }

        @Override
        public void onDayAndNightModeChanged(int i) {
        }

        @Override
        public void onBroadcastModeChanged(int i) {
        }

        @Override
        public void onScaleAutoChanged(boolean b) {

        }

        @Override
        public void onNaviDirectionChanged(int i) {

        }

    };
}
