/*
 * Channel registered under "qq_web": it reads tenpay_token_id from the pay_info JSON and hands it
 * to task.payWithToken. It reports RESULT_FAIL when parsing fails or the token is empty.
 */
package com.selrilor.android.ysepay.core.channel;

import android.os.Bundle;

import com.selrilor.android.ysepay.core.main.PayTask2;

import org.json.JSONException;
import org.json.JSONObject;

class QqWebChannel implements PayChannel {
    @Override
    public void start(PayTask2 task, Bundle data) {
        try {
            JSONObject info = new JSONObject(data.getString("pay_info"));
            startWithToken(task, info.optString("tenpay_token_id"));
        } catch (JSONException e) {
            e.printStackTrace();
            // Uses the same failure message as the "qq" channel, so the two channels cannot be
            // told apart by message alone.
            task.notifyResult(PayTask2.RESULT_FAIL, "缺少打开渠道: QQ钱包 必须的信息");
        }
    }

    private void startWithToken(PayTask2 task, String token) {
        if (token != null && !token.isEmpty()) {
            task.payWithToken(token, null);
        } else {
            task.notifyResult(PayTask2.RESULT_FAIL, "缺少打开渠道: QQ钱包 必须的信息");
        }
    }

    @Override
    public void release() {

    }
}
