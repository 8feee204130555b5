package net.dorlevik.etrip;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

import appservice.AppServer;
import net.dorlevik.etrip.activity.BaseActivity;
import net.dorlevik.etrip.common.Constants;
import net.dorlevik.etrip.common.PassengerConst;
import net.dorlevik.etrip.dao.DbManager;
import net.dorlevik.etrip.http.ApiRequest;
import net.dorlevik.etrip.service.OrderManager;
import net.dorlevik.etrip.service.UiManager;
import net.dorlevik.etrip.utils.FeeUtil;
import net.dorlevik.etrip.vo.Origin;

/**
 * What the tests share: one server stand-in for the test JVM that the app points at, a fresh
 * app state for each test, and waiting for the app's background work as a rider would.
 */
public final class TestApp {

    /**
     * Started once per test JVM and reused by every test; start only empties it, so the url handed
     * to the app never changes between tests.
     */
    private static AppServer server;
    /** Drives Observable.interval and timer: the polls tick when a test says so. */
    public static TestScheduler clock;

    private TestApp() {
    }

    /** The server stand-in, emptied, and the app's state as on a new phone. */
    public static AppServer start() throws Exception {
        // Port 0 lets the server pick a free port, and its url is published as the etrip.server
        // system property.
        if (server == null) {
            server = AppServer.start(0);
            System.setProperty("etrip.server", server.url());
        }
        // Constants.SERVER must equal this url, otherwise the app's requests would not reach this
        // server, so the run stops at once.
        if (!server.url().equals(Constants.SERVER)) {
            throw new IllegalStateException("the app read the server setting before the tests set it");
        }
        server.reset();
        // Nulls the static instance field of each class through reflection, so no object from an
        // earlier test carries over; getDeclaredField throws if a class has no field named
        // instance.
        for (Class<?> singleton : new Class<?>[]{DbManager.class, OrderManager.class, UiManager.class, FeeUtil.class}) {
            Field field = singleton.getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        }
        PassengerConst.mobile = null;
        PassengerConst.verifyCode = null;
        PassengerConst.recovery = false;
        PassengerConst.customerInfo = null;
        PassengerConst.customerInfoTemporary = null;
        PassengerConst.mobileTemporary = null;
        PassengerConst.replaceMdtPhone = false;
        PassengerConst.taxiCityCodes = new ArrayList<>();
        Constants.ONLY_TAXI = false;
        clock = new TestScheduler();
        // reset must come first because it clears every plugin handler; after this,
        // computation-scheduled intervals and timers run on clock and advance only through pass.
        RxJavaPlugins.reset();
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.CALL_PHONE, Manifest.permission.READ_CONTACTS);
        return server;
    }

    /** A place as the address screen returns it (BD09 coordinates). */
    public static Origin place(String name, double lat, double lon) {
        Origin origin = new Origin();
        origin.setAddress(name);
        origin.setAddressName(name);
        origin.setPointLat(lat);
        origin.setPointLon(lon);
        return origin;
    }

    /** Has the server send a verify code to the mobile, as the login screen asks it, and returns it. */
    public static String issueCode(String mobile) {
        AtomicBoolean done = new AtomicBoolean();
        // waitFor blocks until the response arrives, so the server has handled the request before
        // codeFor is asked for the code.
        ApiRequest.getInstance().getVerifyCode(mobile).subscribe(response -> done.set(true));
        waitFor(done::get);
        return server.codeFor(mobile);
    }

    /** Logs the rider in as the login screen does: login, setLoginInfo, then the fee strategies. */
    public static void login(String mobile) {
        String code = issueCode(mobile);
        AtomicBoolean done = new AtomicBoolean();
        // flatMap keeps the order: setLoginInfo stores the login response before the fee
        // strategies are requested, and done is set only after they reach OrderManager; if a
        // request fails, done stays false and waitFor times out.
        ApiRequest.getInstance().customerLogin(mobile, code)
                .flatMap(response -> {
                    BaseActivity.setLoginInfo(response);
                    return ApiRequest.getInstance().getFeeStrategies();
                })
                .subscribe(response -> {
                    OrderManager.getInstance().setFeeStrategies(response.getFeeStrategies());
                    done.set(true);
                });
        waitFor(done::get);
    }

    /** Runs the main looper until the condition holds, while the app's requests go on. */
    public static void waitFor(BooleanSupplier condition) {
        // The condition is checked after each idle, so results that background requests posted to
        // the main looper are seen; the 20 ms sleeps give those threads time, and after 10 s of
        // wall clock the test fails.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets the given seconds pass for the main looper's delayed work and the app's polls. */
    public static void pass(long seconds) {
        // Moves one second at a time, first the Rx clock and then the looper, so work posted on
        // one tick runs before the next; pass(3) takes three such steps, and pass(0) takes none.
        for (long i = 0; i < seconds; i++) {
            clock.advanceTimeBy(1, TimeUnit.SECONDS);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }

    /** Gives background work a moment, then runs what it posted to the main looper. */
    public static void settle() {
        // Meant for checks that something did not happen, where there is no condition to wait for:
        // it idles the looper every 20 ms for 300 ms of wall clock and then returns.
        long end = System.currentTimeMillis() + 300;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
