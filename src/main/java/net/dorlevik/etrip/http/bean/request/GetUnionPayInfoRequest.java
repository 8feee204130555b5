/*
 * JSON body for UnionPay payment info: a long order id and an int amount, both always sent.
 */
package net.dorlevik.etrip.http.bean.request;

public class GetUnionPayInfoRequest extends JsonRequest {

    private long orderId;
    private int amount;

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }
}
