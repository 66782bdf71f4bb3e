/*
 * Connects an IWarningListResultView to WarningCountModelImpl. countResults takes the query
 * parameters from the view and starts the request, passing itself as the listener. The model's
 * result then goes back to the view as new data, a re-login or an error message.
 */
package com.jallatec.hdxw.mvp.searchwarn.presenter;

import android.content.Context;

import com.jallatec.hdxw.entities.WarningListItemInfo;
import com.jallatec.hdxw.mvp.searchwarn.model.WarningCountModelImpl;
import com.jallatec.hdxw.mvp.searchwarn.view.IWarningListResultView;

import java.util.List;
import java.util.Map;

public class WarningCountPresenterImpl implements IWarningCountPresenter, WarningCountModelImpl.OnWarningCountListener {
    private WarningCountModelImpl mWarningCountModel;
    private IWarningListResultView mWarningListResultView;

    public WarningCountPresenterImpl(Context context, IWarningListResultView warningListResultView) {
        mWarningListResultView = warningListResultView;
        mWarningCountModel = new WarningCountModelImpl(context);
    }

    @Override
    public void countResults() {
        // A null parameter map stops the query before any request, and the view shows "request
        // parameter error".
        Map<String, String> reqPar = mWarningListResultView.getReqPar();
        if (reqPar != null) {
            mWarningCountModel.warningCount(mWarningListResultView.getReqPar(), this);
        } else {
            mWarningListResultView.showLoadFailMsg("请求参数异常");
        }
    }

    @Override
    public void onSuccess(List<WarningListItemInfo> list, int total) {
        mWarningListResultView.addWarningInfo(list, total);
    }

    @Override
    public void onFailure(String msg, boolean reLogin) {
        // reLogin is true only when the server returned error code "-1", and then the view handles
        // re-login instead of showing the message.
        if (reLogin) {
            mWarningListResultView.relogin();
        } else {
            mWarningListResultView.showLoadFailMsg(msg);
        }
    }
}
