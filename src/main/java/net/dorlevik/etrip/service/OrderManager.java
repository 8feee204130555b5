/*
 * Holds the passenger app's ride-order state in one lazily created shared instance: the current
 * order, the app status, driver, car and fee info, fee strategies, a retainer fee and a map of
 * orders keyed by order id. createOrder fills currentOrder and sends a request through
 * HttpService. Handler methods such as dispatchedDeal and payingDeal move appStatus forward and
 * copy the matching status code and details into the allOrders entry for the current order.
 * recovery maps a stored status code back to an AppStatus, and resetOrder clears the per-order
 * fields. The text builders format prices from feeStrategies and retainerFee. allOrders must be
 * set through setAllOrders before any method that looks up an order id.
 */
package net.dorlevik.etrip.service;

import android.content.Context;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Map;

import net.dorlevik.etrip.CustomAppllication;
import net.dorlevik.etrip.R;
import net.dorlevik.etrip.common.PassengerConst;
import net.dorlevik.etrip.enums.AppStatus;
import net.dorlevik.etrip.http.bean.request.CreateOrderRequest;
import net.dorlevik.etrip.http.interaction.HttpService;
import net.dorlevik.etrip.utils.DateUtil;
import net.dorlevik.etrip.utils.FeeUtil;
import net.dorlevik.etrip.utils.FunUtils;
import net.dorlevik.etrip.utils.StringUtil;
import net.dorlevik.etrip.vo.CarInfo;
import net.dorlevik.etrip.vo.CurrentOrder;
import net.dorlevik.etrip.vo.DispatchInfo;
import net.dorlevik.etrip.vo.DriverInfo;
import net.dorlevik.etrip.vo.FeeInfo;
import net.dorlevik.etrip.vo.FeeStrategy;
import net.dorlevik.etrip.vo.FutureOrder;
import net.dorlevik.etrip.vo.Gps;
import net.dorlevik.etrip.vo.Origin;

public class OrderManager {

	private CurrentOrder currentOrder;// 当前订单
	private AppStatus appStatus = AppStatus.DEFAULT;// app状态
	private DriverInfo myDriverInfo;// 司机信息
	private CarInfo myCarInfo;// 车辆信息
	private FeeInfo myFeeInfo;// 产生的费用信息
	private DispatchInfo myDispatchInfo;// 调度信息
	private List<FeeStrategy> feeStrategies;// 计费策略
	private double tipNum;// 小费
	private Float retainerFee;// 包月起步费
	/**
	 * Orders keyed by order id. The status codes written here by setOrderStatus (2, 8, 20, 24, 9)
	 * are the same codes that recovery reads back.
	 */
	private Map<Long, FutureOrder> allOrders;
	/**
	 * Created on the first getInstance call and kept for the life of the process.
	 */
	private static OrderManager instance;
	// 订单类型
	public final static int REAL_TIME_ORDER = 0;// 实时单
	public final static int APPOINTMENT_ORDER = 1;// 预约单
	public final static int CHARTER_ORDER = 2;// 包车单

	public final static int PICK_UP_ORDER = 3;// 接机单
	public final static int DROP_OFF_ORDER = 4;// 送机单

	private OrderManager() {
	}

	/**
	 * The first call creates the instance, and every later call returns that same object.
	 */
	public static OrderManager getInstance() {
		if (instance == null) {
			instance = new OrderManager();
		}
		return instance;
	}

