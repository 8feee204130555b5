/*
 * Handles the CustomerLogin.do reply for both manual login and the automatic login flagged by
 * PassengerConst.recovery. The flag picks the screen transition, from the splash screen when
 * recovering and from the login screen otherwise, and only manual attempts get toasts. All three
 * outcomes (failure, accepted, rejected) reset the flag to false, so the next reply is treated as
 * manual unless something sets it again.
 */
package net.dorlevik.etrip.http.action;

import com.google.gson.Gson;

import net.dorlevik.etrip.CustomAppllication;
import net.dorlevik.etrip.R;
import net.dorlevik.etrip.activity.BaseActivity;
import net.dorlevik.etrip.common.PassengerConst;
import net.dorlevik.etrip.http.ApiCallBack;
import net.dorlevik.etrip.http.bean.response.CustomerLoginResponse;
import net.dorlevik.etrip.http.interaction.HttpAction;
import net.dorlevik.etrip.service.OrderManager;
import net.dorlevik.etrip.service.UiManager;
import net.dorlevik.etrip.utils.LogUtils;

/**
 * 乘客手机号登录
 *
 */
public class CustomerLoginAction extends HttpAction<CustomerLoginResponse> {

    @Override
    public void onFail(Exception e) {
        UiManager.getInstance().cancelProgress();
        // During automatic login a failure shows no toast and instead moves from the splash screen
        // to the login screen.
        if (!PassengerConst.recovery) {
            String tipStr = CustomAppllication.getInstance().getString(R.string.tip_login_fail);
            UiManager.getInstance().showShortToast(tipStr);
        } else {
            UiManager.getInstance().splashAToLoginA();
        }
        PassengerConst.recovery = false;
    }

    @Override
    public void onSucc(CustomerLoginResponse loginResponse) {
        UiManager.getInstance().cancelProgress();
        if (loginResponse.getErrCode() == ApiCallBack.SUCCESS_CODE) {
            // Login info is stored first, before the screen change and the fee-strategy request
            // below.
            BaseActivity.setLoginInfo(loginResponse);

            LogUtils.logI("TAG", "登录成功！");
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
                // Fee strategies are requested only after a successful login; the try/catch keeps
                // an exception there from escaping onSucc once navigation has already happened.
                OrderManager.getInstance().getFeeStrategieses();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {

            if (PassengerConst.recovery) {
                // A rejected automatic login behaves like a failed one: straight to the login
                // screen, no error message.
                UiManager.getInstance().splashAToLoginA();
            } else {
                UiManager.getInstance().showShortToast(loginResponse.getErrMsg());
            }
            PassengerConst.recovery = false;
        }
    }

    @Override
    public CustomerLoginResponse decode(String body) {
        // Logs the raw response body at error level before it is parsed.
        LogUtils.logE("CustomerLoginResponse" + body);
        Gson gson = new Gson();
        return gson.fromJson(body, CustomerLoginResponse.class);
    }

    @Override
    public String getUrl() {
        return "CustomerLogin.do";
    }
}
