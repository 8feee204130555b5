/*
 * Only the inherited errCode and errMsg are parsed from this reply.
 */
package net.dorlevik.etrip.http.bean.response;

public class GetUsableCouponsResponse extends HttpResponse {
}
