/*
 * Tests OrderActivity, the in-trip screen, from dispatch through payment, rating and cancellation
 * against a local AppServer. setUp books a comfort car, registers it with OrderManager and
 * advances it once to dispatched. Each test then opens the screen, moves the order on with moveTo
 * and uses poll to let one tracking poll carry the change to the UI. RxJavaPlugins' error handler
 * collects errors into crashes, and noCrash fails any test that left one. The @Config shadows
 * apply PayImpTest.ShadowPayHost to the pay host, and the same behaviour to AppCompatActivity.
 */
package net.dorlevik.etrip.activity;

import static net.dorlevik.etrip.TestApp.waitFor;
import static net.dorlevik.etrip.TestApp.place;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.selrilor.android.ysepay.core.PayImpTest;
import com.selrilor.android.ysepay.core.main.PayActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import io.reactivex.plugins.RxJavaPlugins;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import appservice.AppServer;
import appservice.AppState;
import net.dorlevik.etrip.R;
import net.dorlevik.etrip.TestApp;
import net.dorlevik.etrip.common.Constants;
import net.dorlevik.etrip.http.ApiRequest;
import net.dorlevik.etrip.service.OrderManager;
import net.dorlevik.etrip.utils.DateUtil;
import net.dorlevik.etrip.utils.FunUtils;
import net.dorlevik.etrip.view.MyRatingBar;
import net.dorlevik.etrip.view.evaluationtag.TagListView;
import net.dorlevik.etrip.vo.FutureOrder;
import net.dorlevik.etrip.vo.Origin;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {PayImpTest.ShadowPayHost.class, OrderActivityTest.ShadowAppCompatHost.class})
public class OrderActivityTest {

    /** The same for the screen's shadow, which Robolectric makes at AppCompatActivity once another screen ran. */
    @Implements(className = "android.support.v7.app.AppCompatActivity")
    public static class ShadowAppCompatHost extends PayImpTest.ShadowPayHost {
    }

    private static final String MOBILE = "13912345678";

    private AppServer server;
    // Set in setUp from the current order after booking; every server lookup and moveTo uses it.
    private long orderId;
    // Kept so a test can drive the screen's lifecycle, as the cancel test pauses and stops it.
    private ActivityController<OrderActivity> screen;
    private OrderActivity order;
    /** What the app's callbacks threw on the main thread. */
    private final List<Throwable> crashes = new ArrayList<>();

    /** Logs in and books a comfort car from People's Square to Xujiahui as the home screen does; the server holds it. */
    @Before
    public void setUp() throws Exception {
        server = TestApp.start();
        server.setHold(true);
        // Installed before any request, so errors from callbacks land in crashes instead of being
        // thrown.
        RxJavaPlugins.setErrorHandler(crashes::add);
        TestApp.login(MOBILE);
        Origin from = place("人民广场", 31.2345, 121.4846);
        Origin to = place("徐家汇", 31.1997, 121.4440);
        AtomicBoolean done = new AtomicBoolean();
        ApiRequest.getInstance().createOrder(from, to, HomepageActivity.CAR_TYPE_COMFORTABLE,
                OrderManager.REAL_TIME_ORDER, 0, DateUtil.getTimeLong(), 0, 0, MOBILE)
                .subscribe(response -> {
                    // The id is set on the current order before it is wrapped in a FutureOrder and
                    // added, so the record carries the id. lookingCarDeal then runs on that order.
                    OrderManager.getInstance().getCurrentOrder().setOrderId(response.getOrderId());
                    FutureOrder record = new FutureOrder();
                    record.setOrderInfo(OrderManager.getInstance().getCurrentOrder());
                    OrderManager.getInstance().addOrder(record);
                    OrderManager.getInstance().lookingCarDeal();
                    done.set(true);
                });
        waitFor(done::get);
        orderId = OrderManager.getInstance().getCurrentOrder().getOrderId();
        // One advance moves the held order to dispatched, the state the screen is opened in.
        server.advance(orderId);
    }

    @After
    public void noCrash() {
        // Comparing with an empty list puts any collected errors into the failure message.
        assertEquals(new ArrayList<Throwable>(), crashes);
    }

    /** Opens the order screen as the home screen does once the order is dispatched, and lets its first poll answer. */
    private void open() {
        screen = Robolectric.buildActivity(OrderActivity.class).setup();
        order = screen.get();
        // The driver name is the first field filled from a dispatched answer, so its presence
        // shows the first poll arrived.
        poll(() -> !text(R.id.order_driver_info_name).isEmpty());
    }

    /** Lets the next tracking poll go out and waits until its answer shows. */
    private void poll(BooleanSupplier shows) {
        // Moves the clock by one tracking interval in seconds, so one more poll goes out before
        // waiting.
        TestApp.pass(Constants.ORDER_TRACKING_INTERVAL / 1000);
        waitFor(shows);
    }

