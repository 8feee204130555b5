/*
 * Envelope-only reply: just errCode and errMsg from HttpResponse.
 */
package net.dorlevik.etrip.http.bean.response;

public class GetWeixinPayInfoResponse extends HttpResponse {
}
