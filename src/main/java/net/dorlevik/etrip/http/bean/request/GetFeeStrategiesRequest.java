/*
 * No fields of its own; its JSON is an empty object, {}.
 */
package net.dorlevik.etrip.http.bean.request;

public class GetFeeStrategiesRequest extends JsonRequest {
}
