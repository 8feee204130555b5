/*
 * Channel registered under "wx": it parses the pay_info JSON and checks that the host app declares
 * its pay entry activity. It then creates and registers an IWXAPI with the JSON appid, gives that
 * API to the task, and sends a PayReq built from the JSON fields. A parse error, missing SDK
 * classes or a missing entry activity ends in task.notifyResult with RESULT_FAIL.
 */
package com.selrilor.android.ysepay.core.channel;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;

import com.selrilor.android.ysepay.core.main.PayTask2;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

class WxChannel implements PayChannel {

    @Override
    public void start(PayTask2 task, Bundle data) {
        try {
            JSONObject info = new JSONObject(data.getString("pay_info"));
            startWxPay(task, info);
        } catch (NoClassDefFoundError e) {
            e.printStackTrace();
            task.notifyResult(PayTask2.RESULT_FAIL, "不支持该渠道:微信，缺少渠道SDK");
        } catch (JSONException e) {
            e.printStackTrace();
            task.notifyResult(PayTask2.RESULT_FAIL, "缺少打开渠道: 微信 必须的信息");
        }
    }

    private void startWxPay(PayTask2 task, JSONObject infoObj) {
        // The entry activity is checked before createWXAPI, so a missing one fails without
        // registering any app.
        if (!hasWxPayEntryActivity(task.getContext())) {
            task.notifyResult(PayTask2.RESULT_FAIL, "丢失.wxapi.WXPayEntryActivity组件");
            return;
        }
        String appId = infoObj.optString("appid");
        String partnerId = infoObj.optString("partnerid");
        IWXAPI wxApi = WXAPIFactory.createWXAPI(task.getContext(), appId, true);
        wxApi.registerApp(appId);
        task.setWxApi(wxApi);

        // Every PayReq field comes from optString, so an absent JSON key is sent as an empty
        // string instead of failing here.
        PayReq req = new PayReq();
        req.appId = appId;
        req.partnerId = partnerId;
        req.prepayId = infoObj.optString("prepayid");
        req.packageValue = infoObj.optString("package");
        req.nonceStr = infoObj.optString("noncestr");
        req.timeStamp = infoObj.optString("timestamp");
        req.sign = infoObj.optString("sign");
        wxApi.sendReq(req);
    }

    // 检查宿主应用是否声明了 .wxapi.WXPayEntryActivity
    private boolean hasWxPayEntryActivity(Context context) {
        // For the host package com.example.shop, the component looked up is
        // com.example.shop.wxapi.WXPayEntryActivity; resolveActivity returns null when the
        // manifest declares no such activity.
        String pkgName = context.getPackageName();
        Intent intent = new Intent();
        intent.setClassName(pkgName, pkgName + ".wxapi.WXPayEntryActivity");
        ResolveInfo info =
                context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (info == null) {
            return false;
        }
        return true;
    }

    @Override
    public void release() {

    }
}
