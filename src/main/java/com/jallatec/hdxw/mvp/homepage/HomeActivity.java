/*
 * Main screen shown after login: it hosts four tab fragments in a pager that cannot be swiped, a
 * navigation drawer with a profile header, and a toolbar title that opens a popup for choosing an
 * organization group. The selected group id lives in groupId, which the car-list presenter reads
 * through getPar; each successful fetch is passed to the registered car-list listeners and then to
 * the group-id listener. A task that repeats every 10 seconds restarts the download service while
 * the app is in the foreground and reconnects the websocket when it is down. At startup the
 * activity also asks the server about local downloads still in load state 0 and checks for a newer
 * app version. Each resume can show a kickoff dialog when the stored online status is 2.
 */
package com.jallatec.hdxw.mvp.homepage;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.alibaba.fastjson.JSON;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.jallatec.hdxw.R;
import com.jallatec.hdxw.adapter.GroupListAdapter;
import com.jallatec.hdxw.base.BaseAppCompatActivity;
import com.jallatec.hdxw.common.AppStatusTracker;
import com.jallatec.hdxw.common.CustomLinearLayoutManager;
import com.jallatec.hdxw.common.Logger;
import com.jallatec.hdxw.common.Urls;
import com.jallatec.hdxw.db.controller.DownLoadVideoController;
import com.jallatec.hdxw.entities.CarListEntity;
import com.jallatec.hdxw.entities.DownLoadVideoInfo;
import com.jallatec.hdxw.entities.GroupInfoListEntity;
import com.jallatec.hdxw.entities.SearchVideoInfo;
import com.jallatec.hdxw.entities.VideoUploadEndInfo;
import com.jallatec.hdxw.mvp.changepwd.ChangePwdActivity;
import com.jallatec.hdxw.mvp.downloadvideo.contract.ISearchDownLoadFileContract;
import com.jallatec.hdxw.mvp.downloadvideo.presenter.ISearchDownLoadFilePresenterImpl;
import com.jallatec.hdxw.mvp.homepage.contract.IGroupCarListContract;
import com.jallatec.hdxw.mvp.homepage.presenter.IGroupCarListPresenterImpl;
import com.jallatec.hdxw.mvp.login.AgreementActivity;
import com.jallatec.hdxw.mvp.login.LoginActivity;
import com.jallatec.hdxw.mvp.login.contract.ILoginResultContract;
import com.jallatec.hdxw.mvp.login.presenter.LoginPresenterImpl;
import com.jallatec.hdxw.mvp.more.MoreFragment;
import com.jallatec.hdxw.mvp.msglist.MsgFragment;
import com.jallatec.hdxw.mvp.profile.ProfileActivity;
import com.jallatec.hdxw.mvp.settings.SettingsActivity;
import com.jallatec.hdxw.mvp.splash.contract.ICheckVersionResultContract;
import com.jallatec.hdxw.mvp.splash.presenter.CheckVersionResultPresenterImpl;
import com.jallatec.hdxw.push.HeartBeatTimer;
import com.jallatec.hdxw.push.MyWebSocketConnection;
import com.jallatec.hdxw.push.PushChanger;
import com.jallatec.hdxw.service.DownLoadVideoService;
import com.jallatec.hdxw.service.UpdateService;
import com.jallatec.hdxw.utils.ImgUtils;
import com.jallatec.hdxw.utils.PhoneInfoUtils;
import com.jallatec.hdxw.utils.PrefsUtil;
import com.jallatec.hdxw.utils.Toa;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @desc : 主页面
 */
public class HomeActivity extends BaseAppCompatActivity implements View.OnClickListener
{

    /**
     * Fragment
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    /**
     * Tab
     */
    private TabLayout mTabLayout;
    /**
     * Message code handled by mHandler; checkVersion sends it when the stored version code is
     * higher than the installed one.
     */
    private static final int SHOW_NEW_VERSION_DIGLOG = 100;

    /**
     * 侧滑栏
     */
    private NavigationView mNavigationView;
    /**
     * Header of the navigation drawer; createPopupWindow declares a local variable with the same
     * name that hides this field.
     */
    private View headerView;
    /**
     * Toggle whose onDrawerClosed runs the navigation saved in navigationClickedItem, so new
     * screens open only after the drawer has finished closing.
     */
    private ActionBarDrawerToggle mDrawerToggle;
    private DrawerLayout mDrawerLayout;
    /**
     * 侧滑中的控件
     */
    private ImageView mCircleImg;
    private TextView mName;
    private TextView mType;

