/*
 * Profile screen contract shared by both profile presenters: it supplies the nickname, the
 * portrait file, its name and a context, and it displays results.
 */
package com.jallatec.hdxw.mvp.profile.view;

import android.content.Context;

import java.io.File;

public interface IProfileView {

    /**
     * 头像上传成功
     *
     * @param path
     */
    void uploadSuccess(String path);

    /**
     * 获取选择头像的路径
     *
     * @return
     */
    String getFileName();

    File getUploadFile();

    String getNickname();

    Context getTag();

    /**
     * 重新登录
     */
    void relogin();

    /**
     * 展示提示信息
     *
     * @param message
     */
    void showErroInfo(String message);
}
