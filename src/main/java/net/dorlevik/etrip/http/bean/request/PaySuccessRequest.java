/*
 * JSON body reporting a payment: long orderId, payment as a double and an int payType, all always
 * sent.
 */
package net.dorlevik.etrip.http.bean.request;

public class PaySuccessRequest extends JsonRequest {

    private long orderId;
    private double payment;
    private int payType;

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public void setPayment(double payment) {
        this.payment = payment;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }
}
