/*
 * Declares the one call a settings screen uses to start a version check.
 */
package com.jallatec.hdxw.mvp.settings.presenter;

public interface ISettingsCheckVersionPresenter {
    void checkVersion();
}
