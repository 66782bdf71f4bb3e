/*
 * Runs the report, dispatch and bill screens the way the app's menus open them, logged in with the
 * server's cars copied into the local car table. It covers trace replay with its car and date
 * pickers and playback, the trace filter's date checks, and mileage and alarm queries with paging.
 * It also covers pull refresh on empty data and on expired sessions, sending a dispatch message,
 * and the bill book. Background requests are awaited by polling. The helpers pick dates through
 * the date dialog, tick cars in the expandable list, and reach the RecyclerView inside each
 * PullRecycler.
 */
package com.jallatec.hdxw.reports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jallatec.hdxw.R;
import com.jallatec.hdxw.ServerTest;
import com.jallatec.hdxw.db.controller.CarOwnerInfoController;
import com.jallatec.hdxw.entities.CarListEntity;
import com.jallatec.hdxw.mvp.homepage.SelectCarActivity;
import com.jallatec.hdxw.mvp.mileagecount.MileageCountFilterActivity;
import com.jallatec.hdxw.mvp.mileagecount.MileageResultsListActivity;
import com.jallatec.hdxw.mvp.scheduleinfo.ScheduleInfoSendActivity;
import com.jallatec.hdxw.mvp.searchwarn.SearchWarnFilterActivity;
import com.jallatec.hdxw.mvp.searchwarn.WarningCountActivity;
import com.jallatec.hdxw.mvp.searchwarn.WarningMarkerActivity;
import com.jallatec.hdxw.mvp.tallybook.TallyBookActivity;
import com.jallatec.hdxw.mvp.tallybook.TallyBookAddOneActivity;
import com.jallatec.hdxw.mvp.tracereplay.FilterSelectActivity;
import com.jallatec.hdxw.mvp.tracereplay.TraceReplayActivity;
import com.jallatec.hdxw.recyclerview.PullRecycler;
import com.jallatec.hdxw.widgets.timepicker.DatePicker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

