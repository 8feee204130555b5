/*
 * Sends the passenger app's server requests. Each public method fills a request bean from its
 * arguments or from shared PassengerConst state, then looks up the handler class registered under
 * a fixed name in the constructor's table. It may then show a progress dialog through UiManager,
 * and it hands the bean's JSON and a fresh handler instance to sendRequest. sendRequest adds the
 * device locale and an MD5 signature of the JSON, then posts everything as form fields to the
 * server path named by the handler. Results arrive only through those handler objects, since
 * nothing is returned here. One shared HttpUtils client serves every call, including a plain
 * geocoding GET.
 */
package net.dorlevik.etrip.http.interaction;

import android.content.Context;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.HashMap;
import java.util.Map;

import net.dorlevik.etrip.common.Constants;
import net.dorlevik.etrip.CustomAppllication;
import net.dorlevik.etrip.R;
import net.dorlevik.etrip.activity.HomepageActivity;
import net.dorlevik.etrip.common.PassengerConst;
import net.dorlevik.etrip.http.action.CancelOrderAction;
import net.dorlevik.etrip.http.action.ChangeMobileAction;
import net.dorlevik.etrip.http.action.CheckVersionAction;
import net.dorlevik.etrip.http.action.CreateOrderAction;
import net.dorlevik.etrip.http.action.CustomerLoginAction;
import net.dorlevik.etrip.http.action.EvaluateOrderAction;
import net.dorlevik.etrip.http.action.GetAliPayInfoAction;
import net.dorlevik.etrip.http.action.GetCityVersionAction;
import net.dorlevik.etrip.http.action.GetCouponsAction;
import net.dorlevik.etrip.http.action.GetFeeStrategiesAction;
import net.dorlevik.etrip.http.action.GetLanZhouPrePayIdAction;
import net.dorlevik.etrip.http.action.GetOrderTrackingAction;
import net.dorlevik.etrip.http.action.GetUsableCarsAction;
import net.dorlevik.etrip.http.action.GetVerifyCodeAction;
import net.dorlevik.etrip.http.action.GetWeiXinPrePayIdAction;
import net.dorlevik.etrip.http.action.PaySuccessAction;
import net.dorlevik.etrip.http.action.UpdateCustomerInfoAction;
import net.dorlevik.etrip.http.action.VerifyMobileAction;
import net.dorlevik.etrip.http.bean.request.CancelOrderRequest;
import net.dorlevik.etrip.http.bean.request.ChangeMobileRequest;
import net.dorlevik.etrip.http.bean.request.CheckVersionRequest;
import net.dorlevik.etrip.http.bean.request.CreateOrderRequest;
import net.dorlevik.etrip.http.bean.request.CustomerLoginRequest;
import net.dorlevik.etrip.http.bean.request.EvaluateOrderRequest;
import net.dorlevik.etrip.http.bean.request.GetAliPayInfoRequest;
import net.dorlevik.etrip.http.bean.request.GetCityVersionRequest;
import net.dorlevik.etrip.http.bean.request.GetCouponsRequest;
import net.dorlevik.etrip.http.bean.request.GetFeeStrategiesRequest;
import net.dorlevik.etrip.http.bean.request.GetLanZhouPrePayIdRequest;
import net.dorlevik.etrip.http.bean.request.GetOrderTrackingRequest;
import net.dorlevik.etrip.http.bean.request.GetUsableCarsRequest;
import net.dorlevik.etrip.http.bean.request.GetVerifyCodeRequest;
import net.dorlevik.etrip.http.bean.request.GetWeiXinPrePayIdRequest;
import net.dorlevik.etrip.http.bean.request.PaySuccessRequest;
import net.dorlevik.etrip.http.bean.request.UpdateCustomerInfoRequest;
import net.dorlevik.etrip.http.bean.request.VerifyMobileRequest;
import net.dorlevik.etrip.http.bean.response.CancelOrderResponse;
import net.dorlevik.etrip.http.bean.response.ChangeMobileResponse;
import net.dorlevik.etrip.http.bean.response.CheckVersionResponse;
import net.dorlevik.etrip.http.bean.response.CreateOrderResponse;
import net.dorlevik.etrip.http.bean.response.CustomerLoginResponse;
import net.dorlevik.etrip.http.bean.response.EvaluateOrderResponse;
import net.dorlevik.etrip.http.bean.response.GetAliPayInfoResponse;
import net.dorlevik.etrip.http.bean.response.GetCityVersionResponse;
import net.dorlevik.etrip.http.bean.response.GetCouponsResponse;
import net.dorlevik.etrip.http.bean.response.GetFeeStrategiesResponse;
import net.dorlevik.etrip.http.bean.response.GetLanZhouPrePayIdResponse;
import net.dorlevik.etrip.http.bean.response.GetOrderTrackingResponse;
import net.dorlevik.etrip.http.bean.response.GetUsableCarsResponse;
import net.dorlevik.etrip.http.bean.response.GetVerifyCodeResponse;
import net.dorlevik.etrip.http.bean.response.GetWeiXinPrePayIdResponse;
import net.dorlevik.etrip.http.bean.response.PaySuccessResponse;
import net.dorlevik.etrip.http.bean.response.UpdateCustomerInfoResponse;
import net.dorlevik.etrip.http.bean.response.VerifyMobileResponse;
import net.dorlevik.etrip.http.utils.MD5;
import net.dorlevik.etrip.service.UiManager;
import net.dorlevik.etrip.utils.FunUtils;
import net.dorlevik.etrip.utils.LogUtils;
import net.dorlevik.etrip.vo.CustomerInfo;
import net.dorlevik.etrip.vo.Gps;

