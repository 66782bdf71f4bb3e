/*
 * Declares the action that loads the bill list for the view.
 */
package com.jallatec.hdxw.mvp.tallybook.presenter;

public interface ITallyBookPresenter {
    void getBillList();

}
