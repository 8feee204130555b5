package net.dorlevik.etrip.service;

import net.dorlevik.etrip.common.Constants;
import net.dorlevik.etrip.enums.AppStatus;

/**
 * Polls the current order's status through the legacy HttpService every ORDER_TRACKING_INTERVAL,
 * while an order is being tracked (searching for a car, car dispatched, rider on board, paying).
 * It ends once there is no order or the order is finished, cancelled or otherwise left.
 */
public class RefreshOrderStatusThread extends Thread {

    public RefreshOrderStatusThread() {
        super("RefreshOrderStatus");
    }

    @Override
    public void run() {
        while (isTracked()) {
            OrderManager.getInstance().getOrderTracking();
            try {
                Thread.sleep(Constants.ORDER_TRACKING_INTERVAL);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private static boolean isTracked() {
        OrderManager orders = OrderManager.getInstance();
        if (orders.getCurrentOrder() == null || orders.getCurrentOrder().getOrderId() == null) {
            return false;
        }
        AppStatus status = orders.getAppStatus();
        return status == AppStatus.COMMON_SEARCHING_FOR_CAR || status == AppStatus.CAR_BIDDED
                || status == AppStatus.GET_ON || status == AppStatus.PAYING;
    }
}
