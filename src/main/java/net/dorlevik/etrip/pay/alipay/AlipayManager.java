/*
 * Runs an Alipay payment in two steps. alipay fetches a signed order string from the app server,
 * then pay hands it to the SDK's PayTask on a worker thread. The result string comes back to
 * mHandler as a message, and handlerDeal turns its status into a toast and, on success, reports
 * the payment to the server. The context and price live in fields of the single shared instance
 * between these steps, so a second alipay call made before the first result arrives replaces them.
 */
package net.dorlevik.etrip.pay.alipay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

import net.dorlevik.etrip.CustomAppllication;
import net.dorlevik.etrip.R;
import net.dorlevik.etrip.http.ApiCallBack;
import net.dorlevik.etrip.http.ApiRequest;
import net.dorlevik.etrip.http.bean.response.GetAliPayInfoResponse;
import net.dorlevik.etrip.http.bean.response.PaySuccessResponse;
import net.dorlevik.etrip.service.OrderManager;
import net.dorlevik.etrip.service.UiManager;
import net.dorlevik.etrip.utils.LogUtils;
import net.dorlevik.etrip.vo.PayResult;

public class AlipayManager {
    /**
     * Values for Message.what: SDK_PAY_FLAG carries the PayTask result string, and SDK_CHECK_FLAG
     * carries a value that is compared with Boolean true.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_CHECK_FLAG = 2;
    private static AlipayManager instance;
    private Context context;
    private double price;

    /**
     * A Handler made with the no-argument constructor binds to the Looper of the thread that
     * creates the singleton. handleMessage therefore runs on that thread, which moves the SDK
     * result off the worker thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            handlerDeal(msg);
        }
    };

    /**
     * Status "9000" shows the success toast and calls paySuccess with the id of OrderManager's
     * current order (not the orderId given to alipay), the stored price and 1. "8000" shows the
     * in-progress toast. Every other status, null included, is logged and shown as a failure.
     */
    private void handlerDeal(Message msg) {
        switch (msg.what) {
            case SDK_PAY_FLAG:
                PayResult payResult = new PayResult((String) msg.obj);
                String resultStatus = payResult.getResultStatus();
                if (TextUtils.equals(resultStatus, "9000")) {
                    UiManager.getInstance().showShortToast(CustomAppllication.getInstance().
                            getString(R.string.order_pay_success));
                    ApiRequest.getInstance().paySuccess(OrderManager.getInstance().
                            getCurrentOrder().getOrderId(),price,1).subscribe(new ApiCallBack<PaySuccessResponse>(context) {
                        @Override
                        public void onSuccess(PaySuccessResponse response) {
                        }
                    });

                }else if (TextUtils.equals(resultStatus, "8000")) {
                    UiManager.getInstance().showShortToast(CustomAppllication.getInstance().
                            getString(R.string.order_paying));

                } else {
                    LogUtils.logE("resultStatus" + resultStatus);
                    UiManager.getInstance().showShortToast(CustomAppllication.getInstance().
                            getString(R.string.order_pay_fail));
                }
                break;
            case SDK_CHECK_FLAG:
                // equals(true) autoboxes to Boolean.TRUE, so only a Boolean true passes; any other
                // object shows the prompt to install Alipay.
                if (msg.obj.equals(true)) {
                    LogUtils.logI("info", "--true--" + msg.obj);

                } else {
                    UiManager.getInstance().showShortToast(CustomAppllication.getInstance().
                            getString(R.string.order_install_alipay));
                }
                break;
        }
    }

    public void pay(final String payInfo) {
        //订单信息
        LogUtils.logE("payInfo" + payInfo);
        //异步处理
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask((Activity) context);
                // 调用支付接口，获取支付结果
                String result = alipay.pay(payInfo, true);
                LogUtils.logI("支付结果", result);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                // Posting to mHandler hands the result back to the handler's thread instead of
                // handling it on this worker thread.
                mHandler.sendMessage(msg);
            }
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * 支付宝接口实现
     */
    public void alipay(final Context context, final double price,
                       long orderId,String couponCode,int fromType) {
        // Stored before the request because handlerDeal and pay read these fields later, after the
        // responses arrive.
        this.context = context;
        this.price = price;
        ApiRequest.getInstance().getAliPayInfo(orderId,price,couponCode,fromType)
                .subscribe(new ApiCallBack<GetAliPayInfoResponse>(context,R.string.progress_default) {
                    @Override
                    public void onSuccess(GetAliPayInfoResponse response) {
                        String aliPayInfo = response.getAliPayInfo();
                        LogUtils.logE(aliPayInfo);
                        pay(aliPayInfo);
                    }
                });
    }

    /**
     * 获取支付宝SDK版本号
     */
    public void getSDKVersion() {
        // Uses the context from the most recent alipay call and shows the SDK version string as a
        // toast.
        PayTask payTask = new PayTask((Activity) context);
        String version = payTask.getVersion();
        UiManager.getInstance().showShortToast(version);
    }

    /**
     * 生成外部订单号
     */
    public String getOutTradeNo() {
        // The pattern gives 10 characters, for example "0614153000". Appending nextInt() such as
        // -1234567890 gives "0614153000-1234567890", and substring keeps "0614153000-1234", which
        // is the time part plus the next five characters.
        SimpleDateFormat format = new SimpleDateFormat("MMddHHmmss",
                Locale.getDefault());
        Date date = new Date();
        String key = format.format(date);
        Random r = new Random();
        key = key + r.nextInt();
        key = key.substring(0, 15);
        return key;
    }


    /**
     * Lazily created shared instance, so every caller shares the same context, price and handler.
     */
    public static AlipayManager getInstance() {
        if (instance == null) {
            instance = new AlipayManager();
        }
        return instance;
    }
}
