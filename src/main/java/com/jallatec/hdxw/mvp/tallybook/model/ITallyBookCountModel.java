/*
 * Declares the call that fetches income and expense totals for given parameters.
 */
package com.jallatec.hdxw.mvp.tallybook.model;

import java.util.Map;

public interface ITallyBookCountModel {

    void getBillCount(Map<String, String> reqMap, TallyBookCountModelImpl.OnBillCountListener listener);
}
