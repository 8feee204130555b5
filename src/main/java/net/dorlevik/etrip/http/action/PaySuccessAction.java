/*
 * Reports a completed payment to the server and handles the answer. Success is only logged, a
 * refusal shows the server's message, and a network failure shows the request-error tip. No
 * progress dialog or order state is touched here.
 */
package net.dorlevik.etrip.http.action;

import com.google.gson.Gson;

import net.dorlevik.etrip.CustomAppllication;
import net.dorlevik.etrip.R;
import net.dorlevik.etrip.http.ApiCallBack;
import net.dorlevik.etrip.http.bean.response.PaySuccessResponse;
import net.dorlevik.etrip.http.interaction.HttpAction;
import net.dorlevik.etrip.service.UiManager;
import net.dorlevik.etrip.utils.LogUtils;

/**
 * 支付成功通知: tells the server a payment went through. The order's move to finished comes with
 * the next tracking answer, so only a refusal or a failure is shown.
 */
public class PaySuccessAction extends HttpAction<PaySuccessResponse> {

    @Override
    public void onFail(Exception e) {
        UiManager.getInstance().showShortToast(
                CustomAppllication.getInstance().getString(R.string.tip_request_error));
    }

    @Override
    public void onSucc(PaySuccessResponse response) {
        if (response.getErrCode() == ApiCallBack.SUCCESS_CODE) {
            // Logged under the tag PaySuccess; the user sees nothing on success.
            LogUtils.logI("PaySuccess", "payment reported");
        } else {
            UiManager.getInstance().showShortToast(response.getErrMsg());
        }
    }

    @Override
    public PaySuccessResponse decode(String body) {
        return new Gson().fromJson(body, PaySuccessResponse.class);
    }

    @Override
    public String getUrl() {
        return "PaySuccess.do";
    }
}
