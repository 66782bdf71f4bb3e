/*
 * Shows the splash screen and decides where the user goes next. With no stored account or password
 * it opens the login screen at once. Otherwise it logs in again through the login presenter,
 * acting as that presenter's view and answering its getters from the values read out of
 * preferences. On success it waits three seconds on a worker thread before opening the home
 * screen. On failure it shows the message and opens the login screen after one second.
 */
package com.jallatec.hdxw.mvp.splash;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import androidx.appcompat.app.AppCompatActivity;

import com.jallatec.hdxw.R;
import com.jallatec.hdxw.mvp.homepage.HomeActivity;
import com.jallatec.hdxw.mvp.login.LoginActivity;
import com.jallatec.hdxw.mvp.login.contract.ILoginResultContract;
import com.jallatec.hdxw.mvp.login.presenter.LoginPresenterImpl;
import com.jallatec.hdxw.utils.PrefsUtil;
import com.jallatec.hdxw.utils.Toa;

public class SplashActivity extends AppCompatActivity implements ILoginResultContract.IView {

    private LoginPresenterImpl mLoginPresenter;
    private String account;
    private String passWord;
    private String code;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        mLoginPresenter = new LoginPresenterImpl(this, this);

        account = PrefsUtil.getInstance(this).getString("key_account");
        passWord = PrefsUtil.getInstance(this).getString("key_password");
        code = PrefsUtil.getInstance(this).getString("key_code");
        // TextUtils.isEmpty treats null as empty, so a missing preference also leads to the login
        // screen. The stored code is not checked here.
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(passWord)) {
            startActivity(new Intent(SplashActivity.this, LoginActivity.class));
            finish();
        } else {
            mLoginPresenter.login();

        }

    }

    @Override
    public String getUserCode() {
        return code;
    }

    @Override
    public boolean isVerificationCodeVisible() {
        return false;
    }

    @Override
    public void toggleVerificationCodeVisibility(boolean visible) {

    }

    @Override
    public void onCodeSent() {

    }

    @Override
    public String getUserAccount() {
        return account;
    }

    @Override
    public String getUserPwd() {
        return passWord;
    }

    @Override
    public void loginSuccess() {
        new Thread() {
            @Override
            public void run() {
                // startActivity and finish run on the worker thread once the sleep ends. If the
                // thread is interrupted, both are skipped and the splash stays open.
                try {
                    sleep(3000);
                    Intent intent = new Intent(SplashActivity.this, HomeActivity.class);
                    startActivity(intent);
                    finish();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    @Override
    public void showErroInfo(String info) {
        Toa.showShort(info);
        new Thread() {
            @Override
            public void run() {
                try {
                    sleep(1000);
                    Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
                    startActivity(intent);
                    finish();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true for the back key consumes it, so back cannot close the splash. Other keys
        // return false without calling super.
        return keyCode == KeyEvent.KEYCODE_BACK;
    }

}
