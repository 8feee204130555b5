package net.dorlevik.etrip.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import appservice.AppServer;
import net.dorlevik.etrip.R;
import net.dorlevik.etrip.TestApp;

/** The order history web page (from the home screen's order list button) and its order links. */
@RunWith(RobolectricTestRunner.class)
public class HistoryOrderActivityTest {

    private static final String MOBILE = HistoryOrdersActivityTest.MOBILE;

    private AppServer server;

    @Before
    public void setUp() throws Exception {
        server = TestApp.start();
        TestApp.login(MOBILE);
    }

    /**
     * Fails the test unless the server answers 200, and returns the body as text;
     * try-with-resources closes the response.
     */
    private static String get(String url) throws IOException {
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            assertEquals(200, response.code());
            return response.body().string();
        }
    }

    /** Opens the page, fetches what its WebView loaded, and returns the page's order links. */
    private List<String> openPage(HistoryOrderActivity[] opened) throws IOException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HistoryOrderActivity.class);
        opened[0] = Robolectric.buildActivity(HistoryOrderActivity.class, intent).setup().get();
        WebView web = opened[0].findViewById(R.id.history_webview);
        String page = get(shadowOf(web).getLastLoadedUrl());
        List<String> links = new ArrayList<>();
        // Only href values with the dorlevik scheme are collected, in page order.
        Matcher m = Pattern.compile("href=\"(dorlevik://[^\"]+)\"").matcher(page);
        while (m.find()) {
            links.add(m.group(1));
        }
        return links;
    }

    /** The rider taps a link: the WebView asks its client, as it does for each navigation. */
    private static void tap(HistoryOrderActivity activity, String link) {
        WebView web = activity.findViewById(R.id.history_webview);
        ShadowWebView shadow = shadowOf(web);
        // The client must return true, meaning it handled the link itself rather than letting the
        // WebView navigate.
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(web, link));
    }

    @Test
    public void aLinkForAKnownOrderOpensTheOrderScreen() throws IOException {
        long id = HistoryOrdersActivityTest.trip(server, 1, 1);
        TestApp.login(MOBILE); // the app starts again with the dispatched order among its orders
        HistoryOrderActivity[] page = new HistoryOrderActivity[1];
        List<String> links = openPage(page);
        // The page lists exactly one link, and it carries this order's id.
        assertEquals(List.of("dorlevik://ShowOrderInfo?orderId=" + id), links);

        tap(page[0], links.get(0));

        Intent next = shadowOf(page[0]).getNextStartedActivity();
        assertEquals(OrderActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aLinkForAnUnknownOrderLoadsItsInfoPage() throws IOException {
        // There is no second login here, so the app's orders do not include this one.
        long id = HistoryOrdersActivityTest.trip(server, 2, 4);
        HistoryOrderActivity[] page = new HistoryOrderActivity[1];
        List<String> links = openPage(page);
        assertEquals(List.of("dorlevik://ShowOrderInfo?orderId=" + id), links);

        tap(page[0], links.get(0));

        // No screen starts; instead, the WebView's last url becomes the server's ShowOrderInfo.do
        // page, whose content includes the order's car number.
        assertNull(shadowOf(page[0]).getNextStartedActivity());
        WebView web = page[0].findViewById(R.id.history_webview);
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.startsWith(server.url() + "/AppService/ShowOrderInfo.do?jsonParam="));
        String info = get(url);
        assertTrue(info, info.contains(String.valueOf(server.order(id).carInfo.get("carNo"))));
        // The title bar switches to the order detail title.
        assertEquals(page[0].getString(R.string.history_order_detail),
                ((TextView) page[0].findViewById(R.id.title_top)).getText().toString());
    }
}
