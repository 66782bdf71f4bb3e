/*
 * Links the group tree view to its model. The presenter registers itself as the model's listener
 * and turns each result into one view call. A failure flagged for relogin goes to relogin(), and
 * every other failure shows its message.
 */
package com.jallatec.hdxw.mvp.selectcar.presenter;

import android.content.Context;

import com.jallatec.hdxw.entities.VideoLiveCarListData;
import com.jallatec.hdxw.mvp.selectcar.model.GroupTreeModelImpl;
import com.jallatec.hdxw.mvp.selectcar.model.IGroupTreeModel;
import com.jallatec.hdxw.mvp.selectcar.view.IGroupTreeView;

import java.util.List;

public class GroupTreePresenterImpl implements IGroupTreePresenter,
        GroupTreeModelImpl.OnTreeLoadListener {
    private IGroupTreeModel groupTreeModel;
    private IGroupTreeView groupTreeView;

    public GroupTreePresenterImpl(Context context, IGroupTreeView groupTreeView) {
        this.groupTreeView = groupTreeView;
        // The model is built from the given context, so its requests are tagged with that context.
        groupTreeModel = new GroupTreeModelImpl(context);
    }

    @Override
    public void loadGroupTree() {
        groupTreeModel.loadGroupTree(this);
    }

    @Override
    public void onSuccess(List<VideoLiveCarListData> carDatas) {
        groupTreeView.loadCar(carDatas);
    }

    @Override
    public void onFailure(String msg, boolean relogin) {
        // When relogin is set the message is dropped and only relogin() is called.
        if (relogin){
            groupTreeView.relogin();
        }else {
            groupTreeView.showLoadFailMsg(msg);
        }
    }
}
