package com.jallatec.hdxw.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.jallatec.hdxw.ServerTest;
import com.jallatec.hdxw.common.CustomApplication;
import com.jallatec.hdxw.db.controller.AlarmTypeController;
import com.jallatec.hdxw.mvp.login.contract.ILoginResultContract;
import com.jallatec.hdxw.mvp.login.presenter.LoginPresenterImpl;
import com.jallatec.hdxw.utils.PrefsUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.List;

/** J3/J4: login through LoginPresenterImpl and LoginModelImpl against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class LoginPresenterTest extends ServerTest {

    /** The login screen's part, as LoginActivity gives it to the presenter. */
    public static class View implements ILoginResultContract.IView {
        public String user, pwd, code = "", error;
        public boolean codeVisible, success, codeSent;

        public View(String user, String pwd) {
            this.user = user;
            this.pwd = pwd;
        }

        public String getUserId_2() { return user; }
        public String getUserPwd() { return pwd; }
        public String getUserCode() { return code; }
        public boolean isVerificationCodeVisible() { return codeVisible; }
        public void loginSuccess() { success = true; }
        public void showErroInfo(String msg) { error = msg; }
        public void toggleVerificationCodeVisibility(boolean isVisible) { codeVisible = isVisible; }
        public void onCodeSent() { codeSent = true; }
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        View view = new View("dispatch01", "wrong");
        new LoginPresenterImpl(CustomApplication.gContext, view).login();
        await(() -> view.error != null);
        assertEquals("用户名或密码错误", view.error);
        assertFalse(view.success);
    }

    @Test
    public void passwordLoginSavesTheSessionAlarmTypesAndGoesOnline() {
        View view = new View("dispatch01", "123456");
        LoginPresenterImpl presenter = new LoginPresenterImpl(CustomApplication.gContext, view);
        presenter.validateAccount();
        assertFalse(view.codeVisible);
        presenter.login();
        await(() -> view.success || view.error != null);
        assertTrue(view.error, view.success);
        PrefsUtil prefs = PrefsUtil.getInstance(CustomApplication.gContext);
        assertEquals("dispatch01", prefs.getString("key_account"));
        assertEquals(server.randomKeyOf("dispatch01"), prefs.getString("key_random_key"));
        assertTrue(prefs.getString("Group_Info_List").contains("一车队"));
        assertEquals(1, prefs.getIntger("online_status_new"));
        assertEquals(server.alarmTypes().size(), AlarmTypeController.queryAll().size());
        List<Intent> sent = Shadows.shadowOf(RuntimeEnvironment.getApplication())
                .getBroadcastIntents();
        assertEquals("com.jallatec.hdxw.broadcastreceiver.BR_ONLINE", sent.get(sent.size() - 1).getAction());
    }

    @Test
    public void mobileAccountNeedsItsCode() {
        View view = new View("13800138000", "654321");
        LoginPresenterImpl presenter = new LoginPresenterImpl(CustomApplication.gContext, view);
        presenter.validateAccount();
        assertTrue(view.codeVisible);
        presenter.login();
        assertEquals("请输入验证码", view.error);

        presenter.getCode();
        await(() -> view.codeSent);
        view.code = server.lastCode("13800138000");
        presenter.login();
        await(() -> view.success);
        assertEquals("13800138000", PrefsUtil.getInstance(CustomApplication.gContext).getString("key_account"));
    }
}
