/*
 * Contract for posting a parameter map and reporting the outcome to OnGetLastPosListener.
 */
package com.jallatec.hdxw.mvp.homepage.model;

import java.util.Map;

public interface IGetLastPosModel {
    void getLastPos(Map<String,String> paramsMap, GetLastPosModelImpl.OnGetLastPosListener listener);
}
