/*
 * JSON body naming the order to track by its long orderId, 0 when unset.
 */
package net.dorlevik.etrip.http.bean.request;

public class GetOrderTrackingRequest extends JsonRequest {

    private long orderId;

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }
}
