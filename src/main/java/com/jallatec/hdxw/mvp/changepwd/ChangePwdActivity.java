/*
 * Password-change screen that collects the original, new and confirmation passwords and, on
 * submit, lets ChangePwdPresenterImpl validate them and send the request. On success it shows the
 * server message, disconnects the shared MyWebSocketConnection if it is connected, opens
 * LoginActivity and finishes itself. Validation and server errors are only shown as short
 * messages. The presenter reads the fields only when submit is tapped, which can happen only after
 * setUpView has found them and attached the listener.
 */
package com.jallatec.hdxw.mvp.changepwd;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.jallatec.hdxw.R;
import com.jallatec.hdxw.base.BaseAppCompatActivity;
import com.jallatec.hdxw.mvp.changepwd.presenter.ChangePwdPresenterImpl;
import com.jallatec.hdxw.mvp.changepwd.presenter.IChangePwdPresenter;
import com.jallatec.hdxw.mvp.changepwd.view.IChangePwdView;
import com.jallatec.hdxw.mvp.login.LoginActivity;
import com.jallatec.hdxw.push.MyWebSocketConnection;
import com.jallatec.hdxw.utils.Toa;

public class ChangePwdActivity extends BaseAppCompatActivity implements View.OnClickListener, IChangePwdView {
    private EditText mOrgPwd;
    private EditText mNewPwd;
    private EditText mConfirmPwd;
    private Button mSubmit;
    private IChangePwdPresenter mChangePwdPresenter;

    @Override
    protected void setUpContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_change_pwd, getString(R.string.change_pwd), 1);
        mChangePwdPresenter = new ChangePwdPresenterImpl(this);
    }

    @Override
    protected void setUpData(Bundle savedInstanceState) {

    }

    @Override
    protected void setUpView(Bundle savedInstanceState) {
        mOrgPwd = findViewById(R.id.et_org_pwd);
        mNewPwd = findViewById(R.id.et_new_pwd);
        mConfirmPwd = findViewById(R.id.et_confirm_pwd);
        mSubmit = findViewById(R.id.btn_submit);
        mSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                mChangePwdPresenter.changePwd();
                break;
        }
    }

    @Override
    public String getOrgPwd() {
        // Text is returned untrimmed, so a password of spaces counts as non-empty for the
        // presenter's checks.
        return mOrgPwd.getText().toString();
    }

    @Override
    public String getNewPwd() {
        return mNewPwd.getText().toString();
    }

    @Override
    public String getConfirmPwd() {
        return mConfirmPwd.getText().toString();
    }

    @Override
    public void pwdChangedSuccess(String msg) {
        // The message comes from optString, so it may be empty; blank or whitespace-only messages
        // are skipped instead of shown.
        if (!TextUtils.isEmpty(msg.trim())) {
            Toa.showShort(msg);
        }
        // The model has already cleared the login info by now, so the live socket is closed and
        // the user is sent back to log in again.
        if (MyWebSocketConnection.getInstance().isConnected()) {
            MyWebSocketConnection.getInstance().disconnect();
        }
        startActivity(new Intent(ChangePwdActivity.this, LoginActivity.class));
        // Finishing removes this screen, so Back from the login screen does not return to it.
        finish();
    }

    @Override
    public void showErroInfo(String erroInfo) {
        if (!TextUtils.isEmpty(erroInfo.trim())) {
            Toa.showShort(erroInfo);
        }
    }

    /**
     * The activity itself serves as the Context for the model's request tag and its dialog
     * callback.
     */
    @Override
    public Context getTag() {
        return this;
    }
}
