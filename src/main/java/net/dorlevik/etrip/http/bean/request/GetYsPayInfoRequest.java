/*
 * JSON body for YsePay payment parameters, answered with a GetYsQrCodeRequest; unlike its
 * siblings, orderId is a String here, so it is dropped from the JSON if never set, as is
 * couponCode.
 */
package net.dorlevik.etrip.http.bean.request;

public class GetYsPayInfoRequest extends JsonRequest {

    private int type;
    private int amount;
    private String orderId;
    private String couponCode;

    public void setType(int type) {
        this.type = type;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }
}
