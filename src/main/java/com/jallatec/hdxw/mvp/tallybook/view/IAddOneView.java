/*
 * View contract: supplies type, sum and description input and receives outcome callbacks.
 */
package com.jallatec.hdxw.mvp.tallybook.view;

public interface IAddOneView {

    void showErroInfo(String msg);

    void addSuccess(String msg);

    void relogin();

    String getType();

    String getSum();

    String getDesc();


}
