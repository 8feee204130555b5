/*
 * Exercises the home screen's booking flow under Robolectric against a local AppServer. A test
 * chooses start and destination through simulated TerminalActivity results, picks a tip and
 * confirms, then watches the order polls react to server changes. Time moves only through
 * TestApp.pass and TestApp.settle, so a poll interval elapses only when a test passes that many
 * seconds and settles. setUp leaves a logged-in, resumed HomepageActivity with its first poll
 * ticks done, and book builds on it to return the server's one order. Further tests cover refused
 * appointments, late-night time slots, car markers, the compass sensor's lifecycle and where the
 * drawer's items lead.
 */
package net.dorlevik.etrip.activity;

import static net.dorlevik.etrip.TestApp.place;
import static net.dorlevik.etrip.TestApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowToast;

import appservice.AppServer;
import appservice.AppState;
import net.dorlevik.etrip.R;
import net.dorlevik.etrip.TestApp;
import net.dorlevik.etrip.common.Constants;
import net.dorlevik.etrip.common.PassengerConst;
import net.dorlevik.etrip.service.OrderManager;
import net.dorlevik.etrip.utils.DateUtil;
import net.dorlevik.etrip.utils.FunUtils;
import net.dorlevik.etrip.vo.Gps;
import net.dorlevik.etrip.vo.Origin;

@RunWith(RobolectricTestRunner.class)
public class HomepageActivityTest {

    /**
     * The drawer must show this number masked, keeping the first three and last four digits:
     * 139****5678.
     */
    private static final String MOBILE = "13912345678";

    private AppServer server;
    /**
     * Built fresh in setUp; helpers click its views and read the Intents it starts through its
     * shadow.
     */
    private HomepageActivity home;

    @Before
    public void setUp() throws Exception {
        server = TestApp.start();
        TestApp.login(MOBILE);
        // setup() takes the screen through resume, so its map and polls have started before the
        // clock is moved.
        home = Robolectric.buildActivity(HomepageActivity.class).setup().get();
        TestApp.settle();
        TestApp.pass(1); // the polls' first ticks, which come at once on a phone
    }

    /** Clicks the address field and answers the TerminalActivity it opens as that screen does. */
    private void chooseAddress(int field, Origin origin) {
        home.findViewById(field).performClick();
        // Taking the Intent consumes it, so a later check of the next started activity sees only
        // newer starts.
        Intent terminal = shadowOf(home).getNextStartedActivity();
        assertEquals(TerminalActivity.class.getName(), terminal.getComponent().getClassName());
        // Answers with result code TerminalActivity.ORIGIN and the place under the extra the
        // screen reads, building the reply from the request Intent.
        shadowOf(home).receiveResult(terminal, TerminalActivity.ORIGIN, new Intent(terminal).putExtra("dorlevik", origin));
        TestApp.settle();
    }

    private void click(int id) {
        home.findViewById(id).performClick();
        TestApp.settle();
    }

    /**
     * Depth-first search for a Button whose text is exactly text; returns null when none matches.
     * Used for the picker's buttons, which are found by label.
     */
    private static View find(View root, String text) {
        if (root instanceof Button && text.contentEquals(((Button) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Picks the tip in the tip picker as a rider would. */
    private void chooseTip(String tip) {
        click(R.id.main_tip_choose);
        Dialog picker = ShadowDialog.getLatestDialog();
        View root = picker.getWindow().getDecorView();
        // The column is found by tag and moved to the tip's index among its displayed values; a
        // tip that is not offered gives -1.
        NumberPicker column = root.findViewWithTag("options1");
        column.setValue(Arrays.asList(column.getDisplayedValues()).indexOf(tip));
        find(root, "确定").performClick();
        TestApp.settle();
    }

    /**
     * Fails at once if the latest dialog is no longer showing, rather than clicking a closed one.
     */
    private void confirmDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.alert_positive).performClick();
    }

    /**
     * Both places are in Baidu coordinates; the booking test converts them with bd09_To_wgs84 to
     * get what the server should hold.
     */
    private final Origin start = place("静安寺", 31.2292, 121.4537);
    private final Origin end = place("外滩", 31.2446, 121.4966);

    /** Start (far from the rider, so confirmed), destination and tip chosen, then confirmed; the order made. */
    private AppState.Order book() {
        chooseAddress(R.id.address_start, start);
        // This start is far from the rider's own position, so the screen asks for confirmation
        // with homepage_far_tip before it takes it.
        assertEquals(home.getString(R.string.homepage_far_tip),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.alert_msg)).getText().toString());
        confirmDialog();
        TestApp.settle();
        chooseAddress(R.id.address_end, end);
        chooseTip("5");
        // The confirm button opens a dialog, and only its positive button sends the order.
        click(R.id.confirm);
        confirmDialog();
        // Exactly one order at the server shows the confirmation was sent once.
        waitFor(() -> server.orders().size() == 1);
        TestApp.clock.triggerActions(); // the tracking poll's first tick, at once as on a phone
        TestApp.settle();
        // Only one order exists, so index 0 is the booked one.
        return server.orders().get(0);
    }

