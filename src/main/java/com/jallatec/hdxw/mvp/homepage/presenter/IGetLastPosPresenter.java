/*
 * Declares the one call a view makes to start the last-position request.
 */
package com.jallatec.hdxw.mvp.homepage.presenter;

public interface IGetLastPosPresenter {
    void getLastPos();
}
