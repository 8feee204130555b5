/*
 * JSON body for YsePay in-app payment info: long order id, int amount and int type, each sent as 0
 * when unset.
 */
package net.dorlevik.etrip.http.bean.request;

public class GetYsAppPayInfoRequest extends JsonRequest {

    private long orderId;
    private int amount;
    private int type;

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setType(int type) {
        this.type = type;
    }
}
