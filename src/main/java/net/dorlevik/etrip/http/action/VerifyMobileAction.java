/*
 * Handles the answer to checking the change-number code. The progress dialog always closes;
 * success calls finishChangeMobileA on UiManager, and a refusal or a network failure shows a
 * toast.
 */
package net.dorlevik.etrip.http.action;

import com.google.gson.Gson;

import net.dorlevik.etrip.CustomAppllication;
import net.dorlevik.etrip.R;
import net.dorlevik.etrip.http.ApiCallBack;
import net.dorlevik.etrip.http.bean.response.VerifyMobileResponse;
import net.dorlevik.etrip.http.interaction.HttpAction;
import net.dorlevik.etrip.service.UiManager;

/**
 * 核对更换号码的验证码: on success the change-mobile screen takes over the new number and closes.
 */
public class VerifyMobileAction extends HttpAction<VerifyMobileResponse> {

    @Override
    public void onFail(Exception e) {
        UiManager.getInstance().cancelProgress();
        UiManager.getInstance().showShortToast(
                CustomAppllication.getInstance().getString(R.string.tip_request_error));
    }

    @Override
    public void onSucc(VerifyMobileResponse response) {
        UiManager.getInstance().cancelProgress();
        // Success is judged by ApiCallBack.SUCCESS_CODE, and this action writes no PassengerConst
        // field itself.
        if (response.getErrCode() == ApiCallBack.SUCCESS_CODE) {
            UiManager.getInstance().finishChangeMobileA();
        } else {
            UiManager.getInstance().showShortToast(response.getErrMsg());
        }
    }

    @Override
    public VerifyMobileResponse decode(String body) {
        return new Gson().fromJson(body, VerifyMobileResponse.class);
    }

    @Override
    public String getUrl() {
        return "VerifyMobile.do";
    }
}
