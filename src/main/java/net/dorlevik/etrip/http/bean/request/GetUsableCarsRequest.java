/*
 * JSON body for cars near a point: lat and lon as doubles and an int radius, all sent even when
 * still 0.
 */
package net.dorlevik.etrip.http.bean.request;

public class GetUsableCarsRequest extends JsonRequest {

    private double lat;
    private double lon;
    private int radius;

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }
}
