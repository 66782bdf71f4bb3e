package com.jallatec.hdxw.mvp.searchwarn.model;

import java.util.Map;

/**
 * @description 报警信息数量查询业务接口，返回报警数量和当前页的数据
 */
public interface IWarningCountModel {
    /**
     * 报警信息数量查询
     * @param reqParam
     * @param onWarningCountListener
     */
    public void warningCount(Map<String, String> reqParam, WarningCountModelImpl.OnWarningCountListener onWarningCountListener);
}
