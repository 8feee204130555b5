/*
 * JSON body for the coupons usable on one order. carType is boxed and its setter takes an Integer,
 * so passing null leaves it out; orderAmount is a float and is always sent.
 */
package net.dorlevik.etrip.http.bean.request;

public class GetUsableCouponsRequest extends JsonRequest {

    private String mobile;
    private Integer carType;
    private float orderAmount;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setCarType(Integer carType) {
        this.carType = carType;
    }

    public void setOrderAmount(float orderAmount) {
        this.orderAmount = orderAmount;
    }
}
