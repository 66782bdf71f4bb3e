/*
 * Contract for changing the user's nickname, reporting the outcome through the implementation's
 * listener.
 */
package com.jallatec.hdxw.mvp.profile.model;

public interface IProfileModifyNickNameModel {

    /**
     * 昵称修改
     *
     * @param nickName
     * @param listener
     */
    void modifyNickname(String nickName, ProfileModifyNickNameModelImpl.OnNicknameChangedListener listener);

}
