/*
 * Serializable record of one past order as a flat set of fields covering order identity, the
 * booking flag, times, places, status, fare figures, and the assigned driver, company and car. It
 * holds no logic: every setter stores its argument unchanged and every getter returns it, so any
 * value may be null. Times are plain strings, so their format is whatever the producer wrote.
 */
package net.dorlevik.etrip.vo;

import java.io.Serializable;

public class HistoryOrder implements Serializable {
	
	/**
	 * Fixed at 1L so streams written before a field was added still deserialize, with the new
	 * field left null; changing a field's type, such as Float to Double, makes older streams fail
	 * to read.
	 */
	private static final long serialVersionUID = 1L;
	// 订单ID
	private Long orderId;
	// 是否是预约单
	private Integer booking;
	// 开始时间
	private String orderTime;
	// 上车点
	private String pickupPlace;
	// 目的地
	private String destPlace;
	// 订单状态
	private Integer orderStatus;
	// 车型
	private Integer carType;
	// 添加时间
	private String createdTime;
	// 有效
	private Integer valid;
	// 点评类型
	private Integer evaluationType;
	// 里程
	private Float feeMile;
	// 预计金额
	private Float orderPrice;
	// 呼叫台电话
	private String mdtMobile;
	// 手机号
	private String driverMobile;
	// 姓名
	private String driverName;
	// 司机编码
	private String driverNo;
	// 等级
	private Integer driverLevel;
	// 头像
	private String driverPhoto;
	// 公司名称
	private String compName;
	// 车牌
	private String carNo;
	// 上车时间
	private String getOnTime;
	// 结束时间
	private String finishTime;


	public Long getOrderId() {
		return orderId;
	}

	public void setOrderId(Long orderId) {
		this.orderId = orderId;
	}

	/**
	 * Returned as a raw Integer code; no value is checked here, so null or any number passes
	 * through.
	 */
	public Integer getBooking() {
		return booking;
	}

	public void setBooking(Integer booking) {
		this.booking = booking;
	}

	public String getOrderTime() {
		return orderTime;
	}

	public void setOrderTime(String orderTime) {
		this.orderTime = orderTime;
	}

	public String getPickupPlace() {
		return pickupPlace;
	}

	public void setPickupPlace(String pickupPlace) {
		this.pickupPlace = pickupPlace;
	}

	public String getDestPlace() {
		return destPlace;
	}

	public void setDestPlace(String destPlace) {
		this.destPlace = destPlace;
	}

	public Integer getOrderStatus() {
		return orderStatus;
	}

	public void setOrderStatus(Integer orderStatus) {
		this.orderStatus = orderStatus;
	}

	public Integer getCarType() {
		return carType;
	}

	public void setCarType(Integer carType) {
		this.carType = carType;
	}

	public String getCreatedTime() {
		return createdTime;
	}

	public void setCreatedTime(String createdTime) {
		this.createdTime = createdTime;
	}

	public Integer getValid() {
		return valid;
	}

	public void setValid(Integer valid) {
		this.valid = valid;
	}

	public Integer getEvaluationType() {
		return evaluationType;
	}

	public void setEvaluationType(Integer evaluationType) {
		this.evaluationType = evaluationType;
	}

	/**
	 * Float rather than float, so a missing mileage or price stays null instead of 0; unboxing
	 * either getter into a primitive while it is null throws NullPointerException.
	 */
	public Float getFeeMile() {
		return feeMile;
	}

	public void setFeeMile(Float feeMile) {
		this.feeMile = feeMile;
	}

	public Float getOrderPrice() {
		return orderPrice;
	}

	public void setOrderPrice(Float orderPrice) {
		this.orderPrice = orderPrice;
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

	public Integer getDriverLevel() {
		return driverLevel;
	}

	public void setDriverLevel(Integer driverLevel) {
		this.driverLevel = driverLevel;
	}

	public String getDriverPhoto() {
		return driverPhoto;
	}

	public void setDriverPhoto(String driverPhoto) {
		this.driverPhoto = driverPhoto;
	}

	public String getCompName() {
		return compName;
	}

	public void setCompName(String compName) {
		this.compName = compName;
	}

	public String getCarNo() {
		return carNo;
	}

	public void setCarNo(String carNo) {
		this.carNo = carNo;
	}

	/**
	 * The field is named getOnTime, so under JavaBeans naming the accessor becomes getGetOnTime
	 * while the property name stays getOnTime; renaming either side changes what bean-based
	 * mappers read and write.
	 */
	public String getGetOnTime() {
		return getOnTime;
	}

	public void setGetOnTime(String getOnTime) {
		this.getOnTime = getOnTime;
	}

	public String getFinishTime() {
		return finishTime;
	}

	public void setFinishTime(String finishTime) {
		this.finishTime = finishTime;
	}

}
