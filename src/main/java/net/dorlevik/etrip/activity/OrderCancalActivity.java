/*
 * Lets the passenger pick one of three cancellation reasons for the current order and confirm it
 * in a dialog. A confirmed cancel is sent only while the app status is COMMON_SEARCHING_FOR_CAR or
 * CAR_BIDDED, and its success only deletes the order from OrderManager. While the screen is
 * resumed it polls order tracking, and when the server reports the order as cancel-confirmed,
 * cancelling or freed it deletes the order and returns to HomepageActivity. The static instance
 * and the Handler let other code reach this screen.
 */
package net.dorlevik.etrip.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

import net.dorlevik.etrip.CustomAppllication;
import net.dorlevik.etrip.R;
import net.dorlevik.etrip.common.ActName;
import net.dorlevik.etrip.common.Constants;
import net.dorlevik.etrip.enums.AppStatus;
import net.dorlevik.etrip.enums.OrderStatus;
import net.dorlevik.etrip.http.ApiCallBack;
import net.dorlevik.etrip.http.ApiException;
import net.dorlevik.etrip.http.ApiRequest;
import net.dorlevik.etrip.http.bean.response.CancelOrderResponse;
import net.dorlevik.etrip.http.bean.response.GetOrderTrackingResponse;
import net.dorlevik.etrip.service.OrderManager;
import net.dorlevik.etrip.service.UiManager;
import net.dorlevik.etrip.utils.RxUtils;
import net.dorlevik.etrip.view.AlertDialog;
import net.dorlevik.etrip.vo.OrderStatusInfo;

public class OrderCancalActivity extends BaseActivity{

    @ViewInject(R.id.title_top)
    private TextView topTitle;

    @ViewInject(R.id.title_back)
    private Button back;

    @ViewInject(R.id.cancle_reason_content1)
    private TextView reason_content1;

    @ViewInject(R.id.cancle_reason_content2)
    private TextView reason_content2;

    @ViewInject(R.id.cancle_reason_content3)
    private TextView reason_content3;


    /**
     * Created in init, so it is tied to the looper of the thread that runs onCreate.
     */
    private Handler handler;

