/*
 * Read-only car record with getters only and no setters or constructor; a field never filled reads
 * as null for carNo and carType and as 0.0 for the coordinates and heading.
 */
package net.dorlevik.etrip.vo;

/**
 * A car as the server reports it: the order's car, or a usable car nearby.
 * Coordinates are WGS84.
 */
public class CarInfo {

    // 车牌号
    private String carNo;
    // 车型
    private Integer carType;
    private double lat;
    private double lon;
    // heading in degrees, clockwise from north
    private double direction;

    public String getCarNo() {
        return carNo;
    }

    public Integer getCarType() {
        return carType;
    }

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }

    public double getDirection() {
        return direction;
    }
}
