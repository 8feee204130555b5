/*
 * Handles the answer to a verify code request, and the progress dialog closes on every path.
 * Success shows a sent tip, and also shows the code when the answer carries one. A network failure
 * or a refusal stops the resend countdown and then shows why.
 */
package net.dorlevik.etrip.http.action;

import android.text.TextUtils;

import com.google.gson.Gson;

import net.dorlevik.etrip.CustomAppllication;
import net.dorlevik.etrip.R;
import net.dorlevik.etrip.http.ApiCallBack;
import net.dorlevik.etrip.http.bean.response.GetVerifyCodeResponse;
import net.dorlevik.etrip.http.interaction.HttpAction;
import net.dorlevik.etrip.service.UiManager;

/**
 * 获取验证码: a refusal or a network failure stops the resend countdown. A code sent back (debug
 * mode) is shown.
 */
public class GetVerifyCodeAction extends HttpAction<GetVerifyCodeResponse> {

    @Override
    public void onFail(Exception e) {
        UiManager.getInstance().cancelProgress();
        UiManager.getInstance().stopTimeCount();
        UiManager.getInstance().showShortToast(
                CustomAppllication.getInstance().getString(R.string.tip_request_error));
    }

    @Override
    public void onSucc(GetVerifyCodeResponse response) {
        UiManager.getInstance().cancelProgress();
        // On success the countdown keeps running.
        if (response.getErrCode() == ApiCallBack.SUCCESS_CODE) {
            UiManager.getInstance().showShortToast(
                    CustomAppllication.getInstance().getString(R.string.tip_get_code_succ));
            // TextUtils.isEmpty covers both a missing and an empty code, so an answer without a
            // code shows only the toast.
            if (!TextUtils.isEmpty(response.getVerifyCode())) {
                UiManager.getInstance().showVCode(response.getVerifyCode());
            }
        } else {
            UiManager.getInstance().stopTimeCount();
            UiManager.getInstance().showShortToast(response.getErrMsg());
        }
    }

    @Override
    public GetVerifyCodeResponse decode(String body) {
        return new Gson().fromJson(body, GetVerifyCodeResponse.class);
    }

    @Override
    public String getUrl() {
        return "GetVerifyCode.do";
    }
}
