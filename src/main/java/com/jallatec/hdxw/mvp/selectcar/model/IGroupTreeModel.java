/*
 * Contract for loading the group tree, with results delivered to the listener.
 */
package com.jallatec.hdxw.mvp.selectcar.model;

public interface IGroupTreeModel {

    /**
     * 加载组织架构树信息
     *
     * @param listener 加载结果回调
     */
    void loadGroupTree(GroupTreeModelImpl.OnTreeLoadListener listener);
}
