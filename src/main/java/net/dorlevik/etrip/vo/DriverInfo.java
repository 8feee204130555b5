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

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public String getDriverNo() {
        return driverNo;
    }

    public void setDriverNo(String driverNo) {
        this.driverNo = driverNo;
    }

    public String getCompName() {
        return compName;
    }

    public void setCompName(String compName) {
        this.compName = compName;
    }

    public Integer getDriverLevel() {
        return driverLevel;
    }

    public void setDriverLevel(Integer driverLevel) {
        this.driverLevel = driverLevel;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getMdtMobile() {
        return mdtMobile;
    }

    public void setMdtMobile(String mdtMobile) {
        this.mdtMobile = mdtMobile;
    }

    public String getDriverMobile() {
        return driverMobile;
    }

    public void setDriverMobile(String driverMobile) {
        this.driverMobile = driverMobile;
    }
}
