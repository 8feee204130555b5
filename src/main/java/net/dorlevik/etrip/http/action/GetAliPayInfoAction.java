/*
 * Handles the GetAliPayInfo.do reply: on an accepted reply the payment info string from the server
 * goes to AlipayManager.pay, otherwise a toast is shown.
 */
package net.dorlevik.etrip.http.action;

import com.google.gson.Gson;

import net.dorlevik.etrip.CustomAppllication;
import net.dorlevik.etrip.R;
import net.dorlevik.etrip.http.ApiCallBack;
import net.dorlevik.etrip.http.bean.response.GetAliPayInfoResponse;
import net.dorlevik.etrip.http.interaction.HttpAction;
import net.dorlevik.etrip.pay.alipay.AlipayManager;
import net.dorlevik.etrip.service.UiManager;

// 获取支付宝支付信息
public class GetAliPayInfoAction extends HttpAction<GetAliPayInfoResponse> {

    @Override
    public void onFail(Exception e) {
        UiManager.getInstance().cancelProgress();
        String tipStr = CustomAppllication.getInstance().getString(R.string.tip_weixin_preid_fail);
        UiManager.getInstance().showShortToast(tipStr);
    }

    @Override
    public void onSucc(GetAliPayInfoResponse aliPayInfoRes) {
        UiManager.getInstance().cancelProgress();
        if (aliPayInfoRes.getErrCode() == ApiCallBack.SUCCESS_CODE) {
            // No parsing or checking happens here; the string is passed to AlipayManager as
            // received.
            final String aliPayInfo = aliPayInfoRes.getAliPayInfo();
            AlipayManager.getInstance().pay(aliPayInfo);
        } else {
            // Rejected replies show the server's errMsg; the progress indicator was already
            // cancelled above for both branches.
            UiManager.getInstance().showShortToast(aliPayInfoRes.getErrMsg());
        }
    }

    @Override
    public GetAliPayInfoResponse decode(String body) {
        Gson gson = new Gson();
        return gson.fromJson(body, GetAliPayInfoResponse.class);
    }

    @Override
    public String getUrl() {
        return "GetAliPayInfo.do";
    }
}
