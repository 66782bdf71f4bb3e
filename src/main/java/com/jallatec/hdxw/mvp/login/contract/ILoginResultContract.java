/*
 * Login contract: the view supplies the inputs and shows the results, and the presenter validates
 * the account, requests codes and logs in. The model runs the login request and reports back
 * through IListener. Code request results have their own listener, ICodeListener.
 */
package com.jallatec.hdxw.mvp.login.contract;

public interface ILoginResultContract {
    // 网络请求结果监听器
    interface IListener {
        void onSuccess();
        void onFailure(String msg);
    }

    // 获取验证码结果监听器
    interface ICodeListener {
        void onCodeSuccess();
        void onCodeFailure(String msg);
    }

    // View层接口：负责展示结果和获取用户输入
    interface IView {
        String getUserAccount();
        String getUserPwd();
        String getUserCode();
        boolean isVerificationCodeVisible(); // 询问View验证码的可见性
        void loginSuccess();
        void showErroInfo(String msg);
        void toggleVerificationCodeVisibility(boolean isVisible); // 控制View验证码的显隐
        void onCodeSent(); // 验证码已发送后的回调，用于View更新UI
    }

    // Presenter层接口：连接View和Model
    interface IPresenter {
        void validateAccount();
        void login();
        void getCode();
    }

    // Model层接口：执行网络请求
    interface IModel {
        /**
         * All the arguments are strings, including the isLogin flag.
         */
        void login(String userId, String password, String code,String isLogin,IListener iListener);
    }
}
