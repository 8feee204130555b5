/*
 * Mutable, Serializable place record with a setter per field; equals is not overridden, so two
 * Origins at the same point are still different objects. Because 0/0 marks unset, a real point at
 * exactly 0,0 cannot be told apart from an unset one.
 */
package net.dorlevik.etrip.vo;

import java.io.Serializable;

/**
 * A place: its short address, its full name and its coordinates. 0/0 means unset.
 */
public class Origin implements Serializable {

    private static final long serialVersionUID = 1L;

    private String address;
    private String addressName;
    private double pointLat;
    private double pointLon;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddressName() {
        return addressName;
    }

    public void setAddressName(String addressName) {
        this.addressName = addressName;
    }

    public double getPointLat() {
        return pointLat;
    }

    public void setPointLat(double pointLat) {
        this.pointLat = pointLat;
    }

    public double getPointLon() {
        return pointLon;
    }

    public void setPointLon(double pointLon) {
        this.pointLon = pointLon;
    }

    @Override
    public String toString() {
        // Text for logs; for example a fresh instance prints Origin{address=null,
        // addressName=null, pointLat=0.0, pointLon=0.0}.
        return "Origin{address=" + address + ", addressName=" + addressName
                + ", pointLat=" + pointLat + ", pointLon=" + pointLon + "}";
    }
}
