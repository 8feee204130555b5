/*
 * Checks the flight screen opened with no extras. A flight number plus a picked day returns a
 * FlightInfo for that flight, while an empty number gets a toast and no result. pickDay drives the
 * day picker dialog the way a rider does.
 */
package net.dorlevik.etrip.activity;

import static net.dorlevik.etrip.TestApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import net.dorlevik.etrip.R;
import net.dorlevik.etrip.TestApp;
import net.dorlevik.etrip.vo.FlightInfo;

@RunWith(RobolectricTestRunner.class)
public class FlightInfoActivityTest {

    private FlightInfoActivity screen;

    @Before
    public void setUp() throws Exception {
        TestApp.start();
        // Opened as the home screen's airport pick-up opens it: no extras.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FlightInfoActivity.class);
        screen = Robolectric.buildActivity(FlightInfoActivity.class, intent).setup().get();
    }

    /** Taps the departure day row, turns the picker to the row and confirms. */
    private void pickDay(int row) {
        // The picker is taken as the latest dialog shown. Its wheel is found by the tag options1
        // and its confirm button by the text 确定, so changing either one breaks this helper.
        screen.findViewById(R.id.departure_time).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        View content = picker.getWindow().getDecorView();
        ((NumberPicker) content.findViewWithTag("options1")).setValue(row);
        ArrayList<View> confirm = new ArrayList<>();
        content.findViewsWithText(confirm, "确定", View.FIND_VIEWS_WITH_TEXT);
        confirm.get(0).performClick();
    }

    @Test
    public void aFlightNumberAndDayReturnAFlightInfo() {
        ((EditText) screen.findViewById(R.id.flight_number)).setText("MU5101");
        pickDay(2);

        // The result arrives only some time after confirming, so the test waits for the result
        // intent instead of asserting at once.
        waitFor(() -> shadowOf(screen).getResultIntent() != null);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        FlightInfo flight = (FlightInfo) shadowOf(screen).getResultIntent().getSerializableExtra("flight_info");
        assertEquals("MU5101", flight.flightNumber);
        // Row 2 of the picker is expected to give tomorrow's date, formatted as yyyy-MM-dd.
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(tomorrow.getTime()), flight.date);
        assertEquals(31.1503, flight.origin.getPointLat(), 1e-6);
    }

    @Test
    public void anEmptyFlightNumberIsRefused() {
        pickDay(1);
        // A refusal gives nothing to wait for, so settle lets any background work run before the
        // test checks that no result was set.
        TestApp.settle();
        assertEquals(screen.getString(R.string.flight_number_input), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getResultIntent());
        assertFalse(screen.isFinishing());
    }
}