    @Test
    public void confirmingCreatesTheOrderAndShowsTheWaitingPanel() {
        // Taken before booking to bound the orderTime the app sends.
        long before = System.currentTimeMillis();
        AppState.Order order = book();

        // The server holds WGS-84 values, so the expected coordinates are the Baidu points
        // converted back.
        Gps from = FunUtils.bd09_To_wgs84(start.getPointLat(), start.getPointLon());
        Gps to = FunUtils.bd09_To_wgs84(end.getPointLat(), end.getPointLon());
        assertEquals(MOBILE, order.mobile);
        assertEquals("静安寺", order.str("orderAddrName"));
        assertEquals("外滩", order.str("destAddrName"));
        assertEquals(from.getLat(), order.num("orderLat"), 1e-6);
        assertEquals(from.getLon(), order.num("orderLon"), 1e-6);
        assertEquals(to.getLat(), order.num("destLat"), 1e-6);
        assertEquals(to.getLon(), order.num("destLon"), 1e-6);
        assertEquals(HomepageActivity.CAR_TYPE_TAXI, (int) order.num("carType"));
        assertEquals(5, order.num("tip"), 0);
        assertEquals(OrderManager.REAL_TIME_ORDER, (int) order.num("orderType"));
        long orderTime = DateUtil.getTime(order.str("orderTime"));
        // orderTime carries no milliseconds, so the lower bound is before cut to whole seconds.
        // With before = 1234567 ms, anything from 1234000 is accepted.
        assertTrue(orderTime >= before / 1000 * 1000 && orderTime <= System.currentTimeMillis());

        // Once booked, the waiting panel and cancel button show and the pre-order panel is hidden.
        assertEquals(View.VISIBLE, home.findViewById(R.id.homepage_wait_info_content).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.order_cancel).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.info_before_order).getVisibility());
    }

    /** Lets the order polls run until the home screen starts another screen. */
    private Intent passUntilStarted() {
        // Passes at most six tracking intervals, stopping at the first started screen; returns
        // null if none started.
        for (int i = 0; i < 6 && shadowOf(home).peekNextStartedActivity() == null; i++) {
            TestApp.pass(Constants.ORDER_TRACKING_INTERVAL / 1000);
            TestApp.settle();
        }
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void aDispatchedCarOpensTheOrderScreen() {
        // setHold is on, so the order stays put until the test advances it.
        server.setHold(true);
        AppState.Order order = book();
        // A full interval with no change at the server must start nothing, so the start below can
        // only come from the advance.
        TestApp.pass(Constants.ORDER_TRACKING_INTERVAL / 1000);
        TestApp.settle();
        assertNull(shadowOf(home).peekNextStartedActivity());

        // advance returns the new status name; the first step from a new order is DISPATCHED.
        assertEquals("DISPATCHED", server.advance(order.orderId));
        Intent next = passUntilStarted();
        assertEquals(OrderActivity.class.getName(), next.getComponent().getClassName());
        // OrderManager's current order must be the booked one when the order screen starts.
        assertEquals(order.orderId, (long) OrderManager.getInstance().getCurrentOrder().getOrderId());
        assertEquals(View.GONE, home.findViewById(R.id.homepage_wait_info_content).getVisibility());
    }

    @Test
    public void cancellingWhileWaitingCancelsTheOrderAtTheServer() {
        server.setHold(true);
        AppState.Order order = book();

        // Cancelling while waiting asks for confirmation first.
        click(R.id.order_cancel);
        confirmDialog();
        waitFor(() -> server.order(order.orderId).status == AppState.Status.CANCEL_CONFIRMED);
        // A cancel from the waiting panel reaches the server with reason -1.
        assertEquals(-1, (int) server.order(order.orderId).cancelReason);

        // The next poll reports the cancellation; the panel hides, a toast shows and the current
        // order is cleared.
        TestApp.pass(Constants.ORDER_TRACKING_INTERVAL / 1000);
        waitFor(() -> home.findViewById(R.id.homepage_wait_info_content).getVisibility() == View.GONE);
        assertEquals(home.getString(R.string.homepage_order_canceled), ShadowToast.getTextOfLatestToast());
        assertNull(OrderManager.getInstance().getCurrentOrder());
    }

    @Test
    public void anAppointmentWithoutATimeIsRefusedAndSendsNothing() {
        // Only a destination is chosen and the appointment option is selected with no time set.
        chooseAddress(R.id.address_end, end);
        click(R.id.appointment_choose);
        Dialog before = ShadowDialog.getLatestDialog();
        click(R.id.confirm);

        assertEquals(home.getString(R.string.homepage_time_tip), ShadowToast.getTextOfLatestToast());
        // Confirm must stop at the time toast and open no dialog, so the latest dialog is
        // unchanged.
        assertTrue(before == ShadowDialog.getLatestDialog());
        // settle lets any request that did go out reach the server before the empty check.
        TestApp.settle();
        assertTrue(server.orders().isEmpty());
    }

    @Test
    public void lateAtNightTheFirstDaysSlotsAreTomorrows() {
        TimeZone zone = TimeZone.getDefault();
        // Milliseconds since midnight UTC. An offset of 23:50 minus this makes local time exactly
        // 23:50 now; at 10:00 UTC the offset is 13h50m.
        long msOfDay = System.currentTimeMillis() % 86400000L;
        TimeZone.setDefault(new SimpleTimeZone((int) ((23 * 60 + 50) * 60000L - msOfDay), "late"));
        try {
            click(R.id.appointment_choose);
            click(R.id.address_time_detail);
            // Accepts the picker's default slot, which compareToCurTime must accept though today
            // has only ten minutes left.
            find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
            String chosen = ((TextView) home.findViewById(R.id.address_time_detail)).getText().toString();
            assertTrue(chosen, DateUtil.compareToCurTime(chosen));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void theUsableCarsNearTheRiderShowAsMarkers() {
        BaiduMap map = ((MapView) home.findViewById(R.id.map)).getMap();
        waitFor(() -> !map.getMarkers().isEmpty());

        LatLng rider = new LatLng(PassengerConst.lat, PassengerConst.lon);
        List<Marker> markers = map.getMarkers();
        assertEquals(2, markers.size()); // of the six cars around, the taxis
        for (Marker marker : markers) {
            // Each marker uses the taxi icon taskcar0 and lies within 3000 of the rider by
            // FunUtils.getDistance.
            assertEquals(R.drawable.taskcar0, marker.getIcon().getResourceId());
            assertTrue(FunUtils.getDistance(rider, marker.getPosition()) < 3000);
        }
    }

    @Test
    public void theMapsCompassListensOnlyWhileTheScreenShows() {
        ShadowSensorManager sensors = shadowOf((SensorManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE));
        // The orientation sensor is added before the screen is built, so the screen finds one to
        // listen to.
        sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION));
        ActivityController<HomepageActivity> screen = Robolectric.buildActivity(HomepageActivity.class).setup();
        // Expecting exactly one listener assumes the home from setUp, built before this sensor
        // existed, registered none.
        assertEquals(1, sensors.getListeners().size());
        // Pause and stop must remove the listener, and start and resume must add it back.
        screen.pause().stop();
        assertTrue(sensors.getListeners().isEmpty());
        screen.start().resume();
        assertEquals(1, sensors.getListeners().size());
    }

    @Test
    public void theDrawersItemsOpenTheirScreens() {
        click(R.id.administrator);
        ListView drawer = home.findViewById(R.id.left_drawer);
        // populateItems creates the ListView's rows so getChildAt works without a layout pass.
        shadowOf(drawer).populateItems();
        assertEquals("139****5678",
                ((TextView) drawer.getChildAt(0).findViewById(R.id.personal_phone)).getText().toString());

        List<String> opened = new ArrayList<>();
        // Row 0 is the profile header, opened through its image; each later row opens through its
        // other_funtion_layout.
        drawer.getChildAt(0).findViewById(R.id.personal_image).performClick();
        opened.add(shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        for (int i = 1; i < drawer.getChildCount(); i++) {
            drawer.getChildAt(i).findViewById(R.id.other_funtion_layout).performClick();
            opened.add(shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
        // The expected order: profile, then history, recommend, charging rules and about.
        assertEquals(Arrays.asList(PersonalInformationActivity.class.getName(), HistoryOrdersActivity.class.getName(),
                RecommendActivity.class.getName(), ChargingRuleActivity.class.getName(),
                AboutActivity.class.getName()), opened);
    }
}
