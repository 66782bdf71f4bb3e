/*
 * Exercises the login presenter directly, using View, a plain record of what the presenter reads
 * and reports, in place of the activity. The first test walks a mobile-number login from the
 * visible code field through the code request to success. The second keeps the database locked to
 * show that the login answer is handled before the alarm types are stored.
 */
package com.jallatec.hdxw.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.jallatec.hdxw.ServerTest;
import com.jallatec.hdxw.common.CustomApplication;
import com.jallatec.hdxw.mvp.login.contract.ILoginResultContract;
import com.jallatec.hdxw.mvp.login.presenter.LoginPresenterImpl;
import com.jallatec.hdxw.utils.PrefsUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

/** J4: an SMS-code login through LoginPresenterImpl and LoginModelImpl against the stand-in server (J3 runs through the login screen in home.HomeScreensTest). */
@RunWith(RobolectricTestRunner.class)
public class LoginPresenterTest extends ServerTest {

    /** The login screen's part, as LoginActivity gives it to the presenter. */
    public static class View implements ILoginResultContract.IView {
        /**
         * code starts empty, so a login needing a code fails with the missing-code message until
         * the test sets it.
         */
        public String user, pwd, code = "", error;
        public boolean codeVisible, success, codeSent;

        public View(String user, String pwd) {
            this.user = user;
            this.pwd = pwd;
        }

        public String getUserAccount() { return user; }
        public String getUserPwd() { return pwd; }
        public String getUserCode() { return code; }
        public boolean isVerificationCodeVisible() { return codeVisible; }
        public void loginSuccess() { success = true; }
        public void showErroInfo(String msg) { error = msg; }
        public void toggleVerificationCodeVisibility(boolean isVisible) { codeVisible = isVisible; }
        public void onCodeSent() { codeSent = true; }
    }

    @Test
    public void mobileAccountNeedsItsCode() {
        View view = new View("13800138000", "654321");
        LoginPresenterImpl presenter = new LoginPresenterImpl(CustomApplication.gContext, view);
        // A mobile-number account makes validateAccount switch the code field visible.
        presenter.validateAccount();
        assertTrue(view.codeVisible);
        // With the field visible and the code still empty, login stops at the code prompt and
        // sends nothing.
        presenter.login();
        assertEquals("请输入验证码", view.error);

        presenter.getCode();
        await(() -> view.codeSent);
        // The server keeps the code it sent to this number, so the test enters that real code.
        view.code = server.lastCode("13800138000");
        presenter.login();
        await(() -> view.success);
        assertEquals("13800138000", PrefsUtil.getInstance(CustomApplication.gContext).getString("key_account"));
    }

    /** The alarm types are saved off the main thread: while their table is locked, the login's answer is handled. */
    @Test
    public void loginAnswerIsHandledWhileTheAlarmTypesWaitForTheirTable() throws Exception {
        // The latch is what ends the hold that lockDatabase takes. held is read after the loading
        // dialog closes, while that hold is still in place.
        CountDownLatch release = new CountDownLatch(1);
        AtomicBoolean held = lockDatabase(release);
        View view = new View("dispatch01", "123456");
        new LoginPresenterImpl(CustomApplication.gContext, view).login();
        // The presenter's loading dialog closes once the login answer is handled, which is the
        // moment to check while the table is still locked.
        Dialog loading = ShadowDialog.getLatestDialog();
        await(() -> !loading.isShowing());
        assertTrue("the answer waited for the table", held.get());
        // Releasing the latch lets the saving finish, and success and the saved account are then
        // checked.
        release.countDown();
        await(() -> view.success);
        assertEquals("dispatch01", PrefsUtil.getInstance(CustomApplication.gContext).getString("key_account"));
    }
}
