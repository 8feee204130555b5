/*
 * Snapshot of one order's progress, split into status, dispatch, car, driver and fee parts, each
 * parsed into its own object by field name. Any part the server leaves out stays null, so callers
 * check each getter before use.
 */
package net.dorlevik.etrip.http.bean.response;

import net.dorlevik.etrip.vo.CarInfo;
import net.dorlevik.etrip.vo.DispatchInfo;
import net.dorlevik.etrip.vo.DriverInfo;
import net.dorlevik.etrip.vo.FeeInfo;
import net.dorlevik.etrip.vo.OrderStatusInfo;

public class GetOrderTrackingResponse extends HttpResponse {

    private OrderStatusInfo orderStatus;
    private DispatchInfo dispatchInfo;
    /**
     * The same CarInfo type that GetUsableCarsResponse lists.
     */
    private CarInfo carInfo;
    private DriverInfo driverInfo;
    private FeeInfo feeInfo;

    public OrderStatusInfo getOrderStatus() {
        return orderStatus;
    }

    public DispatchInfo getDispatchInfo() {
        return dispatchInfo;
    }

    public CarInfo getCarInfo() {
        return carInfo;
    }

    public DriverInfo getDriverInfo() {
        return driverInfo;
    }

    public FeeInfo getFeeInfo() {
        return feeInfo;
    }
}
