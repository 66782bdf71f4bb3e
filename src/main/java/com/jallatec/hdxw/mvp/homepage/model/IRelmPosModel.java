/*
 * Contract for posting a parameter map and reporting the outcome to OnGetRelmPosListener.
 */
package com.jallatec.hdxw.mvp.homepage.model;

import java.util.Map;

public interface IRelmPosModel {
    void getRelmPos(Map<String,String> paramsMap, RelmPosModelImpl.OnGetRelmPosListener listener);
}