/**
 * Reached through getInstance, which builds the handler table and configures the shared client
 * once; every later call reuses that one object.
 */
public class HttpService
{
    /**
     * Stays null until the first getInstance call creates the instance.
     */
    private static HttpService inst;

    /**
     * Every request goes through this single client, so the timeout and cache settings made in the
     * constructor also apply to getLocationName.
     */
    private HttpUtils http = new HttpUtils();

    /**
     * Each public method looks up its handler here by a literal string, so a typo on either side
     * makes that method throw its "Can't find Action" exception before any dialog is shown or
     * request is sent.
     */
    private Map<String, Class<? extends HttpAction>> handlers;

    /** 传输内容使用的密钥 */
    public static final String KEY = "YOUR_SIGN_KEY";
    /** 字符集 */
    public static final String CHARSET = "utf-8";

    private HttpService()
    {
        // The value is in milliseconds, so 15000 means each request waits at most 15 seconds.
        http.configTimeout(15000);
        // The cache lifetime is 1000 ms, so a response counts as stale one second after it was
        // stored.
        http.configCurrentHttpCacheExpiry(1000l);

        // Keys must match exactly the strings that the request methods below pass to handlers.get.
        handlers = new HashMap<String, Class<? extends HttpAction>>();
        handlers.put("CheckVersion", CheckVersionAction.class);
        handlers.put("GetCityVersion", GetCityVersionAction.class);
        handlers.put("GetVerifyCode", GetVerifyCodeAction.class);
        handlers.put("CustomerLogin", CustomerLoginAction.class);
        handlers.put("UpdateCustomerInfo", UpdateCustomerInfoAction.class);
        handlers.put("ChangeMobile", ChangeMobileAction.class);
        handlers.put("VerifyMobile", VerifyMobileAction.class);
        handlers.put("GetUsableCars", GetUsableCarsAction.class);
        handlers.put("GetFeeStrategies", GetFeeStrategiesAction.class);
        handlers.put("CreateOrder", CreateOrderAction.class);
        handlers.put("GetOrderTracking", GetOrderTrackingAction.class);
        handlers.put("PaySuccess", PaySuccessAction.class);
        handlers.put("EvaluateOrder", EvaluateOrderAction.class);
        handlers.put("CancelOrder", CancelOrderAction.class);
        handlers.put("GetWeiXinPrePayId", GetWeiXinPrePayIdAction.class);
        handlers.put("GetLanZhouPrePayId", GetLanZhouPrePayIdAction.class);
        handlers.put("GetAliPayInfo", GetAliPayInfoAction.class);
        handlers.put("GetCoupons", GetCouponsAction.class);
    }

    /**
     * The constructor, and with it the registration of all handlers, runs only on the first call;
     * later calls return the stored object.
     */
    public static HttpService getInstance()
    {
        if (inst == null)
        {
            inst = new HttpService();
        }
        return inst;
    }

