/*
 * Robolectric tests of the rider's profile screen, run against the AppServer that TestApp.start
 * returns, with MOBILE signed in before the profile is built. Every edit follows one path. child
 * clicks a profile row, checks which screen the sent intent names, and builds that screen from the
 * same intent. giveBack then feeds the finished child's result into the profile. So each child
 * must finish before giveBack is called. Outcomes are checked at the server, in
 * PassengerConst.mobile, in the DbManager row and by opening the profile again.
 */
package net.dorlevik.etrip.activity;

import static net.dorlevik.etrip.TestApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Process;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import appservice.AppServer;
import net.dorlevik.etrip.R;
import net.dorlevik.etrip.TestApp;
import net.dorlevik.etrip.common.PassengerConst;
import net.dorlevik.etrip.dao.DbManager;

@RunWith(RobolectricTestRunner.class)
public class PersonalInformationActivityTest {

    /**
     * The signed-in rider's number; the server keys customers by mobile, so later checks look the
     * rider up by this value.
     */
    private static final String MOBILE = "13912345678";
    /**
     * Target of the mobile change; it must not be registered at the server, or the move could not
     * be told apart from an existing customer.
     */
    private static final String NEW_MOBILE = "13800001111";

    private AppServer server;
    private PersonalInformationActivity personal;

    /**
     * Order matters: the server must run and the login must be stored before the profile is built,
     * because building it runs setup on the activity.
     */
    @Before
    public void setUp() throws Exception {
        server = TestApp.start();
        TestApp.login(MOBILE);
        personal = open();
    }

    /** Opens the profile as the drawer's header row does. */
    private static PersonalInformationActivity open() {
        return Robolectric.buildActivity(PersonalInformationActivity.class).setup().get();
    }

    private String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Clicks the profile row and starts the screen it asks for with the intent it sent. */
    private <T extends Activity> T child(int row, Class<T> screen) {
        // The click must emit a start request, or getNextStartedActivity returns null and the next
        // line fails.
        personal.findViewById(row).performClick();
        Intent started = shadowOf(personal).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        // The child is built from the profile's own intent, so any extras the profile puts on it
        // reach the child as they would on a device.
        return Robolectric.buildActivity(screen, started).setup().get();
    }

    /** Hands the child's result back to the profile, as the system does when the child finishes. */
    private void giveBack(Activity child) {
        // Only a finished child has a final result code and result intent to hand back.
        assertTrue(child.isFinishing());
        // The child's original intent is passed back so the shadow can match it to the pending
        // request and deliver the result to the profile.
        shadowOf(personal).receiveResult(child.getIntent(), shadowOf(child).getResultCode(),
                shadowOf(child).getResultIntent());
    }

    @Test
    public void aNewNicknameAndIndustryAreSavedAtTheServerAndShown() {
        ElementChooseActivity name = child(R.id.personal_infor_name_layout, ElementChooseActivity.class);
        ((EditText) name.findViewById(R.id.name_choose_edit)).setText("  小王 ");
        name.findViewById(R.id.title_right).performClick();
        giveBack(name);

        ElementChooseActivity industry = child(R.id.personal_infor_industry_layout, ElementChooseActivity.class);
        ListView list = industry.findViewById(R.id.name_choose_listview);
        // Position 4 is the row whose label the string resource industry_financial holds, which is
        // why that string is expected below.
        list.performItemClick(null, 4, 4);
        giveBack(industry);
        String financial = personal.getString(R.string.industry_financial);
        assertEquals(financial, text(personal, R.id.personal_infor_industry));

        ElementChooseActivity work = child(R.id.personal_infor_professional_layout, ElementChooseActivity.class);
        ((EditText) work.findViewById(R.id.name_choose_edit)).setText("沪-港物流");
        ((EditText) work.findViewById(R.id.name_choose_edit2)).setText("司机");
        work.findViewById(R.id.title_right).performClick();
        giveBack(work);

        // The profile's save button sends all collected fields at once; the screen finishes only
        // after the request completes, hence the wait.
        personal.findViewById(R.id.title_right).performClick();
        waitFor(personal::isFinishing);
        JsonObject atServer = server.customer(MOBILE).customerInfo;
        assertEquals("小王", atServer.get("nickName").getAsString());
        assertEquals(financial, atServer.get("trade").getAsString());
        assertEquals("沪-港物流", atServer.get("compName").getAsString());
        assertEquals("司机", atServer.get("occupation").getAsString());

        // A fresh profile shows what was saved, not what the old instance still held in its views.
        PersonalInformationActivity again = open();
        assertEquals("小王", text(again, R.id.personal_infor_name));
        assertEquals(financial, text(again, R.id.personal_infor_industry));
    }

