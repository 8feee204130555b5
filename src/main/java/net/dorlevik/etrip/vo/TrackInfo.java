package net.dorlevik.etrip.vo;

import java.io.Serializable;

/**
 * One point of a car's recorded track (WGS84).
 */
public class TrackInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private double lat;
    private double lon;
    // "yyyy-MM-dd HH:mm:ss"
    private String gpsTime;

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public String getGpsTime() {
        return gpsTime;
    }

    public void setGpsTime(String gpsTime) {
        this.gpsTime = gpsTime;
    }
}
