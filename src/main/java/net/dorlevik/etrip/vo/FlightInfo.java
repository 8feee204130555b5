/*
 * Serializable flight record with public fields set in the constructor; its Origin is Serializable
 * too, so the whole object, pick-up place included, can be written out together.
 */
package net.dorlevik.etrip.vo;

import java.io.Serializable;

/**
 * A flight to meet: its number, where and when it lands ("yyyy-MM-dd", "HH:mm") and the airport
 * as a pick-up place.
 */
public class FlightInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    public String flightNumber;
    public String to;
    public String date;
    public String toTime;
    public Origin origin;

    public FlightInfo(String flightNumber, String to, String date, String toTime, Origin origin) {
        this.flightNumber = flightNumber;
        this.to = to;
        this.date = date;
        this.toTime = toTime;
        this.origin = origin;
    }
}
