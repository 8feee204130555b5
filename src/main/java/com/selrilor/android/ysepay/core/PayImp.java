/*
 * Static entry points that start a payment from an Activity, a Fragment or a plain Context. The
 * Activity and Fragment overloads all end in pay(Activity, RequestEntity, boolean). That method
 * rejects a null request or a channel that ChannelManager does not list, copies four request
 * strings into a Bundle, and then either starts PayActivity or hands the Bundle to PayLauncher.
 * Both routes use REQUEST_CODE_PAY, so the result arrives in the caller's onActivityResult. The
 * Context overload skips those checks and runs a DefaultPayTask in place, relaying its result to a
 * Callback.
 */
package com.selrilor.android.ysepay.core;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.util.Log;

import com.selrilor.android.ysepay.core.channel.ChannelManager;
import com.selrilor.android.ysepay.core.main.DefaultPayTask;
import com.selrilor.android.ysepay.core.main.PayActivity;
import com.selrilor.android.ysepay.core.main.PayHostListener;
import com.selrilor.android.ysepay.core.main.PayTask2;

/**
 * 在你需要支付的界面调用pay方法即可，结果可在activity的onActivityResult中处理
 * */

public class PayImp {
    public static final String TAG = "ACME_PAY";

    public static final String VERSION = "1.1.0";

    /**
     * Both Activity paths launch with this code, so the caller's onActivityResult compares
     * requestCode against 65280 (0xff00) to pick out the payment result.
     */
    public static final int REQUEST_CODE_PAY = 0xff00;

    private static boolean debugLogEnabled = false;

    public interface Callback {
        void onChannelResult(short result, String trade_no, String out_trade_no, String channel);
    }

    @Deprecated
    public static void PayUseWx(Context context, RequestEntity reqEnty, Callback callback) {
        pay(context, reqEnty, callback);
    }

    /**
     * Wraps the intent in a DefaultPayTask whose host listener supplies the given context and
     * forwards onResult straight to callback. The listener and intent are set before start(), so
     * the task has both when it begins. callback must not be null, because it is dereferenced when
     * a result arrives.
     */
    private static void startPayTask(final Context context, Intent intent, final Callback callback) {
        PayTask2 task = new DefaultPayTask();
        task.setHostListener(new PayHostListener() {
            @Override
            public void initView() {

            }

            @Override
            public void onResult(short result, String trade_no, String out_trade_no, String channel) {
                callback.onChannelResult(result, trade_no, out_trade_no, channel);
            }

            @Override
            public Context getContext() {
                return context;
            }
        });
        task.setIntent(intent);
        task.start();
    }

    public static void enableDebugLog(boolean enabled) {
        debugLogEnabled = enabled;
    }

    /**
     * 用于Activity中启动支付业务
     */
    public static void pay(Activity activity, RequestEntity reqEnty) {
        pay(activity, reqEnty, true);
    }

    /**
     * 用于Activity中启动支付业务
     *
     * @param startInApp true时通过本sdk的PayActivity支付，false时交给外部支付组件
     */
    public static void pay(Activity activity, RequestEntity reqEnty, boolean startInApp) {
        // A null request only logs and returns, so no activity starts and onActivityResult is
        // never called for this attempt.
        if (reqEnty == null) {
            Log.e(TAG, "请检查服务器接口数据实现");
            return;
        }
        String channel = reqEnty.getChannel();
        // Checks the name against ChannelManager's fixed key list; a null or unlisted channel,
        // e.g. "alipay", stops here without any result.
        if (!ChannelManager.getInstance().isSupported(channel)) {
            Log.e(TAG, "不支持的渠道类型: " + channel);
            return;
        }
        Bundle data = new Bundle();
        data.putString("channel", reqEnty.getChannel());
        data.putString("pay_info", reqEnty.getPayInfo());
        data.putString("trade_no", reqEnty.getTradeNo());
        data.putString("out_trade_no", reqEnty.getOutTradeNo());

        // true starts this SDK's PayActivity by explicit class with the source sdkInner; false
        // goes through PayLauncher, which targets a separate app.
        if (startInApp) {
            Intent intent = new Intent(activity, PayActivity.class);
            intent.setData(Uri.parse("Intent://openapi.acme.example/pay?source=\"sdkInner\""));
            intent.putExtras(data);
            activity.startActivityIfNeeded(intent, REQUEST_CODE_PAY);
        } else {
            PayLauncher.launchPay(activity, data, REQUEST_CODE_PAY);
        }
    }

    /**
     * 用于Fragment中启动支付业务
     */
    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB) // 该方法需要在api 11以上使用
    public static void pay(Fragment fragment, RequestEntity reqEnty) {
        // The fragment must be attached, because its getActivity() becomes the activity that
        // launches the payment and later receives the result.
        pay(fragment.getActivity(), reqEnty, true);
    }

    /**
     * 用于Fragment中启动支付业务
     */
    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB) // 该方法需要在api 11以上使用
    public static void pay(Fragment fragment, RequestEntity reqEnty, boolean startInApp) {
        pay(fragment.getActivity(), reqEnty, startInApp);
    }

    /**
     * 直接在当前Context中启动支付，结果通过callback返回
     */
    public static void pay(Context context, RequestEntity reqEnty, Callback callback) {
        // Unlike the Activity path, there is no null or channel check here: a null reqEnty throws
        // at getChannel, and an unsupported channel reaches the task unchanged. The intent names
        // no target component; it only carries the data URI and the extras for the task.
        Bundle data = new Bundle();
        data.putString("channel", reqEnty.getChannel());
        data.putString("pay_info", reqEnty.getPayInfo());
        data.putString("trade_no", reqEnty.getTradeNo());
        data.putString("out_trade_no", reqEnty.getOutTradeNo());

        final Intent intent = new Intent();
        intent.setData(Uri.parse("Intent://openapi.acme.example/pay?source=\"sdkInner\""));
        intent.putExtras(data);
        startPayTask(context, intent, callback);
    }

    /**
     * 用于Fragment中启动支付业务
     */
    public static void pay(android.support.v4.app.Fragment fragment, RequestEntity reqEnty) {
        pay(fragment.getActivity(), reqEnty, true);
    }

    /**
     * 用于Fragment中启动支付业务
     */
    public static void pay(android.support.v4.app.Fragment fragment, RequestEntity reqEnty, boolean startInApp) {
        pay(fragment.getActivity(), reqEnty, startInApp);
    }
}
