/*
 * Robolectric tests drive the per-channel live video list and the four- and one-pane split screens
 * against the test server. Each test logs in, builds the activity, taps play and close controls,
 * waits on the video view's TXLivePlayer, then checks its play URL and the set of channels the
 * server records as playing for that mobile number. The close checks count sendClosePlayVideo.do
 * requests so that only a new close counts. Both tests also check that a close sent before a
 * play's reply does not stop that play from starting its own row or pane.
 */
package com.jallatec.hdxw.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.jallatec.hdxw.R;
import com.jallatec.hdxw.ServerTest;
import com.jallatec.hdxw.common.CustomApplication;
import com.jallatec.hdxw.entities.CarListEntity;
import com.jallatec.hdxw.mvp.livevideo.LiveVideoActivity;
import com.jallatec.hdxw.mvp.rvscan.RvscanActivity;
import com.jallatec.hdxw.widgets.videolist.VideoListVertical;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Set;

/** J29 live video per channel and J30 split screens, against the stand-in's sendPlayVideo/sendClosePlayVideo. */
@RunWith(RobolectricTestRunner.class)
public class LiveVideoTest extends ServerTest {
    /**
     * The play URLs below are built from these numbers, so the car 京A12345 is expected to carry
     * MOBILE, and MOBILE4 is handed to the split-screen activity as its "mobile" extra.
     */
    private static final String MOBILE = "013912340001", MOBILE4 = "013912340004";

    private static TXLivePlayer player(View root, int id) {
        // The player can be null until the view has started one, so callers that wait should go
        // through awaitPlaying, which checks for null first.
        return ((TXCloudVideoView) root.findViewById(id)).getPlayer();
    }

    private static void awaitPlaying(View root, int id) {
        await(() -> player(root, id) != null && player(root, id).isPlaying());
    }

    /** Clicks the view and waits for the close request it sends; returns its channel. */
    private static String closeBy(View v) {
        // The count is taken before the click, so a close request from an earlier step cannot end
        // the wait.
        int n = server.requests("sendClosePlayVideo.do").size();
        v.performClick();
        await(() -> server.requests("sendClosePlayVideo.do").size() > n);
        return server.lastRequest("sendClosePlayVideo.do").param("cameraids");
    }