/** J22-J26 from their screens, opened as MoreFragment (or HomeFragment) opens them, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ReportJobsTest extends ServerTest {

    @Before
    public void logInWithCars() {
        login("dispatch01", "123456");
        // the home screen fills the car table from getAppCarsByGroupId; here from the server's cars
        for (JsonObject car : server.cars()) {
            // Each server car's JSON is parsed with fastjson into CarListEntity and stored, so the
            // car pickers and lists have rows.
            CarOwnerInfoController.addOrUpdate(JSON.parseObject(car.toString(), CarListEntity.class));
        }
    }

    @Test
    public void traceOfACarAndDayIsDrawnAndPlayed() {
        TraceReplayActivity trace = Robolectric.buildActivity(TraceReplayActivity.class).setup().get();
        trace.findViewById(R.id.tv_select_car).performClick();
        Intent pick = shadowOf(trace).getNextStartedActivityForResult().intent;
        SelectCarActivity select = Robolectric.buildActivity(SelectCarActivity.class, pick).setup().get();
        ListView cars = select.findViewById(R.id.lv_car);
        // The row is found by its plate text, so the table's order does not matter.
        int row = Arrays.asList(texts(cars)).indexOf("京A12345");
        cars.performItemClick(null, row, row);
        // Robolectric does not chain activities, so the picked car's result is delivered to the
        // trace screen by hand.
        shadowOf(trace).receiveResult(pick, Activity.RESULT_OK, shadowOf(select).getResultIntent());
        trace.findViewById(R.id.iv_time_picker).performClick();
        Intent filterIntent = shadowOf(trace).getNextStartedActivityForResult().intent;
        FilterSelectActivity filter = Robolectric.buildActivity(FilterSelectActivity.class, filterIntent).setup().get();
        // Start and end are the same day, so the trace covers one day.
        pickDates(filter, "2024-05-20", "2024-05-20");
        filter.findViewById(R.id.btn_confirm).performClick();
        shadowOf(trace).receiveResult(filterIntent, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());

        AMap map = ((MapView) trace.findViewById(R.id.mapview_trace_replay)).getMap();
        await(() -> !map.getPolylines().isEmpty());
        // That day's trace has four points.
        assertEquals(4, map.getPolylines().get(0).getPoints().size());
        // The car marker starts on the first point.
        Marker car = map.getMapScreenMarkers().get(0);
        assertEquals(new LatLng(39.9834, 116.323), car.getPosition());
        // This tap starts playback.
        trace.findViewById(R.id.iv_play_control).performClick();
        SeekBar bar = trace.findViewById(R.id.sb_schedule);
        ImageView play = trace.findViewById(R.id.iv_play_control);
        // paused while the car stands on the second point (a second a point): the labels, the bar
        // and the window's address are that point's; play goes on from there
        LatLng second = new LatLng(39.984, 116.331);
        // Waits until the marker reaches the second point.
        await(() -> second.equals(car.getPosition()));
        long drawn = System.currentTimeMillis();
        // Waiting another 200 ms means the pause below lands while the car stands on that point,
        // not at the moment it arrived.
        await(() -> System.currentTimeMillis() > drawn + 200);
        // This tap pauses playback.
        play.performClick();
        assertEquals(second, car.getPosition());
        assertEquals("2024-05-20 08:10:00 52km/h 25", text(trace, R.id.tv_time) + " " + text(trace, R.id.tv_speed) + " " + bar.getProgress());
        // Clicking the marker opens its info window; the address is filled in the background and
        // begins with the point's latitude.
        map.clickMarker(car);
        await(() -> text(map.getInfoWindowView(), R.id.tv_address).startsWith("北纬39.98400°"));
        // Waiting past 1200 ms lets the paused step's task end before play resumes.
        await(() -> System.currentTimeMillis() > drawn + 1200); // the paused task has ended
        // Resumed play runs to the end, where the bar reads 100 and the button icon turns back to
        // play.
        play.performClick();
        await(() -> bar.getProgress() == 100 && shadowOf(play.getDrawable()).getCreatedFromResId() == R.drawable.play);
        assertEquals(new LatLng(39.9902, 116.3468), car.getPosition());
        assertEquals("2024-05-20 08:30:00", text(trace, R.id.tv_time));
        map.clickMarker(car);
        await(() -> text(map.getInfoWindowView(), R.id.tv_address).startsWith("北纬39.99020°"));
    }

    @Test
    public void traceWithoutPointsTodaySaysSo() {
        // HomeFragment's info window opens the screen with the car's plate; no filter means today
        TraceReplayActivity trace = Robolectric.buildActivity(TraceReplayActivity.class,
                new Intent().putExtra("certid", "京A12345")).setup().get();
        // With no filter the search covers today, which has no points, so a toast appears and
        // nothing is drawn.
        trace.findViewById(R.id.iv_search).performClick();
        await(() -> "该时间段内没有轨迹数据".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(((MapView) trace.findViewById(R.id.mapview_trace_replay)).getMap().getPolylines().isEmpty());
    }

    @Test
    public void traceFilterChecksTheDates() {
        FilterSelectActivity filter = Robolectric.buildActivity(FilterSelectActivity.class).setup().get();
        // Tomorrow is now plus 86,400,000 ms, formatted as a date string.
        String tomorrow = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 86400000L));
        // The cases are start after end, a span of 10 to 16 in one month (six days, over the
        // five-day limit) and both dates tomorrow, each with its expected toast.
        String[][] cases = {{"2024-05-20", "2024-05-19", "开始时间不能超过结束时间"},
                {"2024-05-10", "2024-05-16", "查询时间间隔不能超过五天"}, {tomorrow, tomorrow, "开始时间不能超过当前时间"}};
        for (String[] c : cases) {
            pickDates(filter, c[0], c[1]);
            filter.findViewById(R.id.btn_confirm).performClick();
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
            // Each rejection keeps the filter open, so the same screen is reused for the next
            // case.
            assertFalse(filter.isFinishing());
        }
    }

    @Test
    public void mileageOfTwoCarsIsListedAndPaged() {
        MileageCountFilterActivity filter = Robolectric.buildActivity(MileageCountFilterActivity.class).setup().get();
        check(filter.findViewById(R.id.elv_select_card), "京A12345", "京B67890");
        pickDates(filter, "2024-05-01", "2024-05-31");
        // The results screen is built from the intent the count button starts.
        filter.findViewById(R.id.btn_count).performClick();
        MileageResultsListActivity results = Robolectric.buildActivity(MileageResultsListActivity.class,
                shadowOf(filter).getNextStartedActivity()).setup().get();
        RecyclerView list = recycler(results);
        // The first page holds 20 rows; scrolling far down loads the rest, bringing the total to
        // 24, so the second page adds 4.
        await(() -> list.getAdapter().getItemCount() == 20);
        list.scrollBy(0, 100000);
        await(() -> list.getAdapter().getItemCount() == 24);
        // Scrolling to the last row binds its view holder, which the wait then checks.
        list.scrollToPosition(23);
        await(() -> list.findViewHolderForAdapterPosition(23) != null);
        View last = list.findViewHolderForAdapterPosition(23).itemView;
        assertEquals("京B67890", text(last, R.id.tv_car_id));
        // The last row belongs to the second car.
        assertEquals("80.2 km", text(last, R.id.tv_road_haul));
    }

    @Test
    public void mileageRefreshedWithoutRowsOrSessionEmptiesTheListOrLogsInAgain() {
        // The screen is opened directly with the extras the filter sends, for a single car.
        MileageResultsListActivity results = Robolectric.buildActivity(MileageResultsListActivity.class, new Intent()
                .putStringArrayListExtra("certids", new ArrayList<>(Arrays.asList("冀D13579")))
                .putExtra("beginTime", "2024-05-01").putExtra("endTime", "2024-05-31")).setup().get();
        refreshesEmptyThenRelogs(results, "mileage");
    }

    @Test
    public void alarmQueryListsWarningsAndOneOpensOnTheMap() {
        SearchWarnFilterActivity filter = Robolectric.buildActivity(SearchWarnFilterActivity.class).setup().get();
        ExpandableListView groups = filter.findViewById(R.id.elv_select);
        // Group 0's box ticks every car and group 1's ticks every alarm type.
        groups.getChildAt(0).findViewById(R.id.cb_check).performClick(); // all cars
        groups.getChildAt(1).findViewById(R.id.cb_check).performClick(); // all alarm types of the report
        pickDates(filter, "2024-05-01", "2024-05-31");
        filter.findViewById(R.id.btn_count).performClick();
        WarningCountActivity count = Robolectric.buildActivity(WarningCountActivity.class,
                shadowOf(filter).getNextStartedActivity()).setup().get();
        RecyclerView list = recycler(count);
        // Waits both for the four rows and for row 1 to be bound before reading it.
        await(() -> list.getAdapter().getItemCount() == 4 && list.findViewHolderForAdapterPosition(1) != null);
        View row = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("京A12345", text(row, R.id.tv_warn_cert_id));
        // Tapping a row opens the alarm's position on a map with its info window shown.
        row.performClick();
        WarningMarkerActivity marker = Robolectric.buildActivity(WarningMarkerActivity.class,
                shadowOf(count).getNextStartedActivity()).setup().get();
        AMap map = ((MapView) marker.findViewById(R.id.map)).getMap();
        assertEquals(new LatLng(39.9851, 116.3402), map.getInfoWindowMarker().getPosition());
        assertEquals("车牌号码：京A12345", text(map.getInfoWindowView(), R.id.tv_warn_cert_id));
        // The camera is centred on the alarm position.
        assertEquals(new LatLng(39.9851, 116.3402), map.getCameraPosition().target);
    }

    @Test
    public void alarmQueryRefreshedWithoutRowsOrSessionEmptiesTheListOrLogsInAgain() {
        WarningCountActivity count = Robolectric.buildActivity(WarningCountActivity.class, new Intent()
                .putStringArrayListExtra("certids", new ArrayList<>(Arrays.asList("冀D13579")))
                .putStringArrayListExtra("warntype", new ArrayList<>(Arrays.asList("2")))
                .putExtra("beginTime", "2024-05-01").putExtra("endTime", "2024-05-31")).setup().get();
        refreshesEmptyThenRelogs(count, "warnings");
    }

    @Test
    public void dispatchMessageReachesTheChosenCars() {
        ScheduleInfoSendActivity send = Robolectric.buildActivity(ScheduleInfoSendActivity.class).setup().get();
        check(send.findViewById(R.id.elv_select_card), "京A12345", "冀D13579");
        ((TextView) send.findViewById(R.id.et_dispatch_info)).setText("明早8点到石家庄装货");
        send.findViewById(R.id.btn_confirm).performClick();
        // The toast counts the two chosen cars.
        await(() -> "调度信息已下发至2辆车".equals(ShadowToast.getTextOfLatestToast()));
        // The message goes out as the "jsonData" parameter of the last "sendJsonInfo.do" request,
        // parsed here as JSON.
        JsonObject sent = JsonParser.parseString(server.lastRequest("sendJsonInfo.do").param("jsonData")).getAsJsonObject();
        // MOBILE holds the chosen cars' numbers comma-joined.
        assertEquals("013912340001,013912340004", sent.get("MOBILE").getAsString());
        assertEquals("明早8点到石家庄装货", sent.get("MSGCONTENT").getAsString());
        assertEquals("dispatch01", sent.get("OPERID").getAsString());
    }

    @Test
    public void billAddedShowsInTheMonthsListAndTotals() {
        // The controller is kept so the book can be paused and resumed after the bill is added.
        ActivityController<TallyBookActivity> book = Robolectric.buildActivity(TallyBookActivity.class).setup();
        TextView out = book.get().findViewById(R.id.tv_expenditure);
        // The expenditure total loads in the background; it is read before adding so the sum can
        // be checked.
        await(() -> out.getText().length() > 0);
        BigDecimal before = new BigDecimal(out.getText().toString());
        book.get().findViewById(R.id.ll_add_one).performClick();
        TallyBookAddOneActivity add = Robolectric.buildActivity(TallyBookAddOneActivity.class,
                shadowOf(book.get()).getNextStartedActivity()).setup().get();
        add.findViewById(R.id.rb_expenditure).performClick();
        ((TextView) add.findViewById(R.id.et_type_desc)).setText("加油");
        ((TextView) add.findViewById(R.id.et_sum)).setText("35.5");
        add.findViewById(R.id.btn_confirm).performClick();
        await(add::isFinishing);
        // Pausing and resuming makes the book reload after the add screen closes.
        book.pause().resume();
        // compareTo ignores scale, so a total shown as "x.5" or "x.50" both match before plus
        // 35.5.
        await(() -> new BigDecimal(out.getText().toString()).compareTo(before.add(new BigDecimal("35.5"))) == 0);
        RecyclerView list = recycler(book.get());
        await(() -> list.findViewHolderForAdapterPosition(1) != null
                && "加油".equals(text(list.findViewHolderForAdapterPosition(1).itemView, R.id.tv_bill_desc)));
        // The new bill sits at position 1 and shows as negative with two decimals.
        assertEquals("-35.50", text(list.findViewHolderForAdapterPosition(1).itemView, R.id.tv_bill_amount));
    }

    @Test
    public void billListAfterTheSessionEndsLogsInAgain() {
        // Counting bill requests first lets the wait tell when this screen's own list request has
        // arrived.
        int lists = server.requests("bill.do").size();
        TallyBookActivity book = Robolectric.buildActivity(TallyBookActivity.class).setup().get();
        TextView out = book.findViewById(R.id.tv_expenditure);
        await(() -> out.getText().length() > 0 && server.requests("bill.do").size() > lists);
        // With every session expired, a refresh must trigger a fresh login, which the server shows
        // as a new session for dispatch01.
        server.expireSessions();
        ((PullRecycler) book.findViewById(R.id.pullRecycler)).setRefreshing();
        await(() -> server.hasSession("dispatch01"));
    }

    /** Shown rows, then a pull refresh answering none empties the list; one after the session ended logs in again. */
    private static void refreshesEmptyThenRelogs(Activity a, String report) {
        // Waits for the rows to be drawn, so emptying them later shows a real change.
        RecyclerView list = recycler(a);
        await(() -> list.getChildCount() > 0);
        JsonObject reports = server.dataRoot().getAsJsonObject("reports");
        // The report's rows are removed from the server data so a refresh returns none; the
        // finally block puts them back even if a wait fails.
        JsonElement rows = reports.remove(report);
        try {
            ((PullRecycler) a.findViewById(R.id.pullRecycler)).setRefreshing();
            // The adapter's count and the drawn children must both drop to 0.
            await(() -> list.getAdapter().getItemCount() == 0);
            await(() -> list.getChildCount() == 0);
        } finally {
            reports.add(report, rows);
        }
        // With sessions expired, the next refresh must log in again.
        server.expireSessions();
        ((PullRecycler) a.findViewById(R.id.pullRecycler)).setRefreshing();
        await(() -> server.hasSession("dispatch01"));
    }

    /** Picks both dates in the screen's date dialog, as a user does. */
    private static void pickDates(Activity a, String start, String end) {
        // The view ids are carried as strings beside their dates and parsed back; each pair opens
        // that field's date dialog.
        for (String[] f : new String[][]{{"" + R.id.tv_start_time, start}, {"" + R.id.tv_end_time, end}}) {
            a.findViewById(Integer.parseInt(f[0])).performClick();
            Dialog d = ShadowDialog.getLatestDialog();
            // The date string is split into year, month and day, and the month is passed minus
            // one, so a fifth month reaches the picker as 4.
            String[] ymd = f[1].split("-");
            ((DatePicker) d.findViewById(R.id.dp_calender)).updateDate(Integer.parseInt(ymd[0]),
                    Integer.parseInt(ymd[1]) - 1, Integer.parseInt(ymd[2]));
            // tv_select confirms the dialog's date into the field.
            d.findViewById(R.id.tv_select).performClick();
        }
    }

    /** Opens the first group and taps the rows of these cars. */
    private static void check(ExpandableListView list, String... certids) {
        // Group 0 is expanded so its child rows have list positions.
        list.expandGroup(0);
        for (int c = 0; c < list.getExpandableListAdapter().getChildrenCount(0); c++) {
            if (Arrays.asList(certids).contains(list.getExpandableListAdapter().getChild(0, c))) {
                // A child row is clicked at its flat list position, which maps the group and child
                // pair to the row the list expects.
                list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, c)), c);
            }
        }
    }

    private static RecyclerView recycler(Activity a) {
        // The RecyclerView is the PullRecycler's first child.
        return (RecyclerView) ((ViewGroup) a.findViewById(R.id.pullRecycler)).getChildAt(0);
    }

    private static String[] texts(ListView list) {
        String[] out = new String[list.getAdapter().getCount()];
        for (int i = 0; i < out.length; i++) {
            // Each item's string value is stored, so rows can be found by plate text.
            out[i] = String.valueOf(list.getAdapter().getItem(i));
        }
        return out;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }
}