    /**
     * Sends the installed version code with client type 1 and OS type 1. The context is used only
     * for the dialog, so with hasDialog false the check runs without any visible progress.
     */
    public void checkVersion(Context context, boolean hasDialog) throws Exception
    {
        // The version comes from the application object rather than the passed context, so it does
        // not depend on which screen calls this.
        int version = FunUtils.getVersionCode(CustomAppllication.getInstance());
        CheckVersionRequest request = new CheckVersionRequest();
        // 客户端类型，1：乘客
        request.setType(1);
        // 系统类型，1：android
        request.setOs(1);
        request.setVersion(version);
        // The cast only satisfies the compiler. The real object is made by cls.newInstance() at
        // the end, which throws if the registered class has no accessible no-argument constructor.
        @SuppressWarnings("unchecked")
        Class<HttpAction<CheckVersionResponse>> cls = (Class<HttpAction<CheckVersionResponse>>) handlers
            .get("CheckVersion");
        // The lookup is checked before the dialog opens, so a missing handler never leaves a
        // spinner on screen.
        if (cls == null)
        {
            throw new Exception("Can't find Action named CheckVersion");
        }
        if (hasDialog)
        {
            UiManager.getInstance().showProgress(
                context,
                CustomAppllication.getInstance().getString(R.string.progress_check_version));
        }
        sendRequest(request.toJsonString(), cls.newInstance());
    }

    /**
     * No fields are set on this request, and no dialog is shown.
     */
    public void getCityVersion() throws Exception
    {
        GetCityVersionRequest request = new GetCityVersionRequest();
        @SuppressWarnings("unchecked")
        Class<HttpAction<GetCityVersionResponse>> cls = (Class<HttpAction<GetCityVersionResponse>>) handlers
            .get("GetCityVersion");
        if (cls == null)
        {
            throw new Exception("Can't find Action named GetCityVersion");
        }
        sendRequest(request.toJsonString(), cls.newInstance());
    }

    public void getVerifyCode(Context context, String mobile) throws Exception
    {
        GetVerifyCodeRequest request = new GetVerifyCodeRequest();
        // 调试状态，0：关闭
        request.setDebug(0);
        request.setMobile(mobile);
        // 客户端类型，1：乘客
        request.setType(1);
        @SuppressWarnings("unchecked")
        Class<HttpAction<GetVerifyCodeResponse>> cls = (Class<HttpAction<GetVerifyCodeResponse>>) handlers
            .get("GetVerifyCode");
        if (cls == null)
        {
            throw new Exception("Can't find Action named GetVerifyCode");
        }
        // The dialog is always shown here, and this class never closes it, so hiding it falls to
        // whatever runs once the response arrives.
        UiManager
            .getInstance()
            .showProgress(
                context,
                CustomAppllication.getInstance().getString(R.string.progress_get_verify_code));
        sendRequest(request.toJsonString(), cls.newInstance());
    }

    /**
     * When either stored credential is null, no request is made and the app moves from the splash
     * screen to login. Otherwise the stored mobile and code are replayed silently, with hasDialog
     * false, so no progress dialog appears.
     */
    public void autoLogin(Context context) throws Exception
    {
        if (PassengerConst.mobile == null || PassengerConst.verifyCode == null)
        {
            UiManager.getInstance().splashAToLoginA();
        }
        else
        {
            // This is set before the login request and nothing in this class clears it, so it is
            // already true when that response is handled.
            PassengerConst.recovery = true;
            customerLogin(context, false, PassengerConst.mobile, PassengerConst.verifyCode);
        }
    }

    /**
     * Login only needs the mobile number and the verification code. Whether a dialog appears
     * depends on hasDialog.
     */
    public void customerLogin(Context context, boolean hasDialog, String mobile, String verifyCode)
        throws Exception
    {
        CustomerLoginRequest request = new CustomerLoginRequest();
        request.setMobile(mobile);
        request.setVerifyCode(verifyCode);
        // The credentials are stored before the handler lookup and the send, so they are updated
        // even if the lookup throws or the login later fails; autoLogin replays whatever was
        // stored last.
        PassengerConst.mobile = mobile;
        PassengerConst.verifyCode = verifyCode;
        @SuppressWarnings("unchecked")
        Class<HttpAction<CustomerLoginResponse>> cls = (Class<HttpAction<CustomerLoginResponse>>) handlers
            .get("CustomerLogin");
        if (cls == null)
        {
            throw new Exception("Can't find Action named CustomerLogin");
        }
        if (hasDialog)
        {
            UiManager.getInstance().showProgress(
                context,
                CustomAppllication.getInstance().getString(R.string.progress_customer_login));
        }
        sendRequest(request.toJsonString(), cls.newInstance());
    }

