// Stand-in for the UnionPay payment SDK (com.unionpay.UPPayAssistEx), not served here: no payment is made; the paying Activity gets pay_result "cancel" for request code 10.
package com.unionpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;

public class UPPayAssistEx {

    /** The request code the UnionPay result comes back with. */
    private static final int REQUEST_CODE = 10;

    private UPPayAssistEx() {
    }

    /**
     * Answers unpaid: when context is an Activity, its onActivityResult(10, RESULT_OK, data with
     * pay_result = "cancel") is called on the main thread, as when the user leaves the pay screen.
     */
    public static void startPay(Context context, String spId, String sysProvider, String orderInfo, String mode) {
        // The spId, sysProvider, orderInfo and mode are ignored, and a context that is not an
        // Activity gets no answer at all.
        if (!(context instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) context;
        Intent data = new Intent().putExtra("pay_result", "cancel");
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                Method m = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                m.setAccessible(true);
                m.invoke(activity, REQUEST_CODE, Activity.RESULT_OK, data);
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e);
            }
        });
    }
}
