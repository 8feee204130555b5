/*
 * Holds the status as its name text, unlike the numeric code that CurrentOrder carries.
 */
package net.dorlevik.etrip.vo;

/**
 * An order's status in the tracking answer.
 */
public class OrderStatusInfo {

    // an OrderStatus name, e.g. "DISPATCHED"
    private String orderStatus;

    public String getOrderStatus() {
        return orderStatus;
    }
}
