/*
 * Callbacks a PayTask2 uses toward whatever hosts it: show a view, take the outcome, and supply a
 * Context.
 */
package com.selrilor.android.ysepay.core.main;

import android.content.Context;

/**
 * The host a PayTask2 runs in (PayActivity, or PayImp's callback wrapper).
 */
public interface PayHostListener {

    /** Called when the task starts, before the channel runs. */
    void initView();

    /** The channel's outcome, with the request's trade numbers and channel key. */
    void onResult(short result, String trade_no, String out_trade_no, String channel);

    /**
     * The Context that channels run with; PayActivity returns itself.
     */
    Context getContext();
}
