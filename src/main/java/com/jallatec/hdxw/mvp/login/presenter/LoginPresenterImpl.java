/*
 * Connects the login screen to the two models. It reads and validates the view's input, then calls
 * LoginModelImpl to log in or ILoginCodeModelImpl to fetch a verification code, passing itself as
 * the callback to both. Results come back through onSuccess and onFailure, or through
 * getCodeSuccess and getCodeFailure, and are shown on the view. Errors and the code-sent notice
 * both go through showErroInfo.
 */
package com.jallatec.hdxw.mvp.login.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.jallatec.hdxw.mvp.login.contract.IContract;
import com.jallatec.hdxw.mvp.login.contract.ILoginResultContract;
import com.jallatec.hdxw.mvp.login.model.ILoginCodeModelImpl;
import com.jallatec.hdxw.mvp.login.model.LoginModelImpl;

/**
 * 请注意：此 LoginPresenterImpl 同时监听两个接口的回调 IContract.IListener 和 ILoginResultContract.IListener
 */

public class LoginPresenterImpl implements ILoginResultContract.IPresenter
        , ILoginResultContract.IListener, IContract.IListener {
    private ILoginResultContract.IView mLoginView;
    private LoginModelImpl mLoginModel;
    private ILoginCodeModelImpl mLoginGetCodeModel;

    public LoginPresenterImpl(Context context, ILoginResultContract.IView iView) {
        mLoginView = iView;
        mLoginModel = new LoginModelImpl(context);
        mLoginGetCodeModel = new ILoginCodeModelImpl(context);

    }
    @Override
    public void login() {
        // Checks run in order: account, then password, then code. Only the first failure is shown,
        // and the request is skipped.
        String userId = mLoginView.getUserAccount();
        String password = mLoginView.getUserPwd();
        String code = mLoginView.getUserCode();
        if (TextUtils.isEmpty(userId)) {
            mLoginView.showErroInfo("请输入您的账号");
            return;
        } else if (TextUtils.isEmpty(password)) {
            mLoginView.showErroInfo("请输入密码");
            return;
        }
        // With the code field hidden, the request carries isLogin "0" and an empty code. With the
        // field visible and filled, it carries isLogin "1" and the code.
        String isLogin = "0";
        if (mLoginView.isVerificationCodeVisible()) {
            if (TextUtils.isEmpty(code)) {
                mLoginView.showErroInfo("请输入验证码");
                return;
            }
            isLogin = "1";
        }else {
            code="";
        }
        mLoginModel.login(userId, password, code, isLogin, this);
    }

    @Override
    public void getCode() {
        String phoneNumber = mLoginView.getUserAccount();
        // 验证手机号为空
        if (TextUtils.isEmpty(phoneNumber)) {
            mLoginView.showErroInfo("请输入您的账号");
            return;
        }
        // 验证手机号格式
        if (!isValidPhoneNumber(phoneNumber)) {
            mLoginView.showErroInfo("请输入正确的手机号");
            return;
        }
        // 请求验证码
        mLoginGetCodeModel.getMessage(phoneNumber,this);
    }

    // 手机号格式校验方法（中国大陆手机号）
    private boolean isValidPhoneNumber(String phone) {
        if (phone == null) return false;
        // Matches exactly eleven digits starting with 1. For example, "12345678901" passes, while
        // "1234567890" (ten digits) fails.
        String regex = "^1\\d{10}$"; // 精准匹配中国大陆手机号
        return phone.matches(regex);
    }
    /**
     * Shows the code field only when the account looks like a phone number. As a result, login()
     * then demands a code and sends isLogin "1".
     */
    @Override
    public void validateAccount() {
        boolean isPhoneNumber=isValidPhoneNumber(mLoginView.getUserAccount());
        mLoginView.toggleVerificationCodeVisibility(isPhoneNumber);
    }

    @Override
    public void onSuccess() {
        mLoginView.loginSuccess();
    }

    @Override
    public void onFailure(String msg) {
        mLoginView.showErroInfo(msg);

    }

    /**
     * The server's text in s is ignored. A fixed notice is shown, and then the view is told the
     * code was sent.
     */
    @Override
    public void getCodeSuccess(String s) {
        mLoginView.showErroInfo("获取验证码成功");
        mLoginView.onCodeSent();
    }

    @Override
    public void getCodeFailure(String s) {
        mLoginView.showErroInfo(s);
    }
}
