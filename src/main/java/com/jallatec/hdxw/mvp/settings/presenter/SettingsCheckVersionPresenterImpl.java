/*
 * Connects the settings view to the version-check model. checkVersion hands this presenter to the
 * model as its listener, and the model's success or failure callback is passed on to the view.
 */
package com.jallatec.hdxw.mvp.settings.presenter;

import android.content.Context;

import com.jallatec.hdxw.mvp.settings.model.SettingsCheckVersionModelImpl;
import com.jallatec.hdxw.mvp.settings.view.ISettingsView;

public class SettingsCheckVersionPresenterImpl implements ISettingsCheckVersionPresenter, SettingsCheckVersionModelImpl.OnCheckVersionListener {
    private ISettingsView mSettingsView;
    private SettingsCheckVersionModelImpl mSettingsModel;
    public SettingsCheckVersionPresenterImpl(Context context, ISettingsView settingsView) {
        this.mSettingsView = settingsView;
        // Each presenter builds its own model from the given context.
        this.mSettingsModel = new SettingsCheckVersionModelImpl(context);
    }
    @Override
    public void checkVersion() {
        this.mSettingsModel.checkVersion(this);
    }
    @Override
    public void onCheckVersionSuccess() {
        this.mSettingsView.checkVersionSuccess();
    }
    @Override
    public void onCheckVersionFailure(String msg, boolean checkLogin) {
        // When checkLogin is true, the failure message is dropped and the view is asked to log in
        // again. Otherwise the message is shown as an error.
        if(checkLogin) {
            this.mSettingsView.relogin();
        } else {
            this.mSettingsView.showErroInfo(msg);
        }
    }
}
