/*
 * Channel registered under "ali_web": it reads alipay_token_id from the pay_info JSON and hands it
 * to task.payWithToken. It reports RESULT_FAIL when the JSON does not parse or the token is empty.
 */
package com.selrilor.android.ysepay.core.channel;

import android.os.Bundle;

import com.selrilor.android.ysepay.core.main.PayTask2;

import org.json.JSONException;
import org.json.JSONObject;

class AliWebChannel implements PayChannel {
    @Override
    public void start(PayTask2 task, Bundle data) {
        try {
            JSONObject info = new JSONObject(data.getString("pay_info"));
            startWithToken(task, info.optString("alipay_token_id"));
        } catch (JSONException e) {
            e.printStackTrace();
            task.notifyResult(PayTask2.RESULT_FAIL, "缺少打开渠道: 支付宝 必须的信息");
        }
    }

    private void startWithToken(PayTask2 task, String token) {
        // optString returns an empty string for a missing key, so an absent token also fails here.
        if (token != null && !token.isEmpty()) {
            task.payWithToken(token, null);
        } else {
            task.notifyResult(PayTask2.RESULT_FAIL, "缺少打开渠道: 支付宝 必须的信息");
        }
    }

    @Override
    public void release() {

    }
}
