/*
 * Carries no fields, so toJsonString() yields an empty JSON object, {}.
 */
package net.dorlevik.etrip.http.bean.request;

public class GetCityVersionRequest extends JsonRequest {
}
