/*
 * Drives LoginActivity against a local AppServer. Tests fill the phone and code fields directly
 * and click confirm. The result is read from the started Intent, toasts, the stored passenger and
 * PassengerConst. Logging in with the code the server issued must open the home screen; a wrong
 * code, an unsigned answer or an empty phone must keep the rider here with nothing stored.
 */
package net.dorlevik.etrip.activity;

import static net.dorlevik.etrip.TestApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import appservice.AppServer;
import net.dorlevik.etrip.R;
import net.dorlevik.etrip.TestApp;
import net.dorlevik.etrip.common.PassengerConst;
import net.dorlevik.etrip.dao.DbManager;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private static final String MOBILE = "13912345678";

    private AppServer server;
    private LoginActivity login;

    @Before
    public void setUp() throws Exception {
        server = TestApp.start();
        // No login happens here, so each test starts with no passenger stored.
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private void type(int id, String text) {
        ((EditText) login.findViewById(id)).setText(text);
    }

    @Test
    public void theIssuedCodeLogsInAndOpensTheHomeScreen() {
        type(R.id.register_phone_edit, MOBILE);
        // Asks for a code; the wait then holds until the server has issued one, and that exact
        // code is typed.
        login.findViewById(R.id.register_code_get).performClick();
        waitFor(() -> server.codeFor(MOBILE) != null);
        type(R.id.register_authcode_edit, server.codeFor(MOBILE));
        login.findViewById(R.id.register_confirm).performClick();

        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(HomepageActivity.class.getName(), next.getComponent().getClassName());
        // A successful login stores the passenger in the database and copies the server's nickname
        // into PassengerConst.
        assertEquals(MOBILE, DbManager.getInstance().getPassengerInfo().mobile);
        assertEquals(server.customer(MOBILE).customerInfo.get("nickName").getAsString(),
                PassengerConst.customerInfo.getNickName());

        // The Intent is built into a real home screen to check it does not finish itself right
        // after login.
        HomepageActivity home = Robolectric.buildActivity(HomepageActivity.class, next).setup().get();
        TestApp.settle();
        assertFalse(home.isFinishing());
    }

    @Test
    public void aWrongCodeKeepsTheRiderOnLoginWithTheServersMessage() {
        // issueCode gets a code without the screen, so only the confirm request is under test.
        TestApp.issueCode(MOBILE);
        type(R.id.register_phone_edit, MOBILE);
        // Whichever of the two codes differs from the issued one is typed, so the code is always
        // wrong.
        type(R.id.register_authcode_edit, "000000".equals(server.codeFor(MOBILE)) ? "111111" : "000000");
        login.findViewById(R.id.register_confirm).performClick();

        waitFor(() -> ShadowToast.getLatestToast() != null);
        // The toast carries the server's own error text.
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertNull(DbManager.getInstance().getPassengerInfo());
    }

    @Test
    public void anAnswerWithoutItsSignIsNotTaken() {
        String code = TestApp.issueCode(MOBILE);
        // The server answers without its signature, so the app must reject the answer and show its
        // generic request error.
        server.setNoSign(true);
        type(R.id.register_phone_edit, MOBILE);
        type(R.id.register_authcode_edit, code);
        login.findViewById(R.id.register_confirm).performClick();

        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(login.getString(R.string.tip_request_error), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertNull(DbManager.getInstance().getPassengerInfo());
    }

    @Test
    public void anEmptyPhoneIsRefusedBeforeAnyRequest() {
        // The phone is left empty; the refusal comes before any request, so PassengerConst.mobile
        // stays null.
        type(R.id.register_authcode_edit, "123456");
        login.findViewById(R.id.register_confirm).performClick();
        TestApp.settle();
        assertEquals(login.getString(R.string.register_phone_null), ShadowToast.getTextOfLatestToast());
        assertNull(PassengerConst.mobile);
    }
}
