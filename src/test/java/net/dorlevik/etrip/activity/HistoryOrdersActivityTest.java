/*
 * Drives the rider's trip-history screens under Robolectric against a local AppServer. Each test
 * books trips through ApiRequest and moves them on at the server. It then opens
 * HistoryOrdersActivity and follows the Intents it starts into HistoryOrderDetailActivity and
 * TrackShowActivity. What the screens show is compared with the server's own AppState.Order record
 * for the same id, so the server decides every expected value. setUp must run first: trip books
 * under the rider it logs in. Helpers such as shownIds, findMap and polyline read what the UI
 * actually holds, from the adapter's data and the map's overlays.
 */
package net.dorlevik.etrip.activity;

import static net.dorlevik.etrip.TestApp.place;
import static net.dorlevik.etrip.TestApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import appservice.AppServer;
import appservice.AppState;
import net.dorlevik.etrip.R;
import net.dorlevik.etrip.TestApp;
import net.dorlevik.etrip.http.ApiRequest;
import net.dorlevik.etrip.service.OrderManager;
import net.dorlevik.etrip.utils.DateUtil;
import net.dorlevik.etrip.utils.FunUtils;
import net.dorlevik.etrip.view.MyRatingBar;
import net.dorlevik.etrip.view.evaluationtag.TagListView;
import net.dorlevik.etrip.view.refreshrecyclerview.RefreshRecyclerView;
import net.dorlevik.etrip.view.refreshrecyclerview.adapter.RecyclerAdapter;
import net.dorlevik.etrip.vo.HistoryOrder;

/** Trip history (from the drawer), a trip's detail, its track replay, and rating it from the detail. */
@RunWith(RobolectricTestRunner.class)
public class HistoryOrdersActivityTest {

    /**
     * Static so the static trip helper books under the same number that setUp logs in with.
     */
    static final String MOBILE = "13911112222";

    /**
     * A fresh server per test from TestApp.start; tests both drive orders forward on it and read
     * back its records.
     */
    private AppServer server;

    @Before
    public void setUp() throws Exception {
        server = TestApp.start();
        TestApp.login(MOBILE);
    }

    /** A trip booked now as the home screen books it; `steps` moves it on at the server, 4 = paid. */
    static long trip(AppServer server, int n, int steps) {
        // Carries the id out of the subscribe callback; 0 means no answer yet, which is what
        // waitFor below polls on.
        AtomicLong id = new AtomicLong();
        // Start and end shift by n * 0.001 degrees so each trip has its own points and names. For
        // example, n = 3 starts at 36.063, 103.83 and ends at 36.08, 103.863, with the names 起点3
        // and 终点3 that later assertions read back.
        ApiRequest.getInstance().createOrder(place("起点" + n, 36.06 + n * 0.001, 103.83),
                place("终点" + n, 36.08, 103.86 + n * 0.001), HomepageActivity.CAR_TYPE_TAXI,
                OrderManager.REAL_TIME_ORDER, 0, DateUtil.getTimeLong(), 0, 0, MOBILE)
                .subscribe(response -> id.set(response.getOrderId()));
        waitFor(() -> id.get() != 0);
        // At most three advances happen, and a steps value above 3 adds a payment rather than a
        // fourth advance. So 4 means three advances then markPaid, and 0 leaves the order as
        // created.
        for (int i = 0; i < Math.min(steps, 3); i++) {
            server.advance(id.get());
        }
        if (steps > 3) {
            server.markPaid(id.get());
        }
        return id.get();
    }

