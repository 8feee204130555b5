/*
 * Holds what the client gets back after a customer logs in: two notify URLs, customer info, the
 * current trip with its car and driver, future trips, and two plain strings. Each field has a bare
 * get/set pair with no checks. Any field never set stays null. It inherits whatever HttpResponse
 * declares.
 */
package net.dorlevik.etrip.http.bean.response;

import java.util.List;

import net.dorlevik.etrip.vo.CarInfo;
import net.dorlevik.etrip.vo.CurrentOrder;
import net.dorlevik.etrip.vo.CustomerInfo;
import net.dorlevik.etrip.vo.DriverInfo;
import net.dorlevik.etrip.vo.FutureOrder;

public class CustomerLoginResponse extends HttpResponse {
	
	/**
	 * 微信通知地址
	 */
	private String wxNotifyUrl;
	
	/**
	 * 支付宝通知
	 */
	private String alpNotifyUrl;

	/**
	 * 顾客信息
	 */
	private CustomerInfo customerInfo;
	
	/**
	 * 当前行程
	 */
	private CurrentOrder currentOrder;
	
	/**
	 * 车辆信息
	 */
	private CarInfo carInfo;
	
	/**
	 * 司机信息
	 */
	private DriverInfo driverInfo;
	
	/**
	 * 未来行程
	 */
	private List<FutureOrder> futureOrders;
	
	/**
	 * Held as one String. Nothing here splits or validates it, so its format is fixed by whatever
	 * code fills it.
	 */
	private String taxiCityCodes;
	
	/**
	 * 替换手机号
	 */
	private String replaceMdtphone;
	
	public String getWxNotifyUrl() {
		return wxNotifyUrl;
	}

	public void setWxNotifyUrl(String wxNotifyUrl) {
		this.wxNotifyUrl = wxNotifyUrl;
	}

	public String getAlpNotifyUrl() {
		return alpNotifyUrl;
	}

	public void setAlpNotifyUrl(String alpNotifyUrl) {
		this.alpNotifyUrl = alpNotifyUrl;
	}

	public CustomerInfo getCustomerInfo() {
		return customerInfo;
	}

	public void setCustomerInfo(CustomerInfo customerInfo) {
		this.customerInfo = customerInfo;
	}

	public CurrentOrder getCurrentOrder() {
		return currentOrder;
	}

	public void setCurrentOrder(CurrentOrder currentOrder) {
		this.currentOrder = currentOrder;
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

	/**
	 * Returns the stored list itself, not a copy, so a caller's changes alter this response. It
	 * returns null if the list was never set.
	 */
	public List<FutureOrder> getFutureOrders() {
		return futureOrders;
	}

	public void setFutureOrders(List<FutureOrder> futureOrders) {
		this.futureOrders = futureOrders;
	}

	public String getTaxiCityCodes() {
		return taxiCityCodes;
	}

	public void setTaxiCityCodes(String taxiCityCodes) {
		this.taxiCityCodes = taxiCityCodes;
	}

	public String getReplaceMdtphone() {
		return replaceMdtphone;
	}

	public void setReplaceMdtphone(String replaceMdtphone) {
		this.replaceMdtphone = replaceMdtphone;
	}
}
