/*
 * Hosts a DefaultPayTask in an activity. onCreate wires the task to this activity and the
 * launching intent and starts it. initView puts up a centered spinner, and onResult packs the
 * outcome into a result intent and finishes.
 */
package com.selrilor.android.ysepay.core.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Started by PayImp for result (request 0xff00) with the payment extras: runs a DefaultPayTask
 * and finishes with RESULT_OK and an Intent carrying "code" (short), "message", "orderId"
 * (trade_no) and "outOrderId" (out_trade_no).
 */
public class PayActivity extends Activity implements PayHostListener {

    private DefaultPayTask task;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        task = new DefaultPayTask();
        task.setHostListener(this);
        task.setIntent(getIntent());
        task.start();
    }

    @Override
    public void initView() {
        FrameLayout root = new FrameLayout(this);
        root.addView(new ProgressBar(this), new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setContentView(root);
    }

    @Override
    public void onResult(short result, String trade_no, String out_trade_no, String channel) {
        Intent data = new Intent();
        // The code goes in as a short extra, so readers must fetch it with getShortExtra. The
        // channel argument is not passed on.
        data.putExtra("code", result);
        data.putExtra("message", task.getMessage());
        data.putExtra("orderId", trade_no);
        data.putExtra("outOrderId", out_trade_no);
        // RESULT_OK is set for failures too; the outcome is carried only by the code extra.
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public Context getContext() {
        return this;
    }
}
