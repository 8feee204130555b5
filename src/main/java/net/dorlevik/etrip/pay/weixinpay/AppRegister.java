/*
 * Creates a new WeChat IWXAPI for the app id and registers that id on every broadcast it receives.
 * Nothing is kept between broadcasts.
 */
package net.dorlevik.etrip.pay.weixinpay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信广播接收器，在微信启动的时候，向微信注册自己的id
 *
 */

public class AppRegister extends BroadcastReceiver{

    @Override
    public void onReceive(Context context, Intent intent) {
        //向微信注册自己的id
        final IWXAPI msgApi = WXAPIFactory.createWXAPI(context,"YOUR_WX_APP_ID");

        msgApi.registerApp("YOUR_WX_APP_ID");
    }
}
