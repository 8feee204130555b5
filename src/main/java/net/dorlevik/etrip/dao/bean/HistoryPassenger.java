/*
 * Plain holder of a passenger's mobile and name. DbManager.saveHistoryPassenger keys entries on
 * the mobile, so two passengers with the same number share one row.
 */
package net.dorlevik.etrip.dao.bean;

/**
 * A passenger booked for before.
 */
public class HistoryPassenger {

    private String mobile;
    private String name;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
