/*
 * Reply carrying the server-made prepay order; WeiXinPayManager.pay copies each getter unchanged
 * into the matching PayReq field. Since sign covers these values, none may be altered or
 * reformatted in between.
 */
package net.dorlevik.etrip.http.bean.response;

/**
 * The WeChat prepay order made by the server: the fields of the WeChat SDK's PayReq, signed
 * server-side.
 */
public class GetWeiXinPrePayIdResponse extends HttpResponse {

    private String partnerId;
    private String prepayId;
    private String nonceStr;
    /**
     * Kept as a String because PayReq.timeStamp is a String and receives it as is.
     */
    private String timeStamp;
    private String packageValue;
    private String sign;

    public String getPartnerId() {
        return partnerId;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public String getPackageValue() {
        return packageValue;
    }

    public String getSign() {
        return sign;
    }
}
