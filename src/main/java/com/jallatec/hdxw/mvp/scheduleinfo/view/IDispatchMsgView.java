package com.jallatec.hdxw.mvp.scheduleinfo.view;

import java.util.List;

/**
 * The dispatch screen as the presenter sees it: it supplies the input and shows the result.
 */
public interface IDispatchMsgView {
	/**
	 * 获取要发送的消息内容
	 * @return
	 */
	String getDispatchMsgContent();
	
	/**
	 * 获取操作员id
	 * @return
	 */
	String getOperId();
	
	/**
	 * 发送指令成功
	 * @param successMsg
	 */
	void dispatchMsgSubmitSuccess(String successMsg);
	
	/**
	 * 发送指令失败方法
	 * @param errMsg
	 */
	void showErroInfo(String errMsg);
	
	/**
	 * 重新登录
	 */
	void relogin();

	/**
	 * 获取手机号
	 */
	List<String> getMobileTel();
}