    /**
     * Copies the caller's profile into a new CustomerInfo, converting the company and home
     * coordinates with bd09_To_wgs84, and sends it under the stored mobile number. The caller's
     * object itself is not modified.
     */
    public void updateCustomerInfo(Context context,  CustomerInfo customerInfo) throws Exception
   {
       UpdateCustomerInfoRequest request = new UpdateCustomerInfoRequest();
       request.setMobile(PassengerConst.mobile);
       CustomerInfo customer_info = new CustomerInfo();
       //公司位置
       Gps compGps;
       //家庭住址的位置
       Gps homeGps;
       // Both conversions run even for (0, 0) points, and their results are then ignored by the
       // checks below.
       compGps = FunUtils.bd09_To_wgs84(customerInfo.getCompLat(), customerInfo.getCompLon());
       homeGps = FunUtils.bd09_To_wgs84(customerInfo.getHomeLat(), customerInfo.getHomeLon());
       
       customer_info.setAge(customerInfo.getAge());
       customer_info.setCompAddrName(customerInfo.getCompAddrName());
       // A point counts as unset only when both latitude and longitude are exactly 0.0, and it is
       // then sent as zeros. A point with just one zero coordinate, such as (0.0, 116.4), is still
       // converted.
       if (customerInfo.getCompLat() == 0.0 && customerInfo.getCompLon() == 0.0)
       {
           customer_info.setCompLat(0.0);
           customer_info.setCompLon(0.0);
       }
       else
       {
           customer_info.setCompLat(compGps.getLat());
           customer_info.setCompLon(compGps.getLon());
       }
       customer_info.setCompName(customerInfo.getCompName());
       customer_info.setGender(customerInfo.getGender());
       customer_info.setHomeAddrName(customerInfo.getHomeAddrName());
       // The home address uses the same both-zero rule as the company address above.
       if (customerInfo.getHomeLat() == 0.0 && customerInfo.getHomeLon() == 0.0)
       {
           customer_info.setHomeLat(0.0);
           customer_info.setHomeLon(0.0);
       }
       else
       {
           customer_info.setHomeLat(homeGps.getLat());
           customer_info.setHomeLon(homeGps.getLon());
       }
       customer_info.setLevel(customerInfo.getLevel());
       customer_info.setNickName(customerInfo.getNickName());
       customer_info.setOccupation(customerInfo.getOccupation());
       customer_info.setTrade(customerInfo.getTrade());
       
       request.setCustomerInfo(customer_info);
       // The caller's unconverted object is stored, not the converted copy, so local state keeps
       // the original coordinates while the server receives the converted ones.
       PassengerConst.customerInfoTemporary = customerInfo;
       @SuppressWarnings("unchecked")
       Class<HttpAction<UpdateCustomerInfoResponse>> cls = (Class<HttpAction<UpdateCustomerInfoResponse>>) handlers
           .get("UpdateCustomerInfo");
       if (cls == null)
       {
           throw new Exception("Can't find Action named UpdateCustomerInfo");
       }
 
           // Unlike checkVersion and customerLogin, this dialog has no flag and is always shown.
           UiManager.getInstance().showProgress(
               context,
               CustomAppllication.getInstance().getString(
                   R.string.progress_update_customer_info));
       sendRequest(request.toJsonString(), cls.newInstance());
   }
  
    /**
     * Sends the current and the new number with debug flag 0. The new number is stored only in
     * mobileTemporary, and PassengerConst.mobile is left unchanged here. The dialog reuses the
     * verification-code progress text.
     */
    public void changeMobile(Context context, String mobile, String newMobile) throws Exception
    {
        ChangeMobileRequest request = new ChangeMobileRequest();
        request.setDebug(0);
        request.setMobile(mobile);
        request.setNewMobile(newMobile);
        // This is stored before the lookup and the send, so it holds the new number even if the
        // request never completes.
        PassengerConst.mobileTemporary = newMobile;
        @SuppressWarnings("unchecked")
        Class<HttpAction<ChangeMobileResponse>> cls = (Class<HttpAction<ChangeMobileResponse>>) handlers
            .get("ChangeMobile");
        if (cls == null)
        {
            throw new Exception("Can't find Action named ChangeMobile");
        }
        UiManager
            .getInstance()
            .showProgress(
                context,
                CustomAppllication.getInstance().getString(R.string.progress_get_verify_code));
        sendRequest(request.toJsonString(), cls.newInstance());
    }

