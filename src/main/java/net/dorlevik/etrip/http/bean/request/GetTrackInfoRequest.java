/*
 * Public fields, set directly rather than through setters: a car number plus start and end time
 * strings.
 */
package net.dorlevik.etrip.http.bean.request;

public class GetTrackInfoRequest extends JsonRequest {

    public String carNo;
    public String startTime;
    public String endTime;
}