    /**
     * Only one listener of each kind is kept; a new call replaces the earlier one, and passing
     * null stops the notifications.
     */
    public void setMapCarListListener(OnCarListListener mapCarListListener)
    {
        this.mapCarListListener = mapCarListListener;
    }
    public void setCarListTabListener(OnCarListListener carListTabListener)
    {
        this.carListTabListener = carListTabListener;
    }
    /**
     * Both listeners receive the same list object from every successful car-list fetch; a null
     * listener is skipped.
     */
    private OnCarListListener mapCarListListener;
    private OnCarListListener carListTabListener;
    public interface OnCarListListener
    {

        /**
         * Called with the cars returned for the groupId that getPar supplied to the request.
         */
        void onCarList(List<CarListEntity> carList);
    }


    public void setGroupIdListener(OnGroupIdListener onGroupIdListener)
    {
        this.onGroupIdListener = onGroupIdListener;
    }
    /**
     * Receives groupId after the car-list listeners, so any receiver sees the list and the id
     * together.
     */
    private OnGroupIdListener onGroupIdListener;
    /**
     * Id of the selected group: null until initInfo picks one, and the empty string when no groups
     * are stored; it is sent as the car-list request parameter.
     */
    private String groupId;
    public interface OnGroupIdListener
    {

        /**
         * Called with the value of groupId at the moment the car-list response arrives.
         */
        void onGroupId(String groupId);
    }








