/*
 * Declares the action that submits the record entered in the add view.
 */
package com.jallatec.hdxw.mvp.tallybook.presenter;

public interface IAddOnePresenter {
    void addOne();
}
