/*
 * Mutable pair of short address and full name with plain setters and getters; unlike Origin, it
 * carries no coordinates.
 */
package net.dorlevik.etrip.vo;

/**
 * A search result's address and full name.
 */
public class SerchAddress {

    private String address;
    private String addressName;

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
}
