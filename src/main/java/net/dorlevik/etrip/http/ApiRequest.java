/*
 * Wraps the app's server API in one Retrofit client and exposes one RxJava method per server call,
 * each returning an Observable of that call's response bean. Every method fills a request bean and
 * serializes it with toJsonString. It then hands the JSON to setParams, which builds the parameter
 * map and signs it with KEY, and the ApiService call it feeds is composed with
 * RxUtils.switchThread and then RxUtils.handleResult. On the way back, an OkHttp interceptor
 * checks the response's "sign" header against the body before Retrofit converts it. Many calls
 * read the shared state in PassengerConst and OrderManager, so the login, which records
 * PassengerConst.mobile, and order creation must come before the calls that use them.
 */
package net.dorlevik.etrip.http;

import android.text.TextUtils;

import io.reactivex.Observable;

import java.io.IOException;
import java.nio.charset.Charset;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import net.dorlevik.etrip.common.Constants;
import net.dorlevik.etrip.CustomAppllication;
import net.dorlevik.etrip.common.PassengerConst;
import net.dorlevik.etrip.http.bean.request.CancelOrderRequest;
import net.dorlevik.etrip.http.bean.request.ChangeMobileRequest;
import net.dorlevik.etrip.http.bean.request.CheckVersionRequest;
import net.dorlevik.etrip.http.bean.request.CreateOrderRequest;
import net.dorlevik.etrip.http.bean.request.CustomerLoginRequest;
import net.dorlevik.etrip.http.bean.request.EvaluateOrderRequest;
import net.dorlevik.etrip.http.bean.request.FeedbackRequest;
import net.dorlevik.etrip.http.bean.request.GetAliPayInfoRequest;
import net.dorlevik.etrip.http.bean.request.GetCouponsRequest;
import net.dorlevik.etrip.http.bean.request.GetFeeStrategiesRequest;
import net.dorlevik.etrip.http.bean.request.GetHistoryOrderDetailsRequest;
import net.dorlevik.etrip.http.bean.request.GetHistoryOrdersRequest;
import net.dorlevik.etrip.http.bean.request.GetLineRequest;
import net.dorlevik.etrip.http.bean.request.GetOrderTrackingRequest;
import net.dorlevik.etrip.http.bean.request.GetTrackInfoRequest;
import net.dorlevik.etrip.http.bean.request.GetUnionPayInfoRequest;
import net.dorlevik.etrip.http.bean.request.GetUsableCarsRequest;
import net.dorlevik.etrip.http.bean.request.GetUsableCouponsRequest;
import net.dorlevik.etrip.http.bean.request.GetVerifyCodeRequest;
import net.dorlevik.etrip.http.bean.request.GetWeiXinPrePayIdRequest;
import net.dorlevik.etrip.http.bean.request.GetYsAppPayInfoRequest;
import net.dorlevik.etrip.http.bean.request.GetYsPayInfoRequest;
import net.dorlevik.etrip.http.bean.request.PaySuccessRequest;
import net.dorlevik.etrip.http.bean.request.UpdateCustomerInfoRequest;
import net.dorlevik.etrip.http.bean.request.VerifyMobileRequest;
import net.dorlevik.etrip.http.bean.response.CancelOrderResponse;
import net.dorlevik.etrip.http.bean.response.ChangeMobileResponse;
import net.dorlevik.etrip.http.bean.response.CheckVersionResponse;
import net.dorlevik.etrip.http.bean.response.CreateOrderResponse;
import net.dorlevik.etrip.http.bean.response.CustomerLoginResponse;
import net.dorlevik.etrip.http.bean.response.EvaluateOrderResponse;
import net.dorlevik.etrip.http.bean.response.FeedbackResponse;
import net.dorlevik.etrip.http.bean.response.GetAliPayInfoResponse;
import net.dorlevik.etrip.http.bean.response.GetCouponsResponse;
import net.dorlevik.etrip.http.bean.response.GetFeeStrategiesResponse;
import net.dorlevik.etrip.http.bean.response.GetHistoryOrderDetailsResponse;
import net.dorlevik.etrip.http.bean.response.GetHistoryOrdersResponse;
import net.dorlevik.etrip.http.bean.response.GetLineResponse;
import net.dorlevik.etrip.http.bean.response.GetOrderTrackingResponse;
import net.dorlevik.etrip.http.bean.response.GetTrackInfoResponse;
import net.dorlevik.etrip.http.bean.response.GetUnionPayInfoResponse;
import net.dorlevik.etrip.http.bean.response.GetUsableCarsResponse;
import net.dorlevik.etrip.http.bean.response.GetUsableCouponsResponse;
import net.dorlevik.etrip.http.bean.response.GetVerifyCodeResponse;
import net.dorlevik.etrip.http.bean.response.GetWeiXinPrePayIdResponse;
import net.dorlevik.etrip.http.bean.response.GetWeixinPayInfoResponse;
import net.dorlevik.etrip.http.bean.response.GetYsAppPayInfoResponse;
import net.dorlevik.etrip.http.bean.response.GetYsPayInfoResponse;
import net.dorlevik.etrip.http.bean.response.PaySuccessResponse;
import net.dorlevik.etrip.http.bean.response.UpdateCustomerInfoResponse;
import net.dorlevik.etrip.http.bean.response.VerifyMobileResponse;
import net.dorlevik.etrip.http.utils.MD5;
import net.dorlevik.etrip.service.OrderManager;
import net.dorlevik.etrip.utils.DateUtil;
import net.dorlevik.etrip.utils.FunUtils;
import net.dorlevik.etrip.utils.LogUtils;
import net.dorlevik.etrip.utils.RxUtils;
import net.dorlevik.etrip.vo.CurrentOrder;
import net.dorlevik.etrip.vo.CustomerInfo;
import net.dorlevik.etrip.vo.Gps;
import net.dorlevik.etrip.vo.Origin;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.internal.Util;
import okhttp3.internal.tls.OkHostnameVerifier;
import okhttp3.logging.HttpLoggingInterceptor;

