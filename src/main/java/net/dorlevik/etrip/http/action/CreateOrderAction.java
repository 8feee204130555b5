/*
 * Handles the CreateOrder.do reply. On success it stamps the server's order id onto OrderManager's
 * current order, records that order as a FutureOrder in the manager, calls lookingCarDeal, and
 * starts a RefreshOrderStatusThread. On a failure or a rejected reply it only clears progress and
 * shows a toast.
 */
package net.dorlevik.etrip.http.action;

import com.google.gson.Gson;

import net.dorlevik.etrip.CustomAppllication;
import net.dorlevik.etrip.R;
import net.dorlevik.etrip.http.ApiCallBack;
import net.dorlevik.etrip.http.bean.response.CreateOrderResponse;
import net.dorlevik.etrip.http.interaction.HttpAction;
import net.dorlevik.etrip.service.OrderManager;
import net.dorlevik.etrip.service.RefreshOrderStatusThread;
import net.dorlevik.etrip.service.UiManager;
import net.dorlevik.etrip.vo.FutureOrder;

public class CreateOrderAction extends HttpAction<CreateOrderResponse>{
    @Override
    public void onFail(Exception e) {
        UiManager.getInstance().cancelProgress();
        String tipStr= CustomAppllication.getInstance().getString(R.string.tip_create_order_fail);
        UiManager.getInstance().showShortToast(tipStr);

    }

    @Override
    public void onSucc(CreateOrderResponse createOrderResponse) {
        UiManager.getInstance().cancelProgress();
        if(createOrderResponse.getErrCode()==ApiCallBack.SUCCESS_CODE){
            Long orderId = createOrderResponse.getOrderId();
            UiManager.getInstance().showShortToast(CustomAppllication.getInstance().getString(R.string.homepage_order_success));
            // Assumes OrderManager already holds a current order when the reply arrives. The id is
            // set before the FutureOrder is built, so the order info handed to setOrderInfo
            // already carries it.
            OrderManager.getInstance().getCurrentOrder().setOrderId(orderId);
            FutureOrder recordOrder = new FutureOrder();
            recordOrder.setOrderInfo(OrderManager.getInstance().getCurrentOrder());
            OrderManager.getInstance().addOrder(recordOrder);
            OrderManager.getInstance().lookingCarDeal();
            // A new thread is started for every successful response, after the order has been
            // added to the manager.
            RefreshOrderStatusThread refreshOrderStatusThread = new RefreshOrderStatusThread();
            refreshOrderStatusThread.start();
        }else{
            UiManager.getInstance().showShortToast(createOrderResponse.getErrMsg());
        }

    }

    @Override
    public CreateOrderResponse decode(String body) {
        Gson gson = new Gson();
        return gson.fromJson(body, CreateOrderResponse.class);
    }

    @Override
    public String getUrl() {
        return "CreateOrder.do";
    }
}
