/*
 * Channel registered under "ept": start only writes a verbose log line and reports no result to
 * the task, and release does nothing.
 */
package com.selrilor.android.ysepay.core.channel;

import android.os.Bundle;
import android.util.Log;

import com.selrilor.android.ysepay.core.main.PayTask2;

class EptChannel implements PayChannel {
    @Override
    public void start(PayTask2 task, Bundle data) {
        Log.v("acme", "---------> startEptSDK");
    }

    @Override
    public void release() {

    }
}
