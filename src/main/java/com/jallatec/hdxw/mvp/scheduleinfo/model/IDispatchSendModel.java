/*
 * Contract for sending dispatch parameters to the server with a result listener.
 */
package com.jallatec.hdxw.mvp.scheduleinfo.model;

import java.util.Map;

public interface IDispatchSendModel {

    void submitDispatchMsg( Map<String,String> params, DispatchSendModelImpl.OnDispatchMsgSubmitListener listener);

}
