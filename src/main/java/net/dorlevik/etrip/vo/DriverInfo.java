/*
 * Read-only driver record with getters only; driverLevel is boxed and may be null, so callers must
 * check it before unboxing.
 */
package net.dorlevik.etrip.vo;

/**
 * The driver of an order.
 */
public class DriverInfo {

    private String driverName;
    private String driverNo;
    private String compName;
    // stars
    private Integer driverLevel;
    // path relative to the server root
    private String photo;
    // dispatch centre's number
    private String mdtMobile;
    private String driverMobile;

    public String getDriverName() {
        return driverName;
    }

    public String getDriverNo() {
        return driverNo;
    }

    public String getCompName() {
        return compName;
    }

    public Integer getDriverLevel() {
        return driverLevel;
    }

    /**
     * A full image address is the server root joined with this relative path.
     */
    public String getPhoto() {
        return photo;
    }

    public String getMdtMobile() {
        return mdtMobile;
    }

    public String getDriverMobile() {
        return driverMobile;
    }
}
