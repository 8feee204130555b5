/*
 * Robolectric tests of five secondary screens, each built from an intent that open points at the
 * screen class. Every test runs against the server from TestApp.start with MOBILE signed in. pick
 * drives the option picker that some views open: it clicks the view, finds the NumberPicker tagged
 * options1 in the newest dialog, sets a row, and presses the button whose text matches the confirm
 * label. The tests then check what the screen shows, what the server received, or the result the
 * screen set before finishing.
 */
package net.dorlevik.etrip.activity;

import static net.dorlevik.etrip.TestApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.util.ArrayList;
import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import appservice.AppServer;
import net.dorlevik.etrip.R;
import net.dorlevik.etrip.TestApp;
import net.dorlevik.etrip.common.Constants;
import net.dorlevik.etrip.vo.Origin;

/** Feedback, fee rules, recommend, car rental and the web page screen, each started as its caller starts it. */
@RunWith(RobolectricTestRunner.class)
public class SideScreensTest {

    /**
     * Signed-in number; the feedback test checks the server stored it with the message.
     */
    private static final String MOBILE = "13955556666";

    private AppServer server;

    @Before
    public void setUp() throws Exception {
        // The server is started before login so the stored login and later requests reach the same
        // instance.
        server = TestApp.start();
        TestApp.login(MOBILE);
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // Sets the component so a caller's extras-only Intent still targets the screen under test.
        intent.setClass(RuntimeEnvironment.getApplication(), screen);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Picks a row of the picker the view opens and confirms it. */
    private static void pick(Activity activity, int id, int row) {
        activity.findViewById(id).performClick();
        // The picker lives in the newest dialog's window, not in the activity's view tree, so it
        // is searched from the dialog's decor view.
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((NumberPicker) picker.findViewWithTag("options1")).setValue(row);
        ArrayList<View> confirm = new ArrayList<>();
        // The confirm button is found by its label text; if no view carries that text, get(0)
        // throws.
        picker.findViewsWithText(confirm, "确定", View.FIND_VIEWS_WITH_TEXT);
        confirm.get(0).performClick();
    }

    @Test
    public void feedbackIsSentWithItsType() {
        FeedbackActivity feedback = open(FeedbackActivity.class, new Intent());
        ((EditText) feedback.findViewById(R.id.content)).setText("地图加载太慢");
        // Row 1 is the type whose label is asserted on the next line and whose value 1 the server
        // receives.
        pick(feedback, R.id.feedback_type, 1);
        assertEquals("优化建议", text(feedback, R.id.feedback_type));
        // Sending is asynchronous; the screen finishes only after the server accepts, hence the
        // wait below.
        feedback.findViewById(R.id.confirm).performClick();

        waitFor(feedback::isFinishing);
        assertEquals(1, server.feedback().size());
        assertEquals(MOBILE, server.feedback().get(0).get("mobile").getAsString());
        assertEquals("地图加载太慢", server.feedback().get(0).get("content").getAsString());
        assertEquals(1, server.feedback().get(0).get("type").getAsInt());
        assertEquals(feedback.getString(R.string.feedback_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void feedbackWithoutTextOrTypeIsRefused() {
        FeedbackActivity feedback = open(FeedbackActivity.class, new Intent());
        ((EditText) feedback.findViewById(R.id.content)).setText("地图加载太慢");
        // Content is present but no type is chosen, so the type prompt is the expected toast.
        feedback.findViewById(R.id.confirm).performClick();
        assertEquals(feedback.getString(R.string.feedback_type), ShadowToast.getTextOfLatestToast());

        ((EditText) feedback.findViewById(R.id.content)).setText("   ");
        pick(feedback, R.id.feedback_type, 0);
        feedback.findViewById(R.id.confirm).performClick();
        assertEquals(feedback.getString(R.string.feedback_empty_content), ShadowToast.getTextOfLatestToast());

        // Lets any pending background work run, so an empty server list means nothing was sent,
        // not just that nothing arrived yet.
        TestApp.settle();
        assertTrue(server.feedback().isEmpty());
        assertFalse(feedback.isFinishing());
    }

    @Test
    public void theFeeRuleShownIsTheServersForTheChosenCarType() {
        ChargingRuleActivity rule = open(ChargingRuleActivity.class, new Intent());
        // With no pick, the screen shows the first car type and its rule text from the server.
        assertEquals("舒适型", text(rule, R.id.car_type));
        assertTrue(text(rule, R.id.rule_content).contains("起租价：白天(05:00-23:00)14.0元"));

        // Picking row 1 makes the screen fetch and render the rule for another car type.
        pick(rule, R.id.car_type, 1);
        assertEquals("商务型", text(rule, R.id.car_type));
        String shown = text(rule, R.id.rule_content);
        // Car type 3 at the server stand-in: start 20 / night 23 yuan for 3 km, 3.5 / night 4.0 yuan a km.
        assertTrue(shown, shown.contains("起租价：白天(05:00-23:00)20.0元、夜间(23:00-次日05:00)23.0元"));
        assertTrue(shown, shown.contains("起租公里：3.0公里"));
        assertTrue(shown, shown.contains("白天(05:00-23:00)3.5元/公里、夜间(23:00-次日05:00)4.0元/公里"));
    }

    @Test
    public void theQrCodeDecodesToTheRecommendLink() throws Exception {
        RecommendActivity recommend = open(RecommendActivity.class, new Intent());
        ImageView scan = recommend.findViewById(R.id.recommend_scan);
        Bitmap bitmap = ((BitmapDrawable) scan.getDrawable()).getBitmap();
        // Copies every ARGB pixel, row by row, with the bitmap width as the stride, into one array
        // that ZXing can read.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);

        // HybridBinarizer turns luminance into black and white before QRCodeReader decodes; it
        // throws if no code is found.
        String link = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
        assertEquals(recommend.getString(R.string.qrcode_urls), link);
        // The encoded link must be an https address, not just any string equal to the resource.
        assertTrue(link.startsWith("https://"));
    }

    @Test
    public void theRentalCostIsTheCarsRentPlusInsuranceAndServiceFee() {
        Intent intent = new Intent();
        intent.putExtra("take_address", place("兰州中川机场"));
        intent.putExtra("return_address", place("兰州西站"));
        Calendar take = Calendar.getInstance();
        take.set(2030, Calendar.MAY, 1, 10, 0, 0);
        Calendar back = (Calendar) take.clone();
        // Return time is 52 hours 20 minutes after 10:00 on 1 May, that is 14:20 on 3 May,
        // matching the time label below.
        back.add(Calendar.HOUR_OF_DAY, 52);
        back.add(Calendar.MINUTE, 20);
        intent.putExtra("take_time", take);
        intent.putExtra("return_time", back);
        RentalCarActivity rental = open(RentalCarActivity.class, intent);
        assertEquals("取车\n兰州中川机场", text(rental, R.id.take_address));
        assertEquals("取 05/01 10:00\n还 05/03 14:20", text(rental, R.id.rental_time));

        ListView cars = rental.findViewById(R.id.car_list);
        assertEquals(6, cars.getAdapter().getCount());
        // Choosing a car shows the confirm panel with that car's daily rent, here 102.
        shadowOf(cars).performItemClick(0);

        assertEquals(View.VISIBLE, rental.findViewById(R.id.view_confirm).getVisibility());
        assertEquals("102", text(rental, R.id.car_rent));
        // 2 days 4 hours: rent 102 × (2 + 4/24) = 221, insurance 50 a started day = 150, service 20.
        assertEquals("221", text(rental, R.id.car_rent_total));
        assertEquals("150", text(rental, R.id.car_insurance));
        assertEquals("20", text(rental, R.id.service_fee));
        // Total is the sum of the three lines above: 221 + 150 + 20 = 391.
        assertEquals("391", text(rental, R.id.total_cost));

        rental.findViewById(R.id.rental_confirm).performClick();
        // Confirming hands RESULT_OK back to the caller and closes the screen.
        assertEquals(Activity.RESULT_OK, shadowOf(rental).getResultCode());
        assertTrue(rental.isFinishing());
    }

    @Test
    public void theWebPageScreenLoadsItsUrl() {
        String url = Constants.SERVER + "/AppService/guide.html";
        Intent intent = new Intent();
        // The screen reads content_type, title and url from extras; with content_type 2 the test
        // expects the url to load in the WebView.
        intent.putExtra("content_type", 2);
        intent.putExtra("title", "新手指引");
        intent.putExtra("url", url);
        WebViewActivity page = open(WebViewActivity.class, intent);
        assertEquals("新手指引", text(page, R.id.title_top));
        WebView web = page.findViewById(R.id.web_view);
        // The shadow records the URL passed to loadUrl, so the check needs no network.
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
    }

    private static Origin place(String name) {
        // Both address fields get the same name, since the screen's label shows the address name
        // after its prefix.
        Origin origin = new Origin();
        origin.setAddress(name);
        origin.setAddressName(name);
        return origin;
    }
}
