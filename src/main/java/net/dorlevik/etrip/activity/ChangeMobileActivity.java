/*
 * Moves the account to a new number in two steps. The get-code button checks the number's format,
 * disables itself and asks the server to send a code. On success a 60-second countdown runs on the
 * button, and on error the button comes back at once. Confirm sends the typed code, and success
 * stores the new login and finishes with RESULT_OK.
 */
package net.dorlevik.etrip.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import net.dorlevik.etrip.R;
import net.dorlevik.etrip.common.ActName;
import net.dorlevik.etrip.common.PassengerConst;
import net.dorlevik.etrip.dao.DbManager;
import net.dorlevik.etrip.dao.bean.PassengerInfo;
import net.dorlevik.etrip.http.ApiCallBack;
import net.dorlevik.etrip.http.ApiRequest;
import net.dorlevik.etrip.http.bean.response.ChangeMobileResponse;
import net.dorlevik.etrip.http.bean.response.VerifyMobileResponse;
import net.dorlevik.etrip.service.UiManager;
import net.dorlevik.etrip.utils.FunUtils;
import net.dorlevik.etrip.utils.RxUtils;
import net.dorlevik.etrip.utils.SPUtil;

/**
 * Changes the rider's mobile number: a code is sent to the new number, and verifying it moves
 * the account to that number.
 */
public class ChangeMobileActivity extends BaseActivity {

    private static final int COUNT_TIME = 60;
    /**
     * Set in onCreate and never cleared here, so getInstance returns the latest created screen, or
     * null before any has been created.
     */
    private static ChangeMobileActivity instance;

    @ViewInject(R.id.title_top)
    private TextView titleTop;
    @ViewInject(R.id.change_mobile_phone)
    private EditText phone;
    @ViewInject(R.id.change_mobile_code)
    private EditText code;
    @ViewInject(R.id.change_mobile_get_code)
    private Button codeButton;

    private final Handler handler = new Handler();
    /**
     * The running countdown; null until the first successful code request.
     */
    private Disposable countDown;

    public static ChangeMobileActivity getInstance() {
        return instance;
    }

    public Handler getHandler() {
        return handler;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.activity_change_mobile);
        ViewUtils.inject(this);
        titleTop.setText(R.string.change_mobile_title);
    }

    @Override
    protected void onResume() {
        super.onResume();
        UiManager.getInstance().setCurActivityName(ActName.CHANGEMOBILE);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.change_mobile_get_code:
                String newMobile = phone.getText().toString().trim();
                // A bad number stops here, before the button is disabled.
                if (!FunUtils.isPhone(newMobile)) {
                    UiManager.getInstance().showShortToast(getString(R.string.input_passenger_phone_error));
                    return;
                }
                getCode(newMobile);
                break;
            case R.id.change_mobile_confirm:
                String verifyCode = code.getText().toString().trim();
                if (TextUtils.isEmpty(verifyCode)) {
                    UiManager.getInstance().showShortToast(getString(R.string.register_code_null));
                    return;
                }
                verify(verifyCode);
                break;
        }
    }

    private void getCode(String newMobile) {
        // Disabled at once so the request can't be sent twice while it is pending.
        codeButton.setEnabled(false);
        ApiRequest.getInstance().changeMobile(newMobile).subscribe(new ApiCallBack<ChangeMobileResponse>(this) {
            @Override
            public void onSuccess(ChangeMobileResponse response) {
                UiManager.getInstance().showShortToast(getString(R.string.tip_get_code_succ));
                startTimeCount();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                stopTimeCount();
            }
        });
    }

    private void startTimeCount() {
        // interval starts at tick 0, and take(COUNT_TIME + 1) lets ticks 0 to 60 through: tick 0
        // shows 60, tick 59 shows 1, and tick 60 ends the countdown. Binding to DESTROY stops the
        // ticks when the screen goes.
        countDown = Observable.interval(0, 1, TimeUnit.SECONDS).take(COUNT_TIME + 1)
                .compose(RxUtils.<Long>switchThread())
                .compose(this.<Long>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long tick) {
                        if (tick == COUNT_TIME) {
                            stopTimeCount();
                        } else {
                            codeButton.setText(String.valueOf(COUNT_TIME - tick));
                        }
                    }
                });
    }

    private void verify(String verifyCode) {
        // There is no onError here, so a failed check gets ApiCallBack's own handling and the
        // screen stays open.
        ApiRequest.getInstance().verifyMobile(verifyCode).subscribe(new ApiCallBack<VerifyMobileResponse>(this) {
            @Override
            public void onSuccess(VerifyMobileResponse response) {
                finishChangeMobileA();
            }
        });
    }

    public void stopTimeCount() {
        // Null when the request fails before any countdown has started; then only the button is
        // reset. The last tick also calls this, disposing the stream from inside its own
        // subscriber.
        if (countDown != null) {
            countDown.dispose();
        }
        codeButton.setEnabled(true);
        codeButton.setText(R.string.register_resend);
    }

    /**
     * Only fills the field; the user still has to press confirm.
     */
    public void setCode(String verifyCode) {
        code.setText(verifyCode);
    }

    /**
     * The server has moved the account: the new number becomes the rider's, and the stored login
     * (which the splash screen logs in with) moves with it.
     */
    public void finishChangeMobileA() {
        // The number comes from PassengerConst.mobileTemporary, not from the phone field. This
        // class never writes that field, so it must already hold the new number.
        PassengerConst.mobile = PassengerConst.mobileTemporary;
        // The code just verified becomes the stored verify code.
        PassengerConst.verifyCode = code.getText().toString().trim();
        SPUtil.USER_NAME = PassengerConst.mobile;
        PassengerInfo login = new PassengerInfo();
        login.mobile = PassengerConst.mobile;
        login.verifyCode = PassengerConst.verifyCode;
        DbManager.getInstance().savePassengerInfo(login);
        setResult(RESULT_OK);
        finish();
    }
}
