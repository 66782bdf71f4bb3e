/*
 * Lists the callbacks through which settings presenters report logout, version-check, re-login and
 * error outcomes.
 */
package com.jallatec.hdxw.mvp.settings.view;

public interface ISettingsView {
    void logoutSuccess();
    void relogin();
    void showErroInfo(String msg);
    void checkVersionSuccess();
}
