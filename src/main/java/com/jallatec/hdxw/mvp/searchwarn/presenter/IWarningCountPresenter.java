package com.jallatec.hdxw.mvp.searchwarn.presenter;

/**
 * @description 报警信息数量查询，返回报警数量和当前页的数据
 */
public interface IWarningCountPresenter {
    /**
     * 报警信息数量查询
     */
    public void countResults();
}