    /**
     * Sends the number and the code the user entered; the dialog is always shown.
     */
    public void verifyMobile(Context context, String mobile, String verifyCode) throws Exception
    {
        VerifyMobileRequest request = new VerifyMobileRequest();
        request.setMobile(mobile);
        request.setVerifyCode(verifyCode);
        @SuppressWarnings("unchecked")
        Class<HttpAction<VerifyMobileResponse>> cls = (Class<HttpAction<VerifyMobileResponse>>) handlers
            .get("VerifyMobile");
        if (cls == null)
        {
            throw new Exception("Can't find Action named VerifyMobile");
        }
        UiManager.getInstance().showProgress(
            context,
            CustomAppllication.getInstance().getString(R.string.progress_verify_mobile));
        sendRequest(request.toJsonString(), cls.newInstance());
    }
    //获取可用车辆
    public void getUsableCars() throws Exception
    {
        GetUsableCarsRequest request = new GetUsableCarsRequest();
        // Converts the stored PassengerConst position through the homepage map, so
        // HomepageActivity.getInstance() and its map must already exist when this runs. The search
        // radius also comes from PassengerConst.
        Gps wgs = HomepageActivity.getInstance().getMap().getWgsLocation(
            new Gps(PassengerConst.lat, PassengerConst.lon));
        request.setLat(wgs.getLat());
        request.setLon(wgs.getLon());
        request.setRadius(PassengerConst.radius);
        @SuppressWarnings("unchecked")
        Class<HttpAction<GetUsableCarsResponse>> cls = (Class<HttpAction<GetUsableCarsResponse>>) handlers
            .get("GetUsableCars");
        if (cls == null)
        {
            throw new Exception("Can't find Action named GetUsableCars");
        }
        sendRequest(request.toJsonString(), cls.newInstance());
    }

    /**
     * No fields are set and no dialog is shown, so the request runs unseen.
     */
    public void getFeeStrategies() throws Exception
    {
        GetFeeStrategiesRequest request = new GetFeeStrategiesRequest();
        @SuppressWarnings("unchecked")
        Class<HttpAction<GetFeeStrategiesResponse>> cls = (Class<HttpAction<GetFeeStrategiesResponse>>) handlers
            .get("GetFeeStrategies");
        if (cls == null)
        {
            throw new Exception("Can't find Action named GetFeeStrategies");
        }
        sendRequest(request.toJsonString(), cls.newInstance());
    }

    /**
     * The caller builds the whole request; this method only shows the dialog, logs the JSON and
     * sends it.
     */
    public void createOrder(Context context, CreateOrderRequest request) throws Exception
    {
        @SuppressWarnings("unchecked")
        Class<HttpAction<CreateOrderResponse>> cls = (Class<HttpAction<CreateOrderResponse>>) handlers
            .get("CreateOrder");
        if (cls == null)
        {
            throw new Exception("Can't find Action named CreateOrder");
        }
        UiManager.getInstance().showProgress(
            context,
            CustomAppllication.getInstance().getString(R.string.progress_create_order));
        // The JSON is built twice, once for the log and once for sending, so both come from the
        // request's state at this point.
        LogUtils.logE("tag",request.toJsonString());
        sendRequest(request.toJsonString(), cls.newInstance());
    }

    /**
     * Sends only the order id, without a dialog, so repeated calls show nothing to the user.
     */
    public void getOrderTracking(long orderId) throws Exception
    {
        GetOrderTrackingRequest request = new GetOrderTrackingRequest();
        request.setOrderId(orderId);
        @SuppressWarnings("unchecked")
        Class<HttpAction<GetOrderTrackingResponse>> cls = (Class<HttpAction<GetOrderTrackingResponse>>) handlers
            .get("GetOrderTracking");
        if (cls == null)
        {
            throw new Exception("Can't find Action named GetOrderTracking");
        }
        sendRequest(request.toJsonString(), cls.newInstance());
    }

    /**
     * The payment goes out as the original double with the pay type, with no conversion to
     * hundredths as in the prepay methods.
     */
    public void paySuccess(long orderId, double payment, int payType) throws Exception
    {
        PaySuccessRequest request = new PaySuccessRequest();
        request.setOrderId(orderId);
        request.setPayment(payment);
        request.setPayType(payType);
        @SuppressWarnings("unchecked")
        Class<HttpAction<PaySuccessResponse>> cls = (Class<HttpAction<PaySuccessResponse>>) handlers
            .get("PaySuccess");
        if (cls == null)
        {
            throw new Exception("Can't find Action named PaySuccess");
        }
        sendRequest(request.toJsonString(), cls.newInstance());
    }

