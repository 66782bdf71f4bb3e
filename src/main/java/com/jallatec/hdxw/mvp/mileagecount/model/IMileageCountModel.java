/*
 * Contract for running a mileage query and reporting its result to a listener.
 */
package com.jallatec.hdxw.mvp.mileagecount.model;

import java.util.Map;

/**
 * desc: 里程统计Model接口
 */

public interface IMileageCountModel {
    void mileageCount(Map<String,String> reqPar, MileageCountModelImpl.OnMileageCountListener onMileageCountListener);
}
