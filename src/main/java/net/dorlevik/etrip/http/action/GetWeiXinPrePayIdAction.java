/*
 * Takes the server's WeChat prepay answer, and the progress dialog always closes. A success code
 * passes the whole response to WeiXinPayManager.pay, a refusal shows the server's message, and a
 * network failure shows the prepay-failed tip.
 */
package net.dorlevik.etrip.http.action;

import com.google.gson.Gson;

import net.dorlevik.etrip.CustomAppllication;
import net.dorlevik.etrip.R;
import net.dorlevik.etrip.http.ApiCallBack;
import net.dorlevik.etrip.http.bean.response.GetWeiXinPrePayIdResponse;
import net.dorlevik.etrip.http.interaction.HttpAction;
import net.dorlevik.etrip.pay.weixinpay.WeiXinPayManager;
import net.dorlevik.etrip.service.UiManager;

// 获取微信预支付订单, then hand it to WeChat
public class GetWeiXinPrePayIdAction extends HttpAction<GetWeiXinPrePayIdResponse> {

    @Override
    public void onFail(Exception e) {
        UiManager.getInstance().cancelProgress();
        UiManager.getInstance().showShortToast(
                CustomAppllication.getInstance().getString(R.string.tip_weixin_preid_fail));
    }

    @Override
    public void onSucc(GetWeiXinPrePayIdResponse response) {
        UiManager.getInstance().cancelProgress();
        if (response.getErrCode() == ApiCallBack.SUCCESS_CODE) {
            // Nothing else happens in this action after the hand-off to WeiXinPayManager.
            WeiXinPayManager.getInstance().pay(response);
        } else {
            UiManager.getInstance().showShortToast(response.getErrMsg());
        }
    }

    @Override
    public GetWeiXinPrePayIdResponse decode(String body) {
        return new Gson().fromJson(body, GetWeiXinPrePayIdResponse.class);
    }

    @Override
    public String getUrl() {
        return "GetWeiXinPrePayId.do";
    }
}
