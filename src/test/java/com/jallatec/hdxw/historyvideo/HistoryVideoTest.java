/*
 * Drives the history-video screens under Robolectric against StandInServer. The car picker opens
 * the live, history-search and alarm-video screens. The search form leads to a DownLoadActivity
 * result list. A download is followed through DownLoadVideoService, the local download table and
 * the downloaded list until the file plays. Device playback streams and sends a seek. Most tests
 * call results(), which logs in and fills the form, then recycler(), which lays the list out so
 * its rows exist as children. Tests that depend on pushes call connect() before server.push.
 */
package com.jallatec.hdxw.historyvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.jallatec.hdxw.R;
import com.jallatec.hdxw.ServerTest;
import com.jallatec.hdxw.common.CustomApplication;
import com.jallatec.hdxw.db.controller.CarOwnerInfoController;
import com.jallatec.hdxw.db.controller.DownLoadVideoController;
import com.jallatec.hdxw.entities.CarListEntity;
import com.jallatec.hdxw.entities.DownLoadVideoInfo;
import com.jallatec.hdxw.mvp.alarmvideo.AlaramInfoVideoActivity;
import com.jallatec.hdxw.mvp.downloadvideo.DownLoadActivity;
import com.jallatec.hdxw.mvp.downloadvideo.DownLoadedActivity;
import com.jallatec.hdxw.mvp.downloadvideo.SearchVideoListActivity;
import com.jallatec.hdxw.mvp.downloadvideo.VideoPlayBackActivity;
import com.jallatec.hdxw.mvp.downloadvideo.VideoPlayTvActivity;
import com.jallatec.hdxw.mvp.livevideo.LiveVideoActivity;
import com.jallatec.hdxw.mvp.selectcar.SelectVehicleMonitorActivity;
import com.jallatec.hdxw.push.MyWebSocketConnection;
import com.jallatec.hdxw.recyclerview.PullRecycler;
import com.jallatec.hdxw.service.DownLoadVideoService;
import com.jallatec.hdxw.utils.FileUtil;
import com.jallatec.hdxw.utils.PrefsUtil;

import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowVideoView;

