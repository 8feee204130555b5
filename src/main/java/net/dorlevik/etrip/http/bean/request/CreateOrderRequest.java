/*
 * JSON body for placing an order: car and order type, category, order and destination address
 * names with coordinates, time, contact numbers, tip and remarks. The caller fills it through the
 * setters and sends toJsonString() from JsonRequest; the getters let code read back what it set.
 * Primitive fields always go out, so an untouched tip is sent as 0.0 and an untouched isShared as
 * 0, while String fields left null are dropped.
 */
package net.dorlevik.etrip.http.bean.request;

/**
 * linePriceId and callCose (sic, the wire name) are set only for charter orders (orderCategory 3),
 * so they are boxed and left out of the JSON otherwise.
 */
public class CreateOrderRequest extends JsonRequest {

    private int carType;
    private int orderType;
    private int orderCategory;
    private Integer linePriceId;
    private int isShared;
    private Integer callCose;
    private double tip;
    /**
     * Sent verbatim as a String; nothing here checks or parses its format.
     */
    private String orderTime;
    private String destAddrName;
    /**
     * Coordinates are plain doubles with no range check; an unset pair goes out as 0.0, 0.0.
     */
    private double destLat;
    private double destLon;
    private String mobile;
    private String userMobile;
    private int isInstead;
    private String orderAddrName;
    private double orderLat;
    private double orderLon;
    private String remarks;

    public int getCarType() {
        return carType;
    }

    public void setCarType(int carType) {
        this.carType = carType;
    }

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public void setOrderCategory(int orderCategory) {
        this.orderCategory = orderCategory;
    }

    /**
     * Takes a primitive int and boxes it, so this setter can only make the field non-null and
     * never clear it; a bean reused for a non-charter order after a charter one still sends the
     * old value, so build a fresh bean per order.
     */
    public void setLinePriceId(int linePriceId) {
        this.linePriceId = linePriceId;
    }

    public void setIsShared(int isShared) {
        this.isShared = isShared;
    }

    /**
     * Same boxing as setLinePriceId: calling setCallCose(0) puts "callCose":0 into the JSON, while
     * never calling it leaves the key out.
     */
    public void setCallCose(int callCose) {
        this.callCose = callCose;
    }

    public void setTip(double tip) {
        this.tip = tip;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public String getDestAddrName() {
        return destAddrName;
    }

    public void setDestAddrName(String destAddrName) {
        this.destAddrName = destAddrName;
    }

    public double getDestLat() {
        return destLat;
    }

    public void setDestLat(double destLat) {
        this.destLat = destLat;
    }

    public double getDestLon() {
        return destLon;
    }

    public void setDestLon(double destLon) {
        this.destLon = destLon;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getUserMobile() {
        return userMobile;
    }

    public void setUserMobile(String userMobile) {
        this.userMobile = userMobile;
    }

    public void setIsInstead(int isInstead) {
        this.isInstead = isInstead;
    }

    public String getOrderAddrName() {
        return orderAddrName;
    }

    public void setOrderAddrName(String orderAddrName) {
        this.orderAddrName = orderAddrName;
    }

    public double getOrderLat() {
        return orderLat;
    }

    public void setOrderLat(double orderLat) {
        this.orderLat = orderLat;
    }

    public double getOrderLon() {
        return orderLon;
    }

    public void setOrderLon(double orderLon) {
        this.orderLon = orderLon;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }
}
