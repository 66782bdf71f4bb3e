/*
 * Drives the login, home and settings screens under Robolectric against the shared test server. It
 * checks the intents they start, the dialogs and toasts they show, the prefs they write and the
 * requests the server records. Most tests log in, open HomeActivity, then reach other screens by
 * picking a drawer item and building the activity from the intent it started. The server is static
 * and shared by every test, so tests that change its password or offered version put them back in
 * finally blocks.
 */
package com.jallatec.hdxw.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Text;
import com.google.android.material.navigation.NavigationView;
import com.jallatec.hdxw.R;
import com.jallatec.hdxw.ServerTest;
import com.jallatec.hdxw.mvp.aboutus.AboutUsActivity;
import com.jallatec.hdxw.mvp.changepwd.ChangePwdActivity;
import com.jallatec.hdxw.mvp.homepage.HomeActivity;
import com.jallatec.hdxw.mvp.login.AgreementActivity;
import com.jallatec.hdxw.mvp.login.LoginActivity;
import com.jallatec.hdxw.mvp.settings.SettingsActivity;
import com.jallatec.hdxw.push.HeartBeatTimer;
import com.jallatec.hdxw.service.DownLoadVideoService;
import com.jallatec.hdxw.service.UpdateService;
import com.jallatec.hdxw.utils.PrefsUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import hdgps.StandInServer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/** J2, J4–J8 and J11 through the login screen, the home drawer and the settings screen, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountJobsTest extends ServerTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final PrefsUtil prefs = PrefsUtil.getInstance(app);

    /**
     * getNextStartedActivity removes the intent it returns, so each call sees the next start;
     * polling through await lets a start that follows a server reply arrive first.
     */
    private Intent nextStarted(Class<?> expected) {
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(expected.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    private static <T extends Activity> T open(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The latest dialog once it shows a view of this id. */
    private static Dialog dialogWith(int id) {
        Dialog[] d = new Dialog[1];
        await(() -> (d[0] = ShadowDialog.getLatestDialog()) != null && d[0].isShowing() && d[0].findViewById(id) != null);
        return d[0];
    }

    /** The showing dialog_download_notify dialog of this text. */
    private static Dialog dialogSaying(String text) {
        Dialog[] d = new Dialog[1];
        // Scans every shown dialog, not just the latest, because the home screen can show two
        // prompts at once. anyMatch stops at the first match, and d[0] is set before each check,
        // so it then holds the matching dialog.
        await(() -> ShadowDialog.getShownDialogs().stream().anyMatch(x -> x.isShowing() && (d[0] = x).findViewById(R.id.tv_func_desc) != null
                && text.equals(((TextView) x.findViewById(R.id.tv_func_desc)).getText().toString())));
        return d[0];
    }

    private ActivityController<HomeActivity> home() {
        login("dispatch01", "123456");
        return Robolectric.buildActivity(HomeActivity.class).setup();
    }

    /** Opens the drawer, picks the item and lets the drawer close, which starts the item's screen. */
    private static void drawerTo(Activity home, int item) {
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        // false opens the drawer with no animation, so the menu item can be picked straight away.
        drawer.openDrawer(GravityCompat.START, false);
        ((NavigationView) home.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(item, 0);
        View root = home.getWindow().getDecorView();
        Canvas frame = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        // Closing is animated, and DrawerLayout advances its settling in computeScroll, which runs
        // as the view tree is drawn. Each pass idles 16 ms of looper time and draws one frame into
        // the off-screen bitmap, stopping once the drawer is hidden or after 40 frames (640 ms).
        for (int f = 0; f < 40 && drawer.isDrawerVisible(GravityCompat.START); f++) {
            shadowMainLooper().idleFor(Duration.ofMillis(16));
            root.draw(frame);
        }
    }

    private SettingsActivity settings(Activity home) {
        drawerTo(home, R.id.navigation_settings);
        return open(SettingsActivity.class, nextStarted(SettingsActivity.class));
    }

    @Test
    public void consentCancelCloses_acceptIsRemembered_linkOpensAgreement() {
        LoginActivity first = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The consent dialog is found by its agreement link; that link must start the agreement
        // screen with Type 0, and its cancel then finishes the login screen.
        Dialog dialog = dialogWith(R.id.to_agreement2);
        dialog.findViewById(R.id.to_agreement2).performClick();
        assertEquals(0, nextStarted(AgreementActivity.class).getIntExtra("Type", -1));
        dialog.findViewById(R.id.img_cancel).performClick();
        assertTrue(first.isFinishing());

        LoginActivity second = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // A fresh login screen shows the consent dialog again, since the first one was cancelled,
        // not accepted.
        dialog = dialogWith(R.id.btn_submit);
        dialog.findViewById(R.id.btn_submit).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(second.isFinishing());
        second.findViewById(R.id.btn_login).performClick();
        // Accepting the dialog keeps the screen open, yet a login tap is still refused with the
        // toast asking for the privacy policy to be agreed first.
        assertEquals("请先同意隐私政策", ShadowToast.getTextOfLatestToast());

        // A third login screen adds no shown dialog, so the earlier acceptance is remembered.
        int shown = ShadowDialog.getShownDialogs().size();
        Robolectric.buildActivity(LoginActivity.class).setup();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void mobileAccountGetsItsCodeAndTheButtonCountsDown() {
        prefs.saveBoolean("key_isRead_privacy_policy", true);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText tel = login.findViewById(R.id.et_login_tel);
        tel.setText("13800138000");
        tel.requestFocus();
        // Moving focus from the phone field to the password field is what makes the screen show
        // the verification code row.
        login.findViewById(R.id.et_login_pwd).requestFocus();
        assertEquals(View.VISIBLE, login.findViewById(R.id.ll_verification_code).getVisibility());

        Button getCode = login.findViewById(R.id.btn_getCode);
        getCode.performClick();
        await(() -> !getCode.isEnabled());
        assertEquals("获取验证码成功", ShadowToast.getTextOfLatestToast());
        assertNotNull(server.lastCode("13800138000"));
        // The countdown may already have ticked once, so 60 or 59 is accepted. After 30 s of
        // looper time it reads 30 or 29, and 31 s more (61 in all) brings the button back,
        // enabled, with its first text.
        assertTrue(getCode.getText().toString(), getCode.getText().toString().matches("(60|59) s"));
        shadowMainLooper().idleFor(Duration.ofSeconds(30));
        assertTrue(getCode.getText().toString(), getCode.getText().toString().matches("(30|29) s"));
        shadowMainLooper().idleFor(Duration.ofSeconds(31));
        assertTrue(getCode.isEnabled());
        assertEquals("获取验证码", getCode.getText().toString());
    }

    @Test
    public void changedPasswordFromTheDrawer_oldOneThenFails() {
        try {
            // Changes the server's password for the account so that the home screen's
            // weak-password prompt appears; the finally block restores the one other tests log in
            // with.
            server.operator("dispatch01").password = "111111";
            login("dispatch01", "111111");
            HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
            Dialog weak = dialogSaying("当前登录密码安全系数较低，是否修改密码"), update = dialogSaying("检测到新版本，是否立即更新？");
            // Accepting the password prompt closes only that prompt and starts the password
            // screen. nextStarted takes that intent off the queue, so the drawer's start is the
            // next one.
            weak.findViewById(R.id.btn_update).performClick();
            assertFalse(weak.isShowing());
            assertTrue(update.isShowing());
            nextStarted(ChangePwdActivity.class);

            drawerTo(home, R.id.navigation_account_safe);
            ChangePwdActivity change = open(ChangePwdActivity.class, nextStarted(ChangePwdActivity.class));
            ((EditText) change.findViewById(R.id.et_org_pwd)).setText("111111");
            ((EditText) change.findViewById(R.id.et_new_pwd)).setText("abc789");
            ((EditText) change.findViewById(R.id.et_confirm_pwd)).setText("abc789");
            change.findViewById(R.id.btn_submit).performClick();
            nextStarted(LoginActivity.class);
            assertTrue(change.isFinishing());
            assertEquals("", prefs.getString("key_password"));
            // login fails the test through fail(msg), so assertThrows catches that AssertionError,
            // and its message is the server's refusal.
            assertEquals("用户名或密码错误", assertThrows(AssertionError.class, () -> login("dispatch01", "111111")).getMessage());
            login("dispatch01", "abc789");
        } finally {
            server.operator("dispatch01").password = "123456";
        }
    }

    @Test
    public void gpsSwitchOpensLocationSettings_plateLabelSwitchHidesTheMapsLabels_aboutUsOpens() {
        ActivityController<HomeActivity> home = home();
        AMap map = ((MapView) home.get().findViewById(R.id.home_mapview)).getMap();
        await(() -> map.getTexts().size() == 2);
        assertTrue(map.getTexts().get(0).isVisible());
        SettingsActivity settings = settings(home.get());
        // Home is stopped while settings is in front, as Android does, and restarted at the end,
        // where the label check is made.
        home.pause().stop();
        settings.findViewById(R.id.tb_start_gps).performClick();
        ShadowActivity.IntentForResult gps = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, gps.intent.getAction());
        shadowOf(settings).receiveResult(gps.intent, Activity.RESULT_OK, null);
        settings.findViewById(R.id.tb_certid_show_set).performClick();
        assertEquals("0", prefs.getString("is_show_certid"));
        settings.findViewById(R.id.ll_about_us).performClick();
        open(AboutUsActivity.class, nextStarted(AboutUsActivity.class));
        home.restart().resume();
        // Every label must now be hidden, because the plate-label switch stored 0 above.
        for (Text label : map.getTexts()) assertFalse(label.getText(), label.isVisible());
    }

    @Test
    public void newVersionPromptAtStartAndFromSettingsStartsTheDownload() {
        String apk = server.url(server.appVersion().url());
        Activity screen = home().get();
        // Pass 0 accepts the prompt home shows at start, then moves to settings and taps version
        // update; pass 1 accepts the prompt that tap brings up. Each acceptance must start
        // UpdateService with the download URL.
        for (int i = 0; i < 2; i++) {
            Dialog prompt = dialogSaying("检测到新版本，是否立即更新？");
            prompt.findViewById(R.id.btn_update).performClick();
            assertFalse(prompt.isShowing());
            Intent update = shadowOf(app).getNextStartedService();
            assertEquals(UpdateService.class.getName(), update.getComponent().getClassName());
            assertEquals(apk, update.getStringExtra("key_version_url"));
            if (i == 0) (screen = settings(screen)).findViewById(R.id.ll_version_update).performClick();
        }
        StandInServer.AppVersion offered = server.appVersion();
        try {
            server.setAppVersion(null);
            // With no version offered, clearing the recorded requests makes lastRequest see only
            // the check this tap sends.
            server.clearRequests();
            screen.findViewById(R.id.ll_version_update).performClick();
            await(() -> server.lastRequest("/getLastAppVersion.do") != null && ShadowToast.getTextOfLatestToast() != null);
            assertEquals("当前已是最新版本...", ShadowToast.getTextOfLatestToast());
        } finally {
            server.setAppVersion(offered);
        }
    }

    @Test
    public void logoutClearsTheLoginAndShowsTheLoginScreen() {
        // Drops all sessions before home's login, so the session checked at the end can only be
        // the one this test made.
        server.expireSessions();
        settings(home().get()).findViewById(R.id.btn_logout).performClick();
        nextStarted(LoginActivity.class);
        assertFalse(server.hasSession("dispatch01"));
        assertEquals("", prefs.getString("key_password"));
        assertEquals("", prefs.getString("key_random_key"));
        assertEquals("dispatch01", prefs.getString("key_account"));
    }

    /**
     * Collects the tasks now queued on HeartBeatTimer by reading Timer's private queue and the
     * task array inside it, under the queue's lock as Timer itself does; unused slots in that
     * array are null and are skipped.
     */
    private static List<TimerTask> heartBeats() throws Exception {
        Field queue = Timer.class.getDeclaredField("queue");
        queue.setAccessible(true);
        Object q = queue.get(HeartBeatTimer.getInstance());
        Field tasks = q.getClass().getDeclaredField("queue");
        tasks.setAccessible(true);
        List<TimerTask> out = new ArrayList<>();
        synchronized (q) {
            for (TimerTask t : (TimerTask[]) tasks.get(q)) if (t != null) out.add(t);
        }
        return out;
    }

    @Test
    public void homeKeepsTheDownloadServiceUpWhileAnotherScreenIsInFront() {
        ActivityController<HomeActivity> home = home();
        settings(home.get());
        home.pause().stop(); // the screen left behind stops after the new one resumed
        while (shadowOf(app).getNextStartedService() != null) ;
        shadowMainLooper().idleFor(Duration.ofSeconds(10));
        Intent started = shadowOf(app).getNextStartedService();
        assertNotNull(started);
        assertEquals(DownLoadVideoService.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void homeStartsTheKeepAliveWhichReachesTheServer() throws Exception {
        List<TimerTask> before = heartBeats();
        home();
        List<TimerTask> after = heartBeats();
        // TimerTask keeps Object equality, so removeAll drops exactly the tasks queued before home
        // opened, leaving what home scheduled.
        after.removeAll(before);
        assertEquals(1, after.size());
        int calls = server.actSessionCount();
        // Runs the task on the test thread instead of waiting for its schedule, then waits for the
        // server to count one more session call.
        after.get(0).run();
        await(() -> server.actSessionCount() == calls + 1);
        assertEquals("1", server.lastRequest("/actSession.do").param("appType"));
    }
}
