/*
 * Contract for the version check, with results delivered to the listener.
 */
package com.jallatec.hdxw.mvp.settings.model;

public interface ISettingsCheckVersionModel {
    void checkVersion(SettingsCheckVersionModelImpl.OnCheckVersionListener listener);
}
