package net.dorlevik.etrip.pay.yspay;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * YsePay open API: every method is a form POST of the signed parameter set to the gateway.
 */
public interface YsApiService {

    // 查询余额 (method ysepay.online.user.account.get)
    @FormUrlEncoded
    @POST("gateway.do")
    Observable<Object> getBalance(@FieldMap Map<String, String> params);

    // 二维码支付 (method ysepay.online.qrcodepay)
    @FormUrlEncoded
    @POST("gateway.do")
    Observable<Object> getQrCode(@FieldMap Map<String, String> params);
}