    /**
     * Sends the order, car, driver and rating only; evaluation tags and feedback are left unset on
     * the request.
     */
    public void evaluateOrder(Context context, long orderId, String carNo, String driverNo,
        int evaluation) throws Exception
    {
        EvaluateOrderRequest request = new EvaluateOrderRequest();
        request.setOrderId(orderId);
        request.setCarNo(carNo);
        request.setDriverNo(driverNo);
        request.setEvaluation(evaluation);
        @SuppressWarnings("unchecked")
        Class<HttpAction<EvaluateOrderResponse>> cls = (Class<HttpAction<EvaluateOrderResponse>>) handlers
            .get("EvaluateOrder");
        if (cls == null)
        {
            throw new Exception("Can't find Action named EvaluateOrder");
        }
        UiManager.getInstance().showProgress(
            context,
            CustomAppllication.getInstance().getString(R.string.progress_evaluate_order));
        sendRequest(request.toJsonString(), cls.newInstance());
    }
    
    /**
     * Same as the shorter overload, plus the tags and feedback text; it uses the same handler and
     * progress text.
     */
    public void evaluateOrder(Context context, long orderId, String carNo, String driverNo,
            int evaluation,String evaluate_tags,String feedBack) throws Exception
        {
            EvaluateOrderRequest request = new EvaluateOrderRequest();
            request.setOrderId(orderId);
            request.setCarNo(carNo);
            request.setDriverNo(driverNo);
            request.setEvaluation(evaluation);
            request.setEvaluateTags(evaluate_tags);
            request.setFeedBack(feedBack);
            @SuppressWarnings("unchecked")
            Class<HttpAction<EvaluateOrderResponse>> cls = (Class<HttpAction<EvaluateOrderResponse>>) handlers
                .get("EvaluateOrder");
            if (cls == null)
            {
                throw new Exception("Can't find Action named EvaluateOrder");
            }
            UiManager.getInstance().showProgress(
                context,
                CustomAppllication.getInstance().getString(R.string.progress_evaluate_order));
            sendRequest(request.toJsonString(), cls.newInstance());
        }

    /**
     * Sends the order id and a numeric reason code, with the dialog always shown.
     */
    public void cancelOrder(Context context, long orderId, int reason) throws Exception
    {
        CancelOrderRequest request = new CancelOrderRequest();
        request.setOrderId(orderId);
        request.setReason(reason);
        @SuppressWarnings("unchecked")
        Class<HttpAction<CancelOrderResponse>> cls = (Class<HttpAction<CancelOrderResponse>>) handlers
            .get("CancelOrder");
        if (cls == null)
        {
            throw new Exception("Can't find Action named CancelOrder");
        }
        UiManager.getInstance().showProgress(
            context,
            CustomAppllication.getInstance().getString(R.string.progress_cancel_order));
        sendRequest(request.toJsonString(), cls.newInstance());
    }

    public void getWeiXinPrePayId(Context context, long orderId, double payment) throws Exception
    {
        GetWeiXinPrePayIdRequest request = new GetWeiXinPrePayIdRequest();
        request.setOrderId(orderId);
        // The amount is sent in hundredths and rounded to the nearest unit, so 23.456 becomes
        // 2345.6 and then 2346. The int cast limits payments to about 21474836.47.
        request.setAmount((int) Math.round(payment * 100));
        @SuppressWarnings("unchecked")
        Class<HttpAction<GetWeiXinPrePayIdResponse>> cls = (Class<HttpAction<GetWeiXinPrePayIdResponse>>) handlers
            .get("GetWeiXinPrePayId");
        if (cls == null)
        {
            throw new Exception("Can't find Action named GetWeiXinPrePayId");
        }
        // Null is passed as the dialog message, unlike the other methods, which pass a string
        // resource.
        UiManager.getInstance().showProgress(context, null);
        sendRequest(request.toJsonString(), cls.newInstance());
    }

