/*
 * Reads the record type, description and amount from the add view and checks that an amount was
 * entered. It then sends them to AddOneModelImpl as billtype, billdesc and amount. The presenter
 * is also the model's listener, so it forwards success messages to the view and turns failures
 * into either a relogin call or an error message.
 */
package com.jallatec.hdxw.mvp.tallybook.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.jallatec.hdxw.mvp.tallybook.model.AddOneModelImpl;
import com.jallatec.hdxw.mvp.tallybook.view.IAddOneView;

import java.util.HashMap;
import java.util.Map;

public class AddOnePresenterImpl implements IAddOnePresenter,AddOneModelImpl.OnAddOneListener {
    private IAddOneView mAddOneView;
    private AddOneModelImpl mAddOneModel;
    public AddOnePresenterImpl(Context context,IAddOneView iAddOneView){
        this.mAddOneView = iAddOneView;
        mAddOneModel = new AddOneModelImpl(context);
    }

    @Override
    public void addOne() {
        String type = mAddOneView.getType();
        String desc = mAddOneView.getDesc();
        String sum = mAddOneView.getSum();

        //本地数据校验
        if(TextUtils.isEmpty(sum)){
            mAddOneView.showErroInfo("请输入金额");
            return;
        }
        Map<String,String> reqMap = new HashMap<>();
        reqMap.put("billtype",type);
        reqMap.put("billdesc",desc);
        reqMap.put("amount",sum);
        mAddOneModel.addOne(reqMap,this);
    }

    @Override
    public void onSuccess(String message) {
        mAddOneView.addSuccess(message);
    }

    @Override
    public void onFailure(String message,boolean isRelogin) {
        // The model sets isRelogin only for erroCode -1, so every other failure just shows its
        // message.
        if(isRelogin){ //需要重新登录
            mAddOneView.relogin();
        }else { //仅需要提示
            mAddOneView.showErroInfo(message);
        }
    }
}
