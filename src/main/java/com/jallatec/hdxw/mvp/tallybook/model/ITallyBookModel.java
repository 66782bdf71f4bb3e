/*
 * Declares the call that fetches bill records and their total count.
 */
package com.jallatec.hdxw.mvp.tallybook.model;

import java.util.Map;

public interface ITallyBookModel {

    void getBillList(Map<String, String> reqMap, TallyBookModelImpl.OnBillGetListener listener);
}
