/*
 * No fields beyond the errCode and errMsg envelope.
 */
package net.dorlevik.etrip.http.bean.response;

public class GetCityVersionResponse extends HttpResponse {
}