    private String text(int id) {
        return ((TextView) order.findViewById(id)).getText().toString();
    }

    private boolean shown(int id) {
        return order.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private void moveTo(AppState.Status status) {
        // Advances one step at a time until the status matches; if the server's order never
        // reaches that status, the loop never ends.
        while (server.order(orderId).status != status) {
            server.advance(orderId);
        }
    }

    @Test
    public void aDispatchedOrderShowsItsDriverAndCar() {
        Locale.setDefault(Locale.GERMANY); // a comma decimal separator
        open();
        // The screen keeps no location until its second fix; a first answer that comes before it leaves the distance to the next poll.
        waitFor(() -> !text(R.id.location_distance).isEmpty());
        // The pattern requires a dot separator even under the German locale. 司机距您1.25公里 passes and
        // 司机距您1,25公里 fails.
        assertTrue(text(R.id.location_distance), text(R.id.location_distance).matches("司机距您\\d+\\.\\d+公里"));
        AppState.Order at = server.order(orderId);
        assertEquals(at.driverInfo.get("driverName"), text(R.id.order_driver_info_name));
        // The job-number text only has to end with driverNo, since a label comes before it.
        assertTrue(text(R.id.order_driver_info_jobnumber).endsWith((String) at.driverInfo.get("driverNo")));
        assertEquals(at.driverInfo.get("compName"), text(R.id.order_driver_info_company));
        assertEquals(at.carInfo.get("carNo"), text(R.id.order_driver_info_number));
        ImageView photo = order.findViewById(R.id.order_driver_photo);
        waitFor(() -> photo.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth() == 64); // the server's photo

        MapView mapView = findMapView((ViewGroup) order.findViewById(R.id.order_easymap));
        // The car's position is converted as the screen would show it, and the marker with icon
        // comfortable1 must sit there within 1e-6. The last such marker found is used.
        LatLng car = FunUtils.getBaiduLatLng((double) at.carInfo.get("lat"), (double) at.carInfo.get("lon"));
        Marker carMarker = null;
        for (Marker marker : mapView.getMap().getMarkers()) {
            if (marker.getIcon().getResourceId() == R.drawable.comfortable1) {
                carMarker = marker;
            }
        }
        assertNotNull(carMarker);
        assertEquals(car.latitude, carMarker.getPosition().latitude, 1e-6);
        assertEquals(car.longitude, carMarker.getPosition().longitude, 1e-6);
    }

    private static MapView findMapView(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof MapView) {
                return (MapView) child;
            }
            // A child subtree that holds a map is searched twice, once to test and once to return
            // the result.
            if (child instanceof ViewGroup && findMapView((ViewGroup) child) != null) {
                return findMapView((ViewGroup) child);
            }
        }
        return null;
    }

    @Test
    public void theServerMovingOnShowsOnBoardThenThePayPanelWithTheFee() {
        open();
        moveTo(AppState.Status.CUSTOMER_GOTON);
        // The title changing to order_title_top_start shows the on-board status has reached the
        // screen.
        poll(() -> order.getString(R.string.order_title_top_start).equals(text(R.id.title_top)));
        // The running cost is the unformatted String.valueOf of the fee amount.
        assertEquals(String.valueOf(OrderManager.getInstance().getMyFeeInfo().getAmount()), text(R.id.order_update_cost));
        assertEquals(order.getString(R.string.order_geton_tip), text(R.id.order_state_tip));
        complaintStaysRightOfBack();

        moveTo(AppState.Status.PAYING);
        poll(() -> shown(R.id.order_pay_all));
        assertEquals(order.getString(R.string.order_title_top_end), text(R.id.title_top));
        double fee = OrderManager.getInstance().getMyFeeInfo().getAmount();
        assertTrue(fee > 0);
        // The pay panel shows the fee with two decimals, and the real-pay text must contain the
        // same figure.
        assertEquals(String.format("%.2f", fee), text(R.id.order_pay_num));
        assertTrue(text(R.id.real_pay).contains(String.format("%.2f", fee)));
        assertNull(order.findViewById(R.id.order_pay_all).findViewById(R.id.startId)); // no empty trip rows
        complaintStaysRightOfBack();
    }

    /** With 取消订单 hidden, 投诉 keeps to the title bar's right end, clear of 返回. */
    private void complaintStaysRightOfBack() {
        TestApp.settle();
        View complain = order.findViewById(R.id.title_right_2);
        assertEquals(order.getString(R.string.order_complaint), text(R.id.title_right_2));
        // A right edge equal to the parent's width puts the complaint button at the bar's right
        // end.
        assertEquals(((View) complain.getParent()).getWidth(), complain.getRight());
        assertTrue(complain.getLeft() > order.findViewById(R.id.title_back).getRight());
    }

    @Test
    public void payingComesBackUnpaidAndTheOrderStaysPayable() {
        open();
        moveTo(AppState.Status.PAYING);
        poll(() -> shown(R.id.order_pay_all));
        // The Alipay choice must start PayActivity for a result.
        order.findViewById(R.id.order_pay_alipay).performClick();
        waitFor(() -> shadowOf(order).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult started = shadowOf(order).getNextStartedActivityForResult();
        assertEquals(PayActivity.class.getName(), started.intent.getComponent().getClassName());
        // The trade number is ET, the order id, F and the fee in fen. Order 42 with a fee of 18.5
        // gives ET42F1850.
        long fen = Math.round(OrderManager.getInstance().getMyFeeInfo().getAmount() * 100);
        assertEquals("ET" + orderId + "F" + fen, started.intent.getStringExtra("out_trade_no"));

        PayActivity pay = Robolectric.buildActivity(PayActivity.class, started.intent).setup().get();
        // Under the configured shadows the pay screen finishes at once, and its result is passed
        // back as a return from payment.
        assertTrue(pay.isFinishing());
        shadowOf(order).receiveResult(started.intent, shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
        TestApp.pass(Constants.ORDER_TRACKING_INTERVAL / 1000);
        TestApp.settle();

        // After one more poll the server still says PAYING, and the pay panel stays on screen for
        // another try.
        assertEquals(AppState.Status.PAYING, server.order(orderId).status);
        assertTrue(shown(R.id.order_pay_all));
        assertTrue(!order.isFinishing());
    }

    @Test
    public void aPaidOrderShowsTheRatingPanelAndSendsStarsAndTags() {
        open();
        moveTo(AppState.Status.PAYING);
        // Paid at the server, so the next poll should show the rating panel with the trip's start,
        // end and cost rows.
        server.markPaid(orderId);
        poll(() -> shown(R.id.tag_view));
        assertTrue(shown(R.id.under_driver_information));
        AppState.Order at = server.order(orderId);
        assertEquals(at.request.get("orderAddrName").getAsString(), text(R.id.startId));
        assertEquals(at.request.get("destAddrName").getAsString(), text(R.id.endId));
        assertEquals(String.valueOf(OrderManager.getInstance().getMyFeeInfo().getAmount()), text(R.id.costId));
        assertTrue(order.findViewById(R.id.startId).isShown() && order.findViewById(R.id.costId).isShown());
        complaintStaysRightOfBack();

        MyRatingBar stars = order.findViewById(R.id.evaluate_rating_bar);
        // Fourth star, then tags 0 and 2.
        stars.getChildAt(3).performClick();
        TagListView tags = order.findViewById(R.id.tag_view);
        tags.getChildAt(0).performClick();
        tags.getChildAt(2).performClick();
        order.findViewById(R.id.do_evaluation).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.alert_positive).performClick();

        waitFor(() -> server.order(orderId).evaluation != null);
        // Four stars reach the server as 6 - 4 = 2.
        assertEquals(Integer.valueOf(6 - 4), server.order(orderId).evaluation);
        // The chosen tags' texts are joined with & in child order.
        assertEquals("车技牛逼&准点准时", server.order(orderId).evaluateTags);
        // Once rated, the screen finishes and OrderManager drops the current order.
        waitFor(order::isFinishing);
        assertNull(OrderManager.getInstance().getCurrentOrder());
    }

    @Test
    public void cancellingWithAReasonCancelsAtTheServerAndReturnsHome() {
        open();
        // title_right opens OrderCancalActivity for choosing a reason.
        order.findViewById(R.id.title_right).performClick();
        Intent next = shadowOf(order).getNextStartedActivity();
        assertEquals(OrderCancalActivity.class.getName(), next.getComponent().getClassName());
        // The order screen is paused and stopped, as it would be behind the cancel screen, before
        // that screen is built.
        screen.pause().stop();
        OrderCancalActivity cancel = Robolectric.buildActivity(OrderCancalActivity.class, next).setup().get();
        // The first reason, once confirmed in the dialog, reaches the server as cancelReason 2.
        cancel.findViewById(R.id.cancle_reason_one).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_positive).performClick();

        waitFor(() -> server.order(orderId).status == AppState.Status.CANCEL_CONFIRMED);
        assertEquals(Integer.valueOf(2), server.order(orderId).cancelReason);
        TestApp.pass(1); // its first poll
        // The cancel screen's own poll sees the cancellation, starts the home screen and finishes.
        waitFor(() -> shadowOf(cancel).peekNextStartedActivity() != null);
        assertEquals(HomepageActivity.class.getName(), shadowOf(cancel).getNextStartedActivity().getComponent().getClassName());
        assertTrue(cancel.isFinishing());
        assertNull(OrderManager.getInstance().getCurrentOrder());
    }
}
