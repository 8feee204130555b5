/*
 * Starts a WeChat payment in two steps: weixinPay requests the signed prepay order from the server
 * through ApiRequest, and on success pay turns it into a PayReq for the WeChat SDK. pay can also
 * be called directly with a prepay reply obtained elsewhere, such as a GetLanZhouPrePayIdResponse.
 * The single instance holds no state, so every call is independent.
 */
package net.dorlevik.etrip.pay.weixinpay;

import android.content.Context;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import net.dorlevik.etrip.CustomAppllication;
import net.dorlevik.etrip.R;
import net.dorlevik.etrip.http.ApiCallBack;
import net.dorlevik.etrip.http.ApiRequest;
import net.dorlevik.etrip.http.bean.response.GetWeiXinPrePayIdResponse;
import net.dorlevik.etrip.service.UiManager;

/**
 * 微信支付: asks the server for a prepay order, then hands it to the WeChat app. Without WeChat
 * installed, or if WeChat refuses the request, the order stays unpaid and the rider is told.
 */
public class WeiXinPayManager {

    private static final String APP_ID = "YOUR_WX_APP_ID";

    private static WeiXinPayManager instance;

    private WeiXinPayManager() {
    }

    public static WeiXinPayManager getInstance() {
        if (instance == null) {
            instance = new WeiXinPayManager();
        }
        return instance;
    }

    /**
     * @param price      金额 单位：元
     * @param fromType   请求来源, 1 乘客端
     */
    public void weixinPay(Context context, double price, long orderId, String couponCode, int fromType) {
        ApiRequest.getInstance().getWeiXinPrePayId(orderId, price, couponCode, fromType)
                .subscribe(new ApiCallBack<GetWeiXinPrePayIdResponse>(context, R.string.progress_default) {
                    @Override
                    public void onSuccess(GetWeiXinPrePayIdResponse response) {
                        pay(response);
                    }
                });
    }

    public void pay(GetWeiXinPrePayIdResponse prePay) {
        // Uses the application context, not the caller's, so the API object holds no Activity.
        IWXAPI api = WXAPIFactory.createWXAPI(CustomAppllication.getInstance(), APP_ID);
        if (!api.isWXAppInstalled()) {
            UiManager.getInstance().showShortToast(
                    CustomAppllication.getInstance().getString(R.string.http_install_weixin));
            return;
        }
        // WeChat expects the app to be registered before sendReq is called.
        api.registerApp(APP_ID);
        PayReq req = new PayReq();
        req.appId = APP_ID;
        req.partnerId = prePay.getPartnerId();
        req.prepayId = prePay.getPrepayId();
        req.nonceStr = prePay.getNonceStr();
        req.timeStamp = prePay.getTimeStamp();
        req.packageValue = prePay.getPackageValue();
        req.sign = prePay.getSign();
        // A true result only means the request reached WeChat; the payment result is not reported
        // here.
        if (!api.sendReq(req)) {
            UiManager.getInstance().showShortToast(
                    CustomAppllication.getInstance().getString(R.string.order_pay_fail));
        }
    }
}
