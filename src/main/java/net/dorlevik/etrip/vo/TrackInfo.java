/*
 * Read-only, Serializable latitude and longitude point with no setters, so both fields hold 0.0
 * until filled.
 */
package net.dorlevik.etrip.vo;

import java.io.Serializable;

/**
 * One point of a car's recorded track (WGS84).
 */
public class TrackInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private double lat;
    private double lon;

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }
}
