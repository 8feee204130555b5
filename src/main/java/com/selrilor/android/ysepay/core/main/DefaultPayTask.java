/*
 * Drives one payment between a host and a channel. The host calls setHostListener and setIntent,
 * then start. start shows the host's view, looks up the channel by the intent's channel extra and
 * hands it this task with all the extras. The channel later calls notifyResult, which records the
 * message, releases the channel and any WeChat API, then reports to the host with the trade
 * numbers read back from the intent.
 */
package com.selrilor.android.ysepay.core.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.selrilor.android.ysepay.core.channel.ChannelManager;
import com.selrilor.android.ysepay.core.channel.PayChannel;
import com.tencent.mm.opensdk.openapi.IWXAPI;

/**
 * Runs the channel named by the intent's "channel" extra with the intent's extras, and hands the
 * channel's result, with the request's trade numbers, to the host. The message of the last result
 * is kept for the host (getMessage).
 */
public class DefaultPayTask implements PayTask2 {

    private PayHostListener hostListener;
    private Intent intent;
    private PayChannel channel;
    private IWXAPI wxApi;
    private String message;

    @Override
    public void setHostListener(PayHostListener listener) {
        hostListener = listener;
    }

    @Override
    public void setIntent(Intent intent) {
        this.intent = intent;
    }

    @Override
    public void start() {
        // initView runs before the lookup, so the host shows its view even when the channel is
        // unknown.
        hostListener.initView();
        Bundle data = intent.getExtras();
        String name = data.getString("channel");
        channel = ChannelManager.getInstance().getChannel(name);
        // An unknown key fails at once with a message naming the key, and there is no channel to
        // release.
        if (channel == null) {
            notifyResult(RESULT_FAIL, "不支持的渠道类型: " + name);
            return;
        }
        channel.start(this, data);
    }

    @Override
    public void notifyResult(short code, String msg) {
        // Set before onResult so that a host reading getMessage inside its callback, as
        // PayActivity does, gets this call's message.
        message = msg;
        if (channel != null) {
            channel.release();
        }
        if (wxApi != null) {
            wxApi.detach();
            // Cleared so that a second notifyResult doesn't detach the same API again.
            wxApi = null;
        }
        Bundle data = intent.getExtras();
        hostListener.onResult(code, data.getString("trade_no"), data.getString("out_trade_no"),
                data.getString("channel"));
    }

    /**
     * The YsePay cashier that takes wallet tokens is a billing service that is not reachable
     * here, so the order stays unpaid.
     */
    @Override
    public void payWithToken(String token, Bundle extras) {
        // Both arguments are ignored, and every call ends the run as a failure.
        notifyResult(RESULT_FAIL, "未支付：无法打开银盛收银台");
    }

    @Override
    public Context getContext() {
        return hostListener.getContext();
    }

    @Override
    public void setWxApi(IWXAPI wxApi) {
        this.wxApi = wxApi;
    }

    public String getMessage() {
        return message;
    }
}
