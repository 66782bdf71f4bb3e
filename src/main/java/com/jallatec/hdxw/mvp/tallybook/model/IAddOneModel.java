/*
 * Declares the call that submits a record and reports back to a listener.
 */
package com.jallatec.hdxw.mvp.tallybook.model;

import java.util.Map;

public interface IAddOneModel {
    void addOne(Map<String, String> reqMap, AddOneModelImpl.OnAddOneListener listener);
}
