/*
 * Sends a free-text dispatch message to the phone numbers the view supplies. It checks the input,
 * packs it into a JSON command and hands it to DispatchSendModelImpl with itself as the result
 * listener. The model's callbacks go back to the view as a success message, an error message or a
 * relogin request.
 */
package com.jallatec.hdxw.mvp.scheduleinfo.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.jallatec.hdxw.mvp.scheduleinfo.model.DispatchSendModelImpl;
import com.jallatec.hdxw.mvp.scheduleinfo.view.IDispatchMsgView;
import com.jallatec.hdxw.utils.ParChange;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class DispatchMsgPresenterImpl implements IDispatchMsgPresenter, DispatchSendModelImpl.OnDispatchMsgSubmitListener {
	
	private IDispatchMsgView mDispatchMsgView;
	private DispatchSendModelImpl mDispatchSendModel;
	

	public DispatchMsgPresenterImpl(Context context, IDispatchMsgView dispatchMsgView) {
		mDispatchMsgView = dispatchMsgView;
		mDispatchSendModel = new DispatchSendModelImpl(context);
	}

	@Override
	public void submitDispatchMsg() {
		String msgContent = mDispatchMsgView.getDispatchMsgContent();

		List<String> mobileTels = mDispatchMsgView.getMobileTel(); // 获取人员或车队的电话号码


		// Recipients are checked before the text, so when both are missing only the recipient
		// prompt appears.
		if (mobileTels.size() <= 0) {
			mDispatchMsgView.showErroInfo("请选择发送对象");
			return;
		}

		if (msgContent == null || TextUtils.isEmpty(msgContent)) {
			mDispatchMsgView.showErroInfo("请输入消息内容");
			return;
		}

		Map<String, String> jsonData = new HashMap<>();

		try {
			JSONObject json = new JSONObject();
			json.put("FUNCODE", "INFOISSUE");
			json.put("OPERID", mDispatchMsgView.getOperId());
			json.put("TRANSFLAG", "10");
			json.put("SUBCODE", "2");
			// ParChange.changeList2Str joins the phone list into a single string, and that helper
			// decides the separator.
			String mobile = ParChange.changeList2Str(mobileTels);
			json.put("MOBILE", mobile);
			json.put("MSGCONTENT", msgContent);
			json.put("TTS", "1");
			// The model receives a one-entry map whose jsonData value is the whole serialized JSON
			// object.
			jsonData.put("jsonData", json.toString());
			mDispatchSendModel.submitDispatchMsg(jsonData, this);
		} catch (Exception e) {
			// A failure while building or submitting is only printed, and the view gets no
			// message.
			e.printStackTrace();
		}
	}

	@Override
	public void onSuccess(String successMsg) {
		mDispatchMsgView.dispatchMsgSubmitSuccess(successMsg);
	}


	@Override
	public void onFailure(String errMsg, boolean needRelogin) {
		// A relogin request takes the place of the error text, which is then not shown.
		if (needRelogin) {
			mDispatchMsgView.relogin();
		} else {	
			mDispatchMsgView.showErroInfo(errMsg);
		}
	}
}
