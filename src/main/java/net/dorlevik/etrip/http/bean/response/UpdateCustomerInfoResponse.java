/*
 * Reply with only the shared errCode and errMsg fields.
 */
package net.dorlevik.etrip.http.bean.response;

public class UpdateCustomerInfoResponse extends HttpResponse {
}
