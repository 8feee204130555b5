/*
 * Logs the passenger in with a phone number and an SMS verification code. Typing in the phone
 * field re-checks the number with FunUtils.isPhone, and the get-code button is enabled only for a
 * valid number while no countdown is running. A successful code request starts a countdown shown
 * on that button. Login chains the login request with a fee-strategy request, stores the
 * strategies in OrderManager, then opens HomepageActivity and finishes; the two flags isPhone and
 * isCountDown are combined by setCodeButtonState.
 */
package net.dorlevik.etrip.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.util.List;
import java.util.concurrent.TimeUnit;

import net.dorlevik.etrip.R;
import net.dorlevik.etrip.common.ActName;
import net.dorlevik.etrip.common.PassengerConst;
import net.dorlevik.etrip.http.ApiCallBack;
import net.dorlevik.etrip.http.ApiException;
import net.dorlevik.etrip.http.ApiRequest;
import net.dorlevik.etrip.http.bean.response.CustomerLoginResponse;
import net.dorlevik.etrip.http.bean.response.GetFeeStrategiesResponse;
import net.dorlevik.etrip.http.bean.response.GetVerifyCodeResponse;
import net.dorlevik.etrip.service.OrderManager;
import net.dorlevik.etrip.service.UiManager;
import net.dorlevik.etrip.utils.FeeUtil;
import net.dorlevik.etrip.utils.FunUtils;
import net.dorlevik.etrip.utils.RxUtils;
import net.dorlevik.etrip.utils.SPUtil;
import net.dorlevik.etrip.vo.FeeStrategy;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Countdown length in seconds; the timer emits countTime + 1 values, from countTime down to 0.
     */
    private static int countTime = 60;

    @ViewInject(R.id.register_authcode_edit)
    private EditText authcode;

    @ViewInject(R.id.register_confirm)
    private Button login;

    @ViewInject(R.id.register_code_get)
    private Button codebtn;

    @ViewInject(R.id.register_phone_edit)
    private EditText phone;

    /**
     * Set from the trimmed phone text on every change; isCountDown is true from subscription to
     * the code request until the countdown completes or the request fails.
     */
    boolean isPhone;
    boolean isCountDown;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        ViewUtils.inject(this);
        init();
    }

    private void init() {
        // Starts disabled because isPhone starts false, which matches what setCodeButtonState
        // would give before any typing.
        codebtn.setEnabled(false);
        codebtn.setOnClickListener(this);
        login.setOnClickListener(this);

        phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Reads the EditText rather than the callback's CharSequence; an exception from
                // the check is printed and leaves the button state as it was.
                try {

                    String number = phone.getText().toString().trim();
                    isPhone = FunUtils.isPhone(number);
                    setCodeButtonState();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    // 按钮状态设置
    private void setCodeButtonState() {
        // Both conditions are needed: a valid number and no running countdown; anything else shows
        // the gray, disabled style.
        if (isPhone && !isCountDown) {
            codebtn.setEnabled(true);
            codebtn.setBackgroundResource(R.drawable.bg_green_corner_right);
            codebtn.setTextColor(Color.WHITE);
        } else {
            codebtn.setEnabled(false);
            codebtn.setBackgroundResource(R.drawable.bg_gray_dark_corner_right);
            codebtn.setTextColor(ContextCompat.getColor(this, R.color.text_black));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.register_code_get:
                // The button can only be clicked while isPhone is true, so the number sent here
                // has passed FunUtils.isPhone.
                String number = phone.getText().toString().trim();
                getVerifyCode(number);
                break;
            case R.id.register_confirm:
                String mobile = phone.getText().toString().trim();
                String verifyCode = authcode.getText().toString().trim();
                // Login only checks that both fields are non-empty after trimming; the phone
                // format is not re-checked on this path.
                if (TextUtils.isEmpty(mobile)) {
                    UiManager.getInstance().showShortToast(getString(R.string.register_phone_null));
                    return;
                }
                if (TextUtils.isEmpty(verifyCode)) {
                    UiManager.getInstance().showShortToast(getString(R.string.register_code_null));
                    return;
                }
                customerLogin(mobile, verifyCode);

                break;
        }
    }


    /**
     * Once the code response arrives, flatMap replaces it with a one-second interval;
     * take(countTime + 1) and the map countTime - tick turn ticks 0..60 into 60, 59, ..., 0, the
     * first emitted at once. The chain is bound to DESTROY, so it stops when the activity is
     * destroyed.
     */
    private void getVerifyCode(String mobile) {
        ApiRequest.getInstance().getVerifyCode(mobile)
                .flatMap(new Function<GetVerifyCodeResponse, ObservableSource<Long>>() {
                    @Override
                    public ObservableSource<Long> apply(@NonNull GetVerifyCodeResponse response) throws Exception {
                        UiManager.getInstance().showShortToast(getString(R.string.tip_get_code_succ));
                        return Observable.interval(0, 1, TimeUnit.SECONDS)
                                .take(countTime + 1)
                                .map(new Function<Long, Long>() {
                                    @Override
                                    public Long apply(@NonNull Long aLong) throws Exception {
                                        return countTime - aLong;
                                    }
                                });
                    }
                }).compose(RxUtils.<Long>switchThread())
                .compose(this.<Long>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        // onSubscribe runs before the request completes, so the button is disabled
                        // straight away and cannot send a second request while the first is in
                        // flight.
                        isCountDown = true;
                        setCodeButtonState();
                    }

                    @Override
                    public void onNext(@NonNull Long aLong) {
                        // Shows the remaining seconds; the last value shown is 0 before onComplete
                        // replaces it with the resend text.
                        codebtn.setText(String.valueOf(aLong));
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // ApiException messages are shown as they are; any other error gets the
                        // generic request-error text.
                        if (e instanceof ApiException) {
                            UiManager.getInstance().showShortToast(e.getMessage());
                        } else {
                            UiManager.getInstance().showShortToast(getString(R.string.tip_request_error));
                        }
                        // Calling onComplete here makes a failed request reset the flag and the
                        // button exactly like a finished countdown.
                        onComplete();
                    }

                    @Override
                    public void onComplete() {
                        isCountDown = false;
                        codebtn.setText(R.string.register_resend);
                        setCodeButtonState();
                    }
                });
    }

    /**
     * The login response is passed to setLoginInfo inside flatMap, so login data is stored before
     * the fee-strategy request is made; a failure in either request reaches ApiCallBack's own
     * failure handling, since onFail is not overridden.
     */
    private void customerLogin(String mobile, String verifyCode) {
        ApiRequest.getInstance().customerLogin(mobile, verifyCode)
                .flatMap(new Function<CustomerLoginResponse, ObservableSource<GetFeeStrategiesResponse>>() {
                    @Override
                    public ObservableSource<GetFeeStrategiesResponse> apply(@NonNull CustomerLoginResponse response) throws Exception {
                        setLoginInfo(response);
                        return ApiRequest.getInstance().getFeeStrategies();
                    }
                })
                .subscribe(new ApiCallBack<GetFeeStrategiesResponse>(this) {
                    @Override
                    public void onSuccess(GetFeeStrategiesResponse response) {
                        List<FeeStrategy> feeStrategies = response.getFeeStrategies();

                        OrderManager.getInstance().setFeeStrategies(feeStrategies);
                        // The retainer fee is only requested for an order already held in
                        // OrderManager, using that order's car type.
                        if (OrderManager.getInstance().getCurrentOrder() != null) {
                            FeeUtil.getInstance().getRetainerFee(OrderManager.getInstance().getCurrentOrder().getCarType());
                        }
                        UiManager.getInstance().showShortToast(getString(R.string.tip_login_succ));
                        // USER_NAME is copied from PassengerConst.mobile, not from the text typed
                        // in the phone field.
                        SPUtil.USER_NAME = PassengerConst.mobile;
                        loginAToHomepageA();
                    }
                });
    }

    public void setCode(String code) {
        // Only fills the code field; it does not submit the login.
        authcode.setText(code);
    }

    // 登录页面直接进入首页
    public void loginAToHomepageA() {
        Intent intent = new Intent(this, HomepageActivity.class);
        startActivity(intent);
        // Finishing removes the login screen from the back stack, so back from the homepage does
        // not return here.
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Records this screen as the current one in UiManager on every resume.
        UiManager.getInstance().setCurActivityName(ActName.LOGIN);
    }
}
