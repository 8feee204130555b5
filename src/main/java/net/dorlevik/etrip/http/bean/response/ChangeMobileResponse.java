/*
 * Reply with only the errCode/errMsg envelope inherited from HttpResponse.
 */
package net.dorlevik.etrip.http.bean.response;

public class ChangeMobileResponse extends HttpResponse {
}
