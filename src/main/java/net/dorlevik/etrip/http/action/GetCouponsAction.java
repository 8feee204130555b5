/*
 * Handles the GetUserCoupons.do reply. Toasts appear whichever screen is showing, but the coupon
 * list or the failure callback is delivered through UiManager only while the current activity name
 * is ActName.COUPON. A reply that arrives after the user leaves that screen is therefore dropped
 * apart from its toast.
 */
package net.dorlevik.etrip.http.action;

import com.google.gson.Gson;

import java.util.List;

import net.dorlevik.etrip.CustomAppllication;
import net.dorlevik.etrip.R;
import net.dorlevik.etrip.common.ActName;
import net.dorlevik.etrip.http.ApiCallBack;
import net.dorlevik.etrip.http.bean.response.GetCouponsResponse;
import net.dorlevik.etrip.http.interaction.HttpAction;
import net.dorlevik.etrip.service.UiManager;
import net.dorlevik.etrip.utils.LogUtils;
import net.dorlevik.etrip.vo.CouponInfo;

public class GetCouponsAction extends HttpAction<GetCouponsResponse> {
	@Override
	public void onFail(Exception e) {
		UiManager.getInstance().cancelProgress();
		String tipStr = CustomAppllication.getInstance().getString(
				R.string.tip_get_coupons_fail);
		UiManager.getInstance().showShortToast(tipStr);
		// The screen check uses ==, an identity comparison, so getCurActivityName must return the
		// same ActName.COUPON reference for the callback to run.
		if (UiManager.getInstance().getCurActivityName() == ActName.COUPON) {
			UiManager.getInstance().getCouponsFail();
		}
	}

	@Override
	public void onSucc(GetCouponsResponse couponsResponse) {
		UiManager.getInstance().cancelProgress();
		if (couponsResponse.getErrCode() == ApiCallBack.SUCCESS_CODE) {
			if (UiManager.getInstance().getCurActivityName() == ActName.COUPON) {
				List<CouponInfo> coupons = couponsResponse.getCoupons();
				// The list is passed on as returned by the response object.
				UiManager.getInstance().getCouponsSuccess(coupons);
			}
		} else {
			UiManager.getInstance().showShortToast(
					couponsResponse.getErrMsg());
			if (UiManager.getInstance().getCurActivityName() == ActName.COUPON) {
				UiManager.getInstance().getCouponsFail();
			}
		}

	}

	@Override
	public GetCouponsResponse decode(String body) {
		// Logs the raw body before parsing, with the endpoint name prefixed.
		LogUtils.logE("GetUserCoupons" + body);
		Gson gson = new Gson();
		return gson.fromJson(body,
				GetCouponsResponse.class);
	}

	@Override
	public String getUrl() {
		return "GetUserCoupons.do";
	}
}
