/*
 * JSON body for cancelling an order: the long order id and an int reason code, both always sent, 0
 * when unset.
 */
package net.dorlevik.etrip.http.bean.request;

public class CancelOrderRequest extends JsonRequest {

    private long orderId;
    private int reason;

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public void setReason(int reason) {
        this.reason = reason;
    }
}
