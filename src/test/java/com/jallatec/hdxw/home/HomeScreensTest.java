/*
 * Drives the app's start, login and home screens under Robolectric and checks which activity each
 * one opens next, what the login request carried and what ended up in preferences and the
 * alarm-type table. Each test builds a real activity, clicks its views and passes a condition to
 * await from the base class while asynchronous server answers come in. nextStarted reads the next
 * started activity's intent, and find walks the view tree for views that have no id. The server
 * object both answers requests and records them, so tests clear its record before the step they
 * inspect.
 */
package com.jallatec.hdxw.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.jallatec.hdxw.R;
import com.jallatec.hdxw.ServerTest;
import com.jallatec.hdxw.db.controller.AlarmTypeController;
import com.jallatec.hdxw.mvp.homepage.HomeActivity;
import com.jallatec.hdxw.mvp.login.LoginActivity;
import com.jallatec.hdxw.mvp.splash.SplashActivity;
import com.jallatec.hdxw.utils.PrefsUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.Predicate;

/** J1 start, J3 login and J12 the home shell, through the screens against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeScreensTest extends ServerTest {

    /**
     * Polls the application's started-activity queue until an intent appears and returns its
     * target class name. The one-slot array lets the lambda keep the intent it took, because
     * getNextStartedActivity removes that intent from the queue and a second call would return the
     * next one.
     */
    static String nextStarted() {
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0].getComponent().getClassName();
    }

    @Test
    public void startWithoutSavedAccountShowsLogin() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(LoginActivity.class.getName(), nextStarted());
    }

    @Test
    public void startWithSavedAccountLogsInToHome() {
        // The earlier login gives the splash screen a saved account to use. Clearing the recorded
        // requests means lastRequest below sees only the login the splash screen sends itself.
        login("dispatch01", "123456");
        server.clearRequests();
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(HomeActivity.class.getName(), nextStarted());
        assertEquals("dispatch01", server.lastRequest("/doLogin.do").param("user"));
    }

    /**
     * Opens the login screen and submits the given account and password. If a dialog is showing
     * when the screen opens, it is dismissed through its submit button first, and the read
     * checkbox is clicked before the fields are filled.
     */
    private LoginActivity loginScreen(String account, String password) {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        if (ShadowDialog.getLatestDialog() != null) ShadowDialog.getLatestDialog().findViewById(R.id.btn_submit).performClick();
        a.findViewById(R.id.checkread).performClick();
        ((EditText) a.findViewById(R.id.et_login_tel)).setText(account);
        ((EditText) a.findViewById(R.id.et_login_pwd)).setText(password);
        a.findViewById(R.id.btn_login).performClick();
        return a;
    }

    @Test
    public void passwordLoginReachesHome() {
        loginScreen("dispatch01", "123456");
        assertEquals(HomeActivity.class.getName(), nextStarted());
        PrefsUtil prefs = PrefsUtil.getInstance(RuntimeEnvironment.getApplication());
        // The random key the server issued for this account must be stored under key_random_key,
        // and the saved group list must contain the first team's name.
        assertEquals(server.randomKeyOf("dispatch01"), prefs.getString("key_random_key"));
        assertTrue(prefs.getString("Group_Info_List").contains("一车队"));
        // The local alarm-type table must hold as many rows as the server offers types.
        assertEquals(server.alarmTypes().size(), AlarmTypeController.queryAll().size());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        loginScreen("dispatch01", "wrong");
        // Waits for both the request and a toast, so the assertion can't read an older toast or an
        // empty one before the answer arrives.
        await(() -> server.lastRequest("/doLogin.do") != null && ShadowToast.getTextOfLatestToast() != null);
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        // A null here means the failed login started no activity at all.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /**
     * Depth-first search that tests v before its children, visiting children in index order, and
     * returns the first match or null when nothing in the subtree matches.
     */
    private static View find(View v, Predicate<View> p) {
        if (p.test(v)) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), p);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void homeTabsDrawerAndGroupSwitch() {
        login("dispatch01", "123456");
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView cars = home.findViewById(R.id.recyclerView);
        // Two cars in the list show that the default group's data has loaded before the tabs are
        // tried.
        await(() -> cars.getAdapter().getItemCount() == 2);

        // The tab layout's first child holds the tab views, with child i standing for pager page
        // i.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) home.findViewById(R.id.tab_layout)).getChildAt(0);
        ViewPager2 pager = home.findViewById(R.id.viewpager);
        // Visits the tabs out of order and ends at 0, so every click must actually move the pager
        // and the screen finishes on its first page.
        for (int i : new int[]{1, 2, 3, 0}) {
            tabs.getChildAt(i).performClick();
            await(() -> pager.getCurrentItem() == i);
        }

        View root = home.getWindow().getDecorView();
        // The drawer toggle has no id here, so it is found as the ImageButton whose parent is the
        // Toolbar.
        find(root, v -> v instanceof ImageButton && v.getParent() instanceof androidx.appcompat.widget.Toolbar).performClick();
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        // Advances the main looper 16 ms per frame for 40 frames, 640 ms in all, and draws the
        // decor view into an offscreen bitmap each time, so the drawer animation has run before
        // the open check.
        Canvas frame = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        for (int f = 0; f < 40; f++) {
            shadowMainLooper().idleFor(Duration.ofMillis(16));
            root.draw(frame);
        }
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        drawer.closeDrawers();

        // Clicking the current group's name opens a popup whose list offers the groups. After it
        // settles the list must show two rows, and the second one is picked.
        find(root, v -> v instanceof TextView && "一车队".contentEquals(((TextView) v).getText())).performClick();
        RecyclerView groups = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.recyclerView);
        shadowMainLooper().idleFor(Duration.ofMillis(100));
        await(() -> groups.getChildCount() == 2);
        // Clearing the record means lastRequest sees only the car query that the group switch
        // sends.
        server.clearRequests();
        groups.getChildAt(1).performClick();
        await(() -> cars.getAdapter().getItemCount() == 3);
        // Picking the second group, id 102, must load its three cars, store its id and show its
        // name.
        assertEquals("102", server.lastRequest("/getAppCarsByGroupId.do").param("groupid"));
        assertEquals("102", PrefsUtil.getInstance(home).getString("Group_Info_id"));
        assertTrue(find(root, v -> v instanceof TextView && "二车队".contentEquals(((TextView) v).getText())) != null);
    }
}
