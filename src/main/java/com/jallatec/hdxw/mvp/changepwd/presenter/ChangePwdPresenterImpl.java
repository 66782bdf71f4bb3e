/*
 * Validates the three password fields read from IChangePwdView, builds the request map and hands
 * it to ChangePwdModelImpl. It then acts as the model's listener and forwards the result. Success
 * goes to pwdChangedSuccess, re-login failures go to relogin, and other failures go to
 * showErroInfo.
 */
package com.jallatec.hdxw.mvp.changepwd.presenter;

import android.text.TextUtils;

import com.jallatec.hdxw.mvp.changepwd.model.ChangePwdModelImpl;
import com.jallatec.hdxw.mvp.changepwd.view.IChangePwdView;

import java.util.HashMap;
import java.util.Map;

public class ChangePwdPresenterImpl implements IChangePwdPresenter, ChangePwdModelImpl.OnPwdChangedListener {
    private IChangePwdView mChangePwdView;
    private ChangePwdModelImpl mChangePwdModel;

    public ChangePwdPresenterImpl(IChangePwdView changePwdView) {
        this.mChangePwdView = changePwdView;
        // The view's getTag Context is captured once here and used for every later request.
        mChangePwdModel = new ChangePwdModelImpl(mChangePwdView.getTag());
    }

    @Override
    public void changePwd() {
        String orgPwd = mChangePwdView.getOrgPwd();
        String newPwd = mChangePwdView.getNewPwd();
        String confirmPwd = mChangePwdView.getConfirmPwd();
        // Checks run in order and stop at the first problem, so only one message is shown. For
        // example, if both the original and new fields are empty, only the original-password
        // prompt appears.
        if (TextUtils.isEmpty(orgPwd)) {
            mChangePwdView.showErroInfo("请输入原登录密码");
            return;
        }
        if (TextUtils.isEmpty(newPwd)) {
            mChangePwdView.showErroInfo("请输入新登录密码");
            return;
        }
        if (TextUtils.isEmpty(confirmPwd)) {
            mChangePwdView.showErroInfo("请确认新登录密码");
            return;
        }
        // This is an exact, case-sensitive comparison in which whitespace counts, so "abc" and
        // "abc " differ. The original password may equal the new one, since they are not compared.
        if (!newPwd.equals(confirmPwd)) {
            mChangePwdView.showErroInfo("两次输入的新密码不一致");
            return;
        }

        Map<String, String> reqParams = new HashMap<>();
        // Only the old and new passwords are sent; the confirmation is checked locally.
        reqParams.put("oldPwd", orgPwd);
        reqParams.put("newPwd", newPwd);
        mChangePwdModel.changePwd(reqParams, this);
    }

    @Override
    public void onSuccess(String msg) {
        mChangePwdView.pwdChangedSuccess(msg);
    }

    @Override
    public void onFailure(String msg, boolean reLogin) {
        if (reLogin) {
            mChangePwdView.relogin();
        } else {
            mChangePwdView.showErroInfo(msg);
        }
    }
}
