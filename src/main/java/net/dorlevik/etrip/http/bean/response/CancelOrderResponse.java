/*
 * Only the shared errCode and errMsg envelope; no payload of its own.
 */
package net.dorlevik.etrip.http.bean.response;

public class CancelOrderResponse extends HttpResponse {
}
