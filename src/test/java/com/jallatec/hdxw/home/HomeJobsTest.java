/*
 * Runs the home screen's jobs under Robolectric, with native graphics, against StandInServer.
 * Covered are map markers and info windows, pushed positions and alarms, kick-off, plate search,
 * roll call, address lookup, intercom, route planning, the status list, messages and the more tab.
 * Most tests call openHome, which logs in, opens HomeActivity and waits for both markers and the
 * update prompt. Tests that need the socket then call connectPush. The controller, home and map
 * fields carry the open screen between the helpers. Tests that edit the server's car objects in
 * place restore them in finally.
 */
package com.jallatec.hdxw.home;

import static com.jallatec.hdxw.home.HomeScreensTest.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Text;
import com.amap.api.navi.AmapNaviPage;
import com.amap.api.navi.AmapNaviParams;
import com.google.gson.JsonObject;
import com.jallatec.hdxw.R;
import com.jallatec.hdxw.ServerTest;
import com.jallatec.hdxw.db.controller.NotificationMsgController;
import com.jallatec.hdxw.entities.CarListEntity;
import com.jallatec.hdxw.mvp.downloadvideo.DownLoadedActivity;
import com.jallatec.hdxw.mvp.homepage.HomeActivity;
import com.jallatec.hdxw.mvp.homepage.contract.IGroupCarListContract;
import com.jallatec.hdxw.mvp.homepage.model.IGroupCarListModelImpl;
import com.jallatec.hdxw.mvp.login.LoginActivity;
import com.jallatec.hdxw.mvp.mileagecount.MileageCountFilterActivity;
import com.jallatec.hdxw.mvp.msglist.MsgDetailActivity;
import com.jallatec.hdxw.mvp.navigation.NavigationPathPlanningActivity;
import com.jallatec.hdxw.mvp.scheduleinfo.ScheduleInfoSendActivity;
import com.jallatec.hdxw.mvp.searchwarn.SearchWarnFilterActivity;
import com.jallatec.hdxw.mvp.selectcar.SelectVehicleMonitorActivity;
import com.jallatec.hdxw.mvp.tallybook.TallyBookActivity;
import com.jallatec.hdxw.mvp.tracereplay.TraceReplayActivity;
import com.jallatec.hdxw.push.MyWebSocketConnection;
import com.jallatec.hdxw.push.PushManager;
import com.jallatec.hdxw.utils.PrefsUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/** J10 pushes and J13–J21, the home screen's jobs, from the home screen a login reaches, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeJobsTest extends ServerTest {

    /**
     * Null when no home screen was opened, or when a test has already destroyed it; close checks
     * this.
     */
    private ActivityController<HomeActivity> controller;
    private HomeActivity home;
    /**
     * The opened screen's map, used to find markers, labels and info windows.
     */
    private AMap map;

    /** Closes the screen and the push socket, and lets the socket's close reach the app within this test. */
    @After
    public void close() throws InterruptedException {
        if (controller != null) controller.pause().stop().destroy();
        MyWebSocketConnection.getInstance().disconnect();
        // Clears the own-position property that routePageGoesFromTheOwnPositionToTheCar sets, so
        // other tests see a failed location.
        System.clearProperty("amap.location");
        // Waits up to 5 s for the server to see this account's socket gone.
        server.awaitClientGone(server.randomKeyOf("dispatch01"), 5, TimeUnit.SECONDS);
        // await needs a condition, so the pause is written as the clock passing a deadline 300 ms
        // ahead.
        long until = System.currentTimeMillis() + 300;
        await(() -> System.currentTimeMillis() > until);
    }

    /** Logs in, saves the given prefs (key, value, ...), opens the home screen and answers its update prompt with 取消. */
    private void openHome(String... prefs) {
        // Messages are cleared so that message counts see only this test's alarms.
        NotificationMsgController.clearTable();
        login("dispatch01", "123456");
        // prefs are read as key/value pairs, so an odd count would index past the end of the
        // array.
        for (int i = 0; i < prefs.length; i += 2) PrefsUtil.getInstance(RuntimeEnvironment.getApplication()).saveString(prefs[i], prefs[i + 1]);
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        home = controller.get();
        map = ((MapView) home.findViewById(R.id.home_mapview)).getMap();
        // Both markers and the update dialog arrive asynchronously, so waiting for both keeps the
        // dialog lookup below from finding nothing.
        await(() -> map.getMapScreenMarkers().size() == 2 && ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_not_update).performClick();
    }

    /** The home screen's 10 s watchdog connects the push socket. */
    private void connectPush() {
        // Idling 10 s of main-looper time lets the watchdog run once.
        shadowMainLooper().idleFor(Duration.ofSeconds(10));
        await(() -> server.isClientConnected(server.randomKeyOf("dispatch01")));
    }

    private void tab(int i) {
        ((ViewGroup) ((ViewGroup) home.findViewById(R.id.tab_layout)).getChildAt(0)).getChildAt(i).performClick();
        // The tab strip's first child holds the tab views, and clicking tab i must move the pager
        // to page i.
        ViewPager2 pager = home.findViewById(R.id.viewpager);
        await(() -> pager.getCurrentItem() == i);
    }

    private Marker marker(String certid) {
        for (Marker m : map.getMapScreenMarkers()) {
            // Each marker's object is a Text label, and the label's object is the CarListEntity,
            // so markers are matched by the car's plate. The method returns null when no marker
            // matches.
            if (certid.equals(((CarListEntity) ((Text) m.getObject()).getObject()).getCertid())) return m;
        }
        return null;
    }

    private View infoWindow(String certid) {
        map.clickMarker(marker(certid));
        await(() -> map.getInfoWindowView() != null);
        return map.getInfoWindowView();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static boolean at(Marker m, double lat, double lon) {
        // Positions match within 1e-6 degrees, which absorbs floating-point drift from
        // conversions.
        return Math.abs(m.getPosition().latitude - lat) < 1e-6 && Math.abs(m.getPosition().longitude - lon) < 1e-6;
    }

    /** A finger drag across the view, in steps. */
    private static void drag(View v, float x0, float y0, float x1, float y1) {
        // Sends down, then ten moves 10 ms apart along the line, then up at 120 ms. The final idle
        // runs whatever the gesture posted to the main looper.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x1, y1, 0));
        shadowMainLooper().idle();
    }

    @Test
    public void positionAndAlarmPushesReachTheMapAndTheMessages() {
        openHome();
        connectPush();
        // The position push must move that plate's marker, and at() confirms the new coordinates.
        server.home.pushPosition("dispatch01", "京A12345", 39.99, 116.35, "60");
        await(() -> at(marker("京A12345"), 39.99, 116.35));

        tab(2);
        ListView list = home.findViewById(R.id.lv_msg_list);
        // Alarm type 2 is listed as 超速报警, with the push's content as the message text.
        server.home.pushAlarm("dispatch01", "京B67890", "2", "限速80，当前95");
        await(() -> list.getCount() == 1 && list.getChildCount() == 1);
        assertEquals("超速报警", text(list.getChildAt(0), R.id.tv_msg_type));
        assertEquals("限速80，当前95", text(list.getChildAt(0), R.id.tv_msg_content));
        // An unknown type 999 is still listed, with an empty type label. It sits at index 0, so
        // the newest message comes first.
        server.home.pushAlarm("dispatch01", "京B67890", "999", "未知报警");
        await(() -> list.getCount() == 2 && list.getChildCount() == 2);
        assertEquals("", text(list.getChildAt(0), R.id.tv_msg_type));
    }

    /** Kicks the session off from the platform and brings the home screen back to the front, which shows the kick-off dialog. */
    private Dialog kickOff() {
        openHome();
        connectPush();
        String kicked = server.randomKeyOf("dispatch01");
        // The kick-off frame carries the text the dialog shows, and the socket is dropped right
        // after it.
        server.push(kicked, hdgps.StandInServer.kickOffFrame("您的账号已在其他设备登录"));
        server.dropClient(kicked);
        // The test waits until the app has saved online status 2 before bringing the screen back.
        await(() -> PrefsUtil.getInstance(home).getIntger("online_status_new") == 2);
        // Pausing and resuming runs the home screen's resume, which shows the kick-off dialog.
        controller.pause().resume();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void kickOffShowsTheDialogAndReloginRestoresTheSession() {
        Dialog kick = kickOff();
        PrefsUtil prefs = PrefsUtil.getInstance(home);
        assertEquals("您的账号已在其他设备登录", ((TextView) kick.findViewById(R.id.tv_kickoff_desc)).getText().toString());
        // Requests are cleared so that the login request checked below is the relogin's.
        server.clearRequests();
        kick.findViewById(R.id.btn_relogin).performClick();
        await(() -> !kick.isShowing());
        assertEquals("dispatch01", server.lastRequest("/doLogin.do").param("user"));
        // The relogin stores the server's new random key and online status 1, and the socket can
        // connect again with that key.
        assertEquals(server.randomKeyOf("dispatch01"), prefs.getString("key_random_key"));
        assertEquals(1, prefs.getIntger("online_status_new"));
        connectPush();
    }

    /** The home screen goes with the logout, so its 10 s watchdog can't reconnect the push socket. */
    @Test
    public void kickOffLogoutLeavesTheHomeScreenForLogin() {
        Dialog kick = kickOff();
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
        // Earlier started activities were drained above, so nextStarted returns the one the logout
        // starts.
        kick.findViewById(R.id.btn_logout).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted());
        assertTrue(home.isFinishing());
    }

    @Test
    public void markersCarryPlateLabelsAsTheSettingSays() {
        // is_show_certid 0 hides the plate labels: both Text objects exist, but neither is
        // visible.
        openHome("is_show_certid", "0");
        await(() -> map.getTexts().size() == 2 && map.getTexts().stream().noneMatch(Text::isVisible));
        for (String certid : new String[]{"京A12345", "京B67890"}) {
            JsonObject car = server.car(certid);
            // Each marker sits at the server's marsLat and marsLon for its car, and each label
            // still holds the plate.
            assertTrue(at(marker(certid), car.get("marsLat").getAsDouble(), car.get("marsLon").getAsDouble()));
            assertEquals(certid, ((Text) marker(certid).getObject()).getText());
        }
    }

    @Test
    public void plateSearchFiltersTheGridAndACardSelectsItsCar() {
        openHome();
        RecyclerView grid = home.findViewById(R.id.recyclerView);
        EditText search = home.findViewById(R.id.tv_select_licence_plate);
        // B6 matches one plate only, so the grid narrows to a single card.
        search.setText("B6");
        await(() -> grid.getChildCount() == 1);
        assertEquals("京B67890", text(grid.getChildAt(0), R.id.number_car_name));
        // Selecting a card sends a sendJson request naming that car's device, opens its info
        // window and zooms to 13.
        grid.getChildAt(0).findViewById(R.id.car_circle_relative).performClick();
        await(() -> server.lastRequest("/sendJson.do") != null);
        assertTrue(server.lastRequest("/sendJson.do").param("jsonData").contains("013912340002"));
        assertEquals(marker("京B67890"), map.getInfoWindowMarker());
        assertEquals(13, map.getCameraPosition().zoom, 0);
        // Clearing the search brings both cards back.
        search.setText("");
        await(() -> grid.getChildCount() == 2);
    }

    @Test
    public void plateSearchPassesOverACarWithoutPlate() {
        List<JsonObject> cars = server.cars();
        // A copy of the car without certid replaces it in the server's list, so the search meets a
        // car whose plate is absent. The finally block puts the original back.
        JsonObject car = server.car("京A12345"), plateless = car.deepCopy();
        plateless.remove("certid");
        cars.set(cars.indexOf(car), plateless);
        try {
            openHome();
            RecyclerView grid = home.findViewById(R.id.recyclerView);
            ((EditText) home.findViewById(R.id.tv_select_licence_plate)).setText("B6");
            // The search must pass over the plateless car without failing and still show the one
            // match.
            await(() -> grid.getChildCount() == 1);
        } finally {
            cars.set(cars.indexOf(plateless), car);
        }
    }

    /** The marker thread is held while a reload's list waits for it and a search narrows the grid. */
    @Test
    public void plateSearchDuringAReloadLeavesEveryCarOnTheMap() {
        openHome();
        // The newest thread named addMarker is taken as the current screen's marker thread. The
        // latched task posted to its looper blocks later marker work until countDown.
        HandlerThread markers = (HandlerThread) Thread.getAllStackTraces().keySet().stream()
                .filter(t -> t.getName().equals("addMarker")).max(Comparator.comparingLong(Thread::getId)).get();
        CountDownLatch hold = new CountDownLatch(1);
        new Handler(markers.getLooper()).post(() -> {
            try {
                hold.await();
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        });
        // Leaving the map tab and returning reloads it. The map first empties, and the reload's
        // markers queue behind the latch.
        tab(1);
        tab(0);
        await(() -> map.getMapScreenMarkers().isEmpty());
        ((EditText) home.findViewById(R.id.tv_select_licence_plate)).setText("B6");
        // The latch is released only after the search has narrowed the grid to one car, and the
        // map must still get both markers.
        hold.countDown();
        await(() -> map.getMapScreenMarkers().size() == 2);
    }

    @Test
    public void rollCallMovesTheMarkerToThePushedPosition() {
        JsonObject car = server.car("京A12345");
        // The original position is kept so that finally can restore the server's car object.
        double lat = car.get("marsLat").getAsDouble(), lon = car.get("marsLon").getAsDouble();
        openHome();
        connectPush();
        // The server's car is moved before the roll call, so the roll-call answer carries the new
        // position.
        car.addProperty("marsLat", 39.95);
        car.addProperty("marsLon", 116.30);
        try {
            infoWindow("京A12345").findViewById(R.id.tv_roll_call).performClick();
            await(() -> at(marker("京A12345"), 39.95, 116.30));
            assertEquals("点名成功！", ShadowToast.getTextOfLatestToast());
        } finally {
            car.addProperty("marsLat", lat);
            car.addProperty("marsLon", lon);
        }
    }

    @Test
    public void infoWindowShowsThePositionsAddressOrAsksTheServer() {
        List<JsonObject> cars = server.cars();
        JsonObject car = server.car("京B67890"), undescribed = car.deepCopy();
        // An empty posdesc makes the info window ask the server for the address instead of showing
        // a stored one.
        undescribed.addProperty("posdesc", "");
        cars.set(cars.indexOf(car), undescribed);
        try {
            openHome();
            View window = infoWindow("京A12345");
            assertEquals("定位地点：北京市海淀区中关村大街1号", text(window, R.id.tv_address));
            assertEquals("速度：45 km/h", text(window, R.id.tv_current_speed));
            View asked = infoWindow("京B67890");
            await(() -> text(asked, R.id.tv_address).equals("定位地点：北京市朝阳区建国路88号"));
            // The address request carries the car's marsLat.
            assertEquals("39.908722", server.lastRequest("/getAddressByLonLatApp.do").param("marsLat"));
        } finally {
            cars.set(cars.indexOf(undescribed), car);
        }
    }

    @Test
    public void intercomTalksWithTheCarUntilEndedOrTheScreenCloses() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // One-element arrays let the callbacks store values that the test reads afterwards.
        long[] lastRead = new long[1];
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                try {
                    // Each read sleeps size/16 ms, so a 1600-byte read takes 100 ms. An interrupt
                    // returns 0 bytes.
                    Thread.sleep(size / 16);
                } catch (InterruptedException e) {
                    return 0;
                }
                // Every recorded byte is 9, so a 9 reaching the speaker shows the audio went
                // through the server and back.
                Arrays.fill(data, offset, offset + size, (byte) 9);
                lastRead[0] = System.currentTimeMillis();
                return size;
            }
        });
        byte[][] heard = new byte[1][];
        ShadowAudioTrack.OnAudioDataWrittenListener speaker = (track, data, format) -> heard[0] = data;
        ShadowAudioTrack.addAudioDataListener(speaker);
        try {
            openHome();
            infoWindow("京A12345").findViewById(R.id.tv_intercom).performClick();
            await(() -> heard[0] != null);
            assertTrue(server.talkBytesReceived("013912340001") > 0);
            assertEquals(9, heard[0][0]);
            assertEquals("对讲中……", text(home.getWindow().getDecorView(), R.id.car_record_tips_tv));
            home.findViewById(R.id.close_record_tv).performClick();
            assertEquals(View.GONE, home.findViewById(R.id.record_linear).getVisibility());
            // Ending must close the server's talk channel and stop reads; more than 1 s since the
            // last read means recording has stopped.
            await(() -> !server.isTalkOpen("013912340001") && System.currentTimeMillis() - lastRead[0] > 1000);

            infoWindow("京A12345").findViewById(R.id.tv_intercom).performClick();
            await(() -> server.isTalkOpen("013912340001"));
            // The second session ends by destroying the screen instead. controller is nulled so
            // that close does not destroy it twice.
            controller.pause().stop().destroy();
            controller = null;
            await(() -> !server.isTalkOpen("013912340001") && System.currentTimeMillis() - lastRead[0] > 1000);
        } finally {
            // The listener and the source are held statically by the shadows, so they are removed
            // even when an assertion fails.
            ShadowAudioTrack.removeAudioDataListener(speaker);
            ShadowAudioRecord.clearSource();
        }
    }

    @Test
    public void routePageGoesFromTheOwnPositionToTheCar() {
        // Gives the location provider a fixed own position for this test, and close clears it.
        System.setProperty("amap.location", "39.95,116.40,北京市");
        openHome();
        await(() -> map.getMyLocation() != null);
        infoWindow("京A12345").findViewById(R.id.goto_map).performClick();
        // The route parameters are read back from AmapNaviPage: the start is the own position, and
        // the end is the car's stored address and coordinates.
        AmapNaviParams route = AmapNaviPage.getInstance().getLastParams();
        assertEquals("我的位置", route.getStart().getName());
        assertEquals(new LatLng(39.95, 116.40), route.getStart().getCoordinate());
        assertEquals("北京市海淀区中关村大街1号", route.getEnd().getName());
        assertEquals(new LatLng(39.983424, 116.322987), route.getEnd().getCoordinate());
    }

    /** Without amap.location the stand-in's location reports a failure, which gives no start point. */
    @Test
    public void routePageWaitsForAFixOfItsOwn() {
        openHome();
        AmapNaviParams before = AmapNaviPage.getInstance().getLastParams();
        infoWindow("京A12345").findViewById(R.id.goto_map).performClick();
        // Without an own position no route is opened, so the last parameters are still the same
        // object as before.
        assertSame(before, AmapNaviPage.getInstance().getLastParams());
        assertEquals("正在定位，请稍后再试", ShadowToast.getTextOfLatestToast());
    }

    /** The car table is written off the main thread: while it is locked, the car list's answer is handled. */
    @Test
    public void carListAnswerIsHandledWhileTheCarTableIsLocked() throws Exception {
        login("dispatch01", "123456");
        CountDownLatch release = new CountDownLatch(1);
        // lockDatabase, from ServerTest, holds the database until release counts down, and held is
        // asserted true once the answer has been handled.
        AtomicBoolean held = lockDatabase(release);
        List<List<CarListEntity>> got = new ArrayList<>();
        // Asks for the cars of group 101, and the listener only records a success.
        new IGroupCarListModelImpl(RuntimeEnvironment.getApplication()).getMessage("101", new IGroupCarListContract.IListener() {
            public void onSuccess(List<CarListEntity> list) { got.add(list); }
            public void onFailure(String info) { }
        });
        Dialog loading = ShadowDialog.getLatestDialog();
        // The loading dialog closes once the answer is handled, which must happen while the table
        // is still locked.
        await(() -> !loading.isShowing());
        assertTrue("the answer waited for the table", held.get());
        release.countDown();
        // onSuccess delivers the two cars only after release.
        await(() -> !got.isEmpty());
        assertEquals(2, got.get(0).size());
    }

    @Test
    public void statusListCountsItsTabsAndRefreshesOnPull() {
        JsonObject car = server.car("京B67890");
        openHome();
        tab(1);
        ViewGroup tabs = (ViewGroup) ((ViewGroup) home.findViewById(R.id.car_list_tab_layout)).getChildAt(0);
        ViewGroup pull = home.findViewById(R.id.car_list_recyclerView);
        RecyclerView rows = (RecyclerView) pull.getChildAt(0);
        await(() -> rows.getChildCount() == 2);
        // The three tabs count all, online and offline cars: two cars, both online.
        assertEquals("2 2 0", counts(tabs));
        // Setting gprsstatus 0 on the server's car makes it offline after the pull refresh, and
        // finally restores 1.
        car.addProperty("gprsstatus", "0");
        try {
            // Dragging down from the top of the list triggers the pull refresh.
            drag(pull, pull.getWidth() / 2f, 5, pull.getWidth() / 2f, pull.getHeight() - 5);
            await(() -> "2 1 1".equals(counts(tabs)));
            // The third tab lists the offline car only, and the second tab lists the online car
            // only.
            tabs.getChildAt(2).performClick();
            await(() -> rows.getChildCount() == 1);
            assertEquals("京B67890", text(rows.getChildAt(0), R.id.tv_certid));
            tabs.getChildAt(1).performClick();
            await(() -> rows.getChildCount() == 1);
            assertEquals("京A12345", text(rows.getChildAt(0), R.id.tv_certid));
        } finally {
            car.addProperty("gprsstatus", "1");
        }
    }

    @Test
    public void withoutStoredGroupsTheHomeTabsStillLoad() {
        NotificationMsgController.clearTable();
        login("dispatch01", "123456");
        // With no stored group list, the tabs must still load, and a pull must still request cars
        // by group.
        PrefsUtil.getInstance(RuntimeEnvironment.getApplication()).saveString("Group_Info_List", null);
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        home = controller.get();
        tab(1);
        ViewGroup pull = home.findViewById(R.id.car_list_recyclerView);
        await(() -> ((RecyclerView) pull.getChildAt(0)).getChildCount() > 0);
        server.clearRequests();
        drag(pull, pull.getWidth() / 2f, 5, pull.getWidth() / 2f, pull.getHeight() - 5);
        await(() -> server.lastRequest("/getAppCarsByGroupId.do") != null);
        tab(2);
        // The messages table was cleared above, so the message tab shows its empty view.
        assertEquals(View.VISIBLE, home.findViewById(R.id.tv_no_msg).getVisibility());
    }

    /**
     * Joins the three tabs' count labels with spaces, for example "2 1 1".
     */
    private static String counts(ViewGroup tabs) {
        return text(tabs.getChildAt(0), R.id.tv_tab_des1) + " " + text(tabs.getChildAt(1), R.id.tv_tab_des1) + " " + text(tabs.getChildAt(2), R.id.tv_tab_des1);
    }

    @Test
    public void alarmMessageIsListedReadInItsDetailAndDeletedBySwipe() {
        openHome();
        // The alarm frame is handed straight to PushManager, without the socket.
        PushManager.getInstance(home).handlePush(server.alarmFrame("京A12345", "1", "驾驶员按下报警按钮"));
        tab(2);
        ListView list = home.findViewById(R.id.lv_msg_list);
        await(() -> list.getChildCount() == 1);
        // iv_log_read is visible while the message is unread.
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.iv_log_read).getVisibility());
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<MsgDetailActivity> detail = Robolectric.buildActivity(MsgDetailActivity.class, open).setup();
        assertEquals("车牌号码：京A12345", text(detail.get().getWindow().getDecorView(), R.id.tv_carid));
        assertEquals("报警类型：紧急报警", text(detail.get().getWindow().getDecorView(), R.id.tv_alarm_type));
        detail.pause().stop().destroy();
        // Opening and closing the detail has stored the message as read.
        assertTrue(NotificationMsgController.queryAll().get(0).isRead());
        // The resume reloads the list, which hides the unread mark.
        controller.pause().resume();
        await(() -> list.getChildCount() == 1 && list.getChildAt(0).findViewById(R.id.iv_log_read).getVisibility() == View.INVISIBLE);

        View row = list.getChildAt(0);
        float y = row.getTop() + row.getHeight() / 2f;
        // A swipe from right to left reveals the row's menu, and its first button deletes the
        // message.
        drag(list, list.getWidth() - 10, y, 10, y);
        ((ViewGroup) ((ViewGroup) row).getChildAt(1)).getChildAt(0).performClick();
        await(() -> list.getCount() == 0);
        assertTrue(NotificationMsgController.queryAll().isEmpty());
        assertEquals(View.VISIBLE, home.findViewById(R.id.tv_no_msg).getVisibility());
    }

    @Test
    public void eachMoreTileOpensItsScreen() {
        openHome();
        tab(3);
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
        // Started activities were drained above, so each click's start is the next one, and tiles
        // pairs with screens by index.
        int[] tiles = {R.id.tv_locus, R.id.tv_mileage, R.id.tv_alarm_history, R.id.tv_video, R.id.tv_vehicle_dispatch,
                R.id.tv_notepad, R.id.tv_navigation, R.id.tv_load_video};
        Class<?>[] screens = {TraceReplayActivity.class, MileageCountFilterActivity.class, SearchWarnFilterActivity.class,
                SelectVehicleMonitorActivity.class, ScheduleInfoSendActivity.class, TallyBookActivity.class,
                NavigationPathPlanningActivity.class, DownLoadedActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            home.findViewById(tiles[i]).performClick();
            assertEquals(screens[i].getName(), nextStarted());
        }
    }
}
