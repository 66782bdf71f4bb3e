package com.jallatec.hdxw;

import static org.junit.Assert.fail;

import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import androidx.core.content.FileProvider;

import com.jallatec.hdxw.common.CustomApplication;
import com.jallatec.hdxw.db.DBController;
import com.jallatec.hdxw.mvp.login.contract.ILoginResultContract;
import com.jallatec.hdxw.mvp.login.model.LoginModelImpl;
import com.jallatec.hdxw.push.MyWebSocketConnection;

import org.junit.After;

import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import hdgps.StandInServer;

/** Starts the stand-in platform server once and points the app's Urls at it before they are read. */
public abstract class ServerTest {

    protected static final StandInServer server;

    static {
        try {
            // Started in the static block, so it is up before any test class reads the app's Urls.
            server = new StandInServer().start(0);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        // Must be set before the Urls are first read, which is why it happens here and not in a
        // test.
        System.setProperty("hdgps.server", server.address());
    }

    /** Closes the push socket a test's home screen opened, so that the next test's screen connects with its own key. */
    @After
    public void closePushChannel() {
        MyWebSocketConnection.getInstance().disconnect();
        // Waits until the server no longer lists the socket, then 300 ms more before the next test
        // connects.
        await(() -> server.connectedKeys().isEmpty());
        long until = System.currentTimeMillis() + 300;
        await(() -> System.currentTimeMillis() > until);
    }

    /** FileProvider keeps each authority's roots in a static cache, made from the files folders of the test that first used it. */
    @After
    public void forgetFileProviderRoots() throws Exception {
        // Found by reflection through FileProvider's private field name.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        // Cleared under the FileProvider class lock.
        synchronized (FileProvider.class) {
            ((Map<?, ?>) cache.get(null)).clear();
        }
    }

    /** Runs the main looper until the condition holds, as the app's callbacks arrive from worker threads. */
    protected static void await(BooleanSupplier condition) {
        // Fails after 15 s; each round drains the main looper, then sleeps 20 ms.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out");
            ShadowLooper.shadowMainLooper().idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        // One last idle runs whatever the callbacks that met the condition posted.
        ShadowLooper.shadowMainLooper().idle();
    }

    /**
     * Holds the app's database in a transaction on another thread until release counts down (12 s at the most), so
     * its writes wait; the returned flag turns false when the transaction has ended.
     */
    protected static AtomicBoolean lockDatabase(CountDownLatch release) throws InterruptedException {
        SQLiteDatabase db = DBController.getInstance().getDB().getWritableDatabase();
        CountDownLatch locked = new CountDownLatch(1);
        AtomicBoolean held = new AtomicBoolean(true);
        new Thread(() -> {
            db.beginTransaction();
            // Counted down only after the transaction has begun, so the caller returns while the
            // database is held.
            locked.countDown();
            try {
                // A timeout or an interrupt still ends the transaction, so the hold lasts 12 s at
                // the most.
                release.await(12, TimeUnit.SECONDS);
            } catch (InterruptedException ignored) {
            }
            db.endTransaction();
            held.set(false);
        }).start();
        locked.await();
        return held;
    }

    /** Logs in with a password account as the login screen does, leaving the session, prefs and tables. */
    protected static void login(String account, String password) {
        // Stays null until a callback runs; "" means success, and any other text is the failure
        // message.
        String[] result = new String[1];
        new LoginModelImpl(CustomApplication.gContext).login(account, password, "", "0", new ILoginResultContract.IListener() {
            @Override
            public void onSuccess() {
                result[0] = "";
            }

            @Override
            public void onFailure(String msg) {
                result[0] = msg;
            }
        });
        await(() -> result[0] != null);
        // The server's message becomes the AssertionError text, which tests compare against.
        if (!result[0].isEmpty()) fail(result[0]);
    }
}
