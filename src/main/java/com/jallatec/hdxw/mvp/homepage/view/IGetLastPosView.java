/*
 * Contract for a view that supplies the last-position request map, shows errors and handles
 * re-login.
 */
package com.jallatec.hdxw.mvp.homepage.view;

import java.util.Map;

public interface IGetLastPosView {
    Map<String, String> getLastPosPar();

    void showErroInfo(String err);

    void relogin();
}
