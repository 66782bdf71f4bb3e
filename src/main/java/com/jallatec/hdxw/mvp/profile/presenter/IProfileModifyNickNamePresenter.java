/*
 * Presenter contract that starts a nickname change from the view's current input.
 */
package com.jallatec.hdxw.mvp.profile.presenter;

public interface IProfileModifyNickNamePresenter {
    /**
     * 昵称修改
     */
    void modifyNickName();
}
