/*
 * Holds the aliPayInfo string as the server returns it, null if absent.
 */
package net.dorlevik.etrip.http.bean.response;

public class GetAliPayInfoResponse extends HttpResponse {

    private String aliPayInfo;

    public String getAliPayInfo() {
        return aliPayInfo;
    }
}
