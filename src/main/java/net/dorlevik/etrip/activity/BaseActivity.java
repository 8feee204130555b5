/*
 * Base for the app's screens, carrying shared login handling and two panel animations.
 * setLoginInfo spreads one login response over static holders: PassengerConst, OrderManager,
 * Constants, SPUtil and the local database. setCustomerInfo swaps in the customer info held aside
 * as temporary. initTranslateAnimation must run before a subclass uses mShowAction or
 * mHiddenAction.
 */
package net.dorlevik.etrip.activity;

import android.text.TextUtils;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.baidu.mapapi.model.LatLng;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import java.util.Arrays;
import java.util.HashMap;
import java.util.ArrayList;
import java.util.Map;

import net.dorlevik.etrip.common.Constants;
import net.dorlevik.etrip.common.PassengerConst;
import net.dorlevik.etrip.dao.DbManager;
import net.dorlevik.etrip.dao.bean.PassengerInfo;
import net.dorlevik.etrip.http.bean.response.CustomerLoginResponse;
import net.dorlevik.etrip.service.OrderManager;
import net.dorlevik.etrip.utils.FunUtils;
import net.dorlevik.etrip.utils.SPUtil;
import net.dorlevik.etrip.vo.CurrentOrder;
import net.dorlevik.etrip.vo.CustomerInfo;
import net.dorlevik.etrip.vo.FutureOrder;

/**
 * The base of every screen: an AppCompat activity with rxlifecycle's bindUntilEvent, and the
 * login state that the screens share.
 */
public class BaseActivity extends RxAppCompatActivity {

    /**
     * Null until initTranslateAnimation runs.
     */
    protected Animation mShowAction;
    protected Animation mHiddenAction;

    /**
     * Puts a login answer where the rest of the app reads it: the customer, the current and
     * future orders with car and driver, the stored login and the city and phone settings.
     */
    public static void setLoginInfo(CustomerLoginResponse response) {
        CustomerInfo customerInfo = response.getCustomerInfo();
        // The server sends WGS84; 0 means unset and stays 0.
        LatLng home = FunUtils.getBaiduLatLng(customerInfo.getHomeLat(), customerInfo.getHomeLon());
        LatLng comp = FunUtils.getBaiduLatLng(customerInfo.getCompLat(), customerInfo.getCompLon());
        // Each coordinate is checked on its own, so a half-set point keeps its 0: homeLat 31.2
        // with homeLon 0 takes only the converted latitude.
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

        CurrentOrder currentOrder = response.getCurrentOrder();
        OrderManager orderManager = OrderManager.getInstance();
        orderManager.setCurrentOrder(currentOrder);
        orderManager.setMyCarInfo(response.getCarInfo());
        orderManager.setMyDriverInfo(response.getDriverInfo());
        // Orders are keyed by order id; future orders without order info are skipped.
        Map<Long, FutureOrder> allOrders = new HashMap<>();
        if (response.getFutureOrders() != null) {
            for (FutureOrder futureOrder : response.getFutureOrders()) {
                if (futureOrder.getOrderInfo() != null) {
                    allOrders.put(futureOrder.getOrderInfo().getOrderId(), futureOrder);
                }
            }
        }
        // The current order goes in last, so it replaces any future order with the same id, and it
        // carries the response's car and driver.
        if (currentOrder != null) {
            FutureOrder order = new FutureOrder();
            order.setOrderInfo(currentOrder);
            order.setCarInfo(response.getCarInfo());
            order.setDriverInfo(response.getDriverInfo());
            allOrders.put(currentOrder.getOrderId(), order);
            orderManager.setTipNum(currentOrder.getServiceCost());
        }
        orderManager.setAllOrders(allOrders);
        Constants.alpNotifyUrl = response.getAlpNotifyUrl();
        String cityCodes = response.getTaxiCityCodes();
        // Null or empty gives an empty list; "a,b" gives ["a", "b"], a fixed-size list from
        // Arrays.asList.
        PassengerConst.taxiCityCodes = TextUtils.isEmpty(cityCodes)
                ? new ArrayList<String>() : Arrays.asList(cityCodes.split(","));
        // True for "1" or any casing of "true"; null or anything else gives false.
        PassengerConst.replaceMdtPhone = "1".equals(response.getReplaceMdtphone())
                || Boolean.parseBoolean(response.getReplaceMdtphone());

        // Stores the mobile and verify code already held in PassengerConst, so both must be set
        // before this method is called.
        PassengerInfo loginLog = new PassengerInfo();
        loginLog.mobile = PassengerConst.mobile;
        loginLog.verifyCode = PassengerConst.verifyCode;
        SPUtil.USER_NAME = PassengerConst.mobile;
        DbManager.getInstance().savePassengerInfo(loginLog);
    }

    /**
     * Takes the customer info that the last successful update sent to the server.
     */
    public void setCustomerInfo() {
        PassengerConst.customerInfo = PassengerConst.customerInfoTemporary;
    }

    /**
     * Slide-in and slide-out from the bottom, for panels that come and go.
     */
    public void initTranslateAnimation() {
        // Show slides up from one own height below into place, and hide slides from place down by
        // one height, each in 300 ms.
        mShowAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        mShowAction.setDuration(300);
        mHiddenAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);
        mHiddenAction.setDuration(300);
    }
}
