/*
 * Presenter contract that starts a portrait upload from data the view supplies.
 */
package com.jallatec.hdxw.mvp.profile.presenter;

public interface IProfilUploadPotraitPresenter {

    void upload();
}
