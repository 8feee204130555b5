/*
 * Turns the server's prepay answer for the Lanzhou merchant into a WeChat payment. A success code
 * hands the whole response to WeiXinPayManager.pay; any other code shows the server's message, and
 * a network failure shows the prepay-failed tip.
 */
package net.dorlevik.etrip.http.action;

import com.google.gson.Gson;

import net.dorlevik.etrip.CustomAppllication;
import net.dorlevik.etrip.R;
import net.dorlevik.etrip.http.ApiCallBack;
import net.dorlevik.etrip.http.bean.response.GetLanZhouPrePayIdResponse;
import net.dorlevik.etrip.http.interaction.HttpAction;
import net.dorlevik.etrip.pay.weixinpay.WeiXinPayManager;
import net.dorlevik.etrip.service.UiManager;

// 兰州专用: the Lanzhou merchant's WeChat prepay order, paid like any other WeChat prepay order
public class GetLanZhouPrePayIdAction extends HttpAction<GetLanZhouPrePayIdResponse> {

    @Override
    public void onFail(Exception e) {
        UiManager.getInstance().showShortToast(
                CustomAppllication.getInstance().getString(R.string.tip_weixin_preid_fail));
    }

    @Override
    public void onSucc(GetLanZhouPrePayIdResponse response) {
        // The response object itself goes to pay, so it carries everything that payment call
        // receives.
        if (response.getErrCode() == ApiCallBack.SUCCESS_CODE) {
            WeiXinPayManager.getInstance().pay(response);
        } else {
            UiManager.getInstance().showShortToast(response.getErrMsg());
        }
    }

    @Override
    public GetLanZhouPrePayIdResponse decode(String body) {
        return new Gson().fromJson(body, GetLanZhouPrePayIdResponse.class);
    }

    @Override
    public String getUrl() {
        return "GetLanZhouPrePayId.do";
    }
}
