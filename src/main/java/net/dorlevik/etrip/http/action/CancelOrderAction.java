/*
 * Handles the answer to a cancel request. Every outcome first hides the progress dialog, and a
 * failure or a non-zero error code shows a toast. On success the current order is removed from
 * OrderManager, and then the cancel path is chosen by the screen in front.
 */
package net.dorlevik.etrip.http.action;

import com.google.gson.Gson;

import net.dorlevik.etrip.CustomAppllication;
import net.dorlevik.etrip.R;
import net.dorlevik.etrip.common.ActName;
import net.dorlevik.etrip.http.bean.response.CancelOrderResponse;
import net.dorlevik.etrip.http.interaction.HttpAction;
import net.dorlevik.etrip.service.OrderManager;
import net.dorlevik.etrip.service.UiManager;

/**
 * 取消订单: the cancelled order leaves the order list; the cancel-reason screen drops the order and
 * closes, the homepage leaves the searching state.
 */
public class CancelOrderAction extends HttpAction<CancelOrderResponse> {

    @Override
    public void onFail(Exception e) {
        UiManager.getInstance().cancelProgress();
        UiManager.getInstance().showShortToast(
                CustomAppllication.getInstance().getString(R.string.tip_request_error));
    }

    @Override
    public void onSucc(CancelOrderResponse response) {
        UiManager.getInstance().cancelProgress();
        // A non-zero error code means the server refused, so the order stays as it was.
        if (response.getErrCode() != 0) {
            UiManager.getInstance().showShortToast(response.getErrMsg());
            return;
        }
        OrderManager orders = OrderManager.getInstance();
        // The delete is skipped when there is no current order, because getOrderId needs one.
        if (orders.getCurrentOrder() != null) {
            orders.deleteOrder(orders.getCurrentOrder().getOrderId());
        }
        if (UiManager.getInstance().getCurActivityName() == ActName.CANCELREASON) {
            orders.passengerCancelSuccessO();
        } else {
            orders.passengerCancelSuccessH();
        }
    }

    @Override
    public CancelOrderResponse decode(String body) {
        return new Gson().fromJson(body, CancelOrderResponse.class);
    }

    @Override
    public String getUrl() {
        return "CancelOrder.do";
    }
}
