/*
 * Loads the bill list for the tally book view after a network check and routes the model's results
 * back to the view. getBillList sends the view's request map to TallyBookModelImpl. Results arrive
 * in the listener methods, which hand records and count to addBillInfo or report failures.
 */
package com.jallatec.hdxw.mvp.tallybook.presenter;

import android.content.Context;

import com.jallatec.hdxw.common.CustomApplication;
import com.jallatec.hdxw.entities.BillInfo;
import com.jallatec.hdxw.mvp.tallybook.model.TallyBookModelImpl;
import com.jallatec.hdxw.mvp.tallybook.view.ITallyBookView;
import com.jallatec.hdxw.utils.PhoneInfoUtils;

import java.util.List;
import java.util.Map;

public class TallyBookPresenterImpl implements ITallyBookPresenter,TallyBookModelImpl.OnBillGetListener {
    private ITallyBookView mTallyBookView;
    private TallyBookModelImpl mTallyBookModel;
    public TallyBookPresenterImpl(Context context,ITallyBookView iTallyBookView){
        this.mTallyBookView = iTallyBookView;
        this.mTallyBookModel = new TallyBookModelImpl(context);
    }
    @Override
    public void getBillList() {
        // Connectivity is checked with the application-wide context; without a network the view
        // gets an error and no request is made.
        if(PhoneInfoUtils.checkNet(CustomApplication.gContext)){
            Map<String,String> reqMap = mTallyBookView.getReqPar();
            // A null request map sends nothing and shows nothing to the user.
            if(reqMap != null){
                mTallyBookModel.getBillList(reqMap,this);
            }
        }else {
            mTallyBookView.showErroInfo("网络异常");
        }
    }

    @Override
    public void onBillGetSuccess(List<BillInfo> billInfoList, int count) {
        mTallyBookView.addBillInfo(billInfoList,count);
    }

    @Override
    public void onBillGetFailure(String message, boolean isRelogin) {
        // Every failure first shows the load-failure message, then either triggers a new login or
        // also shows the same text as an error.
        mTallyBookView.showLoadFailMsg(message);
        if(isRelogin){ //需要重新登录
            mTallyBookView.relogin();
        }else { //仅需要提示
            mTallyBookView.showErroInfo(message);
        }
    }
}
