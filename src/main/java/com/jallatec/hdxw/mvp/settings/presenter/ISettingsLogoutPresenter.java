/*
 * Declares the one call a settings screen uses to start logging out.
 */
package com.jallatec.hdxw.mvp.settings.presenter;

public interface ISettingsLogoutPresenter {
    void logout();
}
