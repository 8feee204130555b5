/*
 * JSON body asking for an SMS code for a mobile number, with an int type and the debug flag that
 * GetVerifyCodeResponse depends on; both ints default to 0.
 */
package net.dorlevik.etrip.http.bean.request;

public class GetVerifyCodeRequest extends JsonRequest {

    private int debug;
    private String mobile;
    private int type;

    public void setDebug(int debug) {
        this.debug = debug;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setType(int type) {
        this.type = type;
    }
}
