/*
 * Routes a passenger payment to the Alipay or WeChat Pay manager according to payType, through a
 * lazily created singleton. Both managers receive the same price, order id and coupon code, with
 * fromType fixed at 1.
 */
package net.dorlevik.etrip.pay;

import android.content.Context;

import net.dorlevik.etrip.pay.alipay.AlipayManager;
import net.dorlevik.etrip.pay.weixinpay.WeiXinPayManager;

public class OnlinePayManager {
    //定义支付类型 1阿里 2微信
    private static OnlinePayManager instance;

    public void pay(Context context, int payType, double mPrice, long orderId, String couponCode) {
        int fromType =1; // 乘客端
        // A payType other than 1 or 2 matches neither branch, so no payment starts and no error is
        // raised.
        if (payType == 1) {//1阿里 2微信
            AlipayManager.getInstance().
                    alipay(context, mPrice,orderId, couponCode, fromType);
        } else if (payType == 2) {
            WeiXinPayManager.getInstance().weixinPay(context, mPrice,orderId, couponCode, fromType);
        }
    }

    private  OnlinePayManager() {
    }

    /**
     * Created on the first call and reused after that.
     */
    public static OnlinePayManager getInstance() {
        if (instance == null) {
            instance = new OnlinePayManager();
        }
        return instance;
    }
}
