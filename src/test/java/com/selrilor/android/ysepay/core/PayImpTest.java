/*
 * Tests PayImp.pay against a bare Activity host, checking through Robolectric shadows which
 * activity it starts, with which request code, and what the started PayActivity returns. Starts
 * made through startActivityIfNeeded are rerouted by the nested shadow, so they appear in the
 * recorded started-for-result queue.
 */
package com.selrilor.android.ysepay.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.app.AlertDialog;

import com.selrilor.android.ysepay.core.main.PayActivity;
import com.selrilor.android.ysepay.core.main.PayTask2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PayImpTest.ShadowPayHost.class)
public class PayImpTest {

    /**
     * Robolectric does not record Activity.startActivityIfNeeded (it calls the system service
     * directly); on a device it starts the activity for result, so route it through
     * startActivityForResult to see what PayImp started.
     */
    @Implements(Activity.class)
    public static class ShadowPayHost extends ShadowActivity {
        @RealObject
        private Activity realActivity;

        @Implementation
        protected boolean startActivityIfNeeded(Intent intent, int requestCode, Bundle options) {
            // Passes the same intent, code and options, so the recorded entry matches the request;
            // returning true reports the activity as started.
            realActivity.startActivityForResult(intent, requestCode, options);
            return true;
        }
    }

    private Activity host;

    @Before
    public void setUp() {
        // A plain Activity with no layout of its own is enough to act as host and dialog owner.
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void unsupportedChannelStartsNothing() {
        // An unknown channel with an empty JSON payInfo; the test expects nothing to be started
        // for result.
        PayImp.pay(host, new RequestEntity.Builder().setChannel("paypal").setPayInfo("{}").build());

        assertNull(shadowOf(host).getNextStartedActivityForResult());
    }

    @Test
    public void aliWebWithoutTokenFinishesWithFailure() {
        // Trade numbers T100 and O200 are set so the failure result can be checked for echoing
        // them back.
        PayImp.pay(host, new RequestEntity.Builder().setChannel("ali_web").setPayInfo("{}")
                .setTradeNo("T100").setOutTradeNo("O200").build());

        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(PayImp.REQUEST_CODE_PAY, started.requestCode);
        assertEquals(PayActivity.class.getName(), started.intent.getComponent().getClassName());

        // Building and setting up PayActivity from the very intent PayImp started runs its
        // startup. The test expects it to finish straight away with RESULT_OK as the result code,
        // with the failure carried in the extras.
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, started.intent).setup().get();

        assertTrue(pay.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
        Intent result = shadowOf(pay).getResultIntent();
        // The default of -1 makes a missing code extra fail the comparison instead of matching.
        assertEquals(PayTask2.RESULT_FAIL, result.getShortExtra("code", (short) -1));
        assertEquals("缺少打开渠道: 支付宝 必须的信息", result.getStringExtra("message"));
        assertEquals("T100", result.getStringExtra("orderId"));
        assertEquals("O200", result.getStringExtra("outOrderId"));
    }

    @Test
    public void withoutThePayComponentTheDownloadButtonOpensThePageInABrowser() {
        // The three-argument overload with false; the test expects a dialog whose positive button
        // leads to a browser.
        PayImp.pay(host, new RequestEntity.Builder().setChannel("ali_web").setPayInfo("{}").build(), false);

        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs whatever the click posted to the main looper before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();

        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        // Only the scheme is compared, so an https page would fail this check.
        assertEquals("http", opened.getData().getScheme());
    }
}
