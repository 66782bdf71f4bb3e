/*
 * Sits between an ISendControlView and the play/close model. It reads request parameters from the
 * view, forwards them to the model with itself as the listener, and maps each reply back onto a
 * view call. Any failure flagged as needing a new login goes to relogin instead of showing the
 * failure message.
 */
package com.jallatec.hdxw.mvp.rvscan.presenter;

import android.content.Context;

import com.jallatec.hdxw.mvp.rvscan.model.ISendPlayControlModel;
import com.jallatec.hdxw.mvp.rvscan.model.ISendPlayControlModelImpl;
import com.jallatec.hdxw.mvp.rvscan.view.ISendControlView;

public class SendPlayControlPresenterImpl implements ISendPlayControlPresenter
                                                ,ISendPlayControlModelImpl.OnSendPlayListener
                                                ,ISendPlayControlModelImpl.OnSendCloseListener{

    private ISendControlView controlView;
    private ISendPlayControlModel controlModel;

    public SendPlayControlPresenterImpl(Context context, ISendControlView view){
        this.controlView = view;
        // The model is created here from the Context, so each presenter owns its own model.
        controlModel = new ISendPlayControlModelImpl(context);
    }

    @Override
    public void sendPlay() {
        // A null parameter map never reaches the model; the view is told of the failure directly.
        if(controlView.getReqPar() != null){
            controlModel.sendPlay(controlView.getReqPar(), this);
        }else{
            controlView.sendPlayFailure("请求参数异常");
        }
    }

    @Override
    public void sendClose() {
        if(controlView.getReqPar() != null){
            controlModel.sendClose(controlView.getReqPar(), this);
        }else{
            controlView.sendCloseFailure("请求参数异常");
        }
    }

    @Override
    public void sendPlaySuccess(String url) {
        controlView.sendPlaySuccess(url);
    }

    @Override
    public void sendPlayFailure(String result, boolean isReLogin) {
        if(isReLogin){
            controlView.relogin();
        }else {
            controlView.sendPlayFailure(result);
        }
    }

    @Override
    public void sendCloseSuccess(String result) {
        controlView.sendCloseSuccess();
    }

    @Override
    public void sendCloseFailure(String result, boolean isReLogin) {
        if(isReLogin){
            controlView.relogin();
        }else{
            controlView.sendCloseFailure(result);
        }
    }
}
