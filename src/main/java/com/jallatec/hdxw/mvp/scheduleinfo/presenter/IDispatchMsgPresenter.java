/*
 * Single action a view invokes to send its composed dispatch message.
 */
package com.jallatec.hdxw.mvp.scheduleinfo.presenter;

public interface IDispatchMsgPresenter {
	
	void submitDispatchMsg();
	
}