    @Test
    public void anEmptyNicknameIsRefused() {
        ElementChooseActivity name = child(R.id.personal_infor_name_layout, ElementChooseActivity.class);
        ((EditText) name.findViewById(R.id.name_choose_edit)).setText("   ");
        // Whitespace alone must count as empty, so the chooser stays open with a toast instead of
        // returning a blank name.
        name.findViewById(R.id.title_right).performClick();

        assertEquals(name.getString(R.string.personal_choose_notnull), ShadowToast.getTextOfLatestToast());
        assertFalse(name.isFinishing());
        // No result was set, so the profile would receive RESULT_CANCELED and keep the old
        // nickname.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(name).getResultCode());
    }

    private ChangeMobileActivity askCodeForNewMobile() {
        ChangeMobileActivity change = child(R.id.personal_infor_phone_layout, ChangeMobileActivity.class);
        ((EditText) change.findViewById(R.id.change_mobile_phone)).setText(NEW_MOBILE);
        change.findViewById(R.id.change_mobile_get_code).performClick();
        // Requesting a code is asynchronous; the server records the code it issued, and waiting
        // for it keeps later steps from racing the request.
        waitFor(() -> server.codeFor(NEW_MOBILE) != null);
        return change;
    }

    @Test
    public void theIssuedCodeMovesTheRiderToTheNewMobile() {
        ChangeMobileActivity change = askCodeForNewMobile();
        ((EditText) change.findViewById(R.id.change_mobile_code)).setText(server.codeFor(NEW_MOBILE));
        change.findViewById(R.id.change_mobile_confirm).performClick();
        waitFor(change::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(change).getResultCode());
        giveBack(change);

        assertEquals(NEW_MOBILE, text(personal, R.id.personal_infor_phone));
        assertEquals(NEW_MOBILE, PassengerConst.mobile);
        assertNotNull(server.customer(NEW_MOBILE));
        // The customer record moves to the new key, so no record is left under the old number.
        assertNull(server.customer(MOBILE));
        // The stored login must follow the new number too, or the next start would sign in with
        // the old one.
        assertEquals(NEW_MOBILE, DbManager.getInstance().getPassengerInfo().mobile);
    }

    /** A wrong code, then another rider's number refused and the first number's right code: nothing moves. */
    @Test
    public void aWrongCodeOrARefusedNumberLeavesTheMobileAsItWas() {
        String taken = "13700002222";
        // Registers a second customer under taken, then signs MOBILE back in so it is again the
        // current rider.
        TestApp.login(taken);
        TestApp.login(MOBILE);
        ChangeMobileActivity change = askCodeForNewMobile();
        String right = server.codeFor(NEW_MOBILE);
        ((EditText) change.findViewById(R.id.change_mobile_code)).setText("000000".equals(right) ? "111111" : "000000");
        change.findViewById(R.id.change_mobile_confirm).performClick();
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));

        // Moves the clock past the resend countdown so the get-code button responds again.
        TestApp.pass(61); // the resend countdown
        ((EditText) change.findViewById(R.id.change_mobile_phone)).setText(taken);
        change.findViewById(R.id.change_mobile_get_code).performClick();
        // A number already held by another customer is refused before any code is issued for it.
        waitFor(() -> "该手机号已被使用".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) change.findViewById(R.id.change_mobile_code)).setText(right);
        change.findViewById(R.id.change_mobile_confirm).performClick();
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));

        // None of the three tries may finish the screen or change the mobile locally or at the
        // server.
        assertFalse(change.isFinishing());
        assertEquals(MOBILE, PassengerConst.mobile);
        assertEquals(MOBILE, DbManager.getInstance().getPassengerInfo().mobile);
        assertNotNull(server.customer(MOBILE));
        assertEquals(taken, server.customer(taken).mobile);
        assertNull(server.customer(NEW_MOBILE));
    }

    @Test
    public void logOutRemovesTheStoredLoginAndEndsTheApp() {
        assertNotNull(DbManager.getInstance().getPassengerInfo());
        personal.findViewById(R.id.personal_exit).performClick();
        // The exit button only opens a confirmation dialog; the positive button does the logout.
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_positive).performClick();

        assertNull(DbManager.getInstance().getPassengerInfo());
        assertTrue(personal.isFinishing());
        // Logout ends the app's own process, which ShadowProcess records instead of killing the
        // test JVM.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
