/*
 * JSON body for logging in with a mobile number and a verification code; either is omitted when
 * left null.
 */
package net.dorlevik.etrip.http.bean.request;

public class CustomerLoginRequest extends JsonRequest {

    private String mobile;
    private String verifyCode;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }
}
