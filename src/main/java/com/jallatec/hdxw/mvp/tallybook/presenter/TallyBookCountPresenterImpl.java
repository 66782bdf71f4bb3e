/*
 * Loads income and expense totals for the tally book view. getBillCount takes the view's count
 * parameters and, if present, passes them to TallyBookCountModelImpl with itself as listener.
 * Count results go to getBillCountSuccess, and count failures become either a relogin or an error
 * message. Its bill-list callbacks forward records and count to addBillInfo and any failure to
 * showLoadFailMsg.
 */
package com.jallatec.hdxw.mvp.tallybook.presenter;

import android.content.Context;

import com.jallatec.hdxw.entities.BillInfo;
import com.jallatec.hdxw.mvp.tallybook.model.TallyBookCountModelImpl;
import com.jallatec.hdxw.mvp.tallybook.model.TallyBookModelImpl;
import com.jallatec.hdxw.mvp.tallybook.view.ITallyBookView;

import java.util.List;

public class TallyBookCountPresenterImpl implements ITallyBookCountPresenter
        , TallyBookModelImpl.OnBillGetListener, TallyBookCountModelImpl.OnBillCountListener {
    private ITallyBookView mTallyBookView;
    private TallyBookCountModelImpl mTallyBookModel;

    public TallyBookCountPresenterImpl(Context context, ITallyBookView iTallyBookView) {
        this.mTallyBookView = iTallyBookView;
        this.mTallyBookModel = new TallyBookCountModelImpl(context);
    }

    @Override
    public void getBillCount() {
        // getCountReqPar is called twice, once for the null test and once to send, so both calls
        // are expected to return the same map.
        if (mTallyBookView.getCountReqPar() != null) {
            mTallyBookModel.getBillCount(mTallyBookView.getCountReqPar(), this);
        } else {
            mTallyBookView.showErroInfo("请求参数异常");
        }
    }

    @Override
    public void onBillGetSuccess(List<BillInfo> billInfoList, int count) {
        mTallyBookView.addBillInfo(billInfoList, count);
    }

    @Override
    public void onBillGetFailure(String message, boolean isRelogin) {
        // Bill-list failures only show the load-failure message; isRelogin is not consulted here.
        mTallyBookView.showLoadFailMsg(message);
    }

    @Override
    public void onBillCountSuccess(String inCount, String outCount) {
        mTallyBookView.getBillCountSuccess(inCount, outCount);
    }

    @Override
    public void onBillCountFailure(String message, boolean isRelogin) {
        // isRelogin is true only when the server returned erroCode -1.
        if (isRelogin) { //需要重新登录
            mTallyBookView.relogin();
        } else { //仅需要提示
            mTallyBookView.showErroInfo(message);
        }
    }
}
