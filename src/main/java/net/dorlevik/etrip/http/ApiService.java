/*
 * Declares the Retrofit endpoints the app posts to, one method per server action. Each method
 * sends its map as a form-encoded POST body to the relative path in @POST, resolved against the
 * base URL of whichever Retrofit instance builds the interface. It returns an RxJava 2 Observable
 * of the typed response, produced by the call adapter and converter registered on that instance.
 * No method declares headers, query or path parameters, so every value a request needs has to be
 * put into the map by the caller.
 */
package net.dorlevik.etrip.http;

import io.reactivex.Observable;

import java.util.Map;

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

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 
 * 所有网络交易的ApiService集合
 *
 */
public interface ApiService {

	@FormUrlEncoded
	@POST("CheckVersion.do")
	Observable<CheckVersionResponse> CheckVersion(
			@FieldMap Map<String, String> map);

	@FormUrlEncoded
	@POST("CancelOrder.do")
	Observable<CancelOrderResponse> cancelOrder(
			@FieldMap Map<String, String> map);

	/**
	 * The path string is the same one ChangeMobileAction.getUrl returns, as CreateOrder,
	 * CustomerLogin, GetAliPayInfo, GetUserCoupons and GetFeeStrategies are for their actions, so
	 * renaming an endpoint means changing both places.
	 */
	@FormUrlEncoded
	@POST("ChangeMobile.do")
	Observable<ChangeMobileResponse> changeMobile(
			@FieldMap Map<String, String> map);

	@FormUrlEncoded
	@POST("CreateOrder.do")
	Observable<CreateOrderResponse> createOrder(
			@FieldMap Map<String, String> map);

	@FormUrlEncoded
	@POST("CustomerLogin.do")
	Observable<CustomerLoginResponse> customerLogin(
			@FieldMap Map<String, String> map);

	@FormUrlEncoded
	@POST("EvaluateOrder.do")
	Observable<EvaluateOrderResponse> evaluateOrder(
			@FieldMap Map<String, String> map);

	/**
	 * The path is written FeedBack.do while the method is feedback; the path text, with its
	 * capitalisation, is what goes into the request URL.
	 */
	@FormUrlEncoded
	@POST("FeedBack.do")
	Observable<FeedbackResponse> feedback(@FieldMap Map<String, String> map);

	@FormUrlEncoded
	@POST("GetAliPayInfo.do")
	Observable<GetAliPayInfoResponse> getAliPayInfo(
			@FieldMap Map<String, String> map);

	/**
	 * Method name and path differ: getCoupons posts to GetUserCoupons.do, which is the path
	 * GetCouponsAction reports, while GetUsableCoupons.do further down is a separate endpoint with
	 * its own response type.
	 */
	@FormUrlEncoded
	@POST("GetUserCoupons.do")
	Observable<GetCouponsResponse> getCoupons(@FieldMap Map<String, String> map);

	@FormUrlEncoded
	@POST("GetFeeStrategies.do")
	Observable<GetFeeStrategiesResponse> getFeeStrategies(
			@FieldMap Map<String, String> map);

	/**
	 * Posts to GetCustomerHistoryOrders.do although the method name drops "Customer";
	 * getOrderDetails below likewise maps to GetCustomerOrderDetails.do and returns
	 * GetHistoryOrderDetailsResponse.
	 */
	@FormUrlEncoded
	@POST("GetCustomerHistoryOrders.do")
	Observable<GetHistoryOrdersResponse> getHistoryOrders(
			@FieldMap Map<String, String> map);

	@FormUrlEncoded
	@POST("GetLine.do")
	Observable<GetLineResponse> getLine(@FieldMap Map<String, String> map);

	@FormUrlEncoded
	@POST("GetCustomerOrderDetails.do")
	Observable<GetHistoryOrderDetailsResponse> getOrderDetails(
			@FieldMap Map<String, String> map);

	@FormUrlEncoded
	@POST("GetOrderTracking.do")
	Observable<GetOrderTrackingResponse> getOrderTracking(
			@FieldMap Map<String, String> map);

	@FormUrlEncoded
	@POST("GetTrackInfo.do")
	Observable<GetTrackInfoResponse> getTrackInfo(
			@FieldMap Map<String, String> map);

	@FormUrlEncoded
	@POST("GetUnionPayInfo.do")
	Observable<GetUnionPayInfoResponse> getUnionPayInfo(
			@FieldMap Map<String, String> map);

	@FormUrlEncoded
	@POST("GetUsableCars.do")
	Observable<GetUsableCarsResponse> getUsableCars(
			@FieldMap Map<String, String> map);

	@FormUrlEncoded
	@POST("GetUsableCoupons.do")
	Observable<GetUsableCouponsResponse> getUsableCoupons(
			@FieldMap Map<String, String> map);

	@FormUrlEncoded
	@POST("GetVerifyCode.do")
	Observable<GetVerifyCodeResponse> getVerifyCode(
			@FieldMap Map<String, String> map);

	/**
	 * GetWeiXinPrePayId.do here and GetWeixinPayInfo.do next differ in capitalisation as well as
	 * purpose, and each path is sent exactly as written.
	 */
	@FormUrlEncoded
	@POST("GetWeiXinPrePayId.do")
	Observable<GetWeiXinPrePayIdResponse> getWeiXinPrePayId(
			@FieldMap Map<String, String> map);
	
	@FormUrlEncoded
	@POST("GetWeixinPayInfo.do")
	Observable<GetWeixinPayInfoResponse> getWeixinPayInfo(
			@FieldMap Map<String, String> map);

	/**
	 * GetYsAppPayInfo.do and GetYsPayInfo.do are distinct paths with distinct response types, so
	 * calling the wrong method posts to the other endpoint.
	 */
	@FormUrlEncoded
	@POST("GetYsAppPayInfo.do")
	Observable<GetYsAppPayInfoResponse> getYsAppPayInfo(
			@FieldMap Map<String, String> map);

	@FormUrlEncoded
	@POST("GetYsPayInfo.do")
	Observable<GetYsPayInfoResponse> getYsPayInfo(
			@FieldMap Map<String, String> map);

	@FormUrlEncoded
	@POST("PaySuccess.do")
	Observable<PaySuccessResponse> paySuccess(
			@FieldMap Map<String, String> map);

	@FormUrlEncoded
	@POST("UpdateCustomerInfo.do")
	Observable<UpdateCustomerInfoResponse> updateCustomerInfo(
			@FieldMap Map<String, String> map);

	/**
	 * The map supplies the whole form body; an empty map is still posted, with an empty body.
	 */
	@FormUrlEncoded
	@POST("VerifyMobile.do")
	Observable<VerifyMobileResponse> verifyMobile(
			@FieldMap Map<String, String> map);

}
