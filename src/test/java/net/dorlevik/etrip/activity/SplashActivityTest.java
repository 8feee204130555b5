/*
 * Robolectric tests of the splash screen's start-up decisions, each against a fresh server from
 * TestApp.start. storeLogin prepares a returning rider. It gets a code from the server for a fixed
 * number, marks the guide as seen in SPUtil, and saves a PassengerInfo in DbManager. launch builds
 * the splash with the launcher intent. Each test then advances time with TestApp.pass and lets
 * pending work run with TestApp.settle. Depending on the version the server reports, the stored
 * login and whether the activity is task root, it checks which follows: the guide, the update
 * dialog, the home screen, or a finish with nothing started.
 */
package net.dorlevik.etrip.activity;

import static net.dorlevik.etrip.TestApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import appservice.AppServer;
import net.dorlevik.etrip.R;
import net.dorlevik.etrip.TestApp;
import net.dorlevik.etrip.common.Constants;
import net.dorlevik.etrip.dao.DbManager;
import net.dorlevik.etrip.dao.bean.PassengerInfo;
import net.dorlevik.etrip.utils.SPUtil;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private AppServer server;

    @Before
    public void setUp() throws Exception {
        server = TestApp.start();
    }

    /** A rider who logged in before and has seen the guide. */
    private void storeLogin() {
        // The stored code must be one the server issued, or the automatic login with it would be
        // refused.
        String code = TestApp.issueCode("13800000001");
        // Marks the guide as already seen so the splash skips it.
        SPUtil.putBooleanData(Constants.isFirstOpen, false, RuntimeEnvironment.getApplication(), true);
        // DbManager must be initialised before savePassengerInfo can write.
        DbManager.getInstance().init(RuntimeEnvironment.getApplication());
        PassengerInfo stored = new PassengerInfo();
        stored.mobile = "13800000001";
        stored.verifyCode = code;
        DbManager.getInstance().savePassengerInfo(stored);
    }

    /** Launches the splash as the manifest's launcher entry does. */
    private SplashActivity launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        return Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
    }

    @Test
    public void firstStartShowsTheGuideWhoseSkipLeadsToLogin() {
        SplashActivity splash = launch();
        View pager = splash.findViewById(R.id.newer_guider_activity_viewpager);
        // Runs pending start-up work before moving the clock, then passes one second so any
        // delayed step can run.
        TestApp.settle();
        TestApp.pass(1);
        waitFor(() -> pager.getVisibility() == View.VISIBLE);
        // With the server's default version no update dialog may appear before the guide.
        assertNull(ShadowDialog.getLatestDialog());

        pager.findViewById(R.id.skip).performClick();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // Skipping the guide also records it as seen, so the next start does not show it again.
        assertFalse(SPUtil.getBooleanData(Constants.isFirstOpen, true, splash, true));
    }

    @Test
    public void aLauncherStartIntoARunningAppStartsNothingMore() {
        storeLogin();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class, intent);
        // Set before setup, so the splash already sees during creation that it is not the task
        // root.
        shadowOf(controller.get()).setIsTaskRoot(false);
        SplashActivity splash = controller.setup().get();
        TestApp.settle();
        // Three seconds passes the delay a stored login would wait before going on; the settles
        // after it drain any work that delay would post.
        TestApp.pass(3);
        TestApp.settle();
        TestApp.settle();
        assertTrue(splash.isFinishing());
        assertNull(ShadowDialog.getLatestDialog());
        // A launcher tap into a running task only closes the extra splash, so no screen may be
        // started.
        assertNull(shadowOf(splash).getNextStartedActivity());
        controller.destroy();
    }

    @Test
    public void aStoredLoginStartsStraightIntoTheHomeScreen() throws Exception {
        storeLogin();

        SplashActivity splash = launch();
        TestApp.settle();
        TestApp.pass(3);
        // The home screen starts only after the delay and the login request finish, so the test
        // waits for the start request to appear.
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        assertEquals(HomepageActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aVersionBelowTheMinimumShowsTheForcedUpdate() {
        // Raising the first number to 99 puts the app's version below the server's minimum, which
        // must force the update.
        server.setVersion(99, 99, "http://127.0.0.1/new.apk");
        launch();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView msg = dialog.findViewById(R.id.alert_msg);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.update_force_text), msg.getText().toString());
    }

    @Test
    public void decliningTheOptionalUpdateGoesOnToTheGuide() {
        // Only the second number is above the app's version here, so the dialog offers the update
        // instead of forcing it.
        server.setVersion(1, 99, "http://127.0.0.1/new.apk");
        SplashActivity splash = launch();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView msg = dialog.findViewById(R.id.alert_msg);
        assertEquals(splash.getString(R.string.update_tip_text), msg.getText().toString());

        dialog.findViewById(R.id.alert_negative).performClick();
        // Gives the splash a second after dismissing to move on to the guide.
        TestApp.pass(1);
        assertFalse(dialog.isShowing());
        assertTrue(splash.findViewById(R.id.newer_guider_activity_viewpager).getVisibility() == View.VISIBLE);
        assertNotNull(((android.support.v4.view.ViewPager) splash.findViewById(R.id.newer_guider_activity_viewpager)).getAdapter());
    }

    @Test
    public void returningFromTheOptionalUpdateGoesOnToTheGuide() {
        server.setVersion(1, 99, "http://127.0.0.1/new.apk");
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class, intent).setup();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_positive).performClick();
        // Accepting starts a VIEW intent for the download link, which takes the app to the
        // background.
        assertEquals(Intent.ACTION_VIEW, shadowOf(controller.get()).getNextStartedActivity().getAction());

        // Replays the lifecycle of leaving for that link and coming back, so the splash's restart
        // path is what shows the guide.
        controller.pause().stop().restart().start().resume();
        TestApp.pass(1);
        assertEquals(View.VISIBLE, controller.get().findViewById(R.id.newer_guider_activity_viewpager).getVisibility());
    }
}
