/*
 * Reply with no payload; check getErrCode for the result.
 */
package net.dorlevik.etrip.http.bean.response;

public class VerifyMobileResponse extends HttpResponse {
}
