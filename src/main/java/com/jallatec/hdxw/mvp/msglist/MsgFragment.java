/*
 * Lists the stored alarm notifications for the logged-in account and the current group, newest
 * entries inserted at the top. onResume registers a push observer and resolves the group id, then
 * loadDataFromDB refills the one list instance that MsgListAdapter wraps. Push messages, group
 * changes from HomeActivity and swipe deletions all change that shared list and then notify the
 * adapter. A tap opens MsgDetailActivity with the tapped message, and onPause removes the push
 * observer.
 */
package com.jallatec.hdxw.mvp.msglist;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jallatec.hdxw.R;
import com.jallatec.hdxw.adapter.MsgListAdapter;
import com.jallatec.hdxw.base.BaseFragment;
import com.jallatec.hdxw.common.Logger;
import com.jallatec.hdxw.db.controller.NotificationMsgController;
import com.jallatec.hdxw.entities.GroupInfoListEntity;
import com.jallatec.hdxw.entities.NotificationMsg;
import com.jallatec.hdxw.mvp.homepage.HomeActivity;
import com.jallatec.hdxw.push.PushManager;
import com.jallatec.hdxw.push.PushWatcher;
import com.jallatec.hdxw.utils.PrefsUtil;
import com.jallatec.hdxw.widgets.swipemenu.SwipeMenu;
import com.jallatec.hdxw.widgets.swipemenu.SwipeMenuCreator;
import com.jallatec.hdxw.widgets.swipemenu.SwipeMenuItem;
import com.jallatec.hdxw.widgets.swipemenu.SwipeMenuListView;

import java.util.ArrayList;
import java.util.List;

public class MsgFragment extends BaseFragment implements AdapterView.OnItemClickListener, SwipeMenuListView.OnMenuItemClickListener {

    //通知列表view
    private SwipeMenuListView mMsgListView;
    //没有消息通知提示
    private TextView mNoMsgNotify;
    //通知消息列表
    private ArrayList<NotificationMsg> mNotificationList = new ArrayList<>();
    //通知消息列表适配器
    private MsgListAdapter mMsgListAdapter;
    //selectID
    private String groupInfoId;

    //推送消息监听
    private PushWatcher watcher = new PushWatcher() {
        // Only called between onResume and onPause, since the watcher is registered and removed
        // there; inserting at index 0 shows the new message first without a database reload.
        @Override
        public void onNotificationMsgReceived(NotificationMsg msg) {
            mNotificationList.add(0,msg);
            mMsgListAdapter.notifyDataSetChanged();
            if (mNotificationList.size() == 0){
                mNoMsgNotify.setVisibility(View.VISIBLE);
            }else {
                mNoMsgNotify.setVisibility(View.GONE);
            }
        }
    };

    //删除列表创建
    SwipeMenuCreator creator=new SwipeMenuCreator() {
        @Override
        public void create(SwipeMenu sm) {
            // The creator adds exactly one grey delete item, which is why onMenuItemClick only
            // handles index 0.
            SwipeMenuItem killItem = new SwipeMenuItem(getContext());
            killItem.setBackground(new ColorDrawable(Color.rgb(0x99,0x99,
                    0x99)));
            killItem.setWidth(dp2px(60));
            killItem.setIcon(R.drawable.ic_delete_band);
            sm.addMenuItem(killItem);
        }
    };

    /**
     * Converts density-independent pixels to whole pixels by truncation; for example, 60 dp at a
     * density of 2.0 gives 120 px, and at 1.5 gives 90 px.
     */
    private int dp2px(int dp){
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,dp, getResources().getDisplayMetrics());
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_message, null);
        initView(rootView);
        initialize();
        ((HomeActivity)getActivity()).setGroupIdListener(groupId -> {
            groupInfoId = groupId;
            loadDataFromDB();
        });

        return rootView;
    }

    private void initialize() {
        mMsgListAdapter = new MsgListAdapter(mNotificationList, getActivity());
        mMsgListView.setAdapter(mMsgListAdapter);
        //设置Menu创建器
        mMsgListView.setMenuCreator(creator);
        mMsgListView.setOnItemClickListener(this);
        mMsgListView.setOnMenuItemClickListener(this);
    }

    private void initView(View rootView) {
        mMsgListView = rootView.findViewById(R.id.lv_msg_list);
        mNoMsgNotify = rootView.findViewById(R.id.tv_no_msg);
    }



    /**
     * 注册通知消息接收监听
     */
    @Override
    public void onResume() {
        super.onResume();
        PushManager.getInstance(getContext()).addObserver(watcher);
        //获取selectID
        groupInfoId = PrefsUtil.getInstance(getActivity()).getString("Group_Info_id","");

        // With no saved group id, the first group in the stored group list is used instead.
        if (TextUtils.isEmpty(groupInfoId)){
            // parseArray returns null for an absent or empty stored string, which leaves the id
            // empty too.
            List<GroupInfoListEntity> groupInfoListEntityList = JSON.parseArray(PrefsUtil.getInstance(getActivity()).getString
                    ("Group_Info_List"),GroupInfoListEntity.class);
            if (groupInfoListEntityList != null && groupInfoListEntityList.size() > 0){
                groupInfoId = groupInfoListEntityList.get(0).getGroupid();
            }
        }

        loadDataFromDB();
    }

    /**
     * 加载数据并判断是否显示无通知消息提示
     */
    private void loadDataFromDB() {
        // The list is cleared and refilled rather than replaced, because the adapter holds this
        // same ArrayList instance.
        mNotificationList.clear();
        // The rows are filtered by the account stored under "key_account" and by groupInfoId,
        // which may still be empty if no group could be resolved.
        List<NotificationMsg> notifiList = NotificationMsgController.queryAllAccountAndGroupByTimeDesc(
                PrefsUtil.getInstance(getContext()).getString("key_account"),groupInfoId);
        mNotificationList.addAll(notifiList);
        Logger.e("报警消息："+notifiList.size());
        if (mNotificationList.size() == 0){
            mNoMsgNotify.setVisibility(View.VISIBLE);
        }else {
            mNoMsgNotify.setVisibility(View.GONE);
        }
        mMsgListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPause() {
        super.onPause();
        PushManager.getInstance(getContext()).removeObserver(watcher);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(),MsgDetailActivity.class);
        // The click position indexes mNotificationList directly because the adapter was built on
        // that list.
        NotificationMsg notificationMsg = mNotificationList.get(position);
        Bundle bundle = new Bundle();
        bundle.putSerializable("notification_msg",notificationMsg);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onMenuItemClick(int position, SwipeMenu menu, int index) {
        switch (index){
            case 0:
                // The row is deleted from the database first and then from the list by object, so
                // the item at position is read before either step changes it.
                NotificationMsgController.delete(mNotificationList.get(position));
                mNotificationList.remove(mNotificationList.get(position));
                mMsgListAdapter.notifyDataSetChanged();
                if (mNotificationList.size() == 0){
                    mNoMsgNotify.setVisibility(View.VISIBLE);
                }else {
                    mNoMsgNotify.setVisibility(View.GONE);
                }
                break;
        }
    }
}