    @Test
    public void liveVideoPlaysEachRowsChannelAndClosesIt() {
        login("dispatch01", "123456");
        CarListEntity car = JSON.parseObject(server.car("京A12345").toString(), CarListEntity.class);
        Bundle extras = new Bundle();
        extras.putSerializable("car", car);
        Activity a = Robolectric.buildActivity(LiveVideoActivity.class, new Intent().putExtras(extras)).setup().get();
        VideoListVertical list = a.findViewById(R.id.vlv_video_list);
        // There are four rows, one per channel, and row index i plays channel i+1: row 0 plays
        // "_1" and row 2 plays "_3".
        assertEquals(4, list.getChildCount());
        View row = list.getChildAt(0);
        View loading = row.findViewById(R.id.iv_loading);
        // This waits for the loading icon to hide as well as for the player to run, so the row has
        // fully started.
        await(() -> player(row, R.id.video_view).isPlaying() && loading.getVisibility() == View.GONE);
        assertEquals("rtmp://" + server.address() + "/live/" + MOBILE + "_1", player(row, R.id.video_view).getPlayUrl());
        assertEquals(Set.of("1"), server.liveVideo.playing(MOBILE));

        // Clicking a playing video view closes its channel, so the server's playing set empties
        // and the play icon shows again.
        assertEquals("1", closeBy(row.findViewById(R.id.video_view)));
        assertEquals(Set.of(), server.liveVideo.playing(MOBILE));
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_play).getVisibility());

        row.findViewById(R.id.iv_play).performClick();
        await(() -> player(row, R.id.video_view).isPlaying() && loading.getVisibility() == View.GONE);
        View row3 = list.getChildAt(2);
        row3.findViewById(R.id.iv_play).performClick();
        awaitPlaying(row3, R.id.video_view);
        assertTrue(player(row3, R.id.video_view).getPlayUrl().endsWith("/live/" + MOBILE + "_3"));
        assertEquals(Set.of("1", "3"), server.liveVideo.playing(MOBILE));
        // a close sent before a play's reply: the reply still starts the row it was asked for
        View row2 = list.getChildAt(1);
        row2.findViewById(R.id.iv_play).performClick();
        // Row 0 is closed right after row 1's play is clicked, before the play has had its reply.
        row.findViewById(R.id.video_view).performClick();
        awaitPlaying(row2, R.id.video_view);
        assertTrue(player(row2, R.id.video_view).getPlayUrl().endsWith("/live/" + MOBILE + "_2"));
    }

    @Test
    public void splitScreensPlayAPanesChannelAndSwitchBetween4And1Panes() {
        login("dispatch01", "123456");
        RvscanActivity a = Robolectric.buildActivity(RvscanActivity.class, new Intent().putExtra("mobile", MOBILE4)).setup().get();
        List<Fragment> fragments = a.getSupportFragmentManager().getFragments();
        // The first fragment is the four-pane screen, with panes video_view1 to video_view4.
        View four = fragments.get(0).getView();
        four.findViewById(R.id.iv_play3).performClick();
        awaitPlaying(four, R.id.video_view3);
        assertEquals(server.videoServer() + "/" + MOBILE4 + "_3", player(four, R.id.video_view3).getPlayUrl());
        // Together with the line above, this shows that videoSrc equals videoServer() followed by
        // "/".
        assertEquals(CustomApplication.videoSrc + MOBILE4 + "_3", player(four, R.id.video_view3).getPlayUrl());
        assertEquals(Set.of("3"), server.liveVideo.playing(MOBILE4));
        assertEquals("3", closeBy(four.findViewById(R.id.video_view3)));
        assertEquals(Set.of(), server.liveVideo.playing(MOBILE4));
        // a close sent before a play's reply: the reply still starts the pane it was asked for
        four.findViewById(R.id.iv_play1).performClick();
        awaitPlaying(four, R.id.video_view1);
        four.findViewById(R.id.iv_play3).performClick();
        // Pane 1 is closed before pane 3's play has had its reply, and pane 3 must still start.
        four.findViewById(R.id.video_view1).performClick();
        awaitPlaying(four, R.id.video_view3);
        assertEquals(CustomApplication.videoSrc + MOBILE4 + "_3", player(four, R.id.video_view3).getPlayUrl());
        assertEquals("3", closeBy(four.findViewById(R.id.video_view3)));

        // Switching to one pane adds a second fragment and hides the four-pane one instead of
        // removing it.
        a.findViewById(R.id.tv_split_screen1).performClick();
        await(() -> a.getSupportFragmentManager().getFragments().size() == 2);
        Fragment oneFragment = a.getSupportFragmentManager().getFragments().get(1);
        assertTrue(fragments.get(0).isHidden());
        View one = oneFragment.getView();
        TextView channel = one.findViewById(R.id.tv_channel);
        // Scrolling right moves the single pane from channel one to channel two, as the label
        // shows.
        one.findViewById(R.id.iv_scroll_right).performClick();
        assertEquals("通道二", channel.getText().toString());
        one.findViewById(R.id.iv_play2).performClick();
        awaitPlaying(one, R.id.video_view2);
        assertEquals(CustomApplication.videoSrc + MOBILE4 + "_2", player(one, R.id.video_view2).getPlayUrl());
        assertEquals(Set.of("2"), server.liveVideo.playing(MOBILE4));
        // Scrolling away from a playing channel sends that channel's close and moves on to the
        // next channel.
        assertEquals("2", closeBy(one.findViewById(R.id.iv_scroll_right)));
        assertEquals("通道三", channel.getText().toString());
        assertEquals(Set.of(), server.liveVideo.playing(MOBILE4));
        one.findViewById(R.id.iv_play3).performClick();
        // The pane has moved on to channel four before channel three's reply, yet video_view3
        // still plays channel three.
        one.findViewById(R.id.iv_scroll_right).performClick(); // 通道四, before the reply
        awaitPlaying(one, R.id.video_view3);
        assertEquals(CustomApplication.videoSrc + MOBILE4 + "_3", player(one, R.id.video_view3).getPlayUrl());

        a.findViewById(R.id.tv_split_screen4).performClick();
        // Switching back shows the four-pane fragment again, and the one-pane fragment stays in
        // place but hidden.
        await(() -> oneFragment.isHidden() && !fragments.get(0).isHidden());
    }
}
