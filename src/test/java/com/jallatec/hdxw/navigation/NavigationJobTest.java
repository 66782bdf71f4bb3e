/*
 * Walks the navigation flow as Robolectric screens. The planning screen starts the POI search
 * screen for its start and end fields, and each search's result is delivered back to it by hand.
 * The route-selection screen is then built from the intent the planner starts, and the navigation
 * screen from the route screen's intent. The device position comes from the "amap.location" system
 * property, which is set before each test and cleared after. One test seeds the navigation
 * singleton's paths directly to check the toll tab and how the screen handles a failed location
 * fix.
 */
package com.jallatec.hdxw.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviView;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.AMapNaviStep;
import com.amap.api.navi.model.NaviLatLng;
import com.jallatec.hdxw.R;
import com.jallatec.hdxw.mvp.navigation.NavigationActivity;
import com.jallatec.hdxw.mvp.navigation.NavigationPathPlanningActivity;
import com.jallatec.hdxw.mvp.navigation.NavigationPathSelectActivity;
import com.jallatec.hdxw.mvp.navigation.NavigationPoiSearchActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/** J27 from the planning screen MoreFragment opens, with the AMap stand-ins (position from amap.location). */
@RunWith(RobolectricTestRunner.class)
public class NavigationJobTest {

    @Before
    public void placeTheDevice() {
        // The value is latitude, longitude and city name, comma-separated, so every test begins
        // with a known fix.
        System.setProperty("amap.location", "28.2282,112.9388,长沙市");
    }

    @After
    public void clear() {
        // System properties are JVM-wide, so clearing them keeps one test's position, or its
        // removal, out of the next test.
        System.clearProperty("amap.location");
    }

    @Test
    public void startAndEndFoundBySearchGiveTheRouteAndNavigationStarts() throws Exception {
        // setup() runs the full create, start and resume sequence, so the views exist and clicks
        // reach their listeners.
        NavigationPathPlanningActivity plan = Robolectric.buildActivity(NavigationPathPlanningActivity.class).setup().get();
        // the start from a tip as the name is typed
        NavigationPoiSearchActivity search = search(plan, R.id.tv_start_pos, "1");
        ((EditText) search.findViewById(R.id.et_search)).setText("五一");
        // Typing starts the input-tips query; idling the main looper runs the posted callbacks, so
        // the tips list is filled before it is counted.
        ShadowLooper.idleMainLooper();
        ListView tips = search.findViewById(R.id.lv_inputtips);
        assertEquals(1, tips.getCount());
        // Clicking tip 0 makes the search screen finish with its result; answer() then hands that
        // result to the planner.
        tips.performItemClick(null, 0, 0);
        answer(plan, search);
        assertEquals("五一广场", text(plan, R.id.tv_start_pos));

        // the end from the full search, on its second page
        search = search(plan, R.id.tv_end_pos, "2");
        ((EditText) search.findViewById(R.id.et_search)).setText("长沙");
        // The full search shows its results in a paging dialog, so the list is taken from the
        // latest dialog.
        search.findViewById(R.id.rl_search).performClick();
        ShadowLooper.idleMainLooper();
        Dialog paging = ShadowDialog.getLatestDialog();
        ListView results = paging.findViewById(R.id.load_listview);
        // The loading footer is not counted, so the first page holds 10 results.
        assertEquals(10, results.getCount() - results.getFooterViewsCount());
        // Dragging past the end loads the next page; the count going from 10 to 13 means that page
        // added 3 rows.
        drag(results);
        ShadowLooper.idleMainLooper();
        assertEquals(13, results.getCount() - results.getFooterViewsCount());
        // Position 12 is the 13th and last result; the planner shows its address rather than its
        // name.
        results.performItemClick(null, 12, 12); // 长沙黄花国际机场, its address as the name
        answer(plan, search);
        assertEquals("机场大道", text(plan, R.id.tv_end_pos));

        // Once both fields are filled, the planner starts the route screen; idling lets that start
        // happen before the intent is read.
        ShadowLooper.idleMainLooper();
        Intent routeIntent = shadowOf(plan).getNextStartedActivity();
        // The chosen result's longitude is passed in the intent, compared within 1e-9.
        assertEquals(113.2196, routeIntent.getDoubleExtra("end_lnt", 0), 1e-9);
        NavigationPathSelectActivity route = Robolectric.buildActivity(NavigationPathSelectActivity.class, routeIntent).setup().get();
        ShadowLooper.idleMainLooper();
        AMap map = ((MapView) route.findViewById(R.id.navi_view)).getMap();
        // The second point of the first polyline is the chosen destination, so the drawn route
        // ends where the search picked.
        assertEquals(new LatLng(28.1892, 113.2196), map.getPolylines().get(0).getPoints().get(1));
        assertEquals("35分钟", text(route, R.id.tv_rec_time));
        assertEquals("23.8公里", text(route, R.id.tv_rec_distance));
        // A location is on the map because the property supplied a fix.
        assertNotNull(map.getMyLocation());

        // The button's intent is replayed into a NavigationActivity built by the test; the
        // controller is kept so the lifecycle can be driven to destroy.
        route.findViewById(R.id.btn_start_navigation).performClick();
        ActivityController<NavigationActivity> navi = Robolectric.buildActivity(NavigationActivity.class,
                shadowOf(route).getNextStartedActivity()).setup();
        AMapNavi aMapNavi = AMapNavi.getInstance(plan);
        // The navigation singleton reports a started type of 1 here and -1 once the screen is
        // destroyed.
        assertEquals(1, aMapNavi.getStartedNaviType());
        ((AMapNaviView) navi.get().findViewById(R.id.navi_view)).clickBack();
        // Back in the navigation view asks for confirmation in a dialog, and confirming finishes
        // the activity.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        assertTrue(navi.get().isFinishing());
        // Driving the lifecycle to destroy is what ends navigation, as the -1 below shows.
        navi.pause().stop().destroy();
        assertEquals(-1, aMapNavi.getStartedNaviType());
    }