    /**
     * Holds the most recently created instance and is set in init. getInstance returns null before
     * the first onCreate and after that instance is destroyed.
     */
    private static OrderCancalActivity instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cancel_reason);
        ViewUtils.inject(this);
        init();
    }

    private void init() {
        handler = new Handler();
        instance = this;
        topTitle.setText(R.string.cancel_title_name);
    }

    public void cancelOrderSuccess() {
        UiManager.getInstance().showLongToast(getString(R.string.homepage_order_canceled));
        Intent intent = new Intent(this, HomepageActivity.class);
        // CLEAR_TOP removes activities above an existing HomepageActivity in the task, and finish
        // also closes this screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    public void onClick(View view) {
        // Each reason row opens the confirmation dialog with its position 1 to 3; the close and
        // back buttons just finish.
        switch (view.getId()) {
            case R.id.cancle_reason_one :
                showSureDialog(1);
                break;
            case R.id.cancle_reason_two :
                showSureDialog(2);
                break;
            case R.id.cancle_reason_three:
                showSureDialog(3);
                break;
            case R.id.cancel_close_sure :
                finish();
                break;
            case R.id.title_back :
                finish();
                break;
        }
    }

    public void showSureDialog(final int which) {

        // Touching outside and the back key cannot dismiss the dialog, so only its two buttons
        // close it; the negative button does nothing else.
        new AlertDialog(this).builder()
                .setCanceledOnTouchOutside(false)
                .setCancelable(false)
                .setTitle(getString(R.string.cancel_dialog_title))
                .setMsg(getString(R.string.cancle_dialog_a) + "\n"
                        + getString(R.string.cancle_dialog_c) + "\n"
                        + getString(R.string.cancle_dialog_d))
                .setPositiveButton(getString(R.string.cancle_dialog_sure), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Maps the row position to the server reason code: 1 gives 2, 2 gives 0, 3
                        // gives 1, and any other value keeps the default 2.
                        int reason = 2;
                        if (which == 1) {
                            reason = 2;
                        } else if (which == 2) {
                            reason = 0;
                        } else if (which == 3) {
                            reason = 1;
                        }
                        // The status is read when the passenger confirms, not when the dialog
                        // opened, so a change while the dialog is open is taken into account.
                        if(OrderManager.getInstance().getAppStatus() == AppStatus.COMMON_SEARCHING_FOR_CAR
                                || OrderManager.getInstance().getAppStatus() == AppStatus.CAR_BIDDED) {
                            cancelOrder(reason);
                        } else {
                            UiManager.getInstance().showShortToast(CustomAppllication.getInstance().getString(R.string.cancle_order_forhibited));
                        }
                    }
                })
                .setNegativeButton(getString(R.string.cancle_dialog_close), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }).show();
    }

    /**
     * Requires OrderManager to hold a current order; the success handler only deletes it, and the
     * screen is left when the next tracking poll sees a cancelled status.
     */
    private void cancelOrder(int reason) {
        ApiRequest.getInstance().cancelOrder(OrderManager.getInstance().getCurrentOrder().getOrderId(), reason)
                .subscribe(new ApiCallBack<CancelOrderResponse>(OrderCancalActivity.this) {
                    @Override
                    public void onSuccess(CancelOrderResponse response) {
                        // 取消订单成功, 重置订单状态
                        OrderManager.getInstance().deleteOrder(OrderManager.getInstance().getCurrentOrder().getOrderId());
                    }
                });
    }

    public Handler getHandler() {
        return handler;
    }

    public static OrderCancalActivity getInstance() {
        return instance;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Polling restarts on every resume and is bound to PAUSE, so it runs only while the screen
        // is in front.
        getOrderTracking();
        UiManager.getInstance().setCurActivityName(ActName.CANCELREASON);
    }

    private void getOrderTracking() {
        // interval emits its first tick at once, then every Constants.ORDER_TRACKING_INTERVAL
        // milliseconds.
        Observable.interval(0, Constants.ORDER_TRACKING_INTERVAL, TimeUnit.MILLISECONDS)
                .compose(RxUtils.<Long>switchThread())
                .compose(this.<Long>bindUntilEvent(ActivityEvent.PAUSE))
                .flatMap(new Function<Long, ObservableSource<GetOrderTrackingResponse>>() {
                    @Override
                    public ObservableSource<GetOrderTrackingResponse> apply(@NonNull Long aLong) throws Exception {
                        // Tracking is requested only in these four statuses; in any other the
                        // thrown ApiException ends the polling stream.
                        if (OrderManager.getInstance().getAppStatus() == AppStatus.CAR_BIDDED ||
                                OrderManager.getInstance().getAppStatus() == AppStatus.COMMON_SEARCHING_FOR_CAR ||
                                OrderManager.getInstance().getAppStatus() == AppStatus.GET_ON ||
                                OrderManager.getInstance().getAppStatus() == AppStatus.PAYING) {
                            return ApiRequest.getInstance().getOrderTracking(OrderManager.getInstance().getCurrentOrder().getOrderId());
                        } else {
                            throw new ApiException("无需跟踪订单");
                        }
                    }
                })
                .subscribe(new ApiCallBack<GetOrderTrackingResponse>(OrderCancalActivity.this) {
                    @Override
                    public void onSuccess(GetOrderTrackingResponse response) {
                        OrderStatusInfo orderStatusInfo = response.getOrderStatus();
                        // The status string must match an OrderStatus constant name exactly, since
                        // valueOf throws IllegalArgumentException otherwise.
                        OrderStatus orderStatus = OrderStatus.valueOf(orderStatusInfo.getOrderStatus());
                        if (orderStatus == OrderStatus.CANCEL_CONFIRMED || orderStatus == OrderStatus.CANCELLING || orderStatus == OrderStatus.FREEED) {
                            // Any of these three statuses counts as cancelled: the order is
                            // removed and the user is sent to the homepage.
                            OrderManager.getInstance().deleteOrder();
                            cancelOrderSuccess();
                        }
                    }

                    @Override
                    public void onFail(String message) {
                        // Polling starts again only when the failure message equals the generic
                        // request-error text; any other failure leaves it stopped until the next
                        // onResume.
                        if(getString(R.string.tip_request_error).equals(message)) {
                            getOrderTracking();
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing only when the field still points to this object keeps a newer instance, set in
        // its own init, from being nulled by an older one's destroy.
        if (instance == this) {
            instance = null;
        }
    }
}
