/*
 * Single entry point the view calls to start loading the group tree.
 */
package com.jallatec.hdxw.mvp.selectcar.presenter;

public interface IGroupTreePresenter {

    /**
     * 加载组织结构树
     */
    void loadGroupTree();
}
