/*
 * Connects a view to a model for play and close requests. Each command reads the request
 * parameters from the view and hands them to the model, passing itself as the callback. The
 * model's results come back through the two listener interfaces, and the presenter forwards them
 * to the view. A null parameter map is reported to the view at once, and the model is not called.
 * A failure flagged for relogin sends the view to relogin instead of showing the failure message.
 */
package com.jallatec.hdxw.mvp.livevideo.presenter;

import android.content.Context;

import com.jallatec.hdxw.mvp.livevideo.model.ISendPlayControlModel;
import com.jallatec.hdxw.mvp.livevideo.model.ISendPlayControlModelImpl;
import com.jallatec.hdxw.mvp.livevideo.view.ISendControlView;

public class SendPlayControlPresenterImpl implements ISendPlayControlPresenter
        , ISendPlayControlModelImpl.OnSendPlayListener
        , ISendPlayControlModelImpl.OnSendCloseListener {

    private ISendControlView controlView;
    private ISendPlayControlModel controlModel;

    public SendPlayControlPresenterImpl(Context context, ISendControlView controlView) {
        this.controlView = controlView;
        // The model is created here from the context, so every request from this presenter goes
        // through this one instance.
        controlModel = new ISendPlayControlModelImpl(context);

    }

    @Override
    public void sendPlay() {
        if (controlView.getReqPar()!=null) {
            controlModel.sendPlay(controlView.getReqPar(), this);
        }else {
            controlView.sendPlayFailure("请求参数异常");
        }
    }

    @Override
    public void sendClose() {
        if (controlView.getReqPar()!=null) {
            controlModel.sendClose(controlView.getReqPar(), this);
        }else {
            controlView.sendCloseFailure("请求参数异常");
        }
    }

    @Override
    public void sendPlaySuccess(String msg) {
        controlView.sendPlaySuccess(msg);
    }

    @Override
    public void sendPlayFailure(String msg, boolean isRelogin) {
        if (isRelogin) {
            controlView.relogin();
        }else {
            controlView.sendPlayFailure(msg);
        }
    }

    @Override
    public void sendCloseSuccess(String msg) {
        // The model's message is dropped here because the view's close-success callback takes no
        // text.
        controlView.sendCloseSuccess();
    }

    @Override
    public void sendCloseFailure(String msg, boolean isRelogin) {
        if (isRelogin) {
            controlView.relogin();
        }else {
            controlView.sendCloseFailure(msg);
        }
    }
}
