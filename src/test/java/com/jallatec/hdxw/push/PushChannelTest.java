/*
 * Logs in, starts the websocket singleton with the session key stored in prefs, and waits until
 * the server sees that client. The test then pushes frames through the server and checks their
 * effects. An alarm frame is stored in the notification table under the logged-in account. A
 * kick-off frame clears the key, sets the online status and keeps its text for the dialog. The
 * connection is closed after each test because the singleton outlives it.
 */
package com.jallatec.hdxw.push;

import static org.junit.Assert.assertEquals;

import com.jallatec.hdxw.ServerTest;
import com.jallatec.hdxw.common.CustomApplication;
import com.jallatec.hdxw.db.controller.NotificationMsgController;
import com.jallatec.hdxw.entities.NotificationMsg;
import com.jallatec.hdxw.utils.PrefsUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** J10: frames pushed on the websocket reach PushManager, the alarm table and the kick-off prefs. */
@RunWith(RobolectricTestRunner.class)
public class PushChannelTest extends ServerTest {

    @After
    public void disconnect() {
        // The singleton is shared across tests, so it is disconnected to let the next startWS
        // start fresh.
        MyWebSocketConnection.getInstance().disconnect();
    }

    private String loginAndConnect() throws InterruptedException {
        login("dispatch01", "123456");
        // The server addresses a client by this key, which login writes into prefs.
        String key = PrefsUtil.getInstance(CustomApplication.gContext).getString("key_random_key");
        MyWebSocketConnection.getInstance().startWS(CustomApplication.gContext);
        await(() -> server.isClientConnected(key));
        return key;
    }

    @Test
    public void alarmFrameIsStoredForTheAccount() throws Exception {
        String key = loginAndConnect();
        // With one connected client, push must report 1.
        assertEquals(1, server.push(key, server.alarmFrame("京A12345", "1", "超速报警")));
        // The frame is stored in the background, so the query is polled before rows are read.
        await(() -> !NotificationMsgController.queryAll().isEmpty());
        List<NotificationMsg> msgs = NotificationMsgController.queryAll();
        assertEquals("dispatch01", msgs.get(0).getAccount());
        assertEquals("京A12345", msgs.get(0).getCERTID());
    }

    @Test
    public void kickOffClearsTheKeyAndLeavesTheDialogText() throws Exception {
        String key = loginAndConnect();
        server.push(key, hdgps.StandInServer.kickOffFrame("您的账号已在其他设备登录"));
        PrefsUtil prefs = PrefsUtil.getInstance(CustomApplication.gContext);
        // A kick-off empties the stored key and sets the online status to 2, each written in the
        // background and polled.
        await(() -> prefs.getString("key_random_key").isEmpty());
        await(() -> prefs.getIntger("online_status_new") == 2);
        assertEquals("您的账号已在其他设备登录", prefs.getString("kickoff_desc"));
    }
}
