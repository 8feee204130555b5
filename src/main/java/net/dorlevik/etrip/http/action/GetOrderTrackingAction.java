/*
 * Applies one tracking answer to the current order. Answers with an error code, no current order
 * or no status are dropped; the others are converted with OrderStatus.valueOf and then handled by
 * one branch per status. Each progress branch first updates OrderManager through its ...Deal
 * method. It then refreshes the order screen in place, or, on another screen, calls the to...Deal
 * move only while the app status has not yet reached that stage.
 */
package net.dorlevik.etrip.http.action;

import com.google.gson.Gson;

import net.dorlevik.etrip.common.ActName;
import net.dorlevik.etrip.enums.AppStatus;
import net.dorlevik.etrip.enums.OrderStatus;
import net.dorlevik.etrip.http.bean.response.GetOrderTrackingResponse;
import net.dorlevik.etrip.http.interaction.HttpAction;
import net.dorlevik.etrip.service.OrderManager;
import net.dorlevik.etrip.service.UiManager;
import net.dorlevik.etrip.utils.LogUtils;
import net.dorlevik.etrip.vo.CarInfo;
import net.dorlevik.etrip.vo.DriverInfo;
import net.dorlevik.etrip.vo.FeeInfo;

/**
 * 查询订单行程: moves OrderManager's current order to the status the server reports and tells the
 * screen in front. On the order screen the order is followed in place; elsewhere (the homepage) a
 * status change opens the order screen. This is a poll, so failures are only logged.
 */
public class GetOrderTrackingAction extends HttpAction<GetOrderTrackingResponse> {

    @Override
    public void onFail(Exception e) {
        // Only logged: the order state and the screens stay as they were.
        LogUtils.logE("GetOrderTracking failed: " + e);
    }

    @Override
    public void onSucc(GetOrderTrackingResponse response) {
        OrderManager orders = OrderManager.getInstance();
        UiManager ui = UiManager.getInstance();
        if (response.getErrCode() != 0) {
            LogUtils.logE("GetOrderTracking: " + response.getErrMsg());
            return;
        }
        // With no current order there is nothing to track, and a missing status block is ignored
        // rather than treated as a change.
        if (orders.getCurrentOrder() == null || response.getOrderStatus() == null) {
            return;
        }
        // A status the enum does not know throws IllegalArgumentException here, before any branch
        // runs.
        OrderStatus status = OrderStatus.valueOf(response.getOrderStatus().getOrderStatus());
        // Read before any Deal call, so the comparisons below use the stage the order had before
        // this answer.
        AppStatus appStatus = orders.getAppStatus();
        ActName screen = ui.getCurActivityName();
        boolean onOrderScreen = screen == ActName.ORDER;
        CarInfo carInfo = response.getCarInfo();
        DriverInfo driverInfo = response.getDriverInfo();
        FeeInfo feeInfo = response.getFeeInfo();

        // For any form of cancellation, the order leaves the list first and then the cancel path
        // for the current screen runs.
        if (status == OrderStatus.CANCELLING || status == OrderStatus.CANCEL_CONFIRMED
                || status == OrderStatus.FREEED) {
            orders.deleteOrder(orders.getCurrentOrder().getOrderId());
            if (onOrderScreen) {
                orders.orderCanceledDeal();
            } else if (screen == ActName.CANCELREASON) {
                orders.passengerCancelSuccessO();
            } else {
                orders.resetOrder();
                ui.cancelOrderSuccessH();
            }
        } else if (status == OrderStatus.WAITINGCARS) {
            if (!onOrderScreen) {
                ui.dispatchInfoUpdate(response.getDispatchInfo());
            }
        } else if (status == OrderStatus.NOCAR_FOUND) {
            // forOrderNoDeal ignores a late answer once a car was found; only then is the order dropped.
            if (appStatus == AppStatus.COMMON_SEARCHING_FOR_CAR) {
                orders.deleteOrder(orders.getCurrentOrder().getOrderId());
            }
            orders.forOrderNoDeal();
        } else if (status == OrderStatus.DISPATCHED) {
            // Dispatch data is stored on every poll. The homepage switches to dispatched only
            // while it is still searching, so later DISPATCHED polls only refresh what is stored.
            orders.dispatchedDeal(carInfo, driverInfo);
            if (onOrderScreen) {
                ui.distanceInfoUpdate(carInfo);
            } else if (appStatus == AppStatus.COMMON_SEARCHING_FOR_CAR) {
                ui.dispatchedUpdate();
            }
        } else if (status == OrderStatus.CUSTOMER_GOTON) {
            orders.customerGotonDeal(carInfo, driverInfo, feeInfo);
            if (onOrderScreen) {
                ui.customerGotonUpdate();
                ui.feeInfoUpdate(feeInfo);
            } else if (appStatus != AppStatus.GET_ON) {
                orders.toGotonDeal(carInfo, driverInfo, feeInfo);
            }
        } else if (status == OrderStatus.PAYING) {
            orders.payingDeal(carInfo, driverInfo, feeInfo);
            if (onOrderScreen) {
                ui.payingUpdate(feeInfo);
            } else if (appStatus != AppStatus.PAYING) {
                orders.toPayingDeal(carInfo, driverInfo, feeInfo);
            }
        } else if (status == OrderStatus.COMPLATED) {
            orders.finishDeal(carInfo, driverInfo, feeInfo);
            if (onOrderScreen) {
                ui.finishUpdate();
            } else if (appStatus != AppStatus.FINISH) {
                orders.toFinishDeal(carInfo, driverInfo, feeInfo);
            }
        }
    }

    @Override
    public GetOrderTrackingResponse decode(String body) {
        return new Gson().fromJson(body, GetOrderTrackingResponse.class);
    }

    @Override
    public String getUrl() {
        return "GetOrderTracking.do";
    }
}
