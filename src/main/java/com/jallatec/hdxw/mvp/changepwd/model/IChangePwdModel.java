/*
 * Contract for submitting a password change with prepared request parameters.
 */
package com.jallatec.hdxw.mvp.changepwd.model;

import java.util.Map;

public interface IChangePwdModel {
    void changePwd(Map<String,String> reqParams, ChangePwdModelImpl.OnPwdChangedListener listener);
}
