/*
 * JSON body for a version check, sending three int codes (type, os and version); each goes out as
 * 0 if its setter is never called.
 */
package net.dorlevik.etrip.http.bean.request;

public class CheckVersionRequest extends JsonRequest {

    private int type;
    private int os;
    private int version;

    public void setType(int type) {
        this.type = type;
    }

    public void setOs(int os) {
        this.os = os;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
