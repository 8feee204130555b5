/*
 * Immutable, Serializable pair of mobile and name, set once in the constructor with mobile first;
 * equals is not overridden, so two entries with the same mobile are still different objects.
 */
package net.dorlevik.etrip.vo;

import java.io.Serializable;

/**
 * A passenger the user booked for before.
 */
public class HistoryPassengerInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String mobile;
    private String name;

    public HistoryPassengerInfo(String mobile, String name) {
        this.mobile = mobile;
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getName() {
        return name;
    }
}
