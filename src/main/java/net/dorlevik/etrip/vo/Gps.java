/*
 * Immutable latitude and longitude pair fixed at construction, taken in lat-then-lon order.
 */
package net.dorlevik.etrip.vo;

/**
 * A coordinate pair.
 */
public class Gps {

    private double lat;
    private double lon;

    public Gps(double lat, double lon) {
        this.lat = lat;
        this.lon = lon;
    }

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }
}
