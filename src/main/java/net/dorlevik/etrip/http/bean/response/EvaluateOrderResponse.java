/*
 * No fields beyond errCode and errMsg from HttpResponse.
 */
package net.dorlevik.etrip.http.bean.response;

public class EvaluateOrderResponse extends HttpResponse {
}
