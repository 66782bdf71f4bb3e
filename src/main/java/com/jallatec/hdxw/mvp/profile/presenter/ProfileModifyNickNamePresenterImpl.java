/*
 * Connects the profile view to the nickname model. It reads the name from the view, checks it and
 * hands it to the model, then acts as the model's listener, routing each result back to the view
 * as a message or a relogin request.
 */
package com.jallatec.hdxw.mvp.profile.presenter;

import android.text.TextUtils;

import com.jallatec.hdxw.mvp.profile.model.ProfileModifyNickNameModelImpl;
import com.jallatec.hdxw.mvp.profile.view.IProfileView;

public class ProfileModifyNickNamePresenterImpl implements IProfileModifyNickNamePresenter, ProfileModifyNickNameModelImpl.OnNicknameChangedListener {

    private IProfileView mProfileView;
    private ProfileModifyNickNameModelImpl mProfileModel;

    public ProfileModifyNickNamePresenterImpl(IProfileView profileView) {
        this.mProfileView = profileView;
        // The view's getTag context becomes the model's request tag and callback context.
        this.mProfileModel = new ProfileModifyNickNameModelImpl(profileView.getTag());
    }

    /**
     * 昵称修改
     */
    @Override
    public void modifyNickName() {
        String nickName = mProfileView.getNickname();
        // isEmpty rejects null and "", but a name made only of spaces is still sent.
        if (TextUtils.isEmpty(nickName)) {
            mProfileView.showErroInfo("要修改的昵称不能为空");
            return;
        }
        mProfileModel.modifyNickname(nickName, this);
    }

    @Override
    public void onChangeSuccess() {
        mProfileView.showErroInfo("昵称修改成功");
    }

    @Override
    public void onChangeFailure(String message, boolean needLogin) {
        // When needLogin is set, the view is told to relogin and the message is not shown.
        if (needLogin) {
            mProfileView.relogin();
        } else {
            mProfileView.showErroInfo(message);
        }
    }
}