    // 兰州专用
    public void getLanZhouPrePayId(int orderId, double payment) throws Exception
    {
        // The order id is an int here, while the WeChat method takes a long, and no dialog is
        // shown. The amount uses the same rounding to hundredths.
        GetLanZhouPrePayIdRequest request = new GetLanZhouPrePayIdRequest();
        request.setOrderId(orderId);
        request.setAmount((int) Math.round(payment * 100));
        @SuppressWarnings("unchecked")
        Class<HttpAction<GetLanZhouPrePayIdResponse>> cls = (Class<HttpAction<GetLanZhouPrePayIdResponse>>) handlers
            .get("GetLanZhouPrePayId");
        if (cls == null)
        {
            throw new Exception("Can't find Action named GetLanZhouPrePayId");
        }
        sendRequest(request.toJsonString(), cls.newInstance());
    }

    /**
     * The mobile number is whatever the last customerLogin stored, and it is null if no login has
     * happened since start.
     */
    public void getCoupons() throws Exception
    {
        GetCouponsRequest request = new GetCouponsRequest();
        request.setMobile(PassengerConst.mobile);
        @SuppressWarnings("unchecked")
        Class<HttpAction<GetCouponsResponse>> cls = (Class<HttpAction<GetCouponsResponse>>) handlers
            .get("GetCoupons");
        if (cls == null)
        {
            throw new Exception("Can't find Action named GetCoupons");
        }
        sendRequest(request.toJsonString(), cls.newInstance());
    }

    /**
     * The amount is rounded to hundredths the same way as the prepay methods; for example 9.9
     * gives 990. As there, null is passed as the dialog message.
     */
    public void getAliPayInfo(Context context, int orderId, double amount) throws Exception
    {
        GetAliPayInfoRequest request = new GetAliPayInfoRequest();
        request.setAmount((int) Math.round(amount * 100));
        request.setOrderId(orderId);
        @SuppressWarnings("unchecked")
        Class<HttpAction<GetAliPayInfoResponse>> cls = (Class<HttpAction<GetAliPayInfoResponse>>) handlers
            .get("GetAliPayInfo");
        if (cls == null)
        {
            throw new Exception("Can't find Action named GetAliPayInfo");
        }
        UiManager.getInstance().showProgress(context, null);
        sendRequest(request.toJsonString(), cls.newInstance());
    }

    /**
     * Wraps the JSON in three form fields: the JSON itself, the current locale string (for example
     * "en_US"), and an MD5 signature. The signature is computed from the same jsonParam string
     * that is sent, with KEY and CHARSET, so the two always match.
     */
    private void sendRequest(String jsonParam, HttpAction action)
    {
        Map<String, String> params = new HashMap<String, String>();
        params.put("jsonParam", jsonParam);
        params.put("request_locale", CustomAppllication.getInstance().getResources()
            .getConfiguration().locale.toString());
        // Only the JSON is signed; the locale field is not part of the signature.
        String sign = MD5.sign(jsonParam, KEY, CHARSET);
        params.put("signOrKey", sign);

        sendRequest(params, action);
    }

    /**
     * Turns every map entry into a form body parameter and posts them asynchronously through the
     * shared client. The handler serves as the callback that receives the result.
     */
    private void sendRequest(Map<String, String> params, HttpAction action)
    {
        RequestParams rp = new RequestParams();
        LogUtils.logI("HTTPSERVICE","URL:" + action.getUrl());
        // The map is a HashMap, so the fields are added in no fixed order.
        for (String key : params.keySet())
        {
            String value = params.get(key);
            rp.addBodyParameter(key, value);
            // 参数值可能包含验证码等敏感信息，只记录参数名
            LogUtils.logI("HTTPSERVICE","param:" + key);
        }

        // The address is the server base, then "/AppService/", then the handler's getUrl(); a
        // handler returning "X" posts to SERVER/AppService/X.
        http.send(HttpRequest.HttpMethod.POST, Constants.SERVER + "/AppService/" + action.getUrl(), rp,
            action);
    }

    /**
     * Issues a reverse-geocoding GET to a public maps API without the locale, signature or
     * AppService path. The result goes straight to the caller's callback as a string.
     */
    public void getLocationName(String language, String sensor, String latlng,
        RequestCallBack<String> callback)
    {
        // The arguments are joined into the query as given, without URL encoding, so callers must
        // pass ready-made values such as latlng "39.9,116.4".
        String url = "http://maps.googleapis.com/maps/api/geocode/json?language=" + language + "&sensor=" + sensor
            + "&latlng=" + latlng;
        LogUtils.logI("a", url);
        http.send(HttpRequest.HttpMethod.GET, url, null, callback);
    }
}
