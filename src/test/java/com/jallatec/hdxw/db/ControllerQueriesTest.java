/*
 * Checks the local database controllers and the bill comparator against rows built inside each
 * test. Messages, downloaded videos, alarm types and cars are written with addOrUpdate, then read
 * back through the filtered or ordered queries, and bills are sorted with DateComparator. The
 * builders at the bottom set only the fields those queries and the comparator read. Tables can
 * keep rows between tests in one JVM, so the alarm test clears its table first and the car test
 * clears its table after its checks.
 */
package com.jallatec.hdxw.db;

import static org.junit.Assert.assertEquals;

import com.jallatec.hdxw.common.DateComparator;
import com.jallatec.hdxw.db.controller.AlarmTypeController;
import com.jallatec.hdxw.db.controller.CarOwnerInfoController;
import com.jallatec.hdxw.db.controller.DownLoadVideoController;
import com.jallatec.hdxw.db.controller.NotificationMsgController;
import com.jallatec.hdxw.entities.AlarmType;
import com.jallatec.hdxw.entities.BillInfo;
import com.jallatec.hdxw.entities.CarListEntity;
import com.jallatec.hdxw.entities.DownLoadVideoInfo;
import com.jallatec.hdxw.entities.NotificationMsg;
import com.jallatec.hdxw.utils.DateUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The local tables' queries that the screens rest on, and the tally book's order. */
@RunWith(RobolectricTestRunner.class)
public class ControllerQueriesTest {

    @Test
    public void messagesArePerAccountAndGroupNewestFirst() {
        // Only the first two rows carry both op1 and g1. The third differs only by group and the
        // fourth only by account, so each half of the filter is checked on its own.
        NotificationMsgController.addOrUpdate(Arrays.asList(
                msg("op1", "g1", "2026-01-02 08:00:00"), msg("op1", "g1", "2026-01-03 08:00:00"),
                msg("op1", "g2", "2026-01-04 08:00:00"), msg("op2", "g1", "2026-01-05 08:00:00")));
        ArrayList<NotificationMsg> list = NotificationMsgController.queryAllAccountAndGroupByTimeDesc("op1", "g1");
        assertEquals(2, list.size());
        // The row inserted second comes back first, so the order comes from the TIME text and not
        // from insertion order.
        assertEquals("2026-01-03 08:00:00", list.get(0).getTIME());
        assertEquals("2026-01-02 08:00:00", list.get(1).getTIME());
    }

    @Test
    public void downloadsFilterByTimeRangeCarAndChannel() {
        // Only the first video matches all four filters: account op1, car A1, channel 1, and a
        // start inside the 07:30 to 08:30 window. The second starts at 09:00, the third is on
        // channel 2 and the fourth belongs to op2.
        DownLoadVideoController.addOrUpdate(Arrays.asList(
                video("op1", "A1", 1, "2026-01-02 08:00:00", "2026-01-02 08:10:00"),
                video("op1", "A1", 1, "2026-01-02 09:00:00", "2026-01-02 09:10:00"),
                video("op1", "A1", 2, "2026-01-02 08:00:00", "2026-01-02 08:10:00"),
                video("op2", "A1", 1, "2026-01-02 08:00:00", "2026-01-02 08:10:00")));
        List<DownLoadVideoInfo> hit = DownLoadVideoController.queryByVideoList("op1",
                "2026-01-02 07:30:00", "2026-01-02 08:30:00", "A1", 1);
        assertEquals(1, hit.size());
        assertEquals("2026-01-02 08:00:00", hit.get(0).getStartTime());
        // queryAllBy filters by account alone, so all three op1 rows count whatever their car,
        // channel or time.
        assertEquals(3, DownLoadVideoController.queryAllBy("op1").size());
    }

    @Test
    public void alarmTypesSplitBySafeFlag() {
        AlarmTypeController.clearTable(); // a login in an earlier test of this JVM fills it
        // Id 2 is the only row with flag 1; ids 1 and 3 carry 0.
        AlarmTypeController.addOrUpdate(Arrays.asList(alarm("1", "0"), alarm("2", "1"), alarm("3", "0")));
        // querySafeAlarmList returns the two rows flagged 0, while querySafeAlarm below returns
        // the single row flagged 1.
        assertEquals(2, AlarmTypeController.querySafeAlarmList().size());
        List<AlarmType> safe = AlarmTypeController.querySafeAlarm();
        assertEquals(1, safe.size());
        assertEquals("2", safe.get(0).getAlarmid());
    }

    @Test
    public void carsByOnlineStateAndPlateFragment() {
        CarOwnerInfoController.addOrUpdate(Arrays.asList(car("京A12345", "1"), car("京B23456", "0"), car("沪A99999", "1")));
        assertEquals(2, CarOwnerInfoController.queryOnlineCars("1").size());
        assertEquals(1, CarOwnerInfoController.queryOnlineCars("0").size());
        // The fragment is matched against the plate: two plates contain 京 and the third does not.
        assertEquals(2, CarOwnerInfoController.fuzzyQueryByCertid("京").size());
        // Clearing the table here also keeps these three cars out of later tests that count the
        // car table.
        CarOwnerInfoController.clearTable();
        assertEquals(0, CarOwnerInfoController.queryAll().size());
    }

    @Test
    public void billsSortNewestFirst() {
        List<BillInfo> bills = new ArrayList<>();
        // The times are inserted out of order, so the sort must move the newest from the middle to
        // the front and the oldest to the end.
        for (String t : new String[]{"2026-01-02 08:00:00", "2026-01-05 08:00:00", "2026-01-03 08:00:00"}) {
            BillInfo b = new BillInfo();
            b.setAddTime(t);
            bills.add(b);
        }
        Collections.sort(bills, new DateComparator());
        assertEquals("2026-01-05 08:00:00", bills.get(0).getAddTime());
        assertEquals("2026-01-02 08:00:00", bills.get(2).getAddTime());
    }

    private static NotificationMsg msg(String account, String group, String time) {
        NotificationMsg m = new NotificationMsg();
        m.setAccount(account);
        m.setGROUPID(group);
        m.setTIME(time);
        return m;
    }

    /**
     * The numeric start and end are set alongside the text times, each computed from its text with
     * DateUtils.changeDates.
     */
    private static DownLoadVideoInfo video(String account, String certid, int cam, String start, String end) {
        DownLoadVideoInfo v = new DownLoadVideoInfo();
        v.setAccount(account);
        v.setCertid(certid);
        v.setCameraids(cam);
        v.setStartTime(start);
        v.setEndTime(end);
        v.setStartTimeL(DateUtils.changeDates(start));
        v.setEndTimeL(DateUtils.changeDates(end));
        return v;
    }

    private static AlarmType alarm(String id, String safe) {
        AlarmType a = new AlarmType();
        a.setAlarmid(id);
        a.setSafe_alarm(safe);
        return a;
    }

    private static CarListEntity car(String certid, String online) {
        CarListEntity c = new CarListEntity();
        c.setCertid(certid);
        c.setOnLineStatus(online);
        return c;
    }
}
