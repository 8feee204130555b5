// Stand-in for the Baidu location SDK's BDLocation (not served here): one location fix with its address.
package com.baidu.location;

public class BDLocation {
    double latitude;
    double longitude;
    float radius;
    String city;
    String cityCode;
    String addrStr;
    String street;
    String locationDescribe;

    BDLocation() {
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /** Accuracy radius, metres. */
    public float getRadius() {
        return radius;
    }

    /** Null when the fix is outside every known city or no address was asked for. */
    public String getCity() {
        return city;
    }

    public String getCityCode() {
        return cityCode;
    }

    /** Full address, city first. */
    public String getAddrStr() {
        return addrStr;
    }

    public String getStreet() {
        return street;
    }

    /** Where the fix is, told by the nearest place, e.g. "在人民广场附近". */
    public String getLocationDescribe() {
        return locationDescribe;
    }

    /** The building of an indoor fix; the stand-in gives outdoor fixes only, so always null. */
    public String getBuildingName() {
        return null;
    }
}
