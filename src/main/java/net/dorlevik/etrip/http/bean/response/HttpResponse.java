/*
 * Base of all reply beans; Gson fills errCode and errMsg by name, so a reply with no errCode key
 * reads as 0.
 */
package net.dorlevik.etrip.http.bean.response;

/**
 * Envelope every server answer shares: errCode 0 means success, otherwise errMsg says why.
 */
public class HttpResponse {

    private int errCode;
    private String errMsg;

    public int getErrCode() {
        return errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }
}
