/*
 * Handles the GetFeeStrategies.do reply by storing the returned strategies in OrderManager. Then,
 * when the checks apply, it recalculates the retainer fee for the current order's car type and
 * refreshes the homepage tip. Neither callback touches the progress indicator.
 */
package net.dorlevik.etrip.http.action;

import com.google.gson.Gson;

import java.util.List;

import net.dorlevik.etrip.CustomAppllication;
import net.dorlevik.etrip.R;
import net.dorlevik.etrip.common.ActName;
import net.dorlevik.etrip.http.ApiCallBack;
import net.dorlevik.etrip.http.bean.response.GetFeeStrategiesResponse;
import net.dorlevik.etrip.http.interaction.HttpAction;
import net.dorlevik.etrip.service.OrderManager;
import net.dorlevik.etrip.service.UiManager;
import net.dorlevik.etrip.utils.FeeUtil;
import net.dorlevik.etrip.vo.FeeStrategy;

// 获取运价集合
public class GetFeeStrategiesAction extends HttpAction<GetFeeStrategiesResponse> {
	@Override
	public void onFail(Exception e) {
		String tipStr = CustomAppllication.getInstance().getString(
				R.string.tip_fee_strategies_fail);
		UiManager.getInstance().showShortToast(tipStr);
	}

	@Override
	public void onSucc(GetFeeStrategiesResponse feeStrategiesResponse) {

		if (feeStrategiesResponse.getErrCode() == ApiCallBack.SUCCESS_CODE) {
			List<FeeStrategy> feeStrategies = feeStrategiesResponse
					.getFeeStrategies();
			OrderManager.getInstance().setFeeStrategies(feeStrategies);
			// The current order can be null here; the retainer fee is recalculated only for an
			// existing order, using its car type.
			if (OrderManager.getInstance().getCurrentOrder() != null) {
				FeeUtil.getInstance().getRetainerFee(
						OrderManager.getInstance().getCurrentOrder()
								.getCarType());
			}

			// The tip refresh runs only while the homepage is the current activity; the strategies
			// themselves were stored above whatever screen is showing.
			if (UiManager.getInstance().getCurActivityName() == ActName.HOMEPAGE) {
				UiManager.getInstance().updateTipInfo();
			}
		} else {
			UiManager.getInstance().showShortToast(
					feeStrategiesResponse.getErrMsg());
		}
	}

	@Override
	public GetFeeStrategiesResponse decode(String body) {
		Gson gson = new Gson();
		return gson.fromJson(body, GetFeeStrategiesResponse.class);
	}

	@Override
	public String getUrl() {
		return "GetFeeStrategies.do";
	}
}
