/*
 * Two-method contract for payment channels: start receives the task and the request Bundle, and
 * release takes no arguments.
 */
package com.selrilor.android.ysepay.core.channel;

import android.os.Bundle;

import com.selrilor.android.ysepay.core.main.PayTask2;

public interface PayChannel {

    void start(PayTask2 task, Bundle data);

    void release();
}
