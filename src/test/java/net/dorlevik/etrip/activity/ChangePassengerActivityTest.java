/*
 * Checks the passenger screen as a logged-in rider uses it. A bad phone number is refused with a
 * toast, and a valid typed passenger is returned to the caller. On the next opening, that
 * passenger is listed in the history after the rider's own mobile.
 */
package net.dorlevik.etrip.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import net.dorlevik.etrip.R;
import net.dorlevik.etrip.TestApp;
import net.dorlevik.etrip.vo.HistoryPassengerInfo;

@RunWith(RobolectricTestRunner.class)
public class ChangePassengerActivityTest {

    private static final String MOBILE = "13912345678";

    @Before
    public void setUp() throws Exception {
        TestApp.start();
        TestApp.login(MOBILE);
    }

    /** Opened as the home screen's passenger row opens it: no extras for a car. */
    private ChangePassengerActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChangePassengerActivity.class);
        return Robolectric.buildActivity(ChangePassengerActivity.class, intent).setup().get();
    }

    private void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    @Test
    public void aShortPhoneIsRefusedAndAValidTypedPassengerIsReturnedAndKept() {
        ChangePassengerActivity screen = open();
        type(screen, R.id.passenger_name, "王先生");
        // Seven digits are refused: the toast shows the phone error and the screen stays open.
        type(screen, R.id.passenger_phone, "1381234");
        screen.findViewById(R.id.title_right).performClick();
        assertEquals(screen.getString(R.string.input_passenger_phone_error), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());

        type(screen, R.id.passenger_phone, "13812345678");
        screen.findViewById(R.id.title_right).performClick();
        // An eleven-digit phone is accepted: the result carries the passenger as the
        // passenger_info extra, and the screen finishes.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        HistoryPassengerInfo chosen = (HistoryPassengerInfo) shadowOf(screen).getResultIntent()
                .getSerializableExtra("passenger_info");
        assertEquals("13812345678", chosen.getMobile());
        assertEquals("王先生", chosen.getName());
        assertTrue(screen.isFinishing());

        ChangePassengerActivity again = open();
        ListView list = again.findViewById(R.id.passenger_list);
        // Row 0 of the reopened history holds the logged-in rider's own mobile.
        assertEquals(MOBILE, ((HistoryPassengerInfo) list.getAdapter().getItem(0)).getMobile());
        int footer = list.getAdapter().getCount() - 1; // the clear-history row, tapped beside its button
        list.performItemClick(list.getAdapter().getView(footer, null, list), footer, footer);
        // Tapping the footer row itself chooses nothing and leaves the screen open.
        assertFalse(again.isFinishing());
        // Row 1 is the passenger typed above, kept in the history, and tapping it returns the same
        // name and phone; a null view is enough for this click.
        list.performItemClick(null, 1, 1);
        chosen = (HistoryPassengerInfo) shadowOf(again).getResultIntent().getSerializableExtra("passenger_info");
        assertEquals("13812345678", chosen.getMobile());
        assertEquals("王先生", chosen.getName());
    }
}
