package net.dorlevik.etrip.http.action;

import com.baidu.mapapi.model.LatLng;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.dorlevik.etrip.CustomAppllication;
import net.dorlevik.etrip.R;
import net.dorlevik.etrip.common.Constants;
import net.dorlevik.etrip.common.PassengerConst;
import net.dorlevik.etrip.dao.DbManager;
import net.dorlevik.etrip.dao.bean.PassengerInfo;
import net.dorlevik.etrip.http.bean.response.CustomerLoginResponse;
import net.dorlevik.etrip.http.interaction.HttpAction;
import net.dorlevik.etrip.service.OrderManager;
import net.dorlevik.etrip.service.UiManager;
import net.dorlevik.etrip.utils.FunUtils;
import net.dorlevik.etrip.utils.LogUtils;
import net.dorlevik.etrip.utils.SPUtil;
import net.dorlevik.etrip.vo.CarInfo;
import net.dorlevik.etrip.vo.CurrentOrder;
import net.dorlevik.etrip.vo.CustomerInfo;
import net.dorlevik.etrip.vo.DriverInfo;
import net.dorlevik.etrip.vo.FutureOrder;

/**
 * 乘客手机号登录
 *
 */
public class CustomerLoginAction extends HttpAction<CustomerLoginResponse> {

    /**
     * In recovery mode, the automatic login from the splash screen, a failure sends the user to
     * the login screen without a toast. The flag is cleared on every path.
     */
    @Override
    public void onFail(Exception e) {
        UiManager.getInstance().cancelProgress();
        if (!PassengerConst.recovery) {
            String tipStr = CustomAppllication.getInstance().getString(R.string.tip_login_fail);
            UiManager.getInstance().showShortToast(tipStr);
        } else {
            UiManager.getInstance().splashAToLoginA();
        }
        PassengerConst.recovery = false;
    }

    /**
     * When errCode is 0, customerInfo is dereferenced without a check, so the server must return
     * it.
     */
    @Override
    public void onSucc(CustomerLoginResponse loginResponse) {
        UiManager.getInstance().cancelProgress();
        if (loginResponse.getErrCode() == 0) {
            CustomerInfo customerInfo = loginResponse.getCustomerInfo();
            CurrentOrder currentOrder = loginResponse.getCurrentOrder();
            List<FutureOrder> futureOrders = loginResponse.getFutureOrders();
            CarInfo carInfo = loginResponse.getCarInfo();
            DriverInfo driverInfo = loginResponse.getDriverInfo();
            //坐标转换
            LatLng home = FunUtils.getBaiduLatLng(customerInfo.getHomeLat(), customerInfo.getHomeLon());
            // Both points are converted, but a converted coordinate is written back only when the
            // stored value is nonzero. A 0 means unset and stays 0, and each component is checked
            // on its own.
            LatLng comp = FunUtils.getBaiduLatLng(customerInfo.getCompLat(), customerInfo.getCompLon());

            if (customerInfo.getHomeLat() != 0) {
                customerInfo.setHomeLat(home.latitude);
            }
            if (customerInfo.getHomeLon() != 0) {
                customerInfo.setHomeLon(home.longitude);
            }
            if (customerInfo.getCompLat() != 0) {
                customerInfo.setCompLat(comp.latitude);
            }
            if (customerInfo.getCompLon() != 0) {
                customerInfo.setCompLon(comp.longitude);
            }


            PassengerConst.customerInfo = customerInfo;
            OrderManager.getInstance().setCurrentOrder(currentOrder);
            OrderManager.getInstance().setMyCarInfo(carInfo);
            OrderManager.getInstance().setMyDriverInfo(driverInfo);
            // Orders are keyed by orderId. Future orders without orderInfo are skipped.
            Map<Long, FutureOrder> allOrders = new HashMap<>();
            if (futureOrders != null && futureOrders.size() > 0) {
                for (FutureOrder futureOrder : futureOrders) {
                    if (futureOrder.getOrderInfo() != null) {
                        allOrders.put(futureOrder.getOrderInfo().getOrderId(), futureOrder);
                    }
                }
            }
            // The current order is put last, so it replaces any future order with the same id and
            // carries the car and driver info.
            if (currentOrder != null) {
                FutureOrder order = new FutureOrder();
                order.setOrderInfo(currentOrder);
                order.setCarInfo(carInfo);
                order.setDriverInfo(driverInfo);
                allOrders.put(currentOrder.getOrderId(), order);
                // 登陆保存运价
                OrderManager.getInstance().setTipNum(currentOrder.getServiceCost());
            }
            OrderManager.getInstance().setAllOrders(allOrders);
            Constants.alpNotifyUrl = loginResponse.getAlpNotifyUrl();


            // The mobile number and verify code held in PassengerConst are persisted for the next
            // login.
            PassengerInfo loginLog = new PassengerInfo();
            loginLog.mobile = PassengerConst.mobile;
            loginLog.verifyCode = PassengerConst.verifyCode;
            SPUtil.USER_NAME = PassengerConst.mobile;
            DbManager.getInstance().savePassengerInfo(loginLog);

            LogUtils.logI("TAG", "登录成功！");
            // Recovery goes from splash to the homepage quietly. A manual login goes from login to
            // the homepage and shows a toast.
            if (PassengerConst.recovery) {
                UiManager.getInstance().splashAToHomepageA();
                LogUtils.logI("TAG", "我是自动登录");
            } else {
                UiManager.getInstance().loginAToHomepageA();
                String tipStr = CustomAppllication.getInstance().getString(R.string.tip_login_succ);
                UiManager.getInstance().showShortToast(tipStr);
                LogUtils.logI("TAG", "我是手动登录");
            }

            PassengerConst.recovery = false;

            // 获取运价
            try {
                // This runs after navigation, and an exception here is only printed, so it cannot
                // undo a completed login.
                OrderManager.getInstance().getFeeStrategieses();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {

            if (PassengerConst.recovery) {
                UiManager.getInstance().splashAToLoginA();
            } else {
                UiManager.getInstance().showShortToast(loginResponse.getErrMsg());
            }
            PassengerConst.recovery = false;
        }
    }

    @Override
    public CustomerLoginResponse decode(String body) {
        // The full response body is logged.
        LogUtils.logE("CustomerLoginResponse" + body);
        Gson gson = new Gson();
        CustomerLoginResponse customerLoginResponse = gson.fromJson(body, CustomerLoginResponse.class);
        return customerLoginResponse;
    }

    @Override
    public String getUrl() {
        return "CustomerLogin.do";
    }
}
