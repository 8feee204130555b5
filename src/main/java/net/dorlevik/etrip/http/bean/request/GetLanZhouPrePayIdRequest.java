/*
 * JSON body for the Lanzhou prepay order; orderId is an int here, so it holds at most 2147483647.
 */
package net.dorlevik.etrip.http.bean.request;

public class GetLanZhouPrePayIdRequest extends JsonRequest {

    private int orderId;
    private int amount;

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }
}
