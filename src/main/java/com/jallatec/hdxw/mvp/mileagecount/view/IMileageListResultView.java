/*
 * Callbacks the mileage presenter uses on its view: it supplies request parameters, receives rows
 * with their total, and reports failures or re-login.
 */
package com.jallatec.hdxw.mvp.mileagecount.view;

import com.jallatec.hdxw.entities.MileageListItemInfo;

import java.util.List;
import java.util.Map;

/**
 * desc: 里程统计结果列表界面
 */

public interface IMileageListResultView {
    void addMileageInfo(List<MileageListItemInfo> mileageListItemInfo, int total);
    void showLoadFailMsg(String msg);
    Map<String, String> getReqPar();
    void relogin();
}
