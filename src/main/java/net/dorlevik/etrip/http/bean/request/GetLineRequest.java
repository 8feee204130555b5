/*
 * No fields of its own, so it serializes to an empty object, {}.
 */
package net.dorlevik.etrip.http.bean.request;

public class GetLineRequest extends JsonRequest {
}
