/*
 * Books orders through OrderManager with a logged-in rider and a started HomepageActivity, and
 * checks what the app takes from the server's answer. book blocks the test thread only until the
 * server holds the order; the answer is then handled on the main looper, which waitFor or
 * TestApp.settle lets run. Server switches such as hold, bad sign or no sign are set before book
 * is called. After each test every RefreshOrderStatusThread still running is interrupted, so no
 * tracker carries over into the next test.
 */
package net.dorlevik.etrip.service;

import static net.dorlevik.etrip.TestApp.place;
import static net.dorlevik.etrip.TestApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import appservice.AppServer;
import net.dorlevik.etrip.R;
import net.dorlevik.etrip.TestApp;
import net.dorlevik.etrip.activity.HomepageActivity;
import net.dorlevik.etrip.enums.AppStatus;
import net.dorlevik.etrip.utils.DateUtil;

/**
 * The legacy HTTP client: OrderManager's calls through HttpService (xUtils form POSTs) and the
 * RefreshOrderStatusThread that CreateOrderAction starts, against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderManagerTest {

    private static final String MOBILE = "13912345678";

    private AppServer server;
    private HomepageActivity home;
    private OrderManager orders;

    @Before
    public void setUp() throws Exception {
        server = TestApp.start();
        TestApp.login(MOBILE);
        home = Robolectric.buildActivity(HomepageActivity.class).setup().get();
        // Lets the home screen's startup work finish before any order is placed.
        TestApp.settle();
        orders = OrderManager.getInstance();
    }

    @After
    public void stopTracking() {
        // The tracker is found by its type among all live threads, as the test holds no reference
        // to it.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t instanceof RefreshOrderStatusThread) {
                t.interrupt();
            }
        }
    }

    /** Books a taxi now and returns once the server holds the order, before the app has its answer. */
    private long book() throws InterruptedException {
        orders.createOrder(home, place("兰州站", 36.0362, 103.8437), place("西关", 36.0611, 103.8213),
                HomepageActivity.CAR_TYPE_TAXI, OrderManager.REAL_TIME_ORDER, DateUtil.getTimeLong(), 0, 0, MOBILE);
        // The wait for the server is capped at 10 seconds, checked every 10 ms.
        long end = System.currentTimeMillis() + 10000;
        while (server.orders().isEmpty()) { // the main looper is left alone: the answer waits on it
            assertTrue("the order never reached the server", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
        return server.orders().get(0).orderId;
    }

    private static boolean tracking() {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            // isAlive leaves out a tracker that has already ended.
            if (t instanceof RefreshOrderStatusThread && t.isAlive()) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void createOrderStoresTheServersOrderId() throws Exception {
        // With hold set, the order stays at status 2 until the test advances it.
        server.setHold(true);
        long id = book();
        waitFor(() -> orders.getCurrentOrder().getOrderId() != null);

        assertEquals(Long.valueOf(id), orders.getCurrentOrder().getOrderId());
        assertEquals(MOBILE, server.order(id).mobile);
        assertEquals(AppStatus.COMMON_SEARCHING_FOR_CAR, orders.getAppStatus());
        // getOrderStatus takes an int id, so the long id is cast; 2 is the code that OrderStatus
        // maps to WAITINGCARS.
        assertEquals(Integer.valueOf(2), orders.getOrderStatus((int) id));
    }

    @Test
    public void theTrackingThreadsFirstPollUpdatesTheOrdersStatus() throws Exception {
        server.setHold(true);
        long id = book();
        // advance gives the name of the new state; DISPATCHED is code 8, which is read back below.
        assertEquals("DISPATCHED", server.advance(id));

        // The test never asks the server for the order again, so the change can only come from the
        // tracking thread's poll.
        waitFor(() -> orders.getAppStatus() == AppStatus.CAR_BIDDED);
        assertEquals(Integer.valueOf(8), orders.getOrderStatus((int) id));
        assertEquals(server.order(id).carInfo.get("carNo"), orders.getMyCarInfo().getCarNo());
        assertEquals(server.order(id).driverInfo.get("driverNo"), orders.getMyDriverInfo().getDriverNo());
    }

    @Test
    public void anAnswerWhoseSignDoesNotVerifyIsNotTaken() throws Exception {
        server.setBadSign(true);
        book();
        // There is nothing to wait for, since the answer is refused: settle just lets the main
        // looper run. After that there is no order id, no order is listed and no tracker runs.
        TestApp.settle();

        assertNull(orders.getCurrentOrder().getOrderId());
        assertEquals(AppStatus.DEFAULT, orders.getAppStatus());
        assertTrue(orders.getAllOrders().isEmpty());
        assertFalse(tracking());
    }

    @Test
    public void anAnswerWithoutASignIsNotTaken() throws Exception {
        server.setNoSign(true);
        book();
        TestApp.settle();

        assertNull(orders.getCurrentOrder().getOrderId());
        assertTrue(orders.getAllOrders().isEmpty());
        // The rider is shown the tip_create_order_fail toast.
        assertEquals(home.getString(R.string.tip_create_order_fail), ShadowToast.getTextOfLatestToast());
    }
}
