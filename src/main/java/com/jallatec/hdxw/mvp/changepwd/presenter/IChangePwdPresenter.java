/*
 * Single action a password screen calls when the user submits the form.
 */
package com.jallatec.hdxw.mvp.changepwd.presenter;

public interface IChangePwdPresenter {
    void changePwd();
}