    @Test
    public void searchWithoutKeywordFails() {
        // "2" is the type the planner sends for its end field, so the screen starts as if opened
        // from there.
        NavigationPoiSearchActivity search = Robolectric.buildActivity(NavigationPoiSearchActivity.class,
                new Intent().putExtra("intent_address_select", "2")).setup().get();
        // Searching with an empty keyword fails and shows a toast.
        search.findViewById(R.id.rl_search).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("查询失败", ShadowToast.getTextOfLatestToast());
        // The screen stays open after the failure so another keyword can be entered.
        assertFalse(search.isFinishing());
    }

    @Test
    public void tollTabSelectsTheCheapestRouteAndAFailedFixLeavesTheCamera() throws Exception {
        // With no property set, no fix arrives, so the route screen frames start and end once and
        // then leaves the camera alone.
        System.clearProperty("amap.location"); // no fix: the route screen frames start and end once
        // The paths live in the shared navigation singleton; clearing it leaves only the three
        // added here.
        HashMap<Integer, AMapNaviPath> paths = AMapNavi.getInstance(RuntimeEnvironment.getApplication()).getNaviPaths();
        paths.clear();
        // Each pair is {time, toll}. The cheapest toll, 0, belongs to the slowest path, 1500, so a
        // tab that chose by time would pick a different path.
        int[][] timeAndToll = {{900, 20}, {1200, 10}, {1500, 0}}; // the cheapest is the slowest
        for (int i = 0; i < 3; i++) {
            int toll = timeAndToll[i][1];
            List<NaviLatLng> line = Arrays.asList(new NaviLatLng(28.2282, 112.9388), new NaviLatLng(28.1892, 113.2196));
            // Keys 12 to 14; the anonymous subclass supplies the toll because the constructor
            // takes none.
            paths.put(12 + i, new AMapNaviPath(line, Arrays.asList(new AMapNaviStep(line, 24000, timeAndToll[i][0])), 24000, timeAndToll[i][0]) {
                @Override
                public int getTollCost() {
                    return toll;
                }
            });
        }
        NavigationPathSelectActivity route = Robolectric.buildActivity(NavigationPathSelectActivity.class, new Intent()
                .putExtra("start_lat", 28.2282).putExtra("start_lnt", 112.9388)
                .putExtra("end_lat", 28.1892).putExtra("end_lnt", 113.2196)).setup().get();
        ShadowLooper.idleMainLooper();
        ((ViewGroup) route.findViewById(R.id.path_tab_layout)).getChildAt(1).performClick(); // 收费较少
        // The selected path has toll 0, so the tab at index 1 chose the third path.
        assertEquals(0, AMapNavi.getInstance(route).getNaviPath().getTollCost());

        AMap map = ((MapView) route.findViewById(R.id.navi_view)).getMap();
        // Zooming in gives a camera position that the fix must not overwrite.
        route.findViewById(R.id.rl_zoom_in).performClick();
        CameraPosition chosen = map.getCameraPosition();
        AMapLocation failed = new AMapLocation("lbs");
        failed.setErrorCode(13);
        // A location carrying a nonzero error code goes straight to the screen's listener; the
        // camera object must remain the very same instance.
        route.onLocationChanged(failed); // the client's next failed fix
        assertSame(chosen, map.getCameraPosition());
    }

    /**
     * Taps a field, checks which type it requests, and builds the search screen from that same
     * intent; peek leaves the intent queued for answer() to take.
     */
    private static NavigationPoiSearchActivity search(Activity plan, int field, String type) {
        plan.findViewById(field).performClick();
        Intent pick = shadowOf(plan).peekNextStartedActivityForResult().intent;
        assertEquals(type, pick.getStringExtra("intent_address_select"));
        return Robolectric.buildActivity(NavigationPoiSearchActivity.class, pick).setup().get();
    }

    /**
     * The search must already be finishing; its result code and data are delivered to the planner
     * as the reply to the queued request.
     */
    private static void answer(Activity plan, Activity search) {
        assertTrue(search.isFinishing());
        Intent pick = shadowOf(plan).getNextStartedActivityForResult().intent;
        shadowOf(plan).receiveResult(pick, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
    }

    /** A slow drag up past the list's end, released at rest (no fling). */
    private static void drag(View v) {
        // The drag starts 5 px above the bottom and makes 20 moves of 60 px, 500 ms apart,
        // reaching 1200 px at 10 s. The release comes at 20 s on the same spot, so the velocity is
        // zero and no fling happens.
        float x = v.getWidth() / 2f, y = v.getHeight() - 5;
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 20; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(0, i * 500, MotionEvent.ACTION_MOVE, x, y - i * 60, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(0, 20000, MotionEvent.ACTION_UP, x, y - 1200, 0));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
