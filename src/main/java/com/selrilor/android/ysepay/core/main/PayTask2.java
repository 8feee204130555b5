/*
 * Contract between a payment host and a channel run. A host must call setHostListener and
 * setIntent before start, since start uses both at once.
 */
package com.selrilor.android.ysepay.core.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.openapi.IWXAPI;

/**
 * A payment run: takes the request intent (extras channel/pay_info/trade_no/out_trade_no), runs
 * the named channel and passes the channel's result to its host.
 */
public interface PayTask2 {

    /** The failure code channels report through notifyResult. */
    short RESULT_FAIL = 1;

    void setHostListener(PayHostListener listener);

    void setIntent(Intent intent);

    void start();

    /** Called by the channel once, with its outcome. */
    void notifyResult(short code, String msg);

    /** Pays through the YsePay cashier with a wallet token (web channels); extras may be null. */
    void payWithToken(String token, Bundle extras);

    /**
     * Channels get their Context here; DefaultPayTask takes it from the host.
     */
    Context getContext();

    /** The WeChat API a channel opened, kept for the wallet's answer. */
    void setWxApi(IWXAPI wxApi);
}
