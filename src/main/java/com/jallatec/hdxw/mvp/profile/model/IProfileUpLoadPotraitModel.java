/*
 * Contract for uploading a portrait file, reporting the outcome through a listener.
 */
package com.jallatec.hdxw.mvp.profile.model;

import java.io.File;

public interface IProfileUpLoadPotraitModel {

    void uploadPortrait(String fileName, File portrait, ProfileUpLoadPotraitModelImpl.OnUploadPortraitListener listener);
}