    /**
     * 更新APP
     */
    private Dialog downloadDialog;
    //更新APP
    private Handler mHandler = new Handler()
    {
        // Handles only SHOW_NEW_VERSION_DIGLOG; any other message code is ignored.
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case SHOW_NEW_VERSION_DIGLOG:
                    showVersionUpdateDialog();
                    break;
            }
        }
    };

    /**
     * popwindows中的_首页弹框选组织
     */
    private View homeView;
    /**
     * Built over groupInfoListEntity itself, so changes to the check flags appear after
     * notifyDataSetChanged.
     */
    private GroupListAdapter groupListAdapter;
    /**
     * Groups parsed from the "Group_Info_List" preference; an index into this list is also the
     * adapter position used by the popup.
     */
    List<GroupInfoListEntity> groupInfoListEntity=new ArrayList<>();
    /**
     * At most one popup is kept; createPopupWindow dismisses the previous one before building a
     * new one.
     */
    private PopupWindow popupWindow;
    /**
     * Makes the simple-password check run only on the first onResume of this activity instance.
     */
    private boolean isShowChangePwd;

    private Handler mHandlerStr = new Handler();
    /**
     * Watchdog task that posts itself again every 10 seconds; it is first posted in
     * setUpContentView and removed in onDestroy.
     */
    private Runnable runnable = new Runnable()
    {
        @Override
        public void run()
        {
            // Result of PhoneInfoUtils.isWorked, which decides whether the download service must
            // be started again.
            boolean isServiceRun = PhoneInfoUtils.isWorked(HomeActivity.this);
            Logger.e("10秒检测一次下载服务是否活着"+isServiceRun);

            if (!isServiceRun)
            {
                // The service is started only while the app is in the foreground; in the
                // background this run does nothing and the next run checks again.
                if (!AppStatusTracker.isInBackground())
                {
                    Logger.e("在前台启动下载服务");
                    Intent intent = new Intent(HomeActivity.this, DownLoadVideoService.class);
                    startService(intent);
                }
                else
                {
                    Logger.e("在后台不操作");
                }

            }

            // myWebSocketConnection is assigned in setUpContentView before this task first runs 10
            // seconds later, so it is set here.
            if (!myWebSocketConnection.isConnected()) {
                Logger.e("socket没有连接，准备重新连接socket");
                myWebSocketConnection.startWS(getApplicationContext());
            }

            // Posting itself again keeps the 10-second cycle going until onDestroy removes the
            // callback.
            mHandlerStr.postDelayed(this, 10 * 1000);
        }
    };

    /**
     * Request code passed to requestPermissions when the user accepts the microphone explanation
     * dialog.
     */
    public final static int REQUEST_CODE = 5;
    /**
     * Permissions that isPermissionGranted checks one by one; it holds only RECORD_AUDIO.
     */
    private final static String permission[] = new String[]{
            Manifest.permission.RECORD_AUDIO};


    private MyWebSocketConnection myWebSocketConnection;
    @Override
    protected void setUpContentView(Bundle savedInstanceState)
    {
        //项目首页
        homeView = LayoutInflater.from(this).inflate(R.layout.activity_home,null);

        //获取websocket连接
        myWebSocketConnection = MyWebSocketConnection.getInstance();
        HeartBeatTimer.getInstance().startHeartBeat(getApplicationContext());

        // The first watchdog run is delayed by 10 seconds instead of running at once.
        mHandlerStr.postDelayed(runnable, 10 * 1000);
        setContentView(homeView, "");

        // initTab looks up views with findViewById, so it must run after setContentView.
        initTab();//主页Tab




        // Login presenter used only by the kickoff dialog's re-login button; it logs in with the
        // stored account and password, an empty user code and no verification code.
        loginPresenter = new LoginPresenterImpl(this, new ILoginResultContract.IView() {
            @Override
            public String getUserCode() {
                return "";
            }

            @Override
            public String getUserAccount() {
                return PrefsUtil.getInstance(getApplicationContext()).getString("key_account");
            }

            @Override
            public String getUserPwd() {
                return PrefsUtil.getInstance(getApplicationContext()).getString("key_password");
            }

            @Override
            public boolean isVerificationCodeVisible() {
                return false;
            }

            @Override
            public void onCodeSent() {
            }

            @Override
            public void toggleVerificationCodeVisibility(boolean z) {

            }

            @Override
            public void loginSuccess() {
                // login is started only from the kickoff dialog's re-login button, so
                // kickoffDialog has already been created when this runs.
                kickoffDialog.dismiss();

            }

            @Override
            public void showErroInfo(String message) {
                Toa.showShort(message);

            }
        });
        // Created before initInfo, because initInfo calls getMessage on this presenter at once.
        iGroupCarListPresenter=new IGroupCarListPresenterImpl(this, new IGroupCarListContract.IView() {
            @Override
            public void success(List<CarListEntity> carList) {
                if (mapCarListListener !=null)
                {
                    mapCarListListener.onCarList(carList);
                }
                if (carListTabListener !=null)
                {
                    carListTabListener.onCarList(carList);
                }
                if (onGroupIdListener!=null)
                {
                    onGroupIdListener.onGroupId(groupId);
                }
            }

            @Override
            public String getPar() {
                // Read when each request is made, so a group chosen in the popup applies to the
                // next fetch.
                return groupId;
            }

            @Override
            public void showErrInfo(String message) {
                Toa.showShort(message);
            }
        });
        //初始化组织数据列表
        initInfo();//_初始化组织信息
        // When the activity is launched again from the launcher into a task that already has
        // activities below it, this duplicate instance finishes and skips the download re-query;
        // onDestroy then removes the watchdog that was already posted.
        if (!isTaskRoot())
        {
            Intent intent = getIntent();
            String action = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && action != null && Intent.ACTION_MAIN.equals(action))
            {
                finish();
                return;
            }
        }

        // Downloads recorded locally for the logged-in account.
        List<DownLoadVideoInfo> downLoadVideoInfos = DownLoadVideoController.queryAllBy(PrefsUtil.getInstance(this).getString("key_account"));

        for (int i = 0; i < downLoadVideoInfos.size(); i++) {
            // Load state 0 marks an unfinished download; each one gets its own server query, so
            // three pending entries cause three requests.
            if(downLoadVideoInfos.get(i).getLoadState()==0)
            {
                search(downLoadVideoInfos.get(i).getVideoId());//查询未下载的
            }

        }



    }
    /**
     * Asks the server about one video id and turns each returned record into a VideoUploadEndInfo,
     * given to PushChanger as if an upload-end push had arrived. Upload_Result 1 becomes SUBCODE
     * "1" and 0 becomes "0"; any other value is skipped, and errors are dropped because
     * showErrInfo is empty.
     */
    public void search(String downLoadfileid) {

        Log.e("lyt", "服务端有没下载完的，查询一下服务端");
        ISearchDownLoadFilePresenterImpl isearchDownLoadFilePresenter = new ISearchDownLoadFilePresenterImpl(this, new ISearchDownLoadFileContract.IView() {
            @Override
            public void success(List<SearchVideoInfo> carList) {

                for (int i = 0; i < carList.size(); i++) {

                    // The two branches fill the same fields and differ only in SUBCODE.
                    if (carList.get(i).getUpload_Result() == 1) {
                        Log.e("lyt", "服务端下载失败的更新一下UI");
                        VideoUploadEndInfo videoUploadEndInfo = new VideoUploadEndInfo();
                        videoUploadEndInfo.setFILEURL(carList.get(i).getFileName());
                        videoUploadEndInfo.setSUBCODE("1");
                        videoUploadEndInfo.setVIDEO_ID(carList.get(i).getVideo_Id());
                        // Concatenating with "" turns the camera ids value into a string.
                        videoUploadEndInfo.setCAMERAID(carList.get(i).getCameraIds() + "");
                        videoUploadEndInfo.setMOBILE(carList.get(i).getMobile());
                        videoUploadEndInfo.setCERTCOLOR(carList.get(i).getCertColor());
                        videoUploadEndInfo.setCERTID(carList.get(i).getCertId());
                        PushChanger.getInstance().notifyVideoUploadEndChanged(videoUploadEndInfo);
                    } else if (carList.get(i).getUpload_Result() == 0) {
                        Log.e("lyt", "服务端下载完成的，发送消息");
                        VideoUploadEndInfo videoUploadEndInfo = new VideoUploadEndInfo();
                        videoUploadEndInfo.setFILEURL(carList.get(i).getFileName());
                        videoUploadEndInfo.setSUBCODE("0");
                        videoUploadEndInfo.setVIDEO_ID(carList.get(i).getVideo_Id());
                        videoUploadEndInfo.setCAMERAID(carList.get(i).getCameraIds() + "");
                        videoUploadEndInfo.setMOBILE(carList.get(i).getMobile());
                        videoUploadEndInfo.setCERTCOLOR(carList.get(i).getCertColor());
                        videoUploadEndInfo.setCERTID(carList.get(i).getCertId());
                        PushChanger.getInstance().notifyVideoUploadEndChanged(videoUploadEndInfo);
                    }

                }


            }

            @Override
            public Map<String, String> getPar() {
                Map<String, String> map = new HashMap<>();
                // The "videoIds" key carries the single id given to search.
                map.put("videoIds", downLoadfileid);
                Logger.e("参数：" + JSON.toJSONString(map));
                return map;

            }

            @Override
            public void showErrInfo(String message) {

            }
        });
        isearchDownLoadFilePresenter.getMessage();

    }
    /**
     * 首页弹框，组织信息
     */
    protected IGroupCarListPresenterImpl iGroupCarListPresenter;



    /**
     * Selects the group at index i: it stores the id, marks the entry as checked, sets the title
     * (with an arrow only when showArrow is true) and fetches that group's cars; i must be a valid
     * index.
     */
    private void setGroupInfo(int i,boolean showArrow) {

        groupId = groupInfoListEntity.get(i).getGroupid();
        groupInfoListEntity.get(i).setCheck(true);
        setGroupNameTitle(groupInfoListEntity.get(i).getGroupName(),showArrow);
        iGroupCarListPresenter.getMessage();
    }
    /**
     * Restores the group list from preferences, then selects the saved "Group_Info_id" if it is
     * still in the list, otherwise the first group; with no groups it still fetches, using an
     * empty id.
     */
    private void initInfo() {
        String prefsgroup_info_list = PrefsUtil.getInstance(this).getString("Group_Info_List");
        List<GroupInfoListEntity> groupInfoListEntitys = JSON.parseArray(prefsgroup_info_list, GroupInfoListEntity.class);
        // The null check covers a preference that does not parse to a list, which leaves the list
        // empty and takes the no-group branch.
        if (groupInfoListEntitys != null) groupInfoListEntity.addAll(groupInfoListEntitys);
        groupListAdapter = new GroupListAdapter(groupInfoListEntity);
        if (groupInfoListEntity.size() > 0)
        {
            boolean showArrow=true;
            // A single group gets no arrow because the popup would offer nothing else to choose;
            // two or more groups show the arrow.
            if (groupInfoListEntity.size()==1)
            {
                showArrow=false;
            }
            String prefsgroup_info_id = PrefsUtil.getInstance(this).getString("Group_Info_id","");
            if (!TextUtils.isEmpty(prefsgroup_info_id))
            {

                // Example: with saved id "g2" and groups [g1, g2], index 1 is selected; if "g2" is
                // no longer present, groupId stays null and the check below falls back to index 0.
                for (int i = 0; i < groupInfoListEntity.size(); i++) {
                    if (groupInfoListEntity.get(i).getGroupid().equals(prefsgroup_info_id))
                    {
                        setGroupInfo(i,showArrow);

                    }
                }
                if (TextUtils.isEmpty(groupId))
                {
                    setGroupInfo(0,showArrow);
                }

            }
            else
            {
                setGroupInfo(0,showArrow);
            }

        } else {
            // With no groups, the title is blank without an arrow, but the car list is still
            // requested with an empty id.
            groupId = "";
            setGroupNameTitle("",false);
            iGroupCarListPresenter.getMessage();
        }

        // Clicking the title opens the group popup, except while HomeFragment reports
        // isShowRecord; the arrow icon switches to popup_down2 while the popup is open.
        mToolBarTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mFragments is filled in initTab with HomeFragment at index 0, so the cast holds
                // once the tabs exist.
                if (mFragments.size() > 0) {

                    if (((HomeFragment) mFragments.get(0)).isShowRecord()) {
                        return;
                    }
                    Drawable drawable2 = getDrawable(R.mipmap.popup_down2);
                    mToolBarTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable2, null);
                    createPopupWindow();
                }

            }
        });
    }

    /**
     * Builds a focusable popup 1600 pixels tall, shown at the bottom of homeView, that lists the
     * groups through the shared adapter. Choosing an item saves the id under "Group_Info_id" so
     * initInfo restores it next launch, updates the title, fetches that group's cars and moves the
     * check mark.
     */
    private PopupWindow createPopupWindow() {

        if (popupWindow!=null)popupWindow.dismiss();

        popupWindow = new PopupWindow(homeView,
                ViewGroup.LayoutParams.MATCH_PARENT, 1600, true);
        View headerView =LayoutInflater.from(this).inflate(R.layout.popup_window_view,null);
        RecyclerView recyclerView = headerView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new CustomLinearLayoutManager(this));
        recyclerView.setAdapter(groupListAdapter);
        // Setting the listener again on each popup replaces the earlier one, so its lambda always
        // refers to the current popupWindow.
        groupListAdapter.setOnItemClickListener((view, position) ->
        {
            popupWindow.dismiss();
            groupId=groupInfoListEntity.get(position).getGroupid();
            PrefsUtil.getInstance(this).saveString("Group_Info_id", groupId);
            setGroupNameTitle(groupInfoListEntity.get(position).getGroupName(),true);
            iGroupCarListPresenter.getMessage();
            checkStation(position);
        });
        popupWindow.setTouchable(true);
        popupWindow.setContentView(headerView);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.showAtLocation(homeView, Gravity.BOTTOM, 0, 0);
        // Restores the popup_down1 arrow however the popup closes, whether by an item click or
        // otherwise.
        popupWindow.setOnDismissListener(() -> {
            Drawable drawable2 = getDrawable(R.mipmap.popup_down1);
            mToolBarTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable2, null);
        });
        return popupWindow;
    }

    /**
     * Leaves only the entry at position checked, then refreshes the adapter; for example, with
     * index 0 checked and position 2 clicked, index 0 is cleared and index 2 is set.
     */
    private void checkStation(int position) {
        for (int i = 0; i < groupInfoListEntity.size(); i++) {
            if (i == position) {
                groupInfoListEntity.get(position).setCheck(true);
            } else {
                if (groupInfoListEntity.get(i).isCheck()) {
                    groupInfoListEntity.get(i).setCheck(false);
                }
            }
        }
        groupListAdapter.notifyDataSetChanged();
    }



    @Override
    protected void setUpView(Bundle savedInstanceState)
    {
        mDrawerLayout = findViewById(R.id.drawer_layout);
        // Navigation is deferred until the drawer has closed; resource ids are positive, and
        // resetting to -1 means a later close with no new selection does nothing.
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, mToolBar, R.string.drawer_open, R.string.drawer_close)
        {
            @Override
            public void onDrawerClosed(View drawerView)
            {
                super.onDrawerClosed(drawerView);
                if (navigationClickedItem > 0)
                {
                    switchNavigation(navigationClickedItem);
                }
                navigationClickedItem = -1;

            }
        };
        mDrawerToggle.syncState();
        mDrawerLayout.addDrawerListener(mDrawerToggle);

        mNavigationView = findViewById(R.id.navigation_view);
        setupDrawerContent(mNavigationView);
        headerView = mNavigationView.getHeaderView(0);
        mCircleImg = headerView.findViewById(R.id.profile_image);
        mName = headerView.findViewById(R.id.tv_name);
        mType = headerView.findViewById(R.id.tv_type);
        PrefsUtil prefsUtil = PrefsUtil.getInstance(this);
        // The avatar URL is QUERY_HEADER + account + "/" + portrait, so account "a" and portrait
        // "p.jpg" give QUERY_HEADER + "a/p.jpg".
        ImgUtils.showCircleImg(this, Urls.QUERY_HEADER + prefsUtil.getString("key_account") + "/" + prefsUtil.getString("key_potrait"), mCircleImg);
        mName.setText(PrefsUtil.getInstance(this).getString("key_nickname"));
        mType.setText("车主");
    }


    /**
     * Shows or hides the drawer's hamburger indicator in the toolbar; it can be called from
     * outside this class.
     */
    public void setmNavigationViewShow(boolean isTrue)
    {
        if (isTrue)
        {
            mDrawerToggle.setDrawerIndicatorEnabled(true);
        } else
        {
            mDrawerToggle.setDrawerIndicatorEnabled(false);
        }
    }


    @Override
    protected void onResume()
    {
        super.onResume();

        // The flag is set after the first check, so later resumes do not ask again.
        if(!isShowChangePwd)
        {
            checkSimplePassword();
            isShowChangePwd = true;
        }

        PrefsUtil prefsUtil = PrefsUtil.getInstance(this);
        int onlineStatus = prefsUtil.getIntger("online_status_new");
        //2 理解为重复登录
        if (2 == onlineStatus) {
            // The check on isShowing stops a second kickoff dialog from being stacked when the
            // screen resumes while one is open.
            if (kickoffDialog == null || !kickoffDialog.isShowing()){
                showKickoffDialog(PrefsUtil.getInstance(this).getString("kickoff_desc"));
            }
        } else {
            // On a normal resume the name and avatar are read again from preferences, so changes
            // saved elsewhere appear here.
            mName.setText(prefsUtil.getString("key_nickname"));
            ImgUtils.showCircleImg(this, Urls.QUERY_HEADER + prefsUtil.getString("key_account") + "/" + prefsUtil.getString("key_potrait"), mCircleImg);
        }
    }

    private void checkSimplePassword(){
        String pwd = PrefsUtil.getInstance(getApplicationContext()).getString("key_password");
        // The stored password is compared with the literal "111111"; a match shows the
        // change-password prompt.
        if("111111".equals(pwd)){
            showSimplePasswordDialog();
        }
    }

    private void showSimplePasswordDialog(){
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_download_notify,null);
        // This local dialog hides the downloadDialog field, and its buttons use their own lambdas,
        // so onClick never dismisses it.
        Dialog downloadDialog = new AlertDialog.Builder(this,R.style.style_no_frame_dialog).create();
        downloadDialog.setCanceledOnTouchOutside(false);
        downloadDialog.setCancelable(false);

        TextView tvFuncDesc = view.findViewById(R.id.tv_func_desc);
        tvFuncDesc.setText("当前登录密码安全系数较低，是否修改密码");

        Button btnUpdate = view.findViewById(R.id.btn_update);
        Button btnNotUpdate = view.findViewById(R.id.btn_not_update);

        btnUpdate.setOnClickListener(v -> {
            downloadDialog.dismiss();
            startActivity(new Intent(this,ChangePwdActivity.class));
        });

        btnNotUpdate.setOnClickListener(v -> downloadDialog.dismiss());

        downloadDialog.show();
        downloadDialog.getWindow().setContentView(view);
    }

    private Dialog kickoffDialog;
    private LoginPresenterImpl loginPresenter;

    /**
     * Kickoff dialog that cannot be cancelled; its two buttons go to onClick, where re-login calls
     * loginPresenter and logout returns to LoginActivity.
     */
    private void showKickoffDialog(String tip){

        View view = LayoutInflater.from(this).inflate(R.layout.dialog_kickoff_notify,null);
        kickoffDialog = new AlertDialog.Builder(this,R.style.style_no_frame_dialog).create();
        kickoffDialog.setCanceledOnTouchOutside(false);
        kickoffDialog.setCancelable(false);

        TextView tvKickoffDesc = view.findViewById(R.id.tv_kickoff_desc);
        tvKickoffDesc.setText(tip);

        Button btnLogout = view.findViewById(R.id.btn_logout);
        Button btnRelogin = view.findViewById(R.id.btn_relogin);
        btnLogout.setOnClickListener(this);
        btnRelogin.setOnClickListener(this);

        kickoffDialog.show();
        kickoffDialog.getWindow().setContentView(view);
    }


    /**
     * Reuses the dialog_download_notify layout; its btn_update and btn_not_update clicks go to
     * onClick, which starts UpdateService or just dismisses the dialog.
     */
    private void showVersionUpdateDialog(){
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_download_notify,null);
        downloadDialog = new AlertDialog.Builder(this,R.style.style_no_frame_dialog).create();
        downloadDialog.setCanceledOnTouchOutside(false);
        downloadDialog.setCancelable(false);

        TextView tvFuncDesc = view.findViewById(R.id.tv_func_desc);
        tvFuncDesc.setText("检测到新版本，是否立即更新？");

        Button btnUpdate = view.findViewById(R.id.btn_update);
        Button btnNotUpdate = view.findViewById(R.id.btn_not_update);
        btnUpdate.setOnClickListener(this);
        btnNotUpdate.setOnClickListener(this);

        downloadDialog.show();
        downloadDialog.getWindow().setContentView(view);
    }

    /**
     * Menu id picked in the drawer; it is read and reset in onDrawerClosed.
     */
    private int navigationClickedItem;
    private void setupDrawerContent(NavigationView navigationView)
    {
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener()
        {
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem)
            {
                // The drawer is closed first; switchNavigation runs later from onDrawerClosed with
                // the saved id.
                mDrawerLayout.closeDrawers();
                navigationClickedItem = menuItem.getItemId();
                menuItem.setChecked(true);
                return true;
            }
        });
    }

    /**
     * Opens the screen for the chosen drawer item; ids that are not listed are ignored, and the
     * agreement screen receives the extra "Type" = 0.
     */
    private void switchNavigation(int itemId){
        switch (itemId){
            case R.id.navigation_my_info:
                startActivity(new Intent(this, ProfileActivity.class));
                break;
            case R.id.navigation_account_safe:
                startActivity(new Intent(this, ChangePwdActivity.class));
                break;
            case R.id.navigation_settings:
                startActivity(new Intent(this, SettingsActivity.class));
                break;
            case R.id.to_agreement2:
                Intent intent=new Intent(this, AgreementActivity.class);
                intent.putExtra("Type",0);
                startActivity(intent);
                break;
        }
    }

    /**
     * Creates the four tab fragments in a fixed order with swiping disabled; the adapter returns
     * the instances held in mFragments, which other code casts by index, and the page limit of 4
     * keeps every page in memory.
     */
    private void initTab() {

        mTabLayout = findViewById(R.id.tab_layout);
        ViewPager2 viewPager2 = findViewById(R.id.viewpager);
        viewPager2.setUserInputEnabled(false);
        mFragments.add(new HomeFragment());
        mFragments.add(new CarListFragment());
        mFragments.add(new MsgFragment());
        mFragments.add(new MoreFragment());


        viewPager2.setAdapter(new FragmentStateAdapter(this) {
            @Override
            public Fragment createFragment(int position) {
                return mFragments.get(position);
            }

            @Override
            public int getItemCount() {
                return mFragments.size();
            }
        });

        viewPager2.setOffscreenPageLimit(4);

        // Titles and icons are indexed by tab position, so they must keep the same length and
        // order as mFragments.
        String[] tabTitles = new String[]{getString(R.string.tab_monitoring), getString(R.string.tab_car_list), getString(R.string.tab_msg),
                getString(R.string.tab_more)};
        int[] tabIcons = new int[]{R.drawable.selector_tab_monitoring, R.drawable.selector_tab_car, R.drawable.selector_tab_msg,
                R.drawable.selector_tab_more};


        new TabLayoutMediator(mTabLayout, viewPager2, true,
                (tab, position) -> {
                    View view = LayoutInflater.from(HomeActivity.this).inflate(R.layout.tab_view, null);
                    ImageView ivTabImg = view.findViewById(R.id.iv_tab_img);
                    TextView tvTabDes = view.findViewById(R.id.tv_tab_des);
                    ivTabImg.setBackgroundResource(tabIcons[position]);
                    tvTabDes.setText(tabTitles[position]);
                    tab.setCustomView(view);
                }).attach();

        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Returning to the first tab fetches the car list again; any other tab tells
                // HomeFragment to close its recording.
                if(tab.getPosition() == 0){
                    iGroupCarListPresenter.getMessage();
                } else {
                    ((HomeFragment) mFragments.get(0)).closeRecord();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });



    }


    @Override
    protected void setUpData(Bundle savedInstanceState)
    {
        // Asks the server for version data; on success checkVersion compares the stored version
        // code, and errors are ignored.
        new CheckVersionResultPresenterImpl(new ICheckVersionResultContract.IView() {
            @Override
            public void onSuccess(String s) {
                checkVersion();
            }

            @Override
            public void showErrInfo(String message) {

            }
        }, this).checkVersion();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Starts UpdateService with the download URL stored under "key_url", then closes the
            // update dialog.
            case R.id.btn_update:
                //更新App
                Intent intent = new Intent(this, UpdateService.class);
                intent.putExtra("key_version_url", PrefsUtil.getInstance(this).getString("key_url"));
                startService(intent);
                downloadDialog.dismiss();
                break;
            case R.id.btn_not_update:
                downloadDialog.dismiss();
                break;
            // Clears the stored random key before logging in again; loginSuccess dismisses the
            // kickoff dialog.
            case R.id.btn_relogin:
                PrefsUtil.getInstance(this).saveString("key_random_key","");
                loginPresenter.login();
                break;
            // Logout closes the dialog, clears the random key, drops the websocket, opens
            // LoginActivity and finishes this screen.
            case R.id.btn_logout:
                kickoffDialog.dismiss();
                PrefsUtil.getInstance(this).saveString("key_random_key","");
                MyWebSocketConnection.getInstance().disconnect();
                startActivity(new Intent(this, LoginActivity.class));
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy()
    {
        // Without removing the callback, the watchdog would keep posting itself after the activity
        // is destroyed.
        if (null != mHandlerStr)
        {
            mHandlerStr.removeCallbacks(runnable);
        }
        super.onDestroy();
    }

    private void checkVersion(){
        // Example: a stored "12" against installed version 10 shows the dialog; an empty stored
        // value shows nothing.
        String apkVersionStr = PrefsUtil.getInstance(this).getString("key_versioncode","");
        int apkVersion = PhoneInfoUtils.getVersion(this);
        if(!TextUtils.isEmpty(apkVersionStr) && Integer.parseInt(apkVersionStr) > apkVersion){
            mHandler.sendEmptyMessage(SHOW_NEW_VERSION_DIGLOG);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer; only a closed drawer falls through to the default
        // handling.
        if (mDrawerLayout.isDrawerOpen(Gravity.START)){
            mDrawerLayout.closeDrawer(Gravity.START);
        } else {
            super.onBackPressed();
        }
    }

    private long mExitTime;
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // The back key sends the task to the background instead of finishing the activity; with
        // the drawer open it falls through to the default handling, so onBackPressed can close the
        // drawer.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK)
        {
            if (mDrawerLayout.isDrawerOpen(mNavigationView))
            {
                return super.onKeyDown(keyCode, event);
            }

            // Only the first down event moves the task, so a held key does not repeat it, but
            // every back event is still consumed.
            if (event.getAction() == KeyEvent.ACTION_DOWN
                    && event.getRepeatCount() == 0)
            {
                //按返回键不销毁页面，以返回桌面模式运行
                moveTaskToBack(true);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    private Dialog permissionsDialog;
    /**
     * Returns true at once when the permission is granted; otherwise it shows an explanation
     * dialog and returns false right away, and the system permission request starts only if the
     * user accepts, so the caller has to check again later.
     */
    public boolean checkRecordPermission()
    {
        //判断是否有录音权限
        if (HomeActivity.isPermissionGranted(this))
        {
            return true;
        } else
        {

            View view = LayoutInflater.from(this).inflate(R.layout.dialog_download_notify,null);
            permissionsDialog = new AlertDialog.Builder(this,R.style.style_no_frame_dialog).create();
            // Touching outside does not close this dialog, but setCancelable is left at its
            // default, so the back key can close it without a request.
            permissionsDialog.setCanceledOnTouchOutside(false);

            TextView tvFuncDesc = view.findViewById(R.id.tv_func_desc);
            tvFuncDesc.setText("麦克风-录音权限说明：经授权,我们会在您使用对讲等对应服务时使用麦克风和录音权限。");

            Button btnUpdate = view.findViewById(R.id.btn_update);
            Button btnNotUpdate = view.findViewById(R.id.btn_not_update);

            btnUpdate.setOnClickListener(v -> {

                permissionsDialog.dismiss();
                ActivityCompat.requestPermissions(this, permission, REQUEST_CODE);

            });

            btnNotUpdate.setOnClickListener(v -> permissionsDialog.dismiss());

            permissionsDialog.show();
            permissionsDialog.getWindow().setContentView(view);


            return false;

        }
    }

    /**
     * Below Android M it returns true because runtime checks do not apply there; on M and later it
     * returns false at the first permission that is not granted.
     */
    public static boolean isPermissionGranted(Activity activity)
    {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            for (int i = 0; i < permission.length; ++i)
            {
                if (ContextCompat.checkSelfPermission(activity, permission[i]) != PackageManager.PERMISSION_GRANTED)
                {
                    return false;
                }
            }
            return true;
        }

        return true;
    }

}