	/**
	 * 创建订单
	 * 
	 * @param startOrigin
	 * @param endOrigin
	 * @param carType
	 */
	public void createOrder(final Context context, Origin startOrigin, Origin endOrigin, int carType, int OrderType, String OrderTime, int tip, int isShared,String userMobile) {
		CreateOrderRequest orderReq = new CreateOrderRequest();
		orderReq.setCarType(carType);
		orderReq.setOrderType(OrderType);
		orderReq.setOrderTime(OrderTime);
		orderReq.setDestAddrName(endOrigin.getAddress());
		orderReq.setDestLat(endOrigin.getPointLat());
		orderReq.setDestLon(endOrigin.getPointLon());
		orderReq.setMobile(PassengerConst.mobile);
		orderReq.setUserMobile(userMobile);
		// isInstead is 0 when the ride is for the logged-in mobile and 1 when it is booked for
		// another number. A null userMobile throws here, because equals is called on it.
		if(userMobile.equals(PassengerConst.mobile)){
			orderReq.setIsInstead(0);
		}else{
			orderReq.setIsInstead(1);
		}
		
		orderReq.setOrderAddrName(startOrigin.getAddress());
		orderReq.setOrderLat(startOrigin.getPointLat());
		orderReq.setOrderLon(startOrigin.getPointLon());
		orderReq.setRemarks("");
		orderReq.setTip(tip);
		orderReq.setIsShared(isShared);
		// 设置我的基本信息
		currentOrder = new CurrentOrder();
		currentOrder.setCustomerName(PassengerConst.customerInfo.getNickName());
		// These values are read before the request's coordinates are overwritten below, so
		// currentOrder keeps the unconverted coordinates while only the request gets WGS84.
		currentOrder.setDestLat(orderReq.getDestLat());
		currentOrder.setDestLon(orderReq.getDestLon());
		currentOrder.setDestPlace(orderReq.getDestAddrName());
		currentOrder.setOrderLat(orderReq.getOrderLat());
		currentOrder.setOrderLon(orderReq.getOrderLon());
		currentOrder.setOrderTel(orderReq.getUserMobile());
		currentOrder.setOrderTime(DateUtil.getTime(orderReq.getOrderTime()));
		currentOrder.setOrderType(OrderType);
		currentOrder.setPickupPlace(orderReq.getOrderAddrName());
		currentOrder.setSimpleMsg(orderReq.getRemarks());
		currentOrder.setCarType(carType);
		
		// 请求中的坐标由百度坐标转为WGS84
		Gps transDest = FunUtils.bd09_To_wgs84(orderReq.getDestLat(), orderReq.getDestLon());
		Gps transOrder = FunUtils.bd09_To_wgs84(orderReq.getOrderLat(), orderReq.getOrderLon());
		
		orderReq.setDestLat(transDest.getLat());
		orderReq.setDestLon(transDest.getLon());
		orderReq.setOrderLat(transOrder.getLat());
		orderReq.setOrderLon(transOrder.getLon());
		
		// Failures are only printed, and nothing is returned. By this point currentOrder has
		// already been replaced, even if the request throws.
		try {
			HttpService.getInstance().createOrder(context, orderReq);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only starts the request. The feeStrategies field changes only through setFeeStrategies.
	 */
	public void getFeeStrategieses() {
		try {
			HttpService.getInstance().getFeeStrategies();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 查询订单行程
	 */
	public void getOrderTracking() {
		try {
			// Needs a non-null currentOrder, because its id is read before the try block can catch
			// anything.
			HttpService.getInstance().getOrderTracking(currentOrder.getOrderId());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 取消订单
	 */
	public void cancelOrder(Context context, int reason) {
		// Cancelling is allowed only while searching for a car or after a car is assigned. Any
		// other status gets a toast and sends no request.
		if (appStatus == AppStatus.COMMON_SEARCHING_FOR_CAR || appStatus == AppStatus.CAR_BIDDED) {
			try {
				HttpService.getInstance().cancelOrder(context, currentOrder.getOrderId(), reason);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			UiManager.getInstance().showShortToast(CustomAppllication.getInstance().getString(R.string.cancle_order_forhibited));
		}
	}

	/**
	 * 支付成功通知
	 */
	public void paySuccess(double payment, int payType) {
		try {
			HttpService.getInstance().paySuccess(currentOrder.getOrderId(), payment, payType);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 评分
	 */
	public void evaluateOrder(Context context, int score) {
		try {
			// myCarInfo and myDriverInfo must already be set by one of the dispatch, boarding,
			// paying or finish handlers, or this call throws and the exception is printed.
			HttpService.getInstance().evaluateOrder(context, currentOrder.getOrderId(), myCarInfo.getCarNo(), myDriverInfo.getDriverNo(), score);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 评分
	 */
	public void evaluateOrder(Context context, int score, String tagsStr, String feedBackStr) {
		try {
			HttpService.getInstance().evaluateOrder(context, currentOrder.getOrderId(), myCarInfo.getCarNo(), myDriverInfo.getDriverNo(), score, tagsStr, feedBackStr);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 恢复当前订单
	 * 
	 * @return
	 */
	public AppStatus recovery() {
		if (currentOrder == null) {
			return appStatus;
		} else {
			switch (currentOrder.getOrderStatus()) {
			case 2:// 已提交
			case 3:
				appStatus = AppStatus.COMMON_SEARCHING_FOR_CAR;
				break;
			case 8:
				appStatus = AppStatus.CAR_BIDDED;
				break;
			case 9:
				appStatus = AppStatus.FINISH;
				break;
			case 20:// 乘客已上车
				appStatus = AppStatus.GET_ON;
				break;
			case 24:
				appStatus = AppStatus.PAYING;
				break;

			}
			return appStatus;
		}
	}

	/**
	 * 处理寻找司机
	 */
	public void lookingCarDeal() {
		// Marks the search as started and writes code 2 into the matching allOrders entry.
		appStatus = AppStatus.COMMON_SEARCHING_FOR_CAR;
		setOrderStatus(currentOrder.getOrderId(), 2);
	}

	/**
	 * 处理无人接单
	 */
	public void forOrderNoDeal() {
		// Acts only while still searching, so a late "no driver" notice that arrives after
		// dispatch does not wipe the assigned order.
		if (appStatus == AppStatus.COMMON_SEARCHING_FOR_CAR) {
			// 重置订单
			resetOrder();
			UiManager.getInstance().forOrderNo();
		}
	}

	/**
	 * 处理被派单
	 */
	public void dispatchedDeal(CarInfo carInfo, DriverInfo driverInfo) {
		// Keeps the assigned car and driver and copies them, along with status code 8, into the
		// allOrders entry for the current order.
		myCarInfo = carInfo;
		myDriverInfo = driverInfo;
		appStatus = AppStatus.CAR_BIDDED;
		setDriverCarInfo(carInfo, driverInfo);
		setOrderStatus(currentOrder.getOrderId(), 8);
	}

	/**
	 * 处理上车
	 */
	public void customerGotonDeal(CarInfo carInfo, DriverInfo driverInfo, FeeInfo feeInfo) {
		// Boarding: saves the fee, car and driver, sets GET_ON, and writes code 20 plus those
		// details into the stored order.
		myFeeInfo = feeInfo;
		myCarInfo = carInfo;
		myDriverInfo = driverInfo;
		appStatus = AppStatus.GET_ON;
		setOrderStatus(currentOrder.getOrderId(), 20);
		// 更新信息
		setDriverCarInfo(carInfo, driverInfo);
		setFeeInfo(feeInfo);

	}

	/**
	 * 前台被动接单-上车
	 */
	public void toGotonDeal(CarInfo carInfo, DriverInfo driverInfo, FeeInfo feeInfo) {
		// Updates only the cached info and refreshes the UI. It changes neither appStatus nor the
		// allOrders entry.
		myFeeInfo = feeInfo;
		myCarInfo = carInfo;
		myDriverInfo = driverInfo;
		UiManager.getInstance().toGotonUpdate();
	}

	/**
	 * 处理支付
	 */
	public void payingDeal(FeeInfo feeInfo) {
		// Unlike the three-argument overload, this sets status code 24 but does not copy the fee
		// info into the allOrders entry.
		myFeeInfo = feeInfo;
		appStatus = AppStatus.PAYING;
		setOrderStatus(currentOrder.getOrderId(), 24);
	}

	/**
	 * 处理支付
	 * 
	 * @param feeInfo
	 */
	public void payingDeal(CarInfo carInfo, DriverInfo driverInfo, FeeInfo feeInfo) {
		// Full paying update: caches all three objects, writes code 24, and mirrors car, driver
		// and fee into the stored order.
		myFeeInfo = feeInfo;
		myCarInfo = carInfo;
		myDriverInfo = driverInfo;
		appStatus = AppStatus.PAYING;
		setOrderStatus(currentOrder.getOrderId(), 24);
		// 更新信息
		setDriverCarInfo(carInfo, driverInfo);
		setFeeInfo(feeInfo);
	}

	/**
	 * 前台被动接单-支付
	 */
	public void toPayingDeal(CarInfo carInfo, DriverInfo driverInfo, FeeInfo feeInfo) {
		myFeeInfo = feeInfo;
		myCarInfo = carInfo;
		myDriverInfo = driverInfo;
		UiManager.getInstance().toPayingUpdate();
	}

	/**
	 * 处理结束
	 */
	public void finishDeal(FeeInfo feeInfo) {
		// Only caches the fee and sets FINISH. No status code or details are written to allOrders
		// here.
		myFeeInfo = feeInfo;
		appStatus = AppStatus.FINISH;
	}

	/**
	 * 处理结束
	 */
	public void finishDeal(CarInfo carInfo, DriverInfo driverInfo, FeeInfo feeInfo) {
		// Finish with full details: writes code 9 and mirrors car, driver and fee into the stored
		// order.
		myFeeInfo = feeInfo;
		myCarInfo = carInfo;
		myDriverInfo = driverInfo;
		appStatus = AppStatus.FINISH;
		setDriverCarInfo(carInfo, driverInfo);
		setOrderStatus(currentOrder.getOrderId(), 9);
		setFeeInfo(feeInfo);
	}

	/**
	 * 前台被动接单-结束
	 * 
	 * @param feeInfo
	 */
	public void toFinishDeal(CarInfo carInfo, DriverInfo driverInfo, FeeInfo feeInfo) {
		myFeeInfo = feeInfo;
		myCarInfo = carInfo;
		myDriverInfo = driverInfo;
		UiManager.getInstance().toFinishUpdate();
	}

	/**
	 * 处理订单已取消
	 */
	public void orderCanceledDeal() {
		// 重置订单
		resetOrder();
		UiManager.getInstance().orderCanceledUpdate();
	}

	/**
	 * 取消订单前提是乘客只能在特定app状态下取消订单,dispatch高峰
	 */
	public void passengerCancelSuccessH() {
		// Peak-time cancel: only while searching, it moves to NORMAL_READY and keeps currentOrder
		// and the cached info, unlike passengerCancelSuccessO, which clears them.
		if (appStatus == AppStatus.COMMON_SEARCHING_FOR_CAR) {
			appStatus = AppStatus.NORMAL_READY;
			UiManager.getInstance().cancelOrderSuccessH();
		}
	}

	/**
	 * 取消订单前提是乘客只能在特定app状态下取消订单,非dispatch高峰
	 */
	public void passengerCancelSuccessO() {
		// 重置订单
		resetOrder();
		UiManager.getInstance().cancelOrderSuccessO();
	}

	/**
	 * 评价完成
	 */
	public void evaluateSuccess() {
		// The UI is notified first, while the order data is still held, and the data is cleared
		// afterwards.
		UiManager.getInstance().evaluateSuccess();
		// 重置订单
		resetOrder();
	}

	/**
	 * 重置订单
	 */
	public void resetOrder() {
		// Clears the status and the per-order objects only. feeStrategies, retainerFee, tipNum and
		// allOrders are kept.
		appStatus = AppStatus.DEFAULT;
		currentOrder = null;
		myDispatchInfo = null;
		myCarInfo = null;
		myDriverInfo = null;
		myFeeInfo = null;

	}
	// 重置订单状态，保留当前订单
	public void resetOrder(int i) {
		appStatus = AppStatus.DEFAULT;
		myDispatchInfo = null;
		myCarInfo = null;
		myDriverInfo = null;
		myFeeInfo = null;
		
	}
	/**
	 * 获取当前订单
	 * 
	 * @return
	 */
	public CurrentOrder getCurrentOrder() {
		return currentOrder;
	}

	public void setCurrentOrder(CurrentOrder order) {
		currentOrder = order;
	}

	/**
	 * 获取司机信息
	 * 
	 * @return
	 */
	public DriverInfo getMyDriverInfo() {
		return myDriverInfo;
	}

	/**
	 * 获取车辆信息
	 * 
	 * @return
	 */
	public CarInfo getMyCarInfo() {
		return myCarInfo;
	}

	/**
	 * 获取本单产生的费用信息
	 * 
	 * @return
	 */
	public FeeInfo getMyFeeInfo() {
		return myFeeInfo;
	}

	public void setMyFeeInfo(FeeInfo feeInfo) {
		myFeeInfo = feeInfo;
	}

	/**
	 * 获取本单产生的调度信息
	 * 
	 * @return
	 */
	public DispatchInfo getMyDispatchInfo() {
		return myDispatchInfo;
	}

	/**
	 * 获取计费策略
	 * 
	 * @return
	 */
	public List<FeeStrategy> getFeeStrategies() {
		return feeStrategies;
	}

	/**
	 * 设置计费策略
	 * 
	 * @param feeStrategies
	 */
	public void setFeeStrategies(List<FeeStrategy> feeStrategies) {
		this.feeStrategies = feeStrategies;
	}

	public AppStatus getAppStatus() {
		return appStatus;
	}

	public void setAppStatus(AppStatus appStatus) {
		this.appStatus = appStatus;
	}

	public void setMyDriverInfo(DriverInfo driverInfo) {
		myDriverInfo = driverInfo;
	}

	public void setMyCarInfo(CarInfo carInfo) {
		myCarInfo = carInfo;
	}

	public Float getRetainerFee() {
		return retainerFee;
	}

	public void setRetainerFee(Float retainerFee) {
		this.retainerFee = retainerFee;
	}

	public Map<Long, FutureOrder> getAllOrders() {
		return allOrders;
	}

	public void setAllOrders(Map<Long, FutureOrder> allOrders) {
		this.allOrders = allOrders;
	}

	public void addOrder(FutureOrder futureOrder) {
		// The key is taken from the order's info. An order with an id already present replaces the
		// earlier entry.
		allOrders.put(futureOrder.getOrderInfo().getOrderId(), futureOrder);
	}

	public void deleteOrder(Long orderId) {
		// Does nothing when the id is absent.
		if (allOrders.containsKey(orderId)) {
			allOrders.remove(orderId);
		}
	}

	public void setOrderStatus(long orderId, int orderStatus) {
		// An id with no entry in allOrders is ignored without error.
		if (allOrders.containsKey(orderId)) {
			allOrders.get(orderId).getOrderInfo().setOrderStatus(orderStatus);
		}
	}

	public Integer getOrderStatus(int orderId) {
		// The int id is widened to long before lookup, because the keys are Long and a boxed
		// Integer would never match. Returns null when no entry exists.
		if (allOrders.containsKey((long) orderId)) {
			return allOrders.get((long) orderId).getOrderInfo().getOrderStatus();
		} else {
			return null;
		}
	}

	private void setDriverCarInfo(CarInfo carInfo, DriverInfo driverInfo) {
		// Copies into the allOrders entry only when the current order's id is present there.
		// Otherwise only the cached fields hold the info.
		Long orderId = currentOrder.getOrderId();
		if (allOrders.containsKey(orderId)) {
			allOrders.get(orderId).setCarInfo(carInfo);
			allOrders.get(orderId).setDriverInfo(driverInfo);
		}
	}

	private void setFeeInfo(FeeInfo feeInfo) {
		Long orderId = currentOrder.getOrderId();
		if (allOrders.containsKey(orderId)) {
			allOrders.get(orderId).setFeeInfo(feeInfo);
		}
	}

	public double getTipNum() {
		return tipNum;
	}

	public void setTipNum(double tipNum) {
		this.tipNum = tipNum;
	}

	/**
	 * 删除订单
	 */
	public void deleteOrder() {
		// Removes the current order from allOrders and then clears all per-order state.
		// currentOrder must be non-null.
		appStatus = AppStatus.DEFAULT;
		deleteOrder(currentOrder.getOrderId());
		resetOrder();
	}

	// 弹出框显示信息
	public StringBuilder buildRentalCost(int carType) {
		// Uses the first strategy whose carType matches. The overtime price per minute is
		// unitPrice times timePrice with two decimals; for example, 2.5 and 0.4 give "1.00".
		// Returns an empty builder when there are no strategies or no match.
		StringBuilder info = new StringBuilder();
		if (feeStrategies != null) {
			for (FeeStrategy feeStrategy : feeStrategies) {
				if (feeStrategy.getCarType() == carType) {
					info.append(new DecimalFormat("0").format(feeStrategy.getStartPrice())).append("元/台，").append("限时").append(feeStrategy.getFreeWait() / 3600).append("小时，超时计价每分钟").append(new DecimalFormat("0.00").format(feeStrategy.getUnitPrice() * feeStrategy.getTimePrice())).append("元，里程").append(new DecimalFormat("0").format(feeStrategy.getStartMile())).append("公里，超里程计价每公里").append(feeStrategy.getUnitPrice()).append("元");
					break;
				}
			}
		}
		return info;
	}

	// 叫车框
	public StringBuilder buildCostInfo(double distance, double needTime, int carType) {
		StringBuilder costInfo = new StringBuilder();
		// The estimate comes from FeeUtil. A positive retainerFee adds a surcharge phrase, printed
		// without decimals when whole (30.0 prints as "30", 30.5 stays "30.5"). A null or
		// non-positive fee uses order_cost_after2 instead.
		costInfo.append(CustomAppllication.getInstance().getString(R.string.order_cost_about)).append(" ").append(FeeUtil.getInstance().getEstimatePrice(carType, distance)).append(" ");
		if (retainerFee != null) {
			if (retainerFee > 0) {
				costInfo.append(CustomAppllication.getInstance().getString(R.string.order_cost_after));
				if (retainerFee % 1 == 0) {
					costInfo.append(retainerFee.intValue());
				} else {
					costInfo.append(retainerFee);
				}
				costInfo.append(CustomAppllication.getInstance().getString(R.string.order_add_before));
			} else {
				costInfo.append(CustomAppllication.getInstance().getString(R.string.order_cost_after2));
			}
		} else {
			costInfo.append(CustomAppllication.getInstance().getString(R.string.order_cost_after2));
		}
		return costInfo;
	}

	/**
	 * Distance is shown to one decimal place. needTime is truncated to whole minutes (12.8 becomes
	 * 12). The extra line break appears only in the non-positive or null retainer branches, before
	 * the blank line and the confirm question.
	 */
	public StringBuilder buildConfirmDialogInfo(double distance, double needTime, int carType) {
		StringBuilder costInfo = new StringBuilder();

		costInfo.append("- ").append(CustomAppllication.getInstance().getString(R.string.homepage_search_more));
		costInfo.append(" ").append(StringUtil.keepOneDecimalPlaces(distance)).append(" ");
		costInfo.append(CustomAppllication.getInstance().getString(R.string.homepage_search_km_time));
		costInfo.append(" ").append((int) needTime).append(" ");
		costInfo.append(CustomAppllication.getInstance().getString(R.string.homepage_search_min_estimated_cost));
		costInfo.append(" ").append(FeeUtil.getInstance().getEstimatePrice(carType, distance)).append(" ");
		if (retainerFee != null) {
			if (retainerFee > 0) {
				costInfo.append(CustomAppllication.getInstance().getString(R.string.order_cost_after));
				if (retainerFee % 1 == 0) {
					costInfo.append(retainerFee.intValue());
				} else {
					costInfo.append(retainerFee);
				}
				costInfo.append(CustomAppllication.getInstance().getString(R.string.order_add_before));
			} else {
				costInfo.append(CustomAppllication.getInstance().getString(R.string.order_cost_after2));
				costInfo.append("\r\n");
			}
		} else {
			costInfo.append(CustomAppllication.getInstance().getString(R.string.order_cost_after2));
			costInfo.append("\r\n");
		}

		costInfo.append("\r\n\r\n");
		costInfo.append("- ").append(CustomAppllication.getInstance().getString(R.string.homepage_confirm)).append("?");
		return costInfo;
	}

	// 搜索司机
	public StringBuilder buildCostInfo(double distance, double needTime) {
		// Same format without spaces. The car type comes from currentOrder, and the result is
		// empty when there is no current order.
		StringBuilder costInfo = new StringBuilder();
		if (currentOrder != null) {
			costInfo.append(CustomAppllication.getInstance().getString(R.string.homepage_search_more));
			costInfo.append(StringUtil.keepOneDecimalPlaces(distance));
			costInfo.append(CustomAppllication.getInstance().getString(R.string.homepage_search_km_time));
			costInfo.append((int) needTime);
			costInfo.append(CustomAppllication.getInstance().getString(R.string.homepage_search_min_estimated_cost));
			costInfo.append(FeeUtil.getInstance().getEstimatePrice(currentOrder.getCarType(), distance));
			if (retainerFee != null) {
				if (retainerFee > 0) {
					costInfo.append(CustomAppllication.getInstance().getString(R.string.order_cost_after));
					if (retainerFee % 1 == 0) {
						costInfo.append(retainerFee.intValue());
					} else {
						costInfo.append(retainerFee);
					}
					costInfo.append(CustomAppllication.getInstance().getString(R.string.order_add_before));
				} else {
					costInfo.append(CustomAppllication.getInstance().getString(R.string.order_cost_after2));
				}
			} else {
				costInfo.append(CustomAppllication.getInstance().getString(R.string.order_cost_after2));
			}
		}
		return costInfo;
	}

	// 车型计费规则
	public String getChargingRuleText(int carType) {
		// Loops over all strategies without breaking, so the last one matching carType wins. Any
		// exception, including a null feeStrategies, is printed and the empty string is returned.
		String ruleText = "";

		try {
			for (FeeStrategy feeStrategy : feeStrategies) {
				if (feeStrategy.getCarType() == carType) {
					ruleText = "一、起租价和起租公里" +
							"\n\n起租价：白天" + getDayTime(feeStrategy) + feeStrategy.getStartPrice() + "元、夜间"
                            + getNightTime(feeStrategy) + feeStrategy.getNightStartPrice() + "元。"
							+ "\n起租公里：" + feeStrategy.getStartMile() + "公里" +
							"\n\n二、车公里单价" +
							"\n\n白天" + getDayTime(feeStrategy) + feeStrategy.getUnitPrice() + "元/公里、夜间"
                            + getNightTime(feeStrategy) + feeStrategy.getNightUnitPrice()+ "元/公里。" +
							"\n\n三、返空费" +
							"\n\n超过" + feeStrategy.getEmptyMile() + "公里后每车公里单价加收" +
							new DecimalFormat("0%").format(feeStrategy.getEmptyExCost() / feeStrategy.getUnitPrice()) +
							"返空费：白天" + getDayTime(feeStrategy) +
							(feeStrategy.getEmptyExCost() + feeStrategy.getUnitPrice()) + "元/公里、" +
							"夜间" + getNightTime(feeStrategy) +
							(feeStrategy.getNightEmptyExCost() + feeStrategy.getNightUnitPrice()) + "元/公里" +
							"\n\n四、低速行驶和等候费" +
							"\n\n低速行驶费：时速低于" + feeStrategy.getLowSpeed() + "码时，每分钟" +
							new DecimalFormat("0.00").format(feeStrategy.getTimePrice() * feeStrategy.getUnitPrice()) + "元。" +
							"\n等候费：每分钟" +
							new DecimalFormat("0.00").format(feeStrategy.getTimePrice() * feeStrategy.getUnitPrice()) + "元。";
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}


		return ruleText;
	}

	/**
	 * timeMin and timeMax are split into hours and minutes with integer division and remainder.
	 * For example, 360 and 1380 give "(06:00-23:00)". The day span runs from timeMin to timeMax.
	 */
	private String getDayTime(FeeStrategy feeStrategy) throws Exception {
		Integer nightStart, nightEnd;

		nightStart = feeStrategy.getTimeMax();
		nightEnd = feeStrategy.getTimeMin();

		return "(" + new DecimalFormat("00").format(nightEnd / 60) + ":" + new DecimalFormat("00").format(nightEnd % 60) + "-"
				+ new DecimalFormat("00").format(nightStart / 60) + ":" + new DecimalFormat("00").format(nightStart % 60) + ")";
	}

	/**
	 * The night span is the reverse of the day span: it runs from timeMax to timeMin of the next
	 * day, for example "(23:00-次日06:00)".
	 */
	private String getNightTime(FeeStrategy feeStrategy) throws Exception {
		Integer nightStart, nightEnd;

		nightStart = feeStrategy.getTimeMax();
		nightEnd = feeStrategy.getTimeMin();

		return "(" + new DecimalFormat("00").format(nightStart / 60) + ":" + new DecimalFormat("00").format(nightStart % 60) + "-次日"
				+ new DecimalFormat("00").format(nightEnd / 60) + ":" + new DecimalFormat("00").format(nightEnd % 60) + ")";
	}

	//获得包月起步费
	public Float getCurrentOrderRetainerFee () {
		// This local variable shadows the field, and the field is not updated. The result is the
		// fee of the first strategy matching the current car type, or null when there is no order
		// or no match.
		Float retainerFee = null;

		if (currentOrder != null) {
			// With a current order present, a null feeStrategies throws here, because no guard
			// exists.
			for (FeeStrategy feeStrategy : feeStrategies) {
				if (getCurrentOrder().getCarType().intValue() == feeStrategy.getCarType().intValue()) {
					retainerFee = feeStrategy.getRetainerFee();
					break;
				}
			}
		}

		return retainerFee;
	}
}
