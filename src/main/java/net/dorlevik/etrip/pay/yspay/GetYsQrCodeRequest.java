/*
 * Deserialized from GetYsPayInfoResponse; the snake_case fields must keep exactly these names,
 * since both the JSON and the gateway form use them.
 */
package net.dorlevik.etrip.pay.yspay;

/**
 * The signed parameter set of a YsePay QR-code payment (method ysepay.online.qrcodepay), as the
 * server's GetYsPayInfo.do hands it over; field names are the gateway's parameter names.
 */
public class GetYsQrCodeRequest extends BaseRequest {

    private String method;
    private String partner_id;
    private String timestamp;
    private String charset;
    private String sign_type;
    private String sign;
    private String notify_url;
    private String version;
    private String biz_content;
}
