/*
 * Drives the place picker activity under Robolectric with a logged-in rider and the AppServer that
 * TestApp starts. Each test opens the activity with an intent carrying a "code" extra, types a
 * keyword into the search field, waits for the list to fill, then taps a row by its address text.
 * The checks cover the result handed back to the caller, the history that DbManager keeps and the
 * home address saved at the server. Call open, then search, then tap: tap finds its row among the
 * rows the last search left in the adapter.
 */
package net.dorlevik.etrip.activity;

import static net.dorlevik.etrip.TestApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import appservice.AppServer;
import net.dorlevik.etrip.R;
import net.dorlevik.etrip.TestApp;
import net.dorlevik.etrip.common.PassengerConst;
import net.dorlevik.etrip.dao.DbManager;
import net.dorlevik.etrip.vo.Origin;

@RunWith(RobolectricTestRunner.class)
public class TerminalActivityTest {

    /**
     * The same mobile logs the rider in and keys the customer record read from the server in the
     * home address test.
     */
    private static final String MOBILE = "13912345678";

    private AppServer server;
    /**
     * Replaced by every call to open, so the helpers always act on the activity opened last.
     */
    private TerminalActivity terminal;

    @Before
    public void setUp() throws Exception {
        server = TestApp.start();
        TestApp.login(MOBILE);
    }

    /** Opens the picker as the home screen's start field does (extra code ORIGIN) and lets the first list load. */
    private void open(int code) {
        Bundle extras = new Bundle();
        extras.putInt("code", code);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TerminalActivity.class).putExtras(extras);
        // setup() runs the activity through create, start and resume, so the list and its adapter
        // exist before pass lets the first load run.
        terminal = Robolectric.buildActivity(TerminalActivity.class, intent).setup().get();
        TestApp.pass(1);
    }

    private ListView list() {
        // Looked up on every call rather than kept, because a second open replaces the activity.
        return terminal.findViewById(R.id.terminal_search_list);
    }

    private List<String> rows() {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list().getAdapter().getCount(); i++) {
            // Rows are read from the adapter's Origin items, not from views, so rows that were
            // never laid out still count.
            rows.add(((Origin) list().getAdapter().getItem(i)).getAddress());
        }
        return rows;
    }

    /** Types as a rider does and waits out the 400 ms pause and the search. */
    private void search(String keyword) {
        ((EditText) terminal.findViewById(R.id.terminal_search_edit)).setText(keyword);
        TestApp.pass(1);
        // For an empty keyword the wait ends at once and the caller checks the list itself;
        // otherwise it lasts until at least one row is there.
        waitFor(() -> keyword.isEmpty() || list().getAdapter().getCount() > 0);
    }

    private void tap(String address) {
        int row = rows().indexOf(address);
        // The message lists every row, so a failure shows what the search did return.
        assertTrue(address + " in " + rows(), row >= 0);
        // No row view is passed; the activity's click listener gets the row index as both position
        // and id.
        list().performItemClick(null, row, row);
    }

    @Test
    public void aKeywordListsTheMatchingPlacesAndTheChosenOneIsReturnedAndRemembered() {
        open(TerminalActivity.ORIGIN);
        search("机场");
        // The server's places for this keyword number four, and T2 is one of them.
        assertEquals(4, rows().size());
        assertTrue(rows().contains("浦东国际机场T2"));

        tap("浦东国际机场T2");
        // The result code is the same ORIGIN value the picker was opened with, and the chosen
        // place comes back as a Serializable extra under "dorlevik".
        assertEquals(TerminalActivity.ORIGIN, shadowOf(terminal).getResultCode());
        Origin chosen = (Origin) shadowOf(terminal).getResultIntent().getSerializableExtra("dorlevik");
        assertEquals("浦东国际机场T2", chosen.getAddress());
        assertEquals(31.1565, chosen.getPointLat(), 1e-6);
        assertTrue(terminal.isFinishing());
        // The pick is stored as history of kind ORIGIN, and index 0 is the place just tapped.
        assertEquals("浦东国际机场T2", DbManager.getInstance().getHistoryAddress(TerminalActivity.ORIGIN).get(0).getAddress());
    }

    @Test
    public void anEmptySearchShowsTheHistory() {
        open(TerminalActivity.TERMINAL);
        search("外滩");
        tap("外滩");

        // A new activity of kind TERMINAL starts by listing that history: only the one place
        // tapped before.
        open(TerminalActivity.TERMINAL);
        assertEquals(1, rows().size());
        search("人民广场");
        assertEquals("人民广场", rows().get(0));
        // Clearing the keyword brings the history back in place of the search results.
        search("");
        assertEquals(1, rows().size());
        assertEquals("外滩", rows().get(0));
    }

    @Test
    public void settingTheHomeAddressSavesItAtTheServer() {
        open(TerminalActivity.ORIGIN);
        // After this click the next tap is saved as the rider's home address.
        terminal.findViewById(R.id.search_for_home).performClick();
        search("静安寺");
        tap("静安寺");

        // Saving happens in the background, so the test waits until homeAddrName at the server is
        // no longer empty; the name joins address and addressName with a colon.
        waitFor(() -> !server.customer(MOBILE).customerInfo.get("homeAddrName").getAsString().isEmpty());
        assertEquals("静安寺:静安区南京西路1686号",
                server.customer(MOBILE).customerInfo.get("homeAddrName").getAsString());
        // The server keeps WGS-84; the place is given in BD-09, a few hundred metres apart.
        assertEquals(31.2292, server.customer(MOBILE).customerInfo.get("homeLat").getAsDouble(), 0.01);
        // The screen shows only the address part, and the app's own copy of the latitude matches
        // to 1e-6, while the server's copy needs the wider tolerance above.
        waitFor(() -> "静安寺".equals(((android.widget.TextView) terminal.findViewById(R.id.home_address)).getText().toString()));
        assertEquals(31.2292, PassengerConst.customerInfo.getHomeLat(), 1e-6);
    }
}
