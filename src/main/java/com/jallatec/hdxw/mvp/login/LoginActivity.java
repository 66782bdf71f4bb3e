/*
 * Login screen that collects the account, the password and, when required, a verification code. It
 * hands validation, code requests and login to a presenter that uses this activity as its view.
 * The presenter reads the inputs through the getters, shows or hides the code row, starts the
 * 60-second resend countdown through onCodeSent, and opens the home screen through loginSuccess.
 * Login is passed to the presenter only when the privacy box is ticked. A first-run dialog must be
 * accepted, and cancelling it closes the screen. A touch outside the focused text field drops
 * focus and hides the keyboard.
 */
package com.jallatec.hdxw.mvp.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallatec.hdxw.R;
import com.jallatec.hdxw.base.BaseAppCompatActivity;
import com.jallatec.hdxw.common.AppStatusTracker;
import com.jallatec.hdxw.mvp.homepage.HomeActivity;
import com.jallatec.hdxw.mvp.login.contract.ILoginResultContract;
import com.jallatec.hdxw.mvp.login.presenter.LoginPresenterImpl;
import com.jallatec.hdxw.utils.PrefsUtil;
import com.jallatec.hdxw.utils.Toa;
import com.jallatec.hdxw.widgets.custom.CustomDialog;

public class LoginActivity extends BaseAppCompatActivity implements ILoginResultContract.IView
        , View.OnClickListener {

    private boolean mIsCiphertext = true;//判断密码是否是密文的 true：是，false: 不是
    /**
     * Kept in step with the code row by toggleVerificationCodeVisibility;
     * isVerificationCodeVisible reads the row's visibility directly rather than this flag.
     */
    private boolean isNeedCode=false;
    private LinearLayout rootLayout;
    private CheckBox checkread;
    private CustomDialog dialog;
    private LinearLayout llVerificationCode;

    private EditText mLoginTel;
    private EditText mLoginPwd;

    private EditText mLoginCode;
    private Button mGetCode;

    private ImageView mCheckPwd;
    private Button mLoginBtn;
    /**
     * Holds the current resend countdown so that a new one can replace it and onDestroy can cancel
     * it; it is null until the first code is sent.
     */
    private CountDownTimer countDownTimer;
    private LoginPresenterImpl mLoginPresenter;

    @Override
    protected void setUpContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_login);
        // The presenter gets this activity both as its context and as its view; the click and
        // focus listeners registered in setUpView call it, so it must be assigned before any of
        // them fire.
        mLoginPresenter = new LoginPresenterImpl(this, this);
    }

    @Override
    protected void setUpView(Bundle savedInstanceState) {
       rootLayout = findViewById(R.id.root_layout);
       mLoginTel = findViewById(R.id.et_login_tel);
       mLoginPwd = findViewById(R.id.et_login_pwd);
       mLoginCode= findViewById(R.id.et_login_code);
       mGetCode=findViewById(R.id.btn_getCode);
       mCheckPwd = findViewById(R.id.iv_check_pwd);
       mLoginBtn = findViewById(R.id.btn_login);
       llVerificationCode = findViewById(R.id.ll_verification_code);
       checkread=findViewById(R.id.checkread);
       TextView privacypolicy_tv = findViewById(R.id.privacypolicy_tv);
       privacypolicy_tv.setOnClickListener(this);
       mCheckPwd.setOnClickListener(this);
       mLoginBtn.setOnClickListener(this);
       mGetCode.setOnClickListener(this);
        // 根布局点击事件
        rootLayout.setOnClickListener(v -> clearFocusAndHideKeyboard());

        // The account is validated only when the field loses focus, not on each keystroke; a tap
        // on the root layout or outside the field also clears focus and so triggers this check.
        mLoginTel.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                mLoginPresenter.validateAccount();
            }
        });

        // The flag defaults to false, so the privacy dialog appears on every start until the user
        // accepts it once.
        if(!PrefsUtil.getInstance(this).getBoolean("key_isRead_privacy_policy", false)){
            showDiaLog();
        }

    }

    /**
     * 清除焦点并隐藏软键盘
     */
    private void clearFocusAndHideKeyboard() {
        // All three fields lose focus here, so clearing the account field also fires its focus
        // listener and validates the account.
        mLoginTel.clearFocus();
        mLoginPwd.clearFocus();
        mLoginCode.clearFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(rootLayout.getWindowToken(), 0);
        }
    }

    @Override
    protected void setUpData(Bundle savedInstanceState) {
        // Prefills the account from the saved value; a missing or empty value leaves the field as
        // it is.
        String userId = PrefsUtil.getInstance(this).getString("key_account");
        if(!TextUtils.isEmpty(userId)) {
            mLoginTel.setText(userId);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 如果Activity销毁时倒计时仍在运行（如用户快速点击返回），则取消计时器
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //排除不需要finish的activity
        AppStatusTracker.getInstance().finishExceptAppointedActivity(LoginActivity.class);
    }

    @Override
    public String getUserAccount() {
        return mLoginTel.getText().toString();
    }

    @Override
    public String getUserPwd() {
        return mLoginPwd.getText().toString();
    }

    @Override
    public String getUserCode(){ return mLoginCode.getText().toString();}

    @Override
    public void loginSuccess() {
        // Calling finish removes the login screen, so pressing back on the home screen does not
        // return here.
        Intent intent = new Intent(this, HomeActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void showErroInfo(String msg) {
        Toa.showShort(msg);
    }

    @Override
    public void toggleVerificationCodeVisibility(boolean visible) {
        // The visibility and isNeedCode always change together; hiding the row also empties the
        // code field, so getUserCode returns an empty string while the row is hidden.
        if (visible) {
            llVerificationCode.setVisibility(View.VISIBLE);
            isNeedCode = true;
        } else {
            llVerificationCode.setVisibility(View.GONE);
            isNeedCode = false;
            mLoginCode.setText(""); // 隐藏时清空输入框
        }
    }

    @Override
    public boolean isVerificationCodeVisible() {
        // Only VISIBLE counts as visible; both GONE and INVISIBLE report false.
        return llVerificationCode.getVisibility() == View.VISIBLE;
    }

    @Override
    public void onCodeSent() {
        startCountDownTimer();
    }

    private void startCountDownTimer() {
        // Any running timer is cancelled first, so that two timers never drive the button text at
        // the same time.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Runs for 60,000 ms with a tick every 1,000 ms; for example, at 59,400 ms left the button
        // shows "59 s" because integer division drops the remainder.
        countDownTimer = new CountDownTimer(60000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Disabling the button on every tick keeps it off for the whole countdown; only
                // onFinish enables it again.
                mGetCode.setEnabled(false);
                mGetCode.setText(String.format("%d s", millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                mGetCode.setEnabled(true);
                mGetCode.setText("获取验证码");
            }
        }.start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_getCode:
                mLoginPresenter.getCode();
                break;
            case R.id.btn_login:  // 登陆
                // The presenter receives the login only when the privacy box is ticked; otherwise
                // a toast asks for consent and nothing is sent.
                if(checkread.isChecked()) {
                    mLoginPresenter.login();
                }else{
                    Toa.showShort(this,"请先同意隐私政策");
                }
                break;
            case R.id.iv_check_pwd: // 密文和明文转换
                if (mIsCiphertext) {
                    mLoginPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance()); // 设置为明文
                    mIsCiphertext = false;
                } else {
                    mLoginPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());// 设置为密文
                    mIsCiphertext = true;
                }
                // After switching the transformation method, the cursor is moved to the end of the
                // text so that typing continues after the last character.
                CharSequence etPasswordText = mLoginPwd.getText();
                // 确保 Spannable 没有问题
                if (etPasswordText instanceof Spannable) {
                    Spannable spanText = (Spannable) etPasswordText;
                    // 将光标设置到输入框的最后一个位置
                    Selection.setSelection(spanText, etPasswordText.length());
                }
                break;
            case R.id.privacypolicy_tv:
                Intent intent =new Intent(this, AgreementActivity.class);
                intent.putExtra("Type",0);
                startActivity(intent);
                break;
        }
    }

    private void showDiaLog() {
        // Accepting stores the consent flag so the dialog is not shown again; cancelling finishes
        // the activity, so the screen cannot be used without consent.
        dialog = new CustomDialog(this,R.style.CustomDialog,R.layout.dialog_style_item,false)
                .setOnClickSubmitListener(submitted -> {
                    dialog.dismiss();
                    PrefsUtil.getInstance(this).saveBoolean("key_isRead_privacy_policy", true);
                })
                .setOnClickCancelListener(cancelled -> {
                    dialog.dismiss();
                    finish();
                });
        dialog.show();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is checked, so a gesture that starts inside the focused field keeps its
        // focus even if it moves outside.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // 获取当前获得焦点的View
            View v = getCurrentFocus();
            if (v instanceof EditText) { // 只处理EditText
                // A tap on a different field also clears focus and hides the keyboard first; that
                // field then takes focus as the event is dispatched normally.
                if (!isTouchInView(v, ev)) {
                    // 如果点击的不是焦点View，则清除焦点并隐藏键盘
                    v.clearFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    }
                }
            }
        }
        // The event is always passed on, so buttons and fields still receive the tap after the
        // keyboard is hidden.
        return super.dispatchTouchEvent(ev);
    }

    private boolean isTouchInView(View view, MotionEvent event) {
        if (view == null) return false;
        int[] location = new int[2];
        view.getLocationOnScreen(location);

        int x = location[0];
        int y = location[1];
        int width = view.getWidth();
        int height = view.getHeight();

        float rawX = event.getRawX();
        float rawY = event.getRawY();

        // Compares raw screen coordinates with the view's on-screen bounds, with the edges
        // included; for example, a view at (100, 400) sized 200 by 50 contains a touch at (300,
        // 450) but not one at (301, 450).
        return rawX >= x && rawX <= (x + width) && rawY >= y && rawY <= (y + height);
    }
}
