/*
 * JSON body carrying the current mobile and newMobile numbers plus an int debug flag; null strings
 * are left out, while debug is always sent and defaults to 0.
 */
package net.dorlevik.etrip.http.bean.request;

public class ChangeMobileRequest extends JsonRequest {

    private int debug;
    private String mobile;
    private String newMobile;

    public void setDebug(int debug) {
        this.debug = debug;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setNewMobile(String newMobile) {
        this.newMobile = newMobile;
    }
}
