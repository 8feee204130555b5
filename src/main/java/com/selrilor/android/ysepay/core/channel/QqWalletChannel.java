/*
 * Channel registered under "qq": start logs, parses the pay_info JSON and passes the result to
 * startWithParams.
 */
package com.selrilor.android.ysepay.core.channel;

import android.os.Bundle;
import android.util.Log;

import com.selrilor.android.ysepay.core.main.PayTask2;

import org.json.JSONException;
import org.json.JSONObject;

class QqWalletChannel implements PayChannel {
    @Override
    public void start(PayTask2 task, Bundle data) {
        Log.v("acme", "---------> startQQWalletSDK");
        try {
            JSONObject info = new JSONObject(data.getString("pay_info"));
            startWithParams(task, info);
        } catch (NoClassDefFoundError e) {
            e.printStackTrace();
            task.notifyResult(PayTask2.RESULT_FAIL, "不支持该渠道:QQ钱包，缺少渠道SDK");
        } catch (JSONException e) {
            e.printStackTrace();
            task.notifyResult(PayTask2.RESULT_FAIL, "缺少打开渠道: QQ钱包 必须的信息");
        }

    }

    private void startWithParams(PayTask2 task, JSONObject infoObj) {

    }

    @Override
    public void release() {

    }
}
