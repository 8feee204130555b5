/*
 * JSON body asking the server for Alipay payment info. amount is an int, so the caller converts
 * any fractional value; source is boxed and left out of the JSON until setSource is called.
 */
package net.dorlevik.etrip.http.bean.request;

public class GetAliPayInfoRequest extends JsonRequest {

    private long orderId;
    private int amount;
    private String couponCode;
    private Integer source;

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    public void setSource(int source) {
        this.source = source;
    }
}
