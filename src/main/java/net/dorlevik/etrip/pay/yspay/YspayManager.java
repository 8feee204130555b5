/*
 * Runs a Ysepay QR-code payment. yspay asks the app server for a prepared GetYsQrCodeRequest, and
 * getQrCode sends it through YsApiRequest. The response signature is then checked against the
 * bundled businessgate.cer, and a good response opens WebViewActivity on the returned QR-code URL.
 * The context given to yspay is kept in the singleton and used later in that asynchronous
 * callback, so it must still be able to start activities when the response arrives.
 */
package net.dorlevik.etrip.pay.yspay;

import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.io.InputStream;

import net.dorlevik.etrip.activity.WebViewActivity;
import net.dorlevik.etrip.http.ApiCallBack;
import net.dorlevik.etrip.http.ApiRequest;
import net.dorlevik.etrip.http.bean.response.GetYsPayInfoResponse;
import net.dorlevik.etrip.service.UiManager;
import net.dorlevik.etrip.utils.LogUtils;

public class YspayManager {
    private static YspayManager instance;
    private Context context;

    private YspayManager() {
    }

    public static YspayManager getInstance() {
        if (instance == null) {
            instance = new YspayManager();
        }
        return instance;
    }

    public void yspay(Context context, int payType, double price, long orderId, String couponCode) {
        // Stored before the request because getQrCode's callback reads this field. A null response
        // or null pay info ends the flow without any message.
        this.context = context;
        ApiRequest.getInstance().getYsPayInfo(payType, price, orderId, couponCode)
                .subscribe(new ApiCallBack<GetYsPayInfoResponse>(context) {
                    @Override
                    public void onSuccess(GetYsPayInfoResponse response) {
                        if (response != null && response.getPayInfo() != null) {
                            getQrCode(response.getPayInfo());
                        }
                    }
                });
    }

    private void getQrCode(GetYsQrCodeRequest request) {
        YsApiRequest.getInstance().getQrCode(request)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(@NonNull Object result) throws Exception {
                        InputStream is = context.getResources().getAssets().open
                                ("businessgate.cer");
                        // The deserialized result is serialized again with Gson and parsed back,
                        // so its fields can be reached as a JsonObject.
                        JsonObject jsonObject = new JsonParser().parse(new Gson().toJson
                                (result)).getAsJsonObject();
                        // Both values are taken as JSON text through toString; content is the
                        // whole ysepay_online_qrcodepay_response object, and that text is what
                        // gets verified.
                        String sign = jsonObject.get("sign").toString();
                        String content = jsonObject.get("ysepay_online_qrcodepay_response")
                                .toString();
                        //对银盛返回的数据进行验签
                        if (YsApiRequest.getInstance().rsaCheckContent(is, content, sign, "UTF-8")) {
                            JsonObject jsonResponse = jsonObject.get
                                    ("ysepay_online_qrcodepay_response").getAsJsonObject();
                            String code = jsonResponse.get("code").getAsString();
                            // Any code other than "10000" gets the same failure toast as a network
                            // error.
                            if (!"10000".equals(code)) {
                                UiManager.getInstance().showShortToast("网络异常，支付失败");
                                return;
                            }
                            String url = jsonResponse.get("source_qr_code_url").getAsString();
                            String bankType = jsonResponse.get("bank_type").getAsString();
                            LogUtils.logE(url);
                            String title = "";
                            // Any bank_type other than these two leaves the title empty.
                            if ("1903000".equals(bankType)) {//1903000支付宝;1902000微信
                                title = "支付宝支付";
                            } else if ("1902000".equals(bankType)) {
                                title = "微信支付";
                            }
                            // 打开页面展示支付二维码
                            Intent intent = new Intent(context, WebViewActivity.class);
                            intent.putExtra("url", url);
                            intent.putExtra("title", title);
                            intent.putExtra("content_type", 3);
                            context.startActivity(intent);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        // Covers request and parsing failures, as well as exceptions thrown by the
                        // success consumer above.
                        UiManager.getInstance().showShortToast("网络异常，支付失败");
                    }
                });
    }
}
