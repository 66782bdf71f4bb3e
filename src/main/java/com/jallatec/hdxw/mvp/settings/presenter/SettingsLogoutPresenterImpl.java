/*
 * Connects the settings view to the logout model. logout hands this presenter to the model as its
 * listener, and the model's outcome is passed on to the view.
 */
package com.jallatec.hdxw.mvp.settings.presenter;

import android.content.Context;

import com.jallatec.hdxw.mvp.settings.model.SettingsLogoutModelImpl;
import com.jallatec.hdxw.mvp.settings.view.ISettingsView;

public class SettingsLogoutPresenterImpl implements ISettingsLogoutPresenter, SettingsLogoutModelImpl.OnLogoutListener {
    private ISettingsView mSettingsView;
    private SettingsLogoutModelImpl mSettingsModel;
    public SettingsLogoutPresenterImpl(Context context, ISettingsView settingsView) {
        this.mSettingsView = settingsView;
        // Each presenter builds its own model from the given context.
        this.mSettingsModel = new SettingsLogoutModelImpl(context);
    }
    @Override
    public void logout() {
        this.mSettingsModel.logout(this);
    }
    @Override
    public void onLogoutSuccess() {
        this.mSettingsView.logoutSuccess();
    }
    @Override
    public void onLogoutFailure(String msg, boolean checkLogin) {
        // A failure flagged with checkLogin leads to relogin and the message is not shown. Any
        // other failure shows the message.
        if(checkLogin) {
            this.mSettingsView.relogin();
        } else {
            this.mSettingsView.showErroInfo(msg);
        }
    }
}
