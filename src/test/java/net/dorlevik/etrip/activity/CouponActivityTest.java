/*
 * Checks the coupon screen against the coupons the server holds for a logged-in rider. Opened
 * without extras, the usable tab shows a first page of ten. Scrolling past the end loads the
 * remaining two and sets the no-more footer, and the second tab shows the three used or expired
 * coupons. In choose mode, the test fetches three usable coupons itself and passes them in, and a
 * tap on one returns it.
 */
package net.dorlevik.etrip.activity;

import static net.dorlevik.etrip.TestApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import appservice.AppServer;
import appservice.AppState;
import net.dorlevik.etrip.R;
import net.dorlevik.etrip.TestApp;
import net.dorlevik.etrip.http.ApiRequest;
import net.dorlevik.etrip.view.refreshrecyclerview.RefreshRecyclerView;
import net.dorlevik.etrip.view.refreshrecyclerview.adapter.RecyclerAdapter;
import net.dorlevik.etrip.vo.CouponInfo;

/** The rider's coupons by tab, and choosing one for an order as the order screen asks. */
@RunWith(RobolectricTestRunner.class)
public class CouponActivityTest {

    private static final String MOBILE = "13933334444";

    private AppServer server;

    @Before
    public void setUp() throws Exception {
        server = TestApp.start();
        TestApp.login(MOBILE);
    }

    /**
     * The rows live in a RecyclerView nested inside RefreshRecyclerView, so every check goes
     * through it.
     */
    private static RecyclerView rows(Activity activity) {
        return ((RefreshRecyclerView) activity.findViewById(R.id.recycler_view)).getRecyclerView();
    }

    @SuppressWarnings("unchecked")
    private static List<String> shown(Activity activity) {
        List<String> until = new ArrayList<>();
        for (CouponInfo coupon : ((RecyclerAdapter<CouponInfo>) rows(activity).getAdapter()).getData()) {
            until.add(coupon.getValidUntil());
        }
        return until;
    }

    /** The server's coupons of the rider in the given state (1 usable, 2 used or expired), by end date. */
    private List<String> atServer(int state) {
        List<String> until = new ArrayList<>();
        for (AppState.Coupon coupon : server.customer(MOBILE).coupons) {
            if (coupon.state == state) {
                until.add(coupon.validUntil);
            }
        }
        return until;
    }

    @Test
    public void theValidTabPagesTheUsableCouponsAndTheInvalidTabTheRest() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CouponActivity.class);
        CouponActivity coupons = Robolectric.buildActivity(CouponActivity.class, intent).setup().get();
        // The first page holds ten rows, so only the first ten usable server coupons are expected.
        waitFor(() -> shown(coupons).size() == 10);
        assertEquals(atServer(1).subList(0, 10), shown(coupons));

        // Scrolling to the last row and then past it triggers the next page load, after which all
        // twelve usable coupons are shown.
        rows(coupons).scrollToPosition(9);
        rows(coupons).scrollBy(0, 10000);
        waitFor(() -> shown(coupons).size() == 12);
        assertEquals(atServer(1), shown(coupons));
        RecyclerAdapter<?> adapter = (RecyclerAdapter<?>) rows(coupons).getAdapter();
        assertEquals(RecyclerAdapter.FOOTER_NO_MORE, adapter.getFooterState());

        TabLayout tabs = coupons.findViewById(R.id.tab_switch);
        // Selecting the second tab replaces the rows with the state 2 coupons.
        tabs.getTabAt(1).select();
        waitFor(() -> shown(coupons).size() == 3);
        assertEquals(atServer(2), shown(coupons));
    }

    @Test
    public void inChooseModeTheTappedCouponIsReturned() {
        List<CouponInfo> usable = new ArrayList<>();
        // Fetched through ApiRequest before the screen opens, then passed in the coupons extra
        // together with for_use.
        ApiRequest.getInstance().getCoupons(1, 3, 1).subscribe(response -> usable.addAll(response.getCoupons()));
        waitFor(() -> usable.size() == 3);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CouponActivity.class);
        intent.putExtra("for_use", true);
        intent.putExtra("coupons", (Serializable) usable);
        CouponActivity coupons = Robolectric.buildActivity(CouponActivity.class, intent).setup().get();
        // In choose mode the rows come from the extra at once, so no wait is needed before
        // checking them.
        assertEquals(atServer(1).subList(0, 3), shown(coupons));
        TextView value = rows(coupons).findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.value);
        assertEquals(server.customer(MOBILE).coupons.get(1).amount + "元", value.getText().toString());

        // Tapping row 1 finishes the screen with RESULT_OK and puts that row's coupon in the
        // coupon extra.
        rows(coupons).findViewHolderForAdapterPosition(1).itemView.performClick();
        assertTrue(coupons.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(coupons).getResultCode());
        CouponInfo chosen = (CouponInfo) shadowOf(coupons).getResultIntent().getSerializableExtra("coupon");
        assertEquals(atServer(1).get(1), chosen.getValidUntil());
    }
}
