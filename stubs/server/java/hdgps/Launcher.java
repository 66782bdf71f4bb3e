package hdgps;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * A plain stand-in for a device, the host the app runs on: it starts the stand-in server, points
 * hdgps.server at it, and runs the app in Robolectric as a device would (the manifest's
 * Application, then the activity of the manifest's launcher intent), following each activity the
 * app starts until none follows for a while. It then prints the screen it landed on (activity,
 * title, the visible texts of it and of its dialogs) and saves a PNG of it under target/. The
 * device's clock runs with real time and its position is near the stand-in's cars.
 *
 * <p>Run: {@code mvn -B -q test-compile exec:java -Dexec.classpathScope=test
 * -Dexec.mainClass=hdgps.Launcher [-Dlauncher.account=ACCOUNT -Dlauncher.password=PASSWORD]} (or the
 * two as arguments of main; exec.args would also reach the build's aapt step). With an account and password
 * the user's part is played on the login screen (accept the privacy dialog, tick the agreement,
 * type the account and password, tap 登录) and the run goes on to the screen that follows; on the
 * home screen it waits for the car list, answers the update dialog (when the stand-in offers a newer
 * version) with 取消, saves it, drags the bottom sheet down to see the map, and saves the car-list tab too.
 */
@RunWith(org.robolectric.RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// the JDK's TLS, which trusts the intercom socket's certificate (the host's Conscrypt trusts none)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class Launcher {

    private static final long SETTLE_MS = 6000;

    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer().start(0);
        System.setProperty("hdgps.server", server.address());
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        if (System.getProperty("amap.location") == null) {
            System.setProperty("amap.location", "39.95,116.40,北京市");
        }
        if (args.length >= 2) {
            System.setProperty("launcher.account", args[0]);
            System.setProperty("launcher.password", args[1]);
        }
        System.out.println("stand-in server at " + server.address());
        Result result = new JUnitCore().run(Launcher.class);
        for (Failure f : result.getFailures()) {
            System.out.println("run failed: " + f.getMessage());
            f.getException().printStackTrace(System.out);
        }
        server.stop();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    private ActivityController<? extends Activity> current;

    @Test
    public void runTheApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("application: " + app.getClass().getName());
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        follow(launch);
        String account = System.getProperty("launcher.account");
        if (account != null && current.get().getClass().getSimpleName().equals("LoginActivity")) {
            report("launcher-login.png");
            logIn(account, System.getProperty("launcher.password", ""));
        }
        Activity a = current.get();
        if (a.getClass().getSimpleName().equals("HomeActivity")) {
            RecyclerView grid = (RecyclerView) a.findViewById(id("recyclerView"));
            waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() > 0, 15000);
            run(2000);
            Dialog update = ShadowDialog.getLatestDialog();
            View later = update == null || !update.isShowing() ? null : update.findViewById(id("btn_not_update"));
            if (later != null) {
                report("launcher-home-update.png");
                System.out.println("tap: " + ((TextView) later).getText() + " (update dialog)");
                later.performClick();
                run(500);
            }
            report("launcher-home.png");
            drag(a.findViewById(id("nestedScrollView")), 600);
            report("launcher-home-map.png");
            View carTab = ((ViewGroup) a.findViewById(id("tab_layout"))).getChildAt(0);
            ((ViewGroup) carTab).getChildAt(1).performClick();
            run(2000);
            report("launcher-home-car-list.png");
        } else {
            report("launcher-" + a.getClass().getSimpleName() + ".png");
        }
    }

    /** Starts the activity of the intent, then each one the app starts, until the app rests. */
    private void follow(Intent intent) throws Exception {
        while (intent != null) {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            System.out.println("starting " + cls.getName());
            ActivityController<? extends Activity> before = current;
            current = Robolectric.buildActivity(cls, intent).setup();
            if (before != null) {
                before.pause().stop();
                if (before.get().isFinishing()) {
                    before.destroy();
                }
            }
            intent = nextActivity(SETTLE_MS);
        }
    }

    private Intent nextActivity(long millis) {
        Application app = RuntimeEnvironment.getApplication();
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            run(50);
            Intent next;
            while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                if (next.getComponent() != null) {
                    return next;
                }
            }
        }
        return null;
    }

    private void logIn(String account, String password) throws Exception {
        Activity a = current.get();
        Dialog privacy = ShadowDialog.getLatestDialog();
        if (privacy != null && privacy.isShowing()) {
            System.out.println("tap: 同意 (privacy dialog)");
            privacy.findViewById(id("btn_submit")).performClick();
        }
        View agree = a.findViewById(id("checkread"));
        if (agree instanceof Checkable && !((Checkable) agree).isChecked()) {
            agree.performClick();
        }
        ((EditText) a.findViewById(id("et_login_tel"))).setText(account);
        ((EditText) a.findViewById(id("et_login_pwd"))).setText(password);
        System.out.println("tap: 登录 as " + account);
        a.findViewById(id("btn_login")).performClick();
        Intent next = nextActivity(15000);
        if (next != null) {
            follow(next);
        }
    }

    /** The user's drag from the top of the view down by dy pixels, drawn frame by frame as it settles. */
    private void drag(View v, int dy) {
        View root = v.getRootView();
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f, y = at[1] + 20;
        long t = android.os.SystemClock.uptimeMillis();
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            run(16);
            root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 16 * i, android.view.MotionEvent.ACTION_MOVE, x, y + dy * i / 10f, 0));
        }
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 200, android.view.MotionEvent.ACTION_UP, x, y + dy, 0));
        Canvas frame = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        for (int f = 0; f < 60; f++) {
            run(16);
            root.draw(frame);
        }
    }

    /** Runs the main looper with the clock moving in real time, as on a device. */
    private static void run(long millis) {
        long end = System.currentTimeMillis() + millis;
        long last = System.currentTimeMillis();
        do {
            sleep(20);
            long now = System.currentTimeMillis();
            ShadowLooper.shadowMainLooper().idleFor(Duration.ofMillis(now - last));
            last = now;
        } while (System.currentTimeMillis() < end);
    }

    private static void waitFor(java.util.function.BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            run(50);
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private static int id(String name) {
        Application app = RuntimeEnvironment.getApplication();
        return app.getResources().getIdentifier(name, "id", app.getPackageName());
    }

    /** Prints the screen (title and visible texts, its dialogs' too) and saves it as a PNG under target/. */
    private void report(String png) throws Exception {
        Activity a = current.get();
        String toolbarTitle = null;
        try {
            java.lang.reflect.Field f = a.getClass().getSuperclass().getDeclaredField("mToolBarTitle");
            f.setAccessible(true);
            TextView t = (TextView) f.get(a);
            toolbarTitle = t == null ? null : t.getText().toString();
        } catch (NoSuchFieldException ignored) {
            // not a BaseAppCompatActivity: the window title is the title
        }
        System.out.println("==== screen: " + a.getClass().getName());
        System.out.println("title: " + (toolbarTitle == null || toolbarTitle.isEmpty() ? a.getTitle() : toolbarTitle));
        List<String> texts = new ArrayList<>();
        View decor = a.getWindow().getDecorView();
        texts(decor, texts);
        for (String t : texts) {
            System.out.println("  " + t);
        }
        List<Dialog> dialogs = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing()) {
                dialogs.add(d);
            }
        }
        for (Dialog d : dialogs) {
            System.out.println("  [dialog]");
            List<String> dt = new ArrayList<>();
            texts(d.getWindow().getDecorView(), dt);
            for (String t : dt) {
                System.out.println("    " + t);
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        for (Dialog d : dialogs) {
            View dv = d.getWindow().getDecorView();
            canvas.save();
            canvas.translate((decor.getWidth() - dv.getWidth()) / 2f, (decor.getHeight() - dv.getHeight()) / 2f);
            canvas.drawColor(0x66000000);
            dv.draw(canvas);
            canvas.restore();
        }
        File out = new File("target", png);
        out.getParentFile().mkdirs();
        try (FileOutputStream o = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        System.out.println("saved " + out.getAbsolutePath());
    }

    private static void texts(View v, List<String> out) {
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            Rect r = new Rect();
            if (t != null && t.length() > 0 && v.getGlobalVisibleRect(r)) {
                out.add(t.toString().replace('\n', ' '));
            } else if (v instanceof EditText && ((EditText) v).getHint() != null && v.getGlobalVisibleRect(r)) {
                out.add("(" + ((EditText) v).getHint() + ")");
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                texts(g.getChildAt(i), out);
            }
        }
    }
}
