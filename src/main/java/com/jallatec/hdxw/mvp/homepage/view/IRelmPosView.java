/*
 * Contract for a view that supplies the roll-call request map, shows errors and handles re-login.
 */
package com.jallatec.hdxw.mvp.homepage.view;

import java.util.Map;

public interface IRelmPosView {
    Map<String, String> getCallTheRollReqPar();

    void showErroInfo(String err);

    void relogin();
}
