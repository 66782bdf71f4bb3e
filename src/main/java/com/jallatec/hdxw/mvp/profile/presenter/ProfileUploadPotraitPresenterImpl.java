/*
 * Connects the profile view to the portrait upload model. upload() pulls the chosen file name and
 * file from the view, skips blank names, and starts the upload with itself as listener. Results go
 * back to the view as a success path, a message or a relogin request.
 */
package com.jallatec.hdxw.mvp.profile.presenter;

import android.text.TextUtils;

import com.jallatec.hdxw.mvp.profile.model.ProfileUpLoadPotraitModelImpl;
import com.jallatec.hdxw.mvp.profile.view.IProfileView;

import java.io.File;

public class ProfileUploadPotraitPresenterImpl implements IProfilUploadPotraitPresenter, ProfileUpLoadPotraitModelImpl.OnUploadPortraitListener {

    private IProfileView mProfileView;
    private ProfileUpLoadPotraitModelImpl mProfileModel;

    public ProfileUploadPotraitPresenterImpl(IProfileView profileView) {
        this.mProfileView = profileView;
        this.mProfileModel = new ProfileUpLoadPotraitModelImpl(profileView.getTag());
    }

    @Override
    public void upload() {
        String fileName = mProfileView.getFileName();
        File uploadFile = mProfileView.getUploadFile();
        // A name that is empty after trimming ends the call silently, with no message to the view;
        // the File is not checked.
        if (TextUtils.isEmpty(fileName.trim())) {
            return;
        }
        mProfileModel.uploadPortrait(fileName, uploadFile, this);
    }

    @Override
    public void onUploadSuccess(String path) {
        mProfileView.uploadSuccess(path);
    }

    @Override
    public void onUploadFailure(String message, boolean needLogin) {
        // When needLogin is set, the view is told to relogin and the message is not shown.
        if (needLogin) {
            mProfileView.relogin();
        } else {
            mProfileView.showErroInfo(message);
        }
    }
}
