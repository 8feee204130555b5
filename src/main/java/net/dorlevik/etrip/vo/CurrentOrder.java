/*
 * Mutable order record filled in one of two ways: from the server's login data, or field by field
 * through setters when booking. The boxed fields (orderId, orderStatus, orderType, carType) read
 * null until set, while the time, the coordinates and the tip default to 0.
 */
package net.dorlevik.etrip.vo;

/**
 * An order of the passenger's: as sent on login, or as made here on booking.
 * orderTime is epoch milliseconds.
 */
public class CurrentOrder {

    /**
     * Boxed, so it is null until setOrderId is called or the field is filled in; assigning a null
     * from getOrderId to a long throws NullPointerException.
     */
    private Long orderId;
    // numeric status code, see OrderStatus.valueOf(int)
    private Integer orderStatus;
    // 0 real time, 1 appointment, ...
    private Integer orderType;
    private long orderTime;
    private Integer carType;
    /**
     * customerName, orderTel and simpleMsg have setters but no getters in this class.
     */
    private String customerName;
    private String orderTel;
    private String pickupPlace;
    /**
     * Pick-up and destination coordinates default to 0.0, so a point that was never set reads as
     * 0/0.
     */
    private double orderLat;
    private double orderLon;
    private String destPlace;
    private double destLat;
    private double destLon;
    private String simpleMsg;
    // tip
    private double serviceCost;

    public Long getOrderId() {
        return orderId;
    }

    public void setOrderId(Long orderId) {
        this.orderId = orderId;
    }

    public Integer getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(Integer orderStatus) {
        this.orderStatus = orderStatus;
    }

    public Integer getOrderType() {
        return orderType;
    }

    public void setOrderType(Integer orderType) {
        this.orderType = orderType;
    }

    /**
     * Epoch milliseconds; for example new Date(getOrderTime()) gives the booked moment.
     */
    public long getOrderTime() {
        return orderTime;
    }

    public void setOrderTime(long orderTime) {
        this.orderTime = orderTime;
    }

    public Integer getCarType() {
        return carType;
    }

    public void setCarType(Integer carType) {
        this.carType = carType;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public void setOrderTel(String orderTel) {
        this.orderTel = orderTel;
    }

    public String getPickupPlace() {
        return pickupPlace;
    }

    public void setPickupPlace(String pickupPlace) {
        this.pickupPlace = pickupPlace;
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

    public String getDestPlace() {
        return destPlace;
    }

    public void setDestPlace(String destPlace) {
        this.destPlace = destPlace;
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

    public void setSimpleMsg(String simpleMsg) {
        this.simpleMsg = simpleMsg;
    }

    /**
     * There is no setter for this field, so an order assembled through setters reports 0.0 here.
     */
    public double getServiceCost() {
        return serviceCost;
    }
}
