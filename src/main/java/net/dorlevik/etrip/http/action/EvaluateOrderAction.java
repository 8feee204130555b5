/*
 * Handles the answer to rating an order. The progress dialog always closes, and a failure or a
 * refusal shows a toast. On acceptance a success toast is shown, the current order is removed from
 * OrderManager, and then evaluateSuccess is called.
 */
package net.dorlevik.etrip.http.action;

import com.google.gson.Gson;

import net.dorlevik.etrip.CustomAppllication;
import net.dorlevik.etrip.R;
import net.dorlevik.etrip.http.bean.response.EvaluateOrderResponse;
import net.dorlevik.etrip.http.interaction.HttpAction;
import net.dorlevik.etrip.service.OrderManager;
import net.dorlevik.etrip.service.UiManager;

/**
 * 订单评价: a rated order is done, so it leaves the order list and the order screen closes.
 */
public class EvaluateOrderAction extends HttpAction<EvaluateOrderResponse> {

    @Override
    public void onFail(Exception e) {
        UiManager.getInstance().cancelProgress();
        UiManager.getInstance().showShortToast(
                CustomAppllication.getInstance().getString(R.string.tip_request_error));
    }

    @Override
    public void onSucc(EvaluateOrderResponse response) {
        UiManager.getInstance().cancelProgress();
        // A non-zero code means the rating was refused, so the order is kept.
        if (response.getErrCode() != 0) {
            UiManager.getInstance().showShortToast(response.getErrMsg());
            return;
        }
        UiManager.getInstance().showShortToast(
                CustomAppllication.getInstance().getString(R.string.tip_evaluate_order_succ));
        OrderManager orders = OrderManager.getInstance();
        // evaluateSuccess runs whether or not an order was current; only the delete depends on it.
        if (orders.getCurrentOrder() != null) {
            orders.deleteOrder(orders.getCurrentOrder().getOrderId());
        }
        orders.evaluateSuccess();
    }

    @Override
    public EvaluateOrderResponse decode(String body) {
        // Gson maps the JSON body onto the response class by field name.
        return new Gson().fromJson(body, EvaluateOrderResponse.class);
    }

    @Override
    public String getUrl() {
        return "EvaluateOrder.do";
    }
}
