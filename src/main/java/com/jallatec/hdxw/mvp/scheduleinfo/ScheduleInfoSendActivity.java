/*
 * Screen for sending a dispatch text to selected vehicle owners. It builds one expandable group
 * holding every car-owner record from the local query, hands that list to ScheduleSelectCarAdapter
 * and, on confirm, asks DispatchMsgPresenterImpl to submit. The presenter pulls the message, the
 * selected mobile numbers and the operator id back through the IDispatchMsgView getters. Result
 * and error texts are shown as short toasts when they are not blank.
 */
package com.jallatec.hdxw.mvp.scheduleinfo;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.jallatec.hdxw.R;
import com.jallatec.hdxw.adapter.ScheduleSelectCarAdapter;
import com.jallatec.hdxw.base.BaseAppCompatActivity;
import com.jallatec.hdxw.db.controller.CarOwnerInfoController;
import com.jallatec.hdxw.entities.CarListEntity;
import com.jallatec.hdxw.entities.ScheduleChildCarSelect;
import com.jallatec.hdxw.entities.ScheduleGroupCarSelect;
import com.jallatec.hdxw.mvp.scheduleinfo.presenter.DispatchMsgPresenterImpl;
import com.jallatec.hdxw.mvp.scheduleinfo.view.IDispatchMsgView;
import com.jallatec.hdxw.utils.PrefsUtil;
import com.jallatec.hdxw.utils.Toa;
import com.jallatec.hdxw.widgets.custom.CustomExpandableListView;

import java.util.ArrayList;
import java.util.List;

public class ScheduleInfoSendActivity extends BaseAppCompatActivity implements View.OnClickListener,IDispatchMsgView {

    private CustomExpandableListView mSelectTel;
    private EditText mDispatchMsg ;
    private Button mConfirm ;
    private List<CarListEntity> carOwnerInfos ;
    private ArrayList<ScheduleGroupCarSelect> mGroups ;
    /**
     * Static, so it outlives this activity and is shared by every instance. setUpData points it at
     * mGroups, and getSelectedTelList reads the selections from it.
     */
    public static ArrayList<ScheduleGroupCarSelect> lastGroups ;
    /**
     * Reused across calls: getSelectedTelList clears it, refills it and returns this same list.
     */
    private ArrayList<String> mSelectedTel = new ArrayList<String>() ;
    private DispatchMsgPresenterImpl mDispatchMsgPresenter  ;
    private ScheduleSelectCarAdapter mAdapter ;
    @Override
    protected void setUpContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_schedule_info_send, getString(R.string.dispatch_info_send), 1);
        // The activity serves as both Context and view for the presenter.
        mDispatchMsgPresenter = new DispatchMsgPresenterImpl(this, this);
    }

    @Override
    protected void setUpView(Bundle savedInstanceState) {
        mSelectTel = findViewById(R.id.elv_select_card);
        mDispatchMsg = findViewById(R.id.et_dispatch_info);
        mConfirm = findViewById(R.id.btn_confirm);
        mConfirm.setOnClickListener(this);
    }

    @Override
    protected void setUpData(Bundle savedInstanceState) {
        mGroups = new ArrayList<>();
        getTelList();
        // Must run after getTelList and before any confirm click, since getSelectedTelList
        // iterates lastGroups and would throw on null.
        lastGroups = mGroups ;
        // The adapter gets the same list object, so the group and child entries it shows are the
        // ones whose checked flags are read on submit.
        mAdapter = new ScheduleSelectCarAdapter(this,mGroups);
        mSelectTel.setAdapter(mAdapter);
        mSelectTel.setOnChildClickListener(mAdapter);
    }

    private void getTelList() {
        carOwnerInfos = CarOwnerInfoController.queryAll();
        ScheduleGroupCarSelect allCarGroup = new ScheduleGroupCarSelect(getString(R.string.dispatch_select_tel));
        // An empty query result leaves the group with no children, so no numbers can be selected.
        for (int i=0;i<carOwnerInfos.size();i++){
            allCarGroup.addChildItem(new ScheduleChildCarSelect(carOwnerInfos.get(i)));
        }
        mGroups.add(allCarGroup);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_confirm:
                mDispatchMsgPresenter.submitDispatchMsg();
                break;
        }

    }

    @Override
    public String getDispatchMsgContent() {
        return mDispatchMsg.getText().toString();
    }

    @Override
    public List<String> getMobileTel() {
        return getSelectedTelList();
    }


    @Override
    public String getOperId() {
        return PrefsUtil.getInstance(this).getString("key_account");
    }

    private ArrayList<String> getSelectedTelList() {
        mSelectedTel.clear();
        for(int i=0;i<lastGroups.size();i++){
            // A checked group contributes every child's mobile regardless of the child flags;
            // otherwise only checked children count. Example: with the group unchecked and cars 1
            // and 3 of three checked, two numbers are added; with the group checked, all three are
            // added. Duplicate numbers are not removed.
            if(lastGroups.get(i).isChecked()){
                for(int j=0;j<lastGroups.get(i).getChildrenCount();j++){
                    String mobile = lastGroups.get(i).getChildItem(j).getCarOwnerInfo().getMobile();
                    mSelectedTel.add(mobile);
                }
            }else{
                for(int j=0;j<lastGroups.get(i).getChildrenCount();j++){
                    if(lastGroups.get(i).getChildItem(j).isChecked()){
                        String mobile = lastGroups.get(i).getChildItem(j).getCarOwnerInfo().getMobile();
                        mSelectedTel.add(mobile);
                    }
                }
            }
        }
        return mSelectedTel;
    }

    @Override
    public void dispatchMsgSubmitSuccess(String msg) {
        // Blank or whitespace-only messages show no toast.
        if(!TextUtils.isEmpty(msg.trim())){
            Toa.showShort(this,msg);
        }
    }

    @Override
    public void showErroInfo(String msg) {
        if(!TextUtils.isEmpty(msg.trim())){
            Toa.showShort(this,msg);
        }
    }



}
