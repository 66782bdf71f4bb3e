/*
 * Declares the one call a view makes to start the roll-call request.
 */
package com.jallatec.hdxw.mvp.homepage.presenter;

public interface IRelmPosPresenter {
    void getCallTheRollInfo();
}
