/*
 * View contract for a bill list: supplies parameter maps for list and count requests and receives
 * loaded bills, income and expense totals, or errors.
 */
package com.jallatec.hdxw.mvp.tallybook.view;

import com.jallatec.hdxw.entities.BillInfo;

import java.util.List;
import java.util.Map;

public interface ITallyBookView {

    void showErroInfo(String msg);

    void showLoadFailMsg(String msg);

    void addBillInfo(List<BillInfo> list, int total);

    void getBillCountSuccess(String income, String expend);

    Map<String, String> getReqPar();

    Map<String, String> getCountReqPar();

    void relogin();

}