import okio.Buffer;
import okio.BufferedSource;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiRequest {


    /**
     * Base URL for Retrofit; it ends with a slash so that the relative paths declared in
     * ApiService resolve under AppService.
     */
    private static final String ENDPOINT = Constants.SERVER + "/AppService/";
    public static final String CHARSET = "utf-8";
    /**
     * Shared key for MD5.sign and MD5.verify: it signs every outgoing jsonParam and checks every
     * incoming response body, so client and server must hold the same value.
     */
    public static final String KEY = "YOUR_SIGN_KEY";

    /**
     * The singleton and the Retrofit objects are static and built lazily, so every getInstance
     * caller shares one OkHttpClient, one Retrofit and one ApiService.
     */
    private static ApiRequest instance;
    private static ApiService apiService;
    private static Retrofit retrofit;


    /**
     * Timeouts in seconds, applied through TimeUnit.SECONDS in the client builder; reads may take
     * up to 100 s before the call fails.
     */
    public static final int CONNECT_TIMEOUT = 30;
    public static final int READ_TIMEOUT = 100;
    public static final int WRITE_TIMEOUT = 60;


    /**
     * Lazy singleton: the first call runs the private constructor, which builds the HTTP stack,
     * and later calls return the same object.
     */
    public static ApiRequest getInstance() {
        if (instance == null) {
            instance = new ApiRequest();
        }
        return instance;
    }

    private ApiRequest() {
        // The null checks keep the client and service from being rebuilt if the constructor ever
        // runs again, since they are static and outlive the instance.
        if (retrofit == null) {


            HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
            // At Level.NONE the logging interceptor is in the chain but writes nothing; raising
            // the level here is the switch for wire logging.
            httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
            // Grabs OkHttp's platform default trust manager, so the custom manager below can hand
            // server-chain checks to it.
            final X509TrustManager platformTrust = Util.platformTrustManager();
            final X509TrustManager xtm = new X509TrustManager() {

                @Override
                public void checkClientTrusted(X509Certificate[] chain, String authType) {

                }

                @Override
                public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                    // Server certificates are validated by the platform trust manager exactly as
                    // the default setup would do it; a CertificateException from it aborts the TLS
                    // handshake.
                    platformTrust.checkServerTrusted(chain, authType);
                }

                @Override
                public X509Certificate[] getAcceptedIssuers() {

                    return new X509Certificate[0];
                }

            };

            SSLContext sslContext = null;
            try {
                // The context is initialised with only the wrapper trust manager, and no key
                // managers, so no client certificate is offered.
                sslContext = SSLContext.getInstance("SSL");
                sslContext.init(null, new TrustManager[]{xtm}, new SecureRandom());
            } catch (NoSuchAlgorithmException | KeyManagementException e) {
                e.printStackTrace();
            }

            final HostnameVerifier VERIFY_HOST = new HostnameVerifier() {
                @Override
                public boolean verify(String hostname, SSLSession session) {

                    // Hostname matching is handed to OkHttp's own verifier, the same check OkHttp
                    // applies by default.
                    return OkHostnameVerifier.INSTANCE.verify(hostname, session);
                }
            };


            // Interceptors run in the order they are added: the logging interceptor first, then
            // the signature check, which sees the raw network response before Retrofit's Gson
            // converter reads it.
            OkHttpClient okHttpClient = new OkHttpClient.Builder()
                    .sslSocketFactory(sslContext.getSocketFactory())
                    .hostnameVerifier(VERIFY_HOST)
                    .addInterceptor(httpLoggingInterceptor)
                    .readTimeout(READ_TIMEOUT, TimeUnit.SECONDS)
                    .writeTimeout(WRITE_TIMEOUT, TimeUnit.SECONDS)
                    .connectTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS)
                    .addInterceptor(new Interceptor() {
                        @Override
                        public Response intercept(Chain chain) throws IOException {
                            // The request passes through unchanged; only the response is examined.
                            Response response = chain.proceed(chain.request());
                            String sign = response.header("sign");

                            BufferedSource source = response.body().source();
                            // Requesting Long.MAX_VALUE bytes makes Okio read the whole body into
                            // the source's buffer, so the full text is available for the signature
                            // check.
                            source.request(Long.MAX_VALUE);
                            Buffer buffer = source.buffer();

                            // Reading from a clone leaves the original buffer unread, so the Gson
                            // converter can still parse the same body afterwards; reading the
                            // buffer directly would hand the converter an empty body.
                            String res = buffer.clone().readString(Charset.forName(CHARSET));

                            // A missing or empty "sign" header, or one that does not match the
                            // UTF-8 body under KEY, ends the call with an IOException. RxJava
                            // delivers that as an error to the Observable, and no response bean is
                            // ever built.
                            if (!TextUtils.isEmpty(sign) && MD5.verify(res, sign, KEY, CHARSET)) {
                                return response;
                            } else {
                                throw new IOException("签名验证失败");
                            }
                        }
                    })
                    .build();

            // Gson turns response JSON into the response beans, and the RxJava2 adapter lets the
            // ApiService methods return Observables.
            retrofit = new Retrofit.Builder()
                    .client(okHttpClient)
                    .baseUrl(ENDPOINT)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
        }
        if (apiService == null) {
            // ApiService is the Retrofit interface whose methods take the parameter map built by
            // setParams.
            apiService = retrofit.create(ApiService.class);
        }
    }

    /**
     * Builds the three parameters every call sends. jsonParam holds the request bean's JSON as is,
     * request_locale holds the app's current locale, and signOrKey holds the MD5 signature of that
     * same JSON string. The server can only check the signature against the exact jsonParam text,
     * so the JSON must not be changed after it is signed.
     */
    private Map<String, String> setParams(String jsonParam) {

        LogUtils.logD("OkHttp", "jsonParam=" + jsonParam);
        Map<String, String> params = new HashMap<>();
        params.put("jsonParam", jsonParam);
        // Locale.toString gives forms such as "zh_CN" or "en_US"; the value comes from the
        // application's resource configuration, not from the request bean.
        params.put("request_locale", CustomAppllication.getInstance().getResources().getConfiguration().locale.toString());
        String sign = MD5.sign(jsonParam, KEY, CHARSET);
        params.put("signOrKey", sign);
        return params;
    }


    /**
     * 版本升级接口
     */

    public Observable<CheckVersionResponse> checkVersion() {
        // The installed version code from the package manager is what is reported; the type and os
        // values are fixed constants for every check.
        int version = FunUtils.getVersionCode(CustomAppllication.getInstance());
        CheckVersionRequest checkVersionRequest = new CheckVersionRequest();
        checkVersionRequest.setType(1);
        checkVersionRequest.setOs(1);
        checkVersionRequest.setVersion(version);
        return apiService.CheckVersion(setParams(checkVersionRequest.toJsonString()))
                .compose(RxUtils.switchThread())
                .compose(RxUtils.handleResult());
    }

    /**
     * 乘客登录
     *
     * @param mobile     手机号
     * @param verifyCode 验证码,接口里已对其进行MD5加密了
     */

    public Observable<CustomerLoginResponse> customerLogin(String mobile, String verifyCode) {
        CustomerLoginRequest customerLoginRequest = new CustomerLoginRequest();
        customerLoginRequest.setMobile(mobile);
        // The verification code is never sent as typed. It goes out as MD5.sign of the code under
        // KEY and UTF-8, the same signing used for request parameters.
        customerLoginRequest.setVerifyCode(MD5.sign(verifyCode, KEY, CHARSET));
        // These are written before the request is sent, so PassengerConst.mobile holds the number
        // even if the login then fails. Most later calls read the account number from here rather
        // than taking it as an argument.
        PassengerConst.mobile = mobile;
        PassengerConst.verifyCode = verifyCode;
        return apiService.customerLogin(setParams(customerLoginRequest.toJsonString()))
                .compose(RxUtils.switchThread())
                .compose(RxUtils.handleResult());
    }

    /**
     * 批量获取优惠券列表
     *
     * @param page       当前页
     * @param pageSize   一页大小
     * @param type       过滤类型
     */

    public Observable<GetCouponsResponse> getCoupons(int page, int pageSize, int type) {


        GetCouponsRequest getCouponsRequest = new GetCouponsRequest();
        // The account comes from PassengerConst.mobile, set by customerLogin; page and pageSize
        // are passed through unchanged as the currentPage and pageSize fields.
        getCouponsRequest.setMobile(PassengerConst.mobile);
        getCouponsRequest.setPageSize(pageSize);
        getCouponsRequest.setCurrentPage(page);
        getCouponsRequest.setFilterType(type);
        return apiService.getCoupons(setParams(getCouponsRequest.toJsonString()))
                .compose(RxUtils.switchThread())
                .compose(RxUtils.handleResult());
    }


    /**
     * 获取可用的优惠券
     */

    public Observable<GetUsableCouponsResponse> getUsableCoupons() {

        GetUsableCouponsRequest getUsableCouponsRequest = new GetUsableCouponsRequest();
        getUsableCouponsRequest.setMobile(PassengerConst.mobile);
        // Reads the car type from OrderManager's current order and the amount from its fee info,
        // so an order and its fee info must already be in place. The fee amount is narrowed to
        // float for the request.
        getUsableCouponsRequest.setCarType(OrderManager.getInstance().getCurrentOrder().getCarType());
        getUsableCouponsRequest.setOrderAmount((float) OrderManager.getInstance().getMyFeeInfo().getAmount());

        return apiService.getUsableCoupons(setParams(getUsableCouponsRequest.toJsonString()))
                .compose(RxUtils.switchThread())
                .compose(RxUtils.handleResult());
    }


    /**
     * 获取计费策略
     */

    public Observable<GetFeeStrategiesResponse> getFeeStrategies() {
        GetFeeStrategiesRequest getFeeStrategiesRequest = new GetFeeStrategiesRequest();
        return apiService.getFeeStrategies(setParams(getFeeStrategiesRequest.toJsonString()))
                .compose(RxUtils.switchThread())
                .compose(RxUtils.handleResult());
    }


    /**
     * 获取验证码
     *
     * @param mobile 手机号
     */

    public Observable<GetVerifyCodeResponse> getVerifyCode(String mobile) {
        GetVerifyCodeRequest getVerifyCodeRequest = new GetVerifyCodeRequest();
        // The debug and type fields are fixed at 0 and 1 for every code request; only the mobile
        // number varies.
        getVerifyCodeRequest.setDebug(0);
        getVerifyCodeRequest.setMobile(mobile);
        getVerifyCodeRequest.setType(1);
        return apiService.getVerifyCode(setParams(getVerifyCodeRequest.toJsonString()))
                .compose(RxUtils.switchThread())
                .compose(RxUtils.handleResult());
    }


    /**
     * 获取支付宝支付信息
     *
     * @param orderId        订单ID
     * @param amount         金额 单位：元,请求中转为分
     * @param couponCode     优惠券码
     * @param source         请求来源
     */

    public Observable<GetAliPayInfoResponse> getAliPayInfo(long orderId, double amount, String couponCode, int source) {

        GetAliPayInfoRequest getAliPayInfoRequest = new GetAliPayInfoRequest();
        getAliPayInfoRequest.setOrderId(orderId);
        LogUtils.logE("" + amount);
        // Converts yuan to integer fen by rounding, not truncating. For 19.99 the double product
        // is 1998.9999999999998; Math.round gives 1999, while a plain int cast would give 1998.
        getAliPayInfoRequest.setAmount((int) Math.round(amount * 100));
        getAliPayInfoRequest.setCouponCode(couponCode);
        getAliPayInfoRequest.setSource(source);
        return apiService.getAliPayInfo(setParams(getAliPayInfoRequest.toJsonString()))
                .compose(RxUtils.switchThread())
                .compose(RxUtils.handleResult());

    }


    /**
     * 获取微信支付prepayId
     *
     * @param orderId        订单ID
     * @param amount         金额 单位：元,请求中转为分
     * @param couponCode     优惠券码
     * @param source         请求来源
     */

    public Observable<GetWeiXinPrePayIdResponse> getWeiXinPrePayId(long orderId, double amount, String couponCode, int source) {
        GetWeiXinPrePayIdRequest getWeiXinPrePayIdRequest = new GetWeiXinPrePayIdRequest();
        getWeiXinPrePayIdRequest.setOrderId(orderId);
        // Same yuan-to-fen rounding as the Alipay request: 25.5 becomes 2550.
        getWeiXinPrePayIdRequest.setAmount((int) Math.round(amount * 100));
        getWeiXinPrePayIdRequest.setCouponCode(couponCode);
        getWeiXinPrePayIdRequest.setSource(source);
        return apiService.getWeiXinPrePayId(setParams(getWeiXinPrePayIdRequest.toJsonString()))
                .compose(RxUtils.switchThread())
                .compose(RxUtils.handleResult());
    }


    /**
     * Fills the same GetWeiXinPrePayIdRequest bean as getWeiXinPrePayId, with the same yuan-to-fen
     * rounding. It goes to a different ApiService method and yields a GetWeixinPayInfoResponse
     * instead.
     */
    public Observable<GetWeixinPayInfoResponse> getWeixinPayInfo(long orderId, double amount, String couponCode, int source) {
        GetWeiXinPrePayIdRequest getWeiXinPrePayIdRequest = new GetWeiXinPrePayIdRequest();
        getWeiXinPrePayIdRequest.setOrderId(orderId);
        getWeiXinPrePayIdRequest.setAmount((int) Math.round(amount * 100));
        getWeiXinPrePayIdRequest.setCouponCode(couponCode);
        getWeiXinPrePayIdRequest.setSource(source);
        return apiService.getWeixinPayInfo(setParams(getWeiXinPrePayIdRequest.toJsonString()))
                .compose(RxUtils.switchThread())
                .compose(RxUtils.handleResult());
    }


    /**
     * 获取银商标准支付信息
     *
     * @param orderId        订单ID
     * @param amount         金额 单位：元,请求中转为分
     */

    public Observable<GetYsAppPayInfoResponse> getYsAppPayInfo(long orderId, double amount, int type) {
        GetYsAppPayInfoRequest getYsAppPayInfoRequest = new GetYsAppPayInfoRequest();
        getYsAppPayInfoRequest.setOrderId(orderId);
        // Amount in fen by rounding, for example 8.8 becomes 880; type is passed through
        // unchanged.
        getYsAppPayInfoRequest.setAmount((int) Math.round(amount * 100));
        getYsAppPayInfoRequest.setType(type);
        return apiService.getYsAppPayInfo(setParams(getYsAppPayInfoRequest.toJsonString()))
                .compose(RxUtils.switchThread())
                .compose(RxUtils.handleResult());
    }


    /**
     * 支付成功接口
     *
     * @param orderId    订单ID
     * @param payment    需要实际支付的金额 单位： 元
     * @param payType    支付方式
     */

    public Observable<PaySuccessResponse> paySuccess(long orderId, double payment, int payType) {
        PaySuccessRequest paySuccessRequest = new PaySuccessRequest();
        paySuccessRequest.setOrderId(orderId);
        // Unlike the pay-info calls, payment is sent as the caller's double in yuan, with no
        // conversion to fen.
        paySuccessRequest.setPayment(payment);
        paySuccessRequest.setPayType(payType);
        return apiService.paySuccess(setParams(paySuccessRequest.toJsonString()))
                .compose(RxUtils.switchThread())
                .compose(RxUtils.handleResult());
    }


    /**
     * 获取周边可用车辆
     *
     * @param gps 输入经纬度
     */

    public Observable<GetUsableCarsResponse> getUsableCars(Gps gps) {

        GetUsableCarsRequest getUsableCarsRequest = new GetUsableCarsRequest();
        getUsableCarsRequest.setLat(gps.getLat());
        getUsableCarsRequest.setLon(gps.getLon());
        // Only the coordinates come from the argument; the search radius always comes from
        // PassengerConst.radius.
        getUsableCarsRequest.setRadius(PassengerConst.radius);

        return apiService.getUsableCars(setParams(getUsableCarsRequest.toJsonString()))
                .compose(RxUtils.switchThread())
                .compose(RxUtils.handleResult());
    }


    /**
     * 更新客户信息
     *
     * @param customerInfo 输入客户信息
     */

    public Observable<UpdateCustomerInfoResponse> updateCustomerInfo(CustomerInfo customerInfo) {
        UpdateCustomerInfoRequest updateCustomerInfoRequest = new UpdateCustomerInfoRequest();
        updateCustomerInfoRequest.setMobile(PassengerConst.mobile);

        // Builds a fresh CustomerInfo instead of editing the caller's object, so the caller keeps
        // its BD09 coordinates while the request carries WGS84 ones.
        CustomerInfo customerIn = new CustomerInfo();
        // Both conversions are computed up front. Their results are used only when the matching
        // pair is not exactly 0.0, 0.0.
        Gps comp = FunUtils.bd09_To_wgs84(customerInfo.getCompLat(), customerInfo.getCompLon());
        Gps home = FunUtils.bd09_To_wgs84(customerInfo.getHomeLat(), customerInfo.getHomeLon());

        customerIn.setAge(customerInfo.getAge());//年龄
        customerIn.setCompAddrName(customerInfo.getCompAddrName());//公司地址名称
        //******************************************************************************
        //公司经纬度
        if (customerInfo.getCompLat() == 0.0 && customerInfo.getCompLon() == 0.0) {
            // A pair of exact zeros means no location was set and is sent as zeros; converting it
            // would yield a non-zero point. If only one of the two is zero, the pair is still
            // converted.
            customerIn.setCompLat(0.0);
            customerIn.setCompLon(0.0);
        } else {
            customerIn.setCompLat(comp.getLat());
            customerIn.setCompLon(comp.getLon());
        }
        //******************************************************************************
        customerIn.setCompName(customerInfo.getCompName());//公司名称
        customerIn.setGender(customerInfo.getGender());//性别
        customerIn.setHomeAddrName(customerInfo.getHomeAddrName());//家庭住址名称
        //******************************************************************************
        //家庭经纬度
        if (customerInfo.getHomeLat() == 0.0 && customerInfo.getHomeLon() == 0.0) {
            // Same rule for the home pair: 0.0, 0.0 stays as is, and any other pair goes out in
            // WGS84.
            customerIn.setHomeLat(0.0);
            customerIn.setHomeLon(0.0);
        } else {
            customerIn.setHomeLat(home.getLat());
            customerIn.setHomeLon(home.getLon());
        }
        //******************************************************************************
        customerIn.setLevel(customerInfo.getLevel());
        customerIn.setNickName(customerInfo.getNickName());//昵称
        customerIn.setOccupation(customerInfo.getOccupation());//职位
        customerIn.setTrade(customerInfo.getTrade());
        updateCustomerInfoRequest.setCustomerInfo(customerIn);

        // Keeps the caller's object, with its unconverted coordinates, in
        // PassengerConst.customerInfoTemporary; this happens before the request's outcome is
        // known.
        PassengerConst.customerInfoTemporary = customerInfo;
        return apiService.updateCustomerInfo(setParams(updateCustomerInfoRequest.toJsonString()))
                .compose(RxUtils.switchThread())
                .compose(RxUtils.handleResult());
    }


    /**
     * 创建订单
     *
     * @param startOrigin   起点
     * @param endOrigin     终点
     * @param carType       车辆类型
     * @param orderType     叫车类型
     * @param orderCategory 叫车方式
     * @param orderTime     预约时间
     * @param tip           小费;叫车方式为3时作为叫车费用
     * @param isShared      是否拼车;叫车方式为3时作为线路价格ID
     * @param userMobile    用车人的手机号
     */

    public Observable<CreateOrderResponse> createOrder(Origin startOrigin, Origin endOrigin, int carType, int orderType, int orderCategory, String orderTime, int tip, int isShared, String userMobile) {
        // Builds the order request, stores a local CurrentOrder copy in OrderManager, then
        // converts the request's coordinates and sends it. userMobile must be non-null because
        // equals is called on it, and PassengerConst.customerInfo must already be set, since its
        // nickname is read.
        CreateOrderRequest createOrderRequest = new CreateOrderRequest();
        createOrderRequest.setCarType(carType);
        createOrderRequest.setOrderType(orderType);
        createOrderRequest.setOrderCategory(orderCategory);
        // For orderCategory 3 the arguments are reinterpreted: isShared carries the line price ID
        // and tip carries the call fee. The request's own isShared and tip are forced to 0. For
        // example, tip 30 and isShared 12 send linePriceId 12 and callCose 30.
        if (orderCategory == 3) {//tip 作为叫车费用, isShared 作为线路价格ID
            createOrderRequest.setLinePriceId(isShared);
            createOrderRequest.setIsShared(0);
            createOrderRequest.setCallCose(tip);
            createOrderRequest.setTip(0d);
        } else {
            createOrderRequest.setIsShared(isShared);//是否拼车
            createOrderRequest.setTip(tip);//tip
        }

        createOrderRequest.setOrderTime(orderTime);
        createOrderRequest.setDestAddrName(endOrigin.getAddress());
        createOrderRequest.setDestLat(endOrigin.getPointLat());
        createOrderRequest.setDestLon(endOrigin.getPointLon());
        createOrderRequest.setMobile(PassengerConst.mobile);
        createOrderRequest.setUserMobile(userMobile);
        // isInstead is 0 when the rider's number matches the logged-in number in
        // PassengerConst.mobile, and 1 otherwise. The string comparison is exact, so any
        // difference in formatting counts as a different rider.
        if (userMobile.equals(PassengerConst.mobile)) {
            createOrderRequest.setIsInstead(0);
        } else {
            createOrderRequest.setIsInstead(1);
        }
        createOrderRequest.setOrderAddrName(startOrigin.getAddress());
        createOrderRequest.setOrderLat(startOrigin.getPointLat());
        createOrderRequest.setOrderLon(startOrigin.getPointLon());
        createOrderRequest.setRemarks("");

        //将初始订单信息保存到本地
        CurrentOrder currentOrder = new CurrentOrder();
        // The local copy is filled from the request before the coordinate conversion below, so
        // OrderManager's current order keeps the caller's BD09 coordinates. orderTime is turned
        // into the stored time by DateUtil.getTime.
        currentOrder.setCustomerName(PassengerConst.customerInfo.getNickName());
        currentOrder.setDestLat(createOrderRequest.getDestLat());
        currentOrder.setDestLon(createOrderRequest.getDestLon());
        currentOrder.setDestPlace(createOrderRequest.getDestAddrName());
        currentOrder.setOrderLat(createOrderRequest.getOrderLat());
        currentOrder.setOrderLon(createOrderRequest.getOrderLon());
        currentOrder.setOrderTel(createOrderRequest.getUserMobile());
        currentOrder.setOrderTime(DateUtil.getTime(createOrderRequest.getOrderTime()));
        currentOrder.setOrderType(createOrderRequest.getOrderType());
        currentOrder.setPickupPlace(createOrderRequest.getOrderAddrName());
        currentOrder.setSimpleMsg(createOrderRequest.getRemarks());
        currentOrder.setCarType(createOrderRequest.getCarType());
        // The current order is replaced here, before the server answers, so it is set even if
        // creation later fails.
        OrderManager.getInstance().setCurrentOrder(currentOrder);

        //经纬度需要从百度坐标系(BD09)转为WGS84坐标
        Gps desGps = FunUtils.bd09_To_wgs84(createOrderRequest.getDestLat(),createOrderRequest.getDestLon());
        // The coordinates are converted only after the local copy is taken; doing this earlier
        // would store WGS84 values in the local order.
        Gps orderGps = FunUtils.bd09_To_wgs84(createOrderRequest.getOrderLat(),createOrderRequest.getOrderLon());

        // Overwrites the request's BD09 coordinates, so only the converted values reach
        // toJsonString and the signature.
        createOrderRequest.setDestLat(desGps.getLat());
        createOrderRequest.setDestLon(desGps.getLon());
        createOrderRequest.setOrderLat(orderGps.getLat());
        createOrderRequest.setOrderLon(orderGps.getLon());

        // The signed JSON carries the converted coordinates and an empty remarks string.
        return apiService.createOrder(setParams(createOrderRequest.toJsonString()))
                .compose(RxUtils.switchThread())
                .compose(RxUtils.handleResult());
    }


    /**
     * 获取订单轨迹
     *
     * @param orderId 输入订单ID
     */

    public Observable<GetOrderTrackingResponse> getOrderTracking(long orderId) {
        GetOrderTrackingRequest getOrderTrackingRequest = new GetOrderTrackingRequest();
        getOrderTrackingRequest.setOrderId(orderId);
        return apiService.getOrderTracking(setParams(getOrderTrackingRequest.toJsonString()))
                .compose(RxUtils.switchThread())
                .compose(RxUtils.handleResult());

    }


    /**
     * 取消订单
     *
     * @param orderId 订单ID
     * @param reason  取消原因
     */

    public Observable<CancelOrderResponse> cancelOrder(long orderId, int reason) {
        CancelOrderRequest cancelOrderRequest = new CancelOrderRequest();
        cancelOrderRequest.setOrderId(orderId);
        cancelOrderRequest.setReason(reason);
        return apiService.cancelOrder(setParams(cancelOrderRequest.toJsonString()))
                .compose(RxUtils.switchThread())
                .compose(RxUtils.handleResult());
    }


    /**
     * 订单评价
     *
     * @param orderId        订单ID
     * @param carNo          车牌号，设置被评车辆
     * @param driverNo       司机号，设置被评司机
     * @param evaluation     评价星级
     * @param evaluateTags   评价标签
     * @param feedBack       反馈意见
     */

    public Observable<EvaluateOrderResponse> evaluateOrder(long orderId, String carNo, String driverNo, int evaluation, String evaluateTags, String feedBack) {

        EvaluateOrderRequest evaluateOrderRequest = new EvaluateOrderRequest();
        evaluateOrderRequest.setOrderId(orderId);
        evaluateOrderRequest.setCarNo(carNo);
        evaluateOrderRequest.setDriverNo(driverNo);
        evaluateOrderRequest.setEvaluation(evaluation);
        evaluateOrderRequest.setEvaluateTags(evaluateTags);
        evaluateOrderRequest.setFeedBack(feedBack);
        return apiService.evaluateOrder(setParams(evaluateOrderRequest.toJsonString()))
                .compose(RxUtils.switchThread())
                .compose(RxUtils.handleResult());
    }


    /**
     * 更换号码,发送验证码
     *
     * @param newMobile      新号码
     */

    public Observable<ChangeMobileResponse> changeMobile(String newMobile) {
        ChangeMobileRequest changeMobileRequest = new ChangeMobileRequest();
        changeMobileRequest.setDebug(0);
        changeMobileRequest.setMobile(PassengerConst.mobile);
        changeMobileRequest.setNewMobile(newMobile);
        // The new number is only parked in PassengerConst.mobileTemporary; PassengerConst.mobile
        // is left unchanged here. The request sends both the current and the new number, with
        // debug fixed at 0.
        PassengerConst.mobileTemporary = newMobile;
        return apiService.changeMobile(setParams(changeMobileRequest.toJsonString()))
                .compose(RxUtils.switchThread())
                .compose(RxUtils.handleResult());
    }


    /**
     * 更换号码,核对验证码
     *
     * @param verifyCode     验证码
     */

    public Observable<VerifyMobileResponse> verifyMobile(String verifyCode) {

        VerifyMobileRequest verifyMobileRequest = new VerifyMobileRequest();
        verifyMobileRequest.setMobile(PassengerConst.mobile);
        // Sends the current PassengerConst.mobile with the code exactly as given. Unlike
        // customerLogin, the code is not passed through MD5.sign first.
        verifyMobileRequest.setVerifyCode(verifyCode);
        return apiService.verifyMobile(setParams(verifyMobileRequest.toJsonString()))
                .compose(RxUtils.switchThread())
                .compose(RxUtils.handleResult());
    }


    /**
     * 意见反馈接口
     *
     * @param content        意见内容
     * @param type           类型
     */

    public Observable<FeedbackResponse> feedback(String content, int type) {

        FeedbackRequest feedbackRequest = new FeedbackRequest();
        // The feedback is tied to the logged-in number from PassengerConst.mobile, not to a caller
        // argument.
        feedbackRequest.setMobile(PassengerConst.mobile);
        feedbackRequest.setContent(content);
        feedbackRequest.setType(type);

        return apiService.feedback(setParams(feedbackRequest.toJsonString()))
                .compose(RxUtils.switchThread())
                .compose(RxUtils.handleResult());
    }


    /**
     * 获取专线信息
     */

    public Observable<GetLineResponse> getLine() {
        // The request bean is sent with no fields set by this method.
        GetLineRequest getLineRequest = new GetLineRequest();

        return apiService.getLine(setParams(getLineRequest.toJsonString()))
                .compose(RxUtils.switchThread())
                .compose(RxUtils.handleResult());
    }


    /**
     * 获取银商支付信息
     *
     * @param orderId   订单ID
     * @param amount    金额 单位：元,请求中转为分
     */

    public Observable<GetYsPayInfoResponse> getYsPayInfo(int type, double amount, long orderId, String couponCode) {

        GetYsPayInfoRequest getYsPayInfoRequest = new GetYsPayInfoRequest();
        getYsPayInfoRequest.setType(type);
        // Amount is rounded from yuan to fen as in the other pay calls; for example, 12.34 becomes
        // 1234.
        getYsPayInfoRequest.setAmount((int) Math.round(amount * 100));
        // This request takes the order ID as a string, so the long is converted with
        // String.valueOf; for example, 1024 becomes "1024".
        getYsPayInfoRequest.setOrderId(String.valueOf(orderId));
        getYsPayInfoRequest.setCouponCode(couponCode);

        return apiService.getYsPayInfo(setParams(getYsPayInfoRequest.toJsonString()))
                .compose(RxUtils.switchThread())
                .compose(RxUtils.handleResult());
    }


    /**
     * 获取历史订单
     *
     * @param page 页码
     * @param num  每页大小
     */

    public Observable<GetHistoryOrdersResponse> getHistoryOrders(int page, int num) {

        GetHistoryOrdersRequest getHistoryOrdersRequest = new GetHistoryOrdersRequest();
        // page and num are passed through unchanged; the account comes from PassengerConst.mobile.
        getHistoryOrdersRequest.setMobile(PassengerConst.mobile);
        getHistoryOrdersRequest.setPage(page);
        getHistoryOrdersRequest.setNum(num);

        return apiService.getHistoryOrders(setParams(getHistoryOrdersRequest.toJsonString()))
                .compose(RxUtils.switchThread())
                .compose(RxUtils.handleResult());
    }

    /**
     * 获取车辆轨迹接口
     *
     * @param carNo     车牌号
     * @param startTime 开始时间
     * @param endTime   结束时间
     */

    public Observable<GetTrackInfoResponse> getTrackInfo(String carNo, String startTime, String endTime) {

        GetTrackInfoRequest getTrackInfoRequest = new GetTrackInfoRequest();
        // This bean is filled through public fields rather than setters; the time strings go out
        // in whatever format the caller supplies.
        getTrackInfoRequest.carNo = carNo;
        getTrackInfoRequest.startTime = startTime;
        getTrackInfoRequest.endTime = endTime;

        return apiService.getTrackInfo(setParams(getTrackInfoRequest.toJsonString()))
                .compose(RxUtils.switchThread())
                .compose(RxUtils.handleResult());
    }

    /**
     * 获取银联app支付信息
     *
     * @param orderId 订单id
     * @param amount 金额
     */

    public Observable<GetUnionPayInfoResponse> getUnionPayInfo(long orderId, double amount) {
        GetUnionPayInfoRequest getUnionPayInfoRequest = new GetUnionPayInfoRequest();
        getUnionPayInfoRequest.setOrderId(orderId);
        // Amount is rounded from yuan to fen, for example 0.5 becomes 50; no coupon or source is
        // sent.
        getUnionPayInfoRequest.setAmount((int) Math.round(amount * 100));

        return apiService.getUnionPayInfo(setParams(getUnionPayInfoRequest.toJsonString()))
                .compose(RxUtils.switchThread())
                .compose(RxUtils.handleResult());
    }


    /**
     * 获取历史订单详情
     *
     * @param orderId 输入订单ID
     */
    public Observable<GetHistoryOrderDetailsResponse> getOrderDetails(long orderId) {

        GetHistoryOrderDetailsRequest getHistoryOrderDetailsRequest = new GetHistoryOrderDetailsRequest();
        getHistoryOrderDetailsRequest.setOrderId(orderId);

        // Like every call here, the response first passes the signature interceptor, then the two
        // RxUtils transformers in the order shown.
        return apiService.getOrderDetails(setParams(getHistoryOrderDetailsRequest.toJsonString()))
                .compose(RxUtils.switchThread())
                .compose(RxUtils.handleResult());
    }


}
