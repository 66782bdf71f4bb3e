/*
 * Contract for the server logout, with results delivered to the listener.
 */
package com.jallatec.hdxw.mvp.settings.model;

public interface ISettingsLogoutModel {
    void logout(SettingsLogoutModelImpl.OnLogoutListener listener);
}