import hdgps.StandInServer;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** J31–J33 and J28: the video car picker, history search, download to the phone and device playback, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HistoryVideoTest extends ServerTest {

    /**
     * This field is set only by tests that build DownLoadVideoService, so disconnect can destroy
     * the service; it stays null otherwise.
     */
    private ServiceController<DownLoadVideoService> service;

    /** The service reads the account from this test's application prefs, so PrefsUtil must not keep an earlier test's. */
    @Before
    public void freshPrefs() throws Exception {
        // The static instance is nulled by reflection, so the next getInstance call creates a new
        // one instead of returning the one cached by an earlier test.
        Field prefs = PrefsUtil.class.getDeclaredField("instance");
        prefs.setAccessible(true);
        prefs.set(null, null);
    }

    @After
    public void disconnect() {
        // The socket is a process-wide singleton, so it is closed after each test rather than left
        // connected for the next one.
        MyWebSocketConnection.getInstance().disconnect();
        if (service != null) service.destroy(); // it would go on taking the pushes of later tests
        CarOwnerInfoController.clearTable(); // the tables outlive the test
    }

    @Test
    public void pickerListsTheLocalCarsFiltersThemAndOpensEachMethod() {
        // the home screen's car list fills the local table
        CarOwnerInfoController.clearTable();
        // The server's car list is parsed with fastjson into the same entity the app stores. This
        // gives the picker the five cars the asserts expect, three of them online.
        CarOwnerInfoController.addOrUpdate(JSON.parseArray(server.cars().toString(), CarListEntity.class));
        // The online-only setting is forced off, so the picker starts with all five cars and the
        // toggle below flips from that known state.
        PrefsUtil.getInstance(CustomApplication.gContext).saveBoolean("is_show_online_only", false);
        SelectVehicleMonitorActivity a = Robolectric.buildActivity(SelectVehicleMonitorActivity.class).setup().get();
        // The view with the pullRecycler id is a wrapper; its first child is the RecyclerView
        // whose adapter holds the rows.
        RecyclerView list = (RecyclerView) ((ViewGroup) a.findViewById(R.id.pullRecycler)).getChildAt(0);
        assertEquals(5, list.getAdapter().getItemCount());
        View toggle = a.findViewById(R.id.tb_show_online_only);
        // Each click flips the filter: the first shows only the three online cars, and the second
        // restores all five.
        toggle.performClick();
        assertEquals(3, list.getAdapter().getItemCount());
        toggle.performClick();
        assertEquals(5, list.getAdapter().getItemCount());

        ((Toolbar) a.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_search, 0);
        // The search view's text field and suggestion list are found with find(), by walking its
        // children and taking the first EditText and the first ListView.
        ViewGroup search = a.findViewById(R.id.search_view);
        ((EditText) find(search, EditText.class, null, new ArrayList<>()).get(0)).setText("京");
        ListView suggestions = (ListView) find(search, ListView.class, null, new ArrayList<>()).get(0);
        // Suggestions fill asynchronously, so the test waits for the three plates containing 京
        // before it clicks the first one.
        await(() -> suggestions.getAdapter().getCount() == 3);
        suggestions.performItemClick(null, 0, 0);
        // Clicking a suggestion shows the per-car method popup, which is the application's latest
        // PopupWindow.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.tv_rvscan).performClick();
        Intent live = shadowOf(a).getNextStartedActivity();
        assertEquals(LiveVideoActivity.class.getName(), live.getComponent().getClassName());
        // The live screen receives the whole car entity as a Serializable extra, and its plate is
        // read back from that entity.
        assertEquals("京A12345", ((CarListEntity) live.getSerializableExtra("car")).getCertid());

        a.onBackPressed(); // closes the search
        // A row click opens the same method popup for that row's car, and its download entry opens
        // the history search.
        list.getChildAt(0).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_download_video).performClick();
        Intent history = shadowOf(a).getNextStartedActivity();
        assertEquals(SearchVideoListActivity.class.getName(), history.getComponent().getClassName());
        // The three extras are joined into one string, so a single assertion checks the device
        // number, the plate and the camera ids together.
        assertEquals("013912340001 京A12345 1111", history.getStringExtra("mobile") + " " + history.getStringExtra("certid") + " " + history.getStringExtra("cameraids"));
        list.getChildAt(2).performClick(); // 津C24680 is offline: alarm video only
        View offline = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // For an offline car the live-view entry is hidden, and the alarm-video entry is still
        // offered.
        assertEquals(View.GONE, offline.findViewById(R.id.tv_rvscan).getVisibility());
        offline.findViewById(R.id.tv_warning_video).performClick();
        Intent alarm = shadowOf(a).getNextStartedActivity();
        assertEquals(AlaramInfoVideoActivity.class.getName(), alarm.getComponent().getClassName());
        assertEquals("013912340003", alarm.getStringExtra("mobile"));
    }

    @Test
    public void searchOfAChannelAndTimesListsItsRecordings() {
        DownLoadActivity d = results(0); // 通道1
        RecyclerView rv = recycler(d);
        // Channel 1 has two recordings in the server's data; waiting for that count also waits for
        // the search request to finish.
        await(() -> rv.getAdapter().getItemCount() == 2);
        // The recorded request shows what the form sent: spinner row 0 went out as camera id 1,
        // and the start day chosen in results() went out at 00:00:00.
        StandInServer.Recorded search = server.lastRequest("sendVideoSearch.do");
        assertEquals("1 2024-05-20 00:00:00", search.param("cameraids") + " " + search.param("starttime"));
        // The row label joins the channel name and the alarm type with two spaces.
        assertEquals("通道1  疲劳驾驶", ((TextView) rv.getChildAt(1).findViewById(R.id.tv_channel)).getText().toString());
        assertEquals("下载", ((TextView) rv.getChildAt(1).findViewById(R.id.tv_download)).getText().toString());
    }

    @Test
    public void aRefreshAfterTheSessionEndsLogsInAgainAndAnEmptyPageEmptiesTheList() {
        DownLoadActivity d = results(0);
        RecyclerView rv = recycler(d);
        await(() -> rv.getAdapter().getItemCount() == 2);
        PullRecycler pull = d.findViewById(R.id.pr_search_history_video);
        // Expiring the sessions makes the next refresh meet a logged-out session; the test then
        // waits until the app has logged in again as dispatch01.
        server.expireSessions();
        pull.onRefresh();
        await(() -> server.hasSession("dispatch01"));
        d.getIntent().putExtra("cameraIdList", "2"); // the batch holds nothing of channel 2: the page comes back empty
        pull.onRefresh();
        // show_data is the empty-state view, and once it shows, the list holds no child rows.
        await(() -> d.findViewById(R.id.show_data).getVisibility() == View.VISIBLE);
        assertEquals(0, rv.getChildCount());
    }

    @Test
    public void aRequestedDownloadIsUploadedFetchedToTheDownloadFolderAndPlays() {
        // The table is cleared so that queryByVideoid below finds only the row this download
        // request creates.
        DownLoadVideoController.clearTable();
        DownLoadActivity d = results(-1); // all channels
        // The socket is connected before the download, so the upload-end push sent later reaches
        // the app.
        connect();
        RecyclerView rv = recycler(d);
        // Searching all channels gives three recordings, and row 1 is the channel 3 recording.
        await(() -> rv.getAdapter().getItemCount() == 3);
        rv.getChildAt(1).findViewById(R.id.tv_download).performClick(); // 通道3, 40 KB
        // Requesting a download starts the downloaded list. The intent is only peeked here and is
        // consumed below to build that screen.
        await(() -> shadowOf(d).peekNextStartedActivity() != null);
        DownLoadVideoInfo row = DownLoadVideoController.queryByVideoid("V202405200002", "dispatch01");
        // The stored row keeps the upload number the server issued for this video and starts in
        // load state 0. These tests later see 1 after a completed fetch and 2 after a failed one.
        assertEquals(server.historyVideo.uploads.get("V202405200002").uploadNo, row.getUpload_No());
        assertEquals(0, row.getLoadState());

        DownLoadedActivity list = Robolectric.buildActivity(DownLoadedActivity.class, shadowOf(d).getNextStartedActivity()).setup().get();
        // The downloaded list starts DownLoadVideoService, and the service is then built from that
        // same intent so it gets the same extras.
        Intent start = shadowOf(list).getNextStartedService();
        assertEquals(DownLoadVideoService.class.getName(), start.getComponent().getClassName());
        // create followed by startCommand runs the service's start path once, with start id 1.
        service = Robolectric.buildService(DownLoadVideoService.class, start).create().startCommand(0, 1);
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.pr_search_history_video);
        // the device's upload fails; 重新下载 asks again, and the row's upload number is polled
        server.push(PrefsUtil.getInstance(CustomApplication.gContext).getString("key_random_key"),
                server.videoUploadEndFrame("京A12345", "V202405200002", "1", ""));
        // The retry button appears only after the service has handled the upload-end push for this
        // row.
        await(() -> rows.getChildAt(0).findViewById(R.id.tv_rest_play_video).getVisibility() == View.VISIBLE);
        rows.getChildAt(0).findViewById(R.id.tv_rest_play_video).performClick();
        // After the retry, the row shows the server-loading text until a poll reports progress.
        await(() -> "服务器加载中...".contentEquals(((TextView) rows.getChildAt(0).findViewById(R.id.load_video_state_tv)).getText()));
        // Advancing the main looper by 8 s lets the first poll timer fire, and the server answers
        // it with 17%.
        ShadowLooper.idleMainLooper(8, TimeUnit.SECONDS); // the first poll of the upload
        await(() -> "17%".contentEquals(((TextView) rows.getChildAt(0).findViewById(R.id.loading_tip_tv)).getText()));
        // Each of the two further 6 s steps fires one poll, taking the request count to 2 and then
        // 3. polls is copied into a local variable so the lambda can capture it.
        for (int i = 0; i < 2; i++) {
            ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
            int polls = 2 + i;
            await(() -> server.requests("ctrlUploadVideoToFTP.do").size() == polls);
        }
        // Once a poll reports the upload complete, the service fetches the file and sets load
        // state 1.
        await(() -> DownLoadVideoController.queryByVideoid("V202405200002", "dispatch01").getLoadState() == 1);
        File file = new File(FileUtil.getDownloadDir(), "V202405200002.mp4");
        // 40960 bytes is the 40 KB recording, so the whole file reached the download folder.
        assertEquals(40960, file.length());
        View done = rows.getChildAt(0);
        assertEquals(View.VISIBLE, done.findViewById(R.id.tv_real_time_play).getVisibility());
        done.findViewById(R.id.tv_share_video).performClick();
        // Sharing goes through a chooser, so the mp4 type is read from the intent wrapped in the
        // chooser's EXTRA_INTENT.
        assertEquals("video/mp4", ((Intent) shadowOf(list).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT)).getType());
        done.findViewById(R.id.tv_real_time_play).performClick();
        VideoPlayTvActivity play = Robolectric.buildActivity(VideoPlayTvActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        // The first child of the jz_video container is the platform VideoView, whose shadow
        // records the URI it was given and its play state.
        ShadowVideoView video = shadowOf((VideoView) ((ViewGroup) play.findViewById(R.id.jz_video)).getChildAt(0));
        assertEquals(Uri.fromFile(file).toString(), video.getVideoURIString());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
    }

    @Test
    public void aFailedFetchShowsAsFailedInTheResults() {
        DownLoadVideoController.clearTable();
        DownLoadActivity d = results(0);
        connect();
        RecyclerView rv = recycler(d);
        await(() -> rv.getAdapter().getItemCount() == 2);
        rv.getChildAt(0).findViewById(R.id.tv_download).performClick();
        await(() -> shadowOf(d).peekNextStartedActivity() != null);
        // The service is built with no intent; per freshPrefs, it reads the account from prefs.
        service = Robolectric.buildService(DownLoadVideoService.class).create().startCommand(0, 1);
        // Result 0 with a URL whose fetch fails makes the service mark the row failed, with load
        // state 2.
        server.push(PrefsUtil.getInstance(CustomApplication.gContext).getString("key_random_key"),
                server.videoUploadEndFrame("京A12345", "V202405200001", "0", server.url("/hdgps/upload/video/gone.mp4")));
        await(() -> DownLoadVideoController.queryByVideoid("V202405200001", "dispatch01").getLoadState() == 2);
        // One more second of main-looper time lets the results list redraw the row's label.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("下载失败", ((TextView) rv.getChildAt(0).findViewById(R.id.tv_download)).getText().toString());
    }

    /** Pushes for results with no stored row (e.g. deleted from the downloaded list): the service skips them, the results take them. */
    @Test
    public void pushesForVideosWithNoStoredRowReachTheResults() {
        DownLoadVideoController.clearTable();
        DownLoadActivity d = results(0);
        connect();
        RecyclerView rv = recycler(d);
        await(() -> rv.getAdapter().getItemCount() == 2);
        String key = PrefsUtil.getInstance(CustomApplication.gContext).getString("key_random_key");
        String url = server.url("/hdgps/upload/video/V202405200001.mp4");
        service = Robolectric.buildService(DownLoadVideoService.class).create(); // before its first start command
        // The push for V202405200003, which has no stored row, arrives before the service has had
        // a start command. The results row still switches to 下载中.
        server.push(key, server.videoUploadEndFrame("京A12345", "V202405200003", "0", url));
        await(() -> "下载中".contentEquals(((TextView) rv.getChildAt(1).findViewById(R.id.tv_download)).getText()));
        // After startCommand the service is running, yet the push for V202405200001, also
        // unstored, still reaches the results list.
        service.startCommand(0, 1);
        server.push(key, server.videoUploadEndFrame("京A12345", "V202405200001", "0", url));
        await(() -> "下载中".contentEquals(((TextView) rv.getChildAt(0).findViewById(R.id.tv_download)).getText()));
        // A result of 1 for the same video turns its label to 下载失败.
        server.push(key, server.videoUploadEndFrame("京A12345", "V202405200003", "1", ""));
        await(() -> "下载失败".contentEquals(((TextView) rv.getChildAt(1).findViewById(R.id.tv_download)).getText()));
    }

    @Test
    public void devicePlaybackPlaysTheRepliedStreamAndSendsASeek() {
        DownLoadActivity d = results(0);
        connect();
        RecyclerView rv = recycler(d);
        await(() -> rv.getAdapter().getItemCount() == 2);
        rv.getChildAt(0).findViewById(R.id.tv_play).performClick();
        // The play button starts VideoPlayBackActivity, and building it from that intent runs its
        // stream request.
        VideoPlayBackActivity p = Robolectric.buildActivity(VideoPlayBackActivity.class, shadowOf(d).getNextStartedActivity()).setup().get();
        TXLivePlayer player = ((TXCloudVideoView) p.findViewById(R.id.cloud_video_view)).getPlayer();
        await(() -> player.isPlaying());
        // The play URL joins the server address with the device number, the channel and the
        // recording's start time.
        assertEquals("rtmp://" + server.address() + "/playback/013912340001_1_20240520080000", player.getPlayUrl());
        // The total-time label shows the recording's length of ten minutes.
        assertEquals("00:10:00", ((TextView) p.findViewById(R.id.two_time_tv)).getText().toString());
        SeekBar bar = p.findViewById(R.id.sb_schedule);
        // x is the middle of the track between the bar's paddings. The drag therefore lands at
        // half the recording: 08:00 plus half of ten minutes gives the 08:05:00 dragTime checked
        // below.
        float x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) / 2f;
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, bar.getHeight() / 2f, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, bar.getHeight() / 2f, 0));
        await(() -> server.lastRequest("sendVideoPlaybackCtrl.do") != null);
        StandInServer.Recorded seek = server.lastRequest("sendVideoPlaybackCtrl.do");
        assertEquals("5 2024-05-20 08:05:00 1", seek.param("filetype") + " " + seek.param("dragTime") + " " + seek.param("cameraids"));
        // the platform asks whether to keep playing; the app answers
        server.historyVideo.keepPlayTip("dispatch01", "京A12345", "1");
        // The app answers the server's keep-playing prompt with its own request, and the test
        // clicks nothing to cause it.
        await(() -> server.lastRequest("sendVideoKeepplayTip.do") != null);

        p.findViewById(R.id.expand_iv).performClick();
        // expand_iv switches to landscape, and back below returns to portrait without finishing
        // the screen.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, p.getRequestedOrientation());
        p.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        p.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, p.getRequestedOrientation());
        assertFalse(p.isFinishing()); // back leaves full screen only
        // the stream drops, then ends: each replay dialog's cancel closes that dialog
        player.report(TXLiveConstants.PLAY_ERR_NET_DISCONNECT, "");
        player.report(TXLiveConstants.PLAY_EVT_PLAY_END, "");
        // Each player report shows its own replay dialog, so the last two dialogs shown belong to
        // the disconnect and to the end.
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // first is the disconnect's dialog; cancelling it must leave the end's dialog showing.
        Dialog first = shown.get(shown.size() - 2);
        first.findViewById(R.id.img_cancel).performClick();
        assertFalse(first.isShowing());
        assertTrue(shown.get(shown.size() - 1).isShowing());
    }

    private static void connect() {
        // The random key saved at login identifies this client on the server, and the wait ends
        // once the server sees that key connected.
        String key = PrefsUtil.getInstance(CustomApplication.gContext).getString("key_random_key");
        MyWebSocketConnection.getInstance().startWS(CustomApplication.gContext);
        await(() -> server.isClientConnected(key));
    }

    /** From the picker's extras for 京A12345 through the search form (a channel row of the spinner, or -1: all; from 2024-05-20 until now). */
    private static DownLoadActivity results(int channelRow) {
        // Logging in first gives the search requests a session.
        login("dispatch01", "123456");
        SearchVideoListActivity s = Robolectric.buildActivity(SearchVideoListActivity.class, new Intent()
                .putExtra("mobile", "013912340001").putExtra("certid", "京A12345").putExtra("cameraids", "1111")).setup().get();
        // When no channel row is clicked, the spinner keeps its default; results(-1) relies on
        // this for all channels.
        if (channelRow >= 0) {
            s.findViewById(R.id.ns_select_channel).performClick();
            shadowOf(RuntimeEnvironment.getApplication()).getLatestListPopupWindow().performItemClick(channelRow);
        }
        s.findViewById(R.id.tv_start_time).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The date dialog's wheels are NumberPickers, and the first three get the year, month and
        // day in that order.
        List<View> wheels = find(dialog.getWindow().getDecorView(), NumberPicker.class, null, new ArrayList<>());
        for (int i = 0; i < 3; i++) {
            ((NumberPicker) wheels.get(i)).setValue(new int[]{2024, 5, 20}[i]);
        }
        // The confirm button has no id lookup here; it is found by its text.
        find(dialog.getWindow().getDecorView(), TextView.class, "确定", new ArrayList<>()).get(0).performClick();
        s.findViewById(R.id.btn_search).performClick();
        // Search starts DownLoadActivity, which is built from that intent so it gets the form's
        // extras.
        return Robolectric.buildActivity(DownLoadActivity.class, shadowOf(s).getNextStartedActivity()).setup().get();
    }

    private static RecyclerView recycler(Activity a) {
        RecyclerView rv = (RecyclerView) ((ViewGroup) a.findViewById(R.id.pr_search_history_video)).getChildAt(0);
        // Nothing here lays the list out on its own, so it is measured and laid out at 1080×1600
        // to bind rows as children for getChildAt.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1600);
        return rv;
    }

    /**
     * Depth-first walk of the view tree that adds to out each view of the given type and, when
     * text is not null, only those whose text matches. The text check casts to TextView, so text
     * must be null for types that are not TextViews.
     */
    private static List<View> find(View v, Class<?> type, String text, List<View> out) {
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
}