    /**
     * setup() runs the lifecycle through resume, so the list's first load has already been asked
     * for when this returns.
     */
    private HistoryOrdersActivity openList() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HistoryOrdersActivity.class);
        return Robolectric.buildActivity(HistoryOrdersActivity.class, intent).setup().get();
    }

    private static RefreshRecyclerView list(Activity activity) {
        return activity.findViewById(R.id.recycler_view);
    }

    @SuppressWarnings("unchecked")
    private static List<Long> shownIds(Activity activity) {
        List<Long> ids = new ArrayList<>();
        RecyclerAdapter<HistoryOrder> adapter =
                (RecyclerAdapter<HistoryOrder>) list(activity).getRecyclerView().getAdapter();
        for (HistoryOrder order : adapter.getData()) {
            ids.add(order.getOrderId());
        }
        return ids;
    }

    /** Opens the list, taps the first row (the newest trip) and opens the screen it starts. */
    private HistoryOrderDetailActivity openNewestDetail() {
        HistoryOrdersActivity history = openList();
        waitFor(() -> shownIds(history).size() > 0);
        RecyclerView rows = list(history).getRecyclerView();
        // Row 0 is used because it is laid out after setup; findViewHolderForAdapterPosition gives
        // null for a row that is not.
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        // getNextStartedActivity consumes the Intent, which is then built into a real detail
        // screen so it receives whatever extras the list put in.
        Intent next = shadowOf(history).getNextStartedActivity();
        assertEquals(HistoryOrderDetailActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(HistoryOrderDetailActivity.class, next).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void theRidersTripsListPageByPageNewestFirst() {
        List<Long> made = new ArrayList<>();
        // Each new id goes to the front, so made ends newest first: trip 6 down to trip 0.
        for (int i = 0; i < 7; i++) {
            made.add(0, trip(server, i, 4));
        }
        HistoryOrdersActivity history = openList();
        // Only five of the seven trips are expected on the first page, and they must be the five
        // newest.
        waitFor(() -> shownIds(history).size() == 5);
        assertEquals(made.subList(0, 5), shownIds(history));

        RecyclerView rows = list(history).getRecyclerView();
        // Scrolling to the last loaded row and then far past it reaches the list's end, which
        // should load the remaining two and set the footer to FOOTER_NO_MORE.
        rows.scrollToPosition(4);
        rows.scrollBy(0, 10000);
        waitFor(() -> shownIds(history).size() == 7);
        assertEquals(made, shownIds(history));
        assertEquals(RecyclerAdapter.FOOTER_NO_MORE, ((RecyclerAdapter<?>) rows.getAdapter()).getFooterState());
    }

    @Test
    public void aFinishedTripOpensItsDetailWithTheServersValues() {
        long id = trip(server, 1, 4);
        AppState.Order order = server.order(id);
        // With a single trip booked, the newest row is that trip.
        HistoryOrderDetailActivity detail = openNewestDetail();

        assertEquals(order.driverInfo.get("driverName"), text(detail, R.id.order_driver_info_name));
        assertEquals(order.carInfo.get("carNo"), text(detail, R.id.order_driver_info_number));
        assertEquals("起点1", text(detail, R.id.order_origin));
        assertEquals("终点1", text(detail, R.id.order_terminal));
        // Server numbers are shown as floats with a unit; a feeMile of 12 is expected as 12.0公里.
        assertEquals((float) order.feeMile + "公里", text(detail, R.id.order_mileage));
        assertEquals((float) order.payment + "元", text(detail, R.id.order_price));
        // Paid but not yet rated, so the not-rated label is expected.
        assertEquals("未评价", text(detail, R.id.order_evaluation));
    }

    @Test
    public void itsTrackOpensTrackShowWithTheServersPoints() {
        long id = trip(server, 2, 4);
        AppState.Order order = server.order(id);
        HistoryOrderDetailActivity detail = openNewestDetail();

        // The track button must start TrackShowActivity; the wait covers a start that only happens
        // after an answer arrives.
        detail.findViewById(R.id.show_track).performClick();
        waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(TrackShowActivity.class.getName(), next.getComponent().getClassName());

        TrackShowActivity track = Robolectric.buildActivity(TrackShowActivity.class, next).setup().get();
        BaiduMap map = findMap((ViewGroup) track.getWindow().getDecorView()).getMap();
        // The polyline is read only once drawn, since it may appear after setup returns.
        waitFor(() -> polyline(map) != null);
        List<LatLng> points = polyline(map).getPoints();
        // Eleven points are expected. The first and last must be the order's start and destination
        // after FunUtils.getBaiduLatLng converts them.
        assertEquals(11, points.size());
        assertNear(FunUtils.getBaiduLatLng(order.num("orderLat"), order.num("orderLon")), points.get(0));
        assertNear(FunUtils.getBaiduLatLng(order.num("destLat"), order.num("destLon")), points.get(10));
    }

    @Test
    public void ratingFromTheDetailIsSentAndShown() {
        long id = trip(server, 3, 4);
        HistoryOrderDetailActivity detail = openNewestDetail();

        detail.findViewById(R.id.to_evaluation).performClick();
        MyRatingBar stars = detail.findViewById(R.id.evaluate_rating_bar);
        // Child 3 is the fourth star.
        stars.getChildAt(3).performClick();
        TagListView tags = detail.findViewById(R.id.tag_view);
        assertTrue(tags.isShown());
        assertEquals(5, tags.getChildCount());
        // Tags 1 and 3 are chosen; the server is expected to get their texts joined by & in that
        // order.
        tags.getChildAt(1).performClick();
        tags.getChildAt(3).performClick();
        detail.findViewById(R.id.do_evaluation).performClick();
        Dialog sure = ShadowDialog.getLatestDialog();
        sure.findViewById(R.id.alert_positive).performClick();

        waitFor(() -> server.order(id).evaluation != null);
        // Four stars arrive at the server as 2.
        assertEquals(Integer.valueOf(2), server.order(id).evaluation);
        assertEquals("环境不错&服务态度好", server.order(id).evaluateTags);
        waitFor(() -> "满意".equals(text(detail, R.id.order_evaluation)));
        // After a rating the detail screen sets RESULT_OK for whoever opened it.
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
    }

    @Test
    public void aTripCancelledBeforeAnyDriverTookItOpensItsDetail() {
        // steps = 0 leaves the order as created, with no driver assigned, before it is cancelled
        // with reason 1.
        long id = trip(server, 5, 0);
        ApiRequest.getInstance().cancelOrder(id, 1).subscribe(response -> { });
        waitFor(() -> server.order(id).status == AppState.Status.CANCEL_CONFIRMED);
        HistoryOrderDetailActivity detail = openNewestDetail();

        // Without driver data the detail must stay open, show zero stars and the job-number label
        // with nothing after it.
        assertTrue(!detail.isFinishing());
        assertEquals("起点5", text(detail, R.id.order_origin));
        assertEquals(0f, ((RatingBar) detail.findViewById(R.id.order_drive_star)).getRating(), 0f);
        assertEquals("工号：", text(detail, R.id.order_driver_info_jobnumber));

        detail.findViewById(R.id.show_track).performClick();
        // Such a trip has no track, so a toast is expected and no TrackShowActivity is checked.
        TestApp.settle();
        assertEquals("暂无行程轨迹", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void ratingWithoutStarsIsRefused() {
        long id = trip(server, 4, 4);
        HistoryOrderDetailActivity detail = openNewestDetail();

        detail.findViewById(R.id.to_evaluation).performClick();
        // Held so the check below can prove that submitting without stars opened no confirm
        // dialog.
        Dialog before = ShadowDialog.getLatestDialog();
        detail.findViewById(R.id.do_evaluation).performClick();
        TestApp.settle();

        assertEquals("还未打分", ShadowToast.getTextOfLatestToast());
        assertSame(before, ShadowDialog.getLatestDialog());
        assertNull(server.order(id).evaluation);
        assertEquals("未评价", text(detail, R.id.order_evaluation));
    }

    /**
     * Depth-first search from the decor view; it returns the first MapView met, or null if none.
     */
    private static MapView findMap(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof MapView) {
                return (MapView) group.getChildAt(i);
            }
            if (group.getChildAt(i) instanceof ViewGroup) {
                MapView found = findMap((ViewGroup) group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Returns the first Polyline overlay, or null while none is drawn, which waitFor polls on.
     */
    private static Polyline polyline(BaiduMap map) {
        for (Overlay overlay : map.getOverlays()) {
            if (overlay instanceof Polyline) {
                return (Polyline) overlay;
            }
        }
        return null;
    }

    /**
     * Allows 1e-6 degrees on each axis, since the points pass through coordinate conversion; the
     * message shows both points on failure.
     */
    private static void assertNear(LatLng expected, LatLng actual) {
        assertTrue(expected + " vs " + actual, Math.abs(expected.latitude - actual.latitude) < 1e-6
                && Math.abs(expected.longitude - actual.longitude) < 1e-6);
    }
}
