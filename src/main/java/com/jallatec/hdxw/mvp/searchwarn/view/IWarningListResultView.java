package com.jallatec.hdxw.mvp.searchwarn.view;

import com.jallatec.hdxw.entities.WarningListItemInfo;

import java.util.List;
import java.util.Map;

/**
 * @description 报警查询结果View
 */
public interface IWarningListResultView {
    /**
     * 构造查询参数
     * @return
     */
    Map<String, String> getReqPar();

    /**
     * 重新登录
     */
    void relogin();

    /**
     * 加载失败的数据
     * @param failureMsg
     */
    void showLoadFailMsg(String failureMsg);

    /**
     * 查询成功，更新界面
     * @param list
     * @param count
     */
    void addWarningInfo(List<WarningListItemInfo> list, int count);
}
