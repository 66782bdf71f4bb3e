/*
 * Callbacks the group tree presenter uses to deliver cars, errors or a relogin request.
 */
package com.jallatec.hdxw.mvp.selectcar.view;

import com.jallatec.hdxw.entities.VideoLiveCarListData;

import java.util.List;

public interface IGroupTreeView {
    void showLoadFailMsg(String msg);

    void loadCar(List<VideoLiveCarListData> carDatas);

    void relogin();
}
