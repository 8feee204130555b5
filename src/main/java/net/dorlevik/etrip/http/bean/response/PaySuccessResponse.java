/*
 * Carries nothing but errCode and errMsg from HttpResponse.
 */
package net.dorlevik.etrip.http.bean.response;

public class PaySuccessResponse extends HttpResponse {
}
