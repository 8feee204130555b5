/*
 * Mutable holder that groups one CurrentOrder with its CarInfo, DriverInfo and FeeInfo; each part
 * is set on its own and stays null until set, so callers must null-check every part.
 */
package net.dorlevik.etrip.vo;

/**
 * An order with its car, driver and fee, as OrderManager keeps each of the passenger's orders.
 */
public class FutureOrder {

    private CurrentOrder orderInfo;
    private CarInfo carInfo;
    private DriverInfo driverInfo;
    private FeeInfo feeInfo;

    public CurrentOrder getOrderInfo() {
        return orderInfo;
    }

    public void setOrderInfo(CurrentOrder orderInfo) {
        this.orderInfo = orderInfo;
    }

    public CarInfo getCarInfo() {
        return carInfo;
    }

    public void setCarInfo(CarInfo carInfo) {
        this.carInfo = carInfo;
    }

    public DriverInfo getDriverInfo() {
        return driverInfo;
    }

    public void setDriverInfo(DriverInfo driverInfo) {
        this.driverInfo = driverInfo;
    }

    public FeeInfo getFeeInfo() {
        return feeInfo;
    }

    public void setFeeInfo(FeeInfo feeInfo) {
        this.feeInfo = feeInfo;
    }
}
