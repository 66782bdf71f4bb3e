/*
 * Declares the action that loads income and expense totals for the view.
 */
package com.jallatec.hdxw.mvp.tallybook.presenter;

public interface ITallyBookCountPresenter {
    void getBillCount();
}
