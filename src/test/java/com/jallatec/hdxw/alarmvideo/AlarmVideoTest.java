/*
 * Runs the alarm-video search, type choice, detail and player screens, and the URL player, under
 * Robolectric against the shared test server. Dialog wheels are set through pick, and views are
 * found by walking the tree with find. Screens are chained by building each from the intent the
 * previous one started; for the type choice, its result is fed back. RecyclerView rows exist only
 * after the grid is measured and laid out, so tests do that before reading rows.
 */
package com.jallatec.hdxw.alarmvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.jallatec.hdxw.R;
import com.jallatec.hdxw.ServerTest;
import com.jallatec.hdxw.mvp.alarmvideo.AlaramInfoVideoActivity;
import com.jallatec.hdxw.mvp.alarmvideo.AlarmVideoDetailActivity;
import com.jallatec.hdxw.mvp.alarmvideo.AlarmVideoPlayActivity;
import com.jallatec.hdxw.mvp.alarmvideo.SelectAlarmTypeActivity;
import com.jallatec.hdxw.mvp.downloadvideo.VideoPlayActivity;
import com.jallatec.hdxw.recyclerview.PullRecycler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVideoView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** J34 alarm video (search, type choice, detail, player) and J35 the URL player, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AlarmVideoTest extends ServerTest {

    @Test
    public void searchOfATypeListsItsAlarmsAndPlaysTheVideo() {
        login("dispatch01", "123456");
        // as SelectVehicleMonitorActivity opens it for 京A12345
        AlaramInfoVideoActivity search = Robolectric.buildActivity(AlaramInfoVideoActivity.class,
                new Intent().putExtra("mobile", "013912340001")).setup().get();
        // pick sets only the first three wheels (year, month and day), so the start keeps the
        // picker's opening time of day.
        click(search, R.id.tv_start_time);
        pick(2024, 5, 19); // the picker opens on today 00:00:00
        click(search, R.id.tv_end_time);
        pick(); // now
        click(search, R.id.tv_select_alarm_type);
        Intent toTypes = shadowOf(search).getNextStartedActivity();
        // Builds the type screen from the intent search started; a type is chosen by clicking the
        // parent row of its text.
        SelectAlarmTypeActivity types = Robolectric.buildActivity(SelectAlarmTypeActivity.class, toTypes).setup().get();
        ((View) findText(types.findViewById(R.id.lv_alarmtype), "疲劳驾驶").get(0).getParent()).performClick();
        click(types, R.id.tv_confirm_selected);
        assertEquals(200, shadowOf(types).getResultCode());
        // Hands the type screen's result, code 200 and its intent, back to the search screen as
        // Android would on return.
        shadowOf(search).receiveResult(toTypes, 200, shadowOf(types).getResultIntent());
        assertEquals("选择了1种报警类型", text(search, R.id.tv_select_alarm_type));

        click(search, R.id.tv_notify);
        RecyclerView grid = (RecyclerView) ((ViewGroup) search.findViewById(R.id.pullRecycler)).getChildAt(0);
        await(() -> grid.getAdapter().getItemCount() == 2);
        // The server must get the chosen type as alarmid, and the picked day with the opening
        // 00:00:00 as starttime.
        assertEquals("3", server.lastRequest("getAlarmInfo.do").param("alarmid"));
        assertEquals("2024-05-19 00:00:00", server.lastRequest("getAlarmInfo.do").param("starttime"));
        // Gives the grid an exact 1080 by 1600 size and lays it out; without a layout pass,
        // RecyclerView makes no row views to read or click.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1600);
        assertEquals("2024-05-20 09:12:05", ((TextView) grid.getChildAt(1).findViewById(R.id.tv_alarm_time)).getText());
        // Clicking the second row opens detail on that alarm, so the indicator reads 2 of 2.
        grid.getChildAt(1).performClick();

        Intent toDetail = shadowOf(search).getNextStartedActivity();
        AlarmVideoDetailActivity detail = Robolectric.buildActivity(AlarmVideoDetailActivity.class, toDetail).setup().get();
        assertEquals("2/2", text(detail, R.id.tv_number_indicator));
        assertEquals("原因:疲劳驾驶", text(detail, R.id.tv_reason));
        assertEquals("速度:62公里/时", text(detail, R.id.tv_speed));
        // Waits for the detail's picture to be requested before the play button is tapped.
        await(() -> !server.requests("alarm_0001.png").isEmpty());
        click(detail, R.id.iv_play_video);

        AlarmVideoPlayActivity play = Robolectric.buildActivity(AlarmVideoPlayActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        assertPlaying(play, R.id.svp_alarm_video, server.url("/hdgps/upload/alarm/alarm_0001.mp4"));
        assertEquals("车牌:京A12345", text(play, R.id.tv_certid));
    }

    @Test
    public void aReloadWithNoAlarmsEmptiesTheGridAndOneAfterTheSessionEndsLogsInAgain() {
        login("dispatch01", "123456");
        AlaramInfoVideoActivity search = Robolectric.buildActivity(AlaramInfoVideoActivity.class,
                new Intent().putExtra("mobile", "013912340001")).setup().get();
        click(search, R.id.tv_start_time);
        pick(2024, 5, 19);
        click(search, R.id.tv_end_time);
        pick();
        click(search, R.id.tv_notify);
        PullRecycler pull = search.findViewById(R.id.pullRecycler);
        RecyclerView grid = (RecyclerView) pull.getChildAt(0);
        // With no type chosen, the same range returns three alarms.
        await(() -> grid.getAdapter().getItemCount() == 3);
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1600);
        assertEquals(3, grid.getChildCount());
        Calendar today = Calendar.getInstance();
        click(search, R.id.tv_start_time);
        // Calendar.MONTH is 0-based while the month wheel shows 1 to 12, so one is added; a start
        // of today must leave no alarm in range.
        pick(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1, today.get(Calendar.DAY_OF_MONTH));
        pull.onRefresh();
        // The empty notice showing again marks the end of the reload, which must leave the grid
        // with no rows.
        await(() -> search.findViewById(R.id.tv_notify).getVisibility() == View.VISIBLE);
        assertEquals(0, grid.getChildCount());

        server.expireSessions();
        // With every server session expired, a refresh must end with the app holding a new session
        // for the account.
        pull.onRefresh();
        await(() -> server.hasSession("dispatch01"));
    }

    @Test
    public void videoPlayActivityPlaysTheUrlItIsGiven() {
        String url = server.url("/hdgps/upload/alarm/alarm_0005.mp4");
        VideoPlayActivity play = Robolectric.buildActivity(VideoPlayActivity.class,
                new Intent().putExtra("URL", url)).setup().get();
        assertPlaying(play, R.id.svp_palyer, url);
        // Taps the player bar's full-screen label, found by its text because it has no id.
        findText(play.getWindow().getDecorView(), "全屏").get(0).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, play.getRequestedOrientation());
        // A full back press, down then up, must leave full screen and return to portrait.
        play.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        play.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, play.getRequestedOrientation());
        assertFalse(play.isFinishing()); // back leaves full screen only
    }

    private static void assertPlaying(Activity a, int player, String url) {
        // The player view's first child is its VideoView; ShadowVideoView's START state records
        // that start was called on it.
        ShadowVideoView video = shadowOf((VideoView) ((ViewGroup) a.findViewById(player)).getChildAt(0));
        assertEquals(url, video.getVideoURIString());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
    }

    /** Turns the shown time picker's first wheels to the values given, then confirms. */
    private static void pick(int... values) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        View root = dialog.getWindow().getDecorView();
        // Wheels are gathered in layout order, and the values go to them in that same order.
        List<View> wheels = find(root, NumberPicker.class, null, new ArrayList<>());
        for (int i = 0; i < values.length; i++) {
            ((NumberPicker) wheels.get(i)).setValue(values[i]);
        }
        // Confirms with the first view whose text is the dialog's confirm label.
        findText(root, "确定").get(0).performClick();
    }

    private static List<View> findText(View root, String text) {
        return find(root, TextView.class, text, new ArrayList<>());
    }

    private static List<View> find(View v, Class<?> type, String text, List<View> out) {
        // Pre-order walk: a view is checked before its children. When text is given, the type must
        // be TextView or a subclass, because the match casts to it; contentEquals compares the
        // characters, so styled text also matches.
        if (type.isInstance(v) && (text == null || text.contentEquals(((TextView) v).getText()))) {
            out.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                find(((ViewGroup) v).getChildAt(i), type, text, out);
            }
        }
        return out;
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
