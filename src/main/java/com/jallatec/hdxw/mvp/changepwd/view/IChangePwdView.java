/*
 * Defines what a password-change screen supplies and receives: a context, the old, new and
 * confirmation entries, and success, error and re-login callbacks.
 */
package com.jallatec.hdxw.mvp.changepwd.view;

import android.content.Context;

public interface IChangePwdView {

    Context getTag();
    /**
     * 返回旧密码
     * */
    String getOrgPwd();

    /**
     * 新密码
     * */
    String getNewPwd();

    /**
     * 确认密码
     * */
    String getConfirmPwd();

    /**
     * 密码修改 成功
     * */
    void pwdChangedSuccess(String info);

    void showErroInfo(String info);

    /**
     * 重新登陆
     * */
    void relogin();
}
