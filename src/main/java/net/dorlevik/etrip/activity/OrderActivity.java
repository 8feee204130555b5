/*
 * Drives the passenger's screen for one current order, from waiting for a car through riding,
 * paying and rating. onResume starts polling the server for the order's tracking data. Each status
 * in the reply calls a matching method that first updates OrderManager and then switches the
 * layout, map overlays and texts. Money is held in hundredths of the currency unit across amount,
 * discountPay and realPay, which the coupon and pay code change and read. The recovery methods
 * rebuild the same layouts from an intent "state" extra instead of from a tracking reply.
 */
package net.dorlevik.etrip.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.selrilor.android.ysepay.core.PayImp;
import com.selrilor.android.ysepay.core.RequestEntity;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.unionpay.UPPayAssistEx;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.dorlevik.etrip.CustomAppllication;
import net.dorlevik.etrip.R;
import net.dorlevik.etrip.common.ActName;
import net.dorlevik.etrip.common.Constants;
import net.dorlevik.etrip.common.PassengerConst;
import net.dorlevik.etrip.enums.AppStatus;
import net.dorlevik.etrip.enums.OrderStatus;
import net.dorlevik.etrip.http.ApiCallBack;
import net.dorlevik.etrip.http.ApiException;
import net.dorlevik.etrip.http.ApiRequest;
import net.dorlevik.etrip.http.bean.response.EvaluateOrderResponse;
import net.dorlevik.etrip.http.bean.response.GetOrderTrackingResponse;
import net.dorlevik.etrip.http.bean.response.GetUnionPayInfoResponse;
import net.dorlevik.etrip.http.bean.response.GetYsAppPayInfoResponse;
import net.dorlevik.etrip.map.EasyMap;
import net.dorlevik.etrip.map.MapUtil;
import net.dorlevik.etrip.service.OrderManager;
import net.dorlevik.etrip.service.UiManager;
import net.dorlevik.etrip.utils.DateUtil;
import net.dorlevik.etrip.utils.FunUtils;
import net.dorlevik.etrip.utils.LogUtils;
import net.dorlevik.etrip.utils.MathExtend;
import net.dorlevik.etrip.utils.RxUtils;
import net.dorlevik.etrip.utils.StringUtil;
import net.dorlevik.etrip.view.AlertDialog;
import net.dorlevik.etrip.view.MyRatingBar;
import net.dorlevik.etrip.view.RoundImageView;
import net.dorlevik.etrip.view.evaluationtag.Tag;
import net.dorlevik.etrip.view.evaluationtag.TagListView;
import net.dorlevik.etrip.vo.CarInfo;
import net.dorlevik.etrip.vo.CouponInfo;
import net.dorlevik.etrip.vo.DriverInfo;
import net.dorlevik.etrip.vo.FeeInfo;
import net.dorlevik.etrip.vo.Gps;
import net.dorlevik.etrip.vo.OrderStatusInfo;
import net.dorlevik.etrip.vo.Origin;
import net.dorlevik.etrip.vo.YsPayInfo;

public class OrderActivity extends BaseActivity {
    @ViewInject(R.id.title_right)
    private TextView cancelOrder;
    @ViewInject(R.id.title_right_2)
    private TextView complain;
    @ViewInject(R.id.title_top)
    private TextView topTitle;// 呼叫中、已接单、已上车、已完成

    @ViewInject(R.id.order_driver_photo)
    private RoundImageView driverPhoto;
    @ViewInject(R.id.order_driver_info_number)
    private TextView carNumber;
    @ViewInject(R.id.order_driver_info_name)
    private TextView driverName;
    @ViewInject(R.id.order_driver_info_jobnumber)
    private TextView driverNumber;
    @ViewInject(R.id.order_driver_info_company)
    private TextView driverCompany;
    @ViewInject(R.id.order_drive_star)
    private RatingBar drive_star;

    @ViewInject(R.id.location_distance)
    private TextView location_distance;

    @ViewInject(R.id.order_update_time)
    private TextView order_update_time;
    @ViewInject(R.id.order_update_mileage)
    private TextView mileage;// 里程
    @ViewInject(R.id.order_update_cost)
    private TextView cost;// 费用
    @ViewInject(R.id.order_update_cost_before1)
    private TextView order_update_cost_before1;
    @ViewInject(R.id.order_update_cost_after1)
    private TextView order_update_cost_after1;
    @ViewInject(R.id.order_update_add)
    private TextView addCost;
    @ViewInject(R.id.order_update_detail)
    private LinearLayout updateDetail;// 数据更新详情

    @ViewInject(R.id.order_location)
    private ImageButton locationBt;

    @ViewInject(R.id.order_easymap_all)
    private RelativeLayout order_easymap_all;
    @ViewInject(R.id.under_driver_information)
    private View under_driver_information;
    @ViewInject(R.id.order_pay_all)
    private View order_pay_all;
    @ViewInject(R.id.order_pay_num)
    private TextView order_pay_num;
    @ViewInject(R.id.startId)
	private TextView start_text;
	@ViewInject(R.id.costId)
	private TextView cost_text;
	@ViewInject(R.id.endId)
	private TextView end_text;
    private Fragment currentFragment;
    /**
     * Set in init and handed out by the static getInstance.
     */
    private static OrderActivity instance;
    private EasyMap map;
    private Handler handler;
    /**
     * The car-approach route and the ride route each have their own first-call flag, but both
     * measure movement from the shared lastCarPoint anchor.
     */
    boolean isFirstRoute = true;
    boolean isFirstCarRoute = true;
    LatLng lastCarPoint;

    private static final int INTENT_CHOOSE_COUPON = 1000;

    private CarInfo carInfo;
    private DriverInfo driverInfo;

    @ViewInject(R.id.order_pay_alipay)
    private View order_pay_alipay;
    @ViewInject(R.id.order_pay_weixinpay)
    private View order_pay_weixinpay;
    @ViewInject(R.id.order_pay_unionpay)
    private View order_pay_unionpay;
    @ViewInject(R.id.yspay_tips)
    private View yspay_tips;
    @ViewInject(R.id.real_pay)
    private TextView real_pay;
    @ViewInject(R.id.coupon_num)
    private TextView coupon_num;
    private CouponInfo coupon;
    /**
     * All three are hundredths of the currency unit. After getRealPay runs, realPay + discountPay
     * equals amount and realPay is not negative.
     */
    private int amount;
    private int discountPay;
    private int realPay;
    /**
     * A single Runnable instance lets removeCallbacks cancel a pending retry, both before a new
     * one is posted and in onDestroy.
     */
    private final Runnable payInfoRetry = new Runnable() {
        @Override
        public void run() {
            setPayInfo();
        }
    };

    boolean isSetDriver;
    BitmapUtils bitmapUtils;
    @ViewInject(R.id.use_coupon)
    private View use_coupon;
    @ViewInject(R.id.coupon_view)
    private View coupon_view;
    @ViewInject(R.id.evaluate_rating_bar)
    private MyRatingBar evaluate_rating_bar;
    @ViewInject(R.id.feed_back)
	private EditText feed_back;
    @ViewInject(R.id.tag_view)
	private TagListView tag_view;
	
    /**
     * tags holds the titles shown, mTags the Tag objects built from them, and checkedTags the
     * titles the user has ticked, which getTagTitle joins for the rating request.
     */
    ArrayList<String> tags = new ArrayList<String>();
    ArrayList<Tag> mTags = new ArrayList<Tag>();
    ArrayList<String> checkedTags = new ArrayList<String>();
    /**
     * filterCoupons refills this list in place, and couponInfos then refers to the same list. A
     * null couponInfos means no coupon list has been delivered yet, and setPayInfo checks for
     * that.
     */
    List<CouponInfo> usableCoupons = new ArrayList<CouponInfo>();
    List<CouponInfo> couponInfos;
    
    /**
     * These match the int "state" intent extra that recovery switches on. Any other value,
     * including the default 0, falls through to the driver-assigned layout.
     */
    private final static int GETON = 2;
    private final static int PAYING = 3;
    private final static int FINISH = 4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views are injected before init, because init writes to them. initTab creates the map
        // fragment before initMap casts it to EasyMap.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);
        ViewUtils.inject(this);
        init();
        initTab();
        initMap();

        // When the order is already finished at creation, the rating layout is shown at once
        // instead of waiting for the first tracking reply.
        if(OrderManager.getInstance().getAppStatus()==AppStatus.FINISH){
            orderFinish();
        }
    }

    private void init() {
        // The Handler is created on the UI thread, so payInfoRetry runs there.
        instance = this;
        handler = new Handler();
        topTitle.setText(getString(R.string.order_title_top));
        cancelOrder.setText(getString(R.string.order_cancle));
        complain.setText(getString(R.string.order_complaint));
        coupon_view.setVisibility(View.GONE);
        bitmapUtils = new BitmapUtils(this);
        order_pay_unionpay.setVisibility(View.GONE);
    }

    public void initTab() {
        // The object from MapUtil.getEasyMap is used both as a Fragment here and as an EasyMap in
        // initMap.
        if (currentFragment == null) {
            currentFragment = (Fragment) MapUtil.getEasyMap(true);
        }

        // The isAdded check keeps a second call from adding the same fragment twice.
        if (!currentFragment.isAdded()) {
            getSupportFragmentManager().beginTransaction().add(R.id.order_easymap, currentFragment).commit();
        }
    }

    public void initMap() {
        // Both listeners are registered with empty bodies, so map moves and route results cause no
        // change on this screen.
        map = (EasyMap) currentFragment;
        map.setOnMapChangeListener(new EasyMap.OnMapChangeListener() {
            @Override
            public void onMapChange(double lon, double lat) {
            }
        });

        map.setOnGetDrivingRouteResultListener(new EasyMap.OnGetDrivingRouteResultListener() {
            @Override
            public void onGetDrivingRouteResultListener(double totalDistance, double toalTime, int isSuccess) {
                
            }
        });

        locationBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                map.centerToLocation();
            }
        });

    }
    
    private void initTagView() {
    	tag_view.setVisibility(View.VISIBLE);
       	tags.add("车技牛逼");
    	tags.add("环境不错");
    	tags.add("准点准时");
    	tags.add("服务态度好");
    	tags.add("穿着专业");
    	for(int i=0;i<tags.size();i++){
    		Tag tag = new Tag();
    		// Each tag's id is its index in tags, and its title is the text added to checkedTags
    		// when ticked.
    		tag.setId(i);
    		tag.setChecked(false);
    		tag.setTitle(tags.get(i));
    		mTags.add(tag);
    	}
    	tag_view.setTags(mTags, true);
    	tag_view.setOnTagCheckedChangedListener(new TagListView.OnTagCheckedChangedListener() {
			
			@Override
			public void onTagCheckedChanged(CheckBox tagView, Tag tag) {
				// Unticking removes only the first entry equal to the title.
				if(tagView.isChecked())
					checkedTags.add(tag.getTitle());
				else
					checkedTags.remove(tag.getTitle());
			}
		});
    }
    
    private String getTagTitle(){
    	// For checked titles ["a", "b", "c"] this gives "a&b&c": the separator goes between titles
    	// and not after the last. With nothing checked it gives an empty string.
    	StringBuilder sb = new StringBuilder();
    	for(int i=0;i<checkedTags.size();i++){
    		sb.append(checkedTags.get(i));
    		if((i+1)!=checkedTags.size())
    			sb.append("&");
    	}
    	return sb.toString();
    }

    public void onClick(View view) {
        // Dispatches clicks by view id. The three pay buttons pass realPay as it was left by the
        // last getRealPay call, converted to currency units: 1850 becomes 18.5.
        switch (view.getId()) {
            case R.id.title_back:
                closeAct();
                break;
            case R.id.title_right:
                Intent cintent = new Intent(this, OrderCancalActivity.class);
                startActivity(cintent);
                break;
            case R.id.order_driver_call:
                // The MDT mobile number is dialled unless PassengerConst.replaceMdtPhone selects
                // the driver's own mobile. ACTION_CALL places the call directly instead of opening
                // the dialler.
                if (driverInfo != null) {
                    String phone = driverInfo.getMdtMobile();
                    if (PassengerConst.replaceMdtPhone) {
                    	phone = driverInfo.getDriverMobile();
                    }					
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
                    startActivity(intent);
                } else {
                    UiManager.getInstance().showShortToast(getString(R.string.order_driverphone_no));
                }
                break;
            case R.id.use_coupon:
                // The screen is given the same usableCoupons list that filterCoupons built. The
                // coupon picked there comes back under INTENT_CHOOSE_COUPON in onActivityResult.
                Intent intent = new Intent(this, CouponActivity.class);
                intent.putExtra("for_use", true);
                intent.putExtra("coupons", (Serializable) usableCoupons);
                startActivityForResult(intent, INTENT_CHOOSE_COUPON);
                break;
            case R.id.order_pay_alipay:
                onlinePay(OrderManager.getInstance().getCurrentOrder().getOrderId(), realPay / 100.0, 2);
                break;
            case R.id.order_pay_weixinpay:
                onlinePay(OrderManager.getInstance().getCurrentOrder().getOrderId(), realPay / 100.0, 1);
                break;
            case R.id.order_pay_unionpay:// UNIONPAY
                onlinePay(OrderManager.getInstance().getCurrentOrder().getOrderId(), realPay / 100.0, 3);
                break;
            case R.id.do_evaluation:
                showSureDialog(evaluate_rating_bar.getCountSelected());
                break;
        }
    }
    
    private void onlinePay(long orderId, double price, final int type) {
    	// Type 3 fetches a UnionPay string and starts UPPayAssistEx. Every other type fetches pay
    	// info for PayImp, where 2 selects channel "ali_web" and anything else "wx".
    	if (type == 3){//银行卡
            ApiRequest.getInstance().getUnionPayInfo(orderId, price).subscribe(new ApiCallBack<GetUnionPayInfoResponse>(this, R.string.progress_default) {

              @Override
              public void onSuccess(GetUnionPayInfoResponse response) {
                  // Any exception while reading the response or starting the payment only shows
                  // the failure toast; nothing is retried.
                  try {
                      // 准备UPPayAssistEx所需要的参数
                      String serverUrl = response.getUnionPayInfo();
                      String mode = "00";
                      UPPayAssistEx.startPay(OrderActivity.this, null, null, serverUrl, mode);
                  } catch (Exception e) {
                      e.printStackTrace();
                      UiManager.getInstance().showShortToast(getString(R.string.order_pay_fail));
                  }
              }
            });
    	} else {//支付宝和微信
    		ApiRequest.getInstance().getYsAppPayInfo(orderId, price, type).subscribe(new ApiCallBack<GetYsAppPayInfoResponse>(this, R.string.progress_default) {

                @Override
                public void onSuccess(GetYsAppPayInfoResponse response) {
                	LogUtils.logE("getYsAppPayInfo");
                	LogUtils.logE(response.getPayInfo().toString());
                    try {
                    	YsPayInfo payInfo = response.getPayInfo();
                    	// disableHtmlEscaping keeps characters such as = and & literal in the
                    	// JSON, because Gson would otherwise write them as unicode escapes inside
                    	// the pay_info string.
                    	Gson gson = new GsonBuilder().disableHtmlEscaping().create();
                    	String payInfoStr = gson.toJson(payInfo.pay_info);
                    	LogUtils.logE(payInfoStr);
                    	LogUtils.logE(payInfo.trade_no);
                    	LogUtils.logE(payInfo.out_trade_no);
                        RequestEntity requestEntity = new RequestEntity.Builder()
                        .setChannel((type == 2) ? "ali_web" : "wx")
                        .setPayInfo(payInfoStr)
                        .setTradeNo(payInfo.trade_no)
                        .setOutTradeNo(payInfo.out_trade_no)
                        .build();
                        PayImp.pay(OrderActivity.this, requestEntity); 
                    } catch (Exception e) {
                        e.printStackTrace();
                        UiManager.getInstance().showShortToast(getString(R.string.order_pay_fail));
                    }
                }
              });
    	}
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.logE(requestCode + "," + resultCode);
        // Results other than RESULT_OK are ignored for every request code, including a cancelled
        // coupon pick.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Request code 10 reads the "pay_result" extra and maps "success", "fail" or
                // "cancel" to a toast. Any other value shows an empty toast.
                case 10:
                    String msg = "";
                    String payResult = data.getExtras().getString("pay_result");
                    if (payResult.equalsIgnoreCase("success")) {
                        if (data.hasExtra("result_data")) {
                            String result = data.getExtras().getString("result_data");
                            LogUtils.logE(result);
                        }
                        //这边支付成功是通过轮询订单状态改变，成功界面
                        msg = "支付成功！";
                    } else if (payResult.equalsIgnoreCase("fail")) {
                        msg = "支付失败！";
                    } else if (payResult.equalsIgnoreCase("cancel")) {
                        msg = "用户取消了支付";
                    }
                    UiManager.getInstance().showShortToast(msg);
                    break;
                case INTENT_CHOOSE_COUPON:
                    if (data != null) {
                        // The chosen coupon, or null if none came back in the extra, is applied
                        // through setCouponInfo, which recomputes the amount shown.
                        CouponInfo coupon = (CouponInfo) data.getSerializableExtra("coupon");
                        setCouponInfo(coupon);
                    }
                    break;
                case PayImp.REQUEST_CODE_PAY:
                    // Only code and message are logged. The orderId and outOrderId values are read
                    // and then dropped.
                    Bundle bundle = data.getExtras();
                    if (bundle == null) {
                        return;
                    }
                    short code = bundle.getShort("code");
                    String message = bundle.getString("message");
                    bundle.getString("orderId");
                    bundle.getString("outOrderId");
                    LogUtils.logE(code + " : " + message);
                    break;
            }

        }
    }

    private void showSureDialog(final int level) {
        // The dialog can't be dismissed by touching outside or by Back, so only the two buttons
        // close it. Cancel does nothing else, and confirm sends the rating together with the
        // joined tags and the trimmed feedback.
        new AlertDialog(this).builder().setCanceledOnTouchOutside(false).setCancelable(false).setMsg(getString(R.string.evaluate_text))
        .setPositiveButton(getString(R.string.evaluate_sure), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                evaluateOrder(level, getTagTitle(), feed_back.getText().toString().trim());
            }
        }).setNegativeButton(getString(R.string.evaluate_cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        }).show();
    }

    public void haveDriver() {
        // 已接单，请按预约时间上车
        order_state_tip.setText("订单已派单，请按预约时间上车");
        setDriverInfo();
        topTitle.setText(getString(R.string.order_title_top));
        location_distance.setVisibility(View.VISIBLE);

    }

    public void distanceInfoUpdate(CarInfo carInfo) {
        // The car's raw coordinates are converted by map.getMapLocation before the distance is
        // measured, so that both points use the map's coordinate form. Without a current location,
        // the label keeps its old text.
        Gps carPoint = map.getMapLocation(new Gps(carInfo.getLat(), carInfo.getLon()));
        Gps currentPoint = map.getCurrentLocation();
        if (currentPoint == null) {
            LogUtils.logE("未获取当前位置");
        } else {
            double distance = FunUtils.getDistance(currentPoint, carPoint);
            // A distance of 1534 becomes 1.534 here before StringUtil trims it to two decimals
            // between the two label strings.
            location_distance.setText(getString(R.string.order_distance_before) + StringUtil.keepTwoDecimalPlaces(distance / 1000) + getString(R.string.order_distance_after));
        }

    }

    @ViewInject(R.id.order_state_tip)
    private TextView order_state_tip;

    private void setDriverInfo() {
        // isSetDriver becomes true only once driver info exists. Until then, every call retries
        // both the driver fields and the car number.
        if (!isSetDriver) {
            if (OrderManager.getInstance().getMyDriverInfo() != null) {
                driverInfo = OrderManager.getInstance().getMyDriverInfo();
                driverName.setText(driverInfo.getDriverName());
                driverNumber.setText(getString(R.string.order_driver_jobnumber) + driverInfo.getDriverNo());
                driverCompany.setText(driverInfo.getCompName());
                // intValue truncates the level, so 4.7 shows as 4 stars.
                drive_star.setRating(driverInfo.getDriverLevel().intValue());
                if (driverInfo.getPhoto() != null) {
                    bitmapUtils.configDefaultLoadingImage(R.drawable.order_driver_photo);
                    bitmapUtils.configDefaultLoadFailedImage(R.drawable.order_driver_photo);
                    bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
                    // The server base plus "/AppService/" has its "AppService/" part replaced by
                    // the photo path. For a base S, the result is "S/" followed by the photo path.
                    String url=(Constants.SERVER + "/AppService/").replace("AppService/", driverInfo.getPhoto());
                    bitmapUtils.display(driverPhoto, url);
                }
                isSetDriver = true;
            }
            if (OrderManager.getInstance().getMyCarInfo() != null) {
                carInfo = OrderManager.getInstance().getMyCarInfo();
                carNumber.setText(carInfo.getCarNo());
            }
        }
    }

    private void setPayInfo() {
        // With no fee info yet, this schedules itself again after 500 ms on the UI thread, one
        // retry pending at a time, until fee info arrives or the screen is destroyed.
        if (OrderManager.getInstance().getMyFeeInfo() == null) {
            // fee info not available yet, retry after 500 ms
            handler.removeCallbacks(payInfoRetry);
            handler.postDelayed(payInfoRetry, 500);
            
            LogUtils.logE("feeInfo显示待支付金额null");
        } else {
        	if (couponInfos == null) {
                // Fee 23.5 becomes amount 2350 here. This is set only while couponInfos is null.
                // Once a coupon list, even an empty one, has arrived, later calls leave amount and
                // both labels untouched.
                amount = MathExtend.multiply(OrderManager.getInstance().getMyFeeInfo().getAmount(), 100);
                discountPay = 0;
                order_pay_num.setText(getFeeAmount());
                real_pay.setText(getRealPay());
            }
        }
    }

    public void passengersGetOn() {
        // Hides the fare-change details, the cancel button and the distance label for the ride
        // stage.
        topTitle.setText(getString(R.string.order_title_top_start));
        order_state_tip.setText(getString(R.string.order_geton_tip));
        updateDetail.setVisibility(View.GONE);
        cancelOrder.setVisibility(View.GONE);
        location_distance.setVisibility(View.GONE);
    }

    public void needPay(FeeInfo feeInfo) {
        // setPayInfo reads the fee from OrderManager rather than from the parameter. During
        // polling, payingDeal has stored it just before this call.
        setDriverInfo();
        setPayInfo();
        topTitle.setText(getString(R.string.order_title_top_end));
        order_state_tip.setText("");
        order_easymap_all.setVisibility(View.GONE);
        order_pay_all.setVisibility(View.VISIBLE);
        updateDetail.setVisibility(View.GONE);
        cancelOrder.setVisibility(View.GONE);
        location_distance.setVisibility(View.GONE);
    }
    
    private CharSequence getRealPay() {
        // With amount 2350 and discountPay 500, realPay is 1850 and shows "18.50". If discountPay
        // were 3000, realPay would clamp to 0, and discountPay would be cut back to 2350 so that
        // the coupon line never exceeds the fare.
        realPay = amount - discountPay;
        if (realPay < 0) realPay = 0;
        String realPayStr = new DecimalFormat("0.00").format(realPay / 100.0);
        discountPay = amount - realPay;
        String str = "需支付" + realPayStr + getString(R.string.order_unit_name);
        SpannableString spannableString = new SpannableString(str);
        RelativeSizeSpan sizeSpan = new RelativeSizeSpan(1.4f);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(ContextCompat.getColor(this, R.color.text_red));
        // The span covers only the digits: start is 3, the length of the prefix, and for "18.50"
        // the end is 8. The amount is drawn 1.4 times larger and red.
        int start = "需支付".length();
        int end = start + realPayStr.length();
        spannableString.setSpan(sizeSpan, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(colorSpan, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    private String getCouponDiscount() {
        // Must run after getRealPay so that the clamped discount is shown, for example "-5.00" for
        // 500.
        return "-" + new DecimalFormat("0.00").format(discountPay / 100.0);
    }
    
    private String getFeeAmount() {
        return new DecimalFormat("0.00").format(amount / 100.0);
    }
    
    private void setCouponInfo(CouponInfo coupon) {
        // The coupon is stored even when its type is neither 1 nor 2, but such a type leaves
        // discountPay and both labels as they were.
        this.coupon = coupon;
        if (coupon != null) {
            if (coupon.getType() == 1) {// 消费抵用券（现金券）
                // A cash coupon of 5 gives discountPay 500.
                discountPay = coupon.getAmount() * 100;
                real_pay.setText(getRealPay());
                coupon_num.setText(getCouponDiscount());
            } else if (coupon.getType() == 2) {// 打折券
                // With amount 2350 and discount 0.8, if multiply yields 1880, then discountPay is
                // 470 and the fare shown is 18.80.
                discountPay = amount - MathExtend.multiply(amount, coupon.getDiscount());
                real_pay.setText(getRealPay());
                coupon_num.setText(getCouponDiscount());
            }
        } else {// 不使用优惠券
            discountPay = 0;
            coupon_num.setText("");
            real_pay.setText(getRealPay());
        }
    }

    public void getCouponsSuccess(List<CouponInfo> coupons) {
        // When at least one coupon qualifies, the first one is applied automatically. The user can
        // swap it through use_coupon, which stays clickable only in that case.
        couponInfos = filterCoupons(coupons);
        if (couponInfos.size() > 0) {
            coupon_num.setHint("选择优惠券");
            use_coupon.setClickable(true);
            setCouponInfo(getCouponForUse(couponInfos));
        } else {
            coupon_num.setHint("无可用优惠券");
            use_coupon.setClickable(false);
        }
    }

    private List<CouponInfo> filterCoupons(List<CouponInfo> coupons) {
        // The list is cleared before checking, so earlier results never carry over. A null input
        // gives the empty list.
        usableCoupons.clear();
        if (coupons == null) {
            return usableCoupons;
        }
        for (CouponInfo couponInfo : coupons) {
            // A coupon qualifies only if its state is 1, its order type fits the car type, now
            // lies inside its validity window (an empty bound counts as open), and the fee in
            // OrderManager reaches its minimum amount. This check needs the fee info to be
            // present.
            if (couponInfo.getState() == 1 && isAvailableOrderType(couponInfo) // 有效的
            && (TextUtils.isEmpty(couponInfo.getValidUntil()) || DateUtil.getTime(couponInfo.getValidUntil(), "yyyy-MM-dd HH:mm:ss") > System.currentTimeMillis()) // 没过期
            && (TextUtils.isEmpty(couponInfo.getValidFrom()) || DateUtil.getTime(couponInfo.getValidFrom(), "yyyy-MM-dd HH:mm:ss") < System.currentTimeMillis()) // 有效期内
            && OrderManager.getInstance().getMyFeeInfo().getAmount() >= couponInfo.getMinOrderAmount()) {// 最低满足低消条件
                usableCoupons.add(couponInfo);
            }
        }
        return usableCoupons;
    }

    private boolean isAvailableOrderType(CouponInfo couponInfo) {
        int orderType = couponInfo.getAvailableOrderType();
        Integer carType = OrderManager.getInstance().getCurrentOrder().getCarType();
        // && binds tighter than ||. Order type 1 matches the taxi car type, and order type 2
        // matches the comfortable, business or luxury types.
        if (orderType == 1 && carType == HomepageActivity.CAR_TYPE_TAXI || orderType == 2 && (carType == HomepageActivity.CAR_TYPE_COMFORTABLE || carType == HomepageActivity.CAR_TYPE_BUSINESS || carType == HomepageActivity.CAR_TYPE_LUXURY)) {
            return true;
        }
        return false;
    }

    private CouponInfo getCouponForUse(List<CouponInfo> coupons) {
        // Returns the first entry of the list. The caller passes it only after checking that the
        // list is not empty.
        return coupons.get(0);
    }
    
    public void orderFinish() {
    	// Switches to the rating layout, with the tag list, the pickup and destination, and the
    	// final cost.
    	initTagView();
        setDriverInfo();
        topTitle.setText(getString(R.string.order_title_top_end));
        order_state_tip.setText("");
        order_easymap_all.setVisibility(View.GONE);
        under_driver_information.setVisibility(View.VISIBLE);
        order_pay_all.setVisibility(View.GONE);
        updateDetail.setVisibility(View.GONE);
        location_distance.setVisibility(View.GONE);
        cancelOrder.setVisibility(View.GONE);
        start_text.setText(OrderManager.getInstance().getCurrentOrder().getPickupPlace());
        end_text.setText(OrderManager.getInstance().getCurrentOrder().getDestPlace());
        if(OrderManager.getInstance().getMyFeeInfo()!=null){
        	// A negative amount is shown as "0.0". Without fee info the cost label keeps its
        	// previous text.
        	if(OrderManager.getInstance().getMyFeeInfo().getAmount() < 0.0)
        		cost_text.setText(0.0+"");
        	else
        		cost_text.setText(OrderManager.getInstance().getMyFeeInfo().getAmount()+"");
        }
    }

    public void feeInfoUpdate(FeeInfo feeInfo) {
    	// The time is divided by 60 and rounded by DecimalFormat's half-even default, so 150 gives
    	// 2.5, shown as "2", and 210 gives 3.5, shown as "4".
    	order_update_time.setText(new DecimalFormat("0").format(feeInfo.getFeeTime()/60.0));
        if (feeInfo.getFeeMile()>0) {
            mileage.setText(feeInfo.getFeeMile() + "");
        }
        if (feeInfo.getAmount() > 0) {
        	if (Constants.ONLY_TAXI|| OrderManager.getInstance().getCurrentOrder().getCarType() == HomepageActivity.CAR_TYPE_TAXI) {
        		updateDetail.setVisibility(View.GONE);//出租车不显示数据变更详情
        	} else {
        		updateDetail.setVisibility(View.VISIBLE);
        	}
        	
            cost.setText(feeInfo.getAmount() + "");
            // The retainer line is shown only when a retainer fee exists and the car type is not
            // charter or one of the three rental types. Otherwise the plain label and an empty
            // add-on are used.
            if (OrderManager.getInstance().getRetainerFee() != null && 
            	OrderManager.getInstance().getCurrentOrder().getCarType() != HomepageActivity.CAR_TYPE_CHARTER&&
            	OrderManager.getInstance().getCurrentOrder().getCarType() != HomepageActivity.CAR_TYPE_RENTAL_A&&
            	OrderManager.getInstance().getCurrentOrder().getCarType() != HomepageActivity.CAR_TYPE_RENTAL_B&&
            	OrderManager.getInstance().getCurrentOrder().getCarType() != HomepageActivity.CAR_TYPE_RENTAL_C) {
            	if (OrderManager.getInstance().getRetainerFee() > 0) {
	                order_update_cost_after1.setVisibility(View.VISIBLE);
	                order_update_cost_before1.setText(getString(R.string.order_cost_after));
	                // A whole value such as 20.0 is shown as "20", while 12.5 keeps its decimal.
	                if (OrderManager.getInstance().getRetainerFee().floatValue() % 1.0 == 0.0) {
	                	addCost.setText("" + OrderManager.getInstance().getRetainerFee().intValue());
	                } else {
	                	addCost.setText("" + OrderManager.getInstance().getRetainerFee());
	                }
            	} else {
            		 order_update_cost_after1.setVisibility(View.GONE);
                     order_update_cost_before1.setText(getString(R.string.order_cost_after2));
                     addCost.setText("");
            	}
            } else {
                order_update_cost_after1.setVisibility(View.GONE);
                order_update_cost_before1.setText(getString(R.string.order_cost_after2));
                addCost.setText("");
            }
        } else {
            updateDetail.setVisibility(View.GONE);
        }
    }

    public void orderCanceledUpdate() {
        // setResult(1) followed by finish returns to the caller with the same result code that
        // closeAct uses.
        UiManager.getInstance().showLongToast(getString(R.string.homepage_order_canceled));
        setResult(1);
        finish();
    }

    public void evaluateSuccess(){
        closeAct();
    }

    /**
     * 地图上添加车辆和用户标记
     */
    public void addCarUserOverlay(CarInfo carInfo) {
        // Removes the old route at once. A new driving route is requested on the first call and
        // after that only when the car has moved at least 300 from the anchor point.
        map.addCarUserOverlay(carInfo);
        map.showTripRouteNo(); //路线更新后，隐藏原有的路线 

        LatLng llcar = FunUtils.getBaiduLatLng(carInfo.getLat(), carInfo.getLon());
        double distance = 0;
        if (isFirstCarRoute) {
            lastCarPoint = llcar;
            distance = 0;
        } else {
            distance = FunUtils.getDistance(lastCarPoint, llcar);
        }
        // Distance is measured from the anchor and not from the previous update. Moves of 120 and
        // then 310 from the anchor trigger only on the second, which also moves the anchor to that
        // point.
        if (distance >= 300 || isFirstCarRoute) {
            //当车辆移动300米重新获取路径
            lastCarPoint = llcar;
            
            double latEnd = OrderManager.getInstance().getCurrentOrder().getOrderLat();
            double lonEnd = OrderManager.getInstance().getCurrentOrder().getOrderLon();
            
            // A zero coordinate skips the request but keeps isFirstCarRoute true, so the next
            // update tries again whatever the distance.
            if(llcar.latitude!=0.0&&llcar.longitude!=0.0&& latEnd!=0.0&& lonEnd!=0.0){
                Origin startOrigin = new Origin();
                startOrigin.setPointLat(llcar.latitude);
                startOrigin.setPointLon(llcar.longitude);
                Origin endOrigin = new Origin();
                endOrigin.setPointLat(latEnd);
                endOrigin.setPointLon(lonEnd);
                map.getDriverRoute(startOrigin, endOrigin);
                isFirstCarRoute = false;
            }
        }
    }

    /**
     * 地图上添加用户标记
     */
    public void addUserOverlay() {
        // Same throttling as addCarUserOverlay, but it routes from the phone's own location to the
        // order's destination. Without a location it returns before touching the anchor.
        map.addUserOverlay();
        map.showTripRouteNo(); //路线更新后，隐藏原有的路线 
        Gps currentLocation = map.getCurrentLocation();
        if (currentLocation == null) {
            return;
        }
        LatLng llcar = new LatLng(currentLocation.getLat(), currentLocation.getLon());
        double distance = 0;
        if (isFirstRoute) {
            lastCarPoint = llcar;
            distance = 0;
        } else {
            distance = FunUtils.getDistance(lastCarPoint, llcar);
        }
        if (distance >= 300 || isFirstRoute) {
            //当移动300米重新获取路径
            lastCarPoint = llcar;
            
            // Unlike the car leg, which ends at the order's pickup point, this leg ends at the
            // destination.
            Double lat= OrderManager.getInstance().getCurrentOrder().getDestLat();
            Double lon = OrderManager.getInstance().getCurrentOrder().getDestLon();
          
            if(currentLocation!=null&&lat!=0.0&&lon!=0.0){
            	Origin startOrigin = new Origin();
                startOrigin.setPointLat(currentLocation.getLat());
                startOrigin.setPointLon(currentLocation.getLon());
                Origin endOrigin = new Origin();
                endOrigin.setPointLat(lat);
                endOrigin.setPointLon(lon);
                map.getDriverRoute(startOrigin, endOrigin);
                isFirstRoute = false;
            }         
        }
    }

    public Handler getHandler() {
        return handler;
    }

    public static OrderActivity getInstance() {
        return instance;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Polling starts on each resume, because getOrderTracking binds its stream until PAUSE.
        UiManager.getInstance().setCurActivityName(ActName.ORDER);
        getOrderTracking();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a pending fee-info retry so that setPayInfo doesn't run after the screen is
        // destroyed.
        handler.removeCallbacks(payInfoRetry);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through closeAct, so the stored order is deleted or reset just as with the
        // title back button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.closeAct();
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return false;
    }

    private void closeAct() {
        // finish doesn't end this method, so the order clean-up below still runs after it.
        setResult(1);
        finish();
        // After a rating the order is already deleted.
        if (OrderManager.getInstance().getCurrentOrder() == null) return;
        // A completed order is removed. Any other status is passed to resetOrder(1).
        if(OrderStatus.valueOf(OrderManager.getInstance().getCurrentOrder().getOrderStatus())==OrderStatus.COMPLATED){
            OrderManager.getInstance().deleteOrder();
        }else{
            OrderManager.getInstance().resetOrder(1);
        }
    }

    private void evaluateOrder(int evaluation, String evaluateTags, String feedBack) {
        // The rating scale is inverted before sending: 5 selected stars send 1, and 1 star sends
        // 5. Missing car or driver details are sent as empty strings.
        ApiRequest.getInstance().evaluateOrder(OrderManager.getInstance().getCurrentOrder().getOrderId(), carInfo != null ? carInfo.getCarNo() : "", driverInfo != null ? driverInfo.getDriverNo() : "", 6-evaluation, evaluateTags, feedBack)
              .subscribe(new ApiCallBack<EvaluateOrderResponse>(this) {

                  @Override
                  public void onSuccess(EvaluateOrderResponse response) {
                      String tipStr = CustomAppllication.getInstance().getString(R.string.tip_evaluate_order_succ);
                      UiManager.getInstance().showShortToast(tipStr);
                      // Deleting first makes closeAct, reached through evaluateSuccess, find no
                      // current order and skip its own clean-up.
                      OrderManager.getInstance().deleteOrder();
                      evaluateSuccess();

                  }
              });
    }

    /**
     * 轮询订单状态
     */
    private void getOrderTracking() {
        // Ticks start at once and repeat every ORDER_TRACKING_INTERVAL milliseconds until the
        // activity pauses. Each tick is mapped to one tracking request.
        Observable.interval(0, Constants.ORDER_TRACKING_INTERVAL, TimeUnit.MILLISECONDS).compose(RxUtils.<Long>switchThread()).compose(this.<Long>bindUntilEvent(ActivityEvent.PAUSE))
                  .flatMap(new Function<Long, ObservableSource<GetOrderTrackingResponse>>() {
            @Override
            public ObservableSource<GetOrderTrackingResponse> apply(@NonNull Long aLong) throws Exception {
                // Throwing inside flatMap ends the whole stream with an error, so polling stops as
                // soon as the app status leaves the four tracked states.
                if (!(OrderManager.getInstance().getAppStatus() == AppStatus.CAR_BIDDED || OrderManager.getInstance().getAppStatus() == AppStatus.COMMON_SEARCHING_FOR_CAR
                        || OrderManager.getInstance().getAppStatus() == AppStatus.GET_ON || OrderManager.getInstance().getAppStatus() == AppStatus.PAYING)) {
                    throw new ApiException("无需跟踪订单");
                }
                return ApiRequest.getInstance().getOrderTracking(OrderManager.getInstance().getCurrentOrder().getOrderId());
            }
        }).subscribe(new ApiCallBack<GetOrderTrackingResponse>(OrderActivity.this) {

            @Override
            public void onSuccess(GetOrderTrackingResponse response) {
                OrderStatusInfo orderStatusInfo = response.getOrderStatus();
                CarInfo carInfo = response.getCarInfo();
                DriverInfo driverInfo = response.getDriverInfo();
                FeeInfo feeInfo = response.getFeeInfo();
                // Each status first updates OrderManager and then the screen, because several
                // screen methods read back from OrderManager what the deal call stored.
                OrderStatus orderStatus = OrderStatus.valueOf(orderStatusInfo.getOrderStatus());
                // The order is deleted before the screen finishes, so closeAct isn't needed on
                // this path.
                if (orderStatus == OrderStatus.CANCEL_CONFIRMED||orderStatus == OrderStatus.CANCELLING||orderStatus==OrderStatus.FREEED) {
                    OrderManager.getInstance().deleteOrder();
                    orderCanceledUpdate();
                }  
                else if (orderStatus == OrderStatus.DISPATCHED) {
                    OrderManager.getInstance().dispatchedDeal(carInfo, driverInfo);
                    haveDriver();
                    addCarUserOverlay(carInfo);
                    distanceInfoUpdate(carInfo);
                } 
                else if (orderStatus == OrderStatus.CUSTOMER_GOTON) {
                    OrderManager.getInstance().customerGotonDeal(carInfo, driverInfo, feeInfo);
                    haveDriver();
                    passengersGetOn();
                    feeInfoUpdate(feeInfo);
                    addUserOverlay();
                }
                else if (orderStatus == OrderStatus.PAYING) {
                    OrderManager.getInstance().payingDeal(carInfo, driverInfo, feeInfo);
                    needPay(feeInfo);
                } 
                else if (orderStatus == OrderStatus.COMPLATED) {
                    OrderManager.getInstance().finishDeal(carInfo, driverInfo, feeInfo);
                    orderFinish();
                }
            }
            @Override
            public void onFail(String errMsg) {
                // Only the generic request-error message restarts polling. Any other failure,
                // including the stop thrown above, leaves it stopped until the next onResume.
                if (getString(R.string.tip_request_error).equals(errMsg)) {
                    getOrderTracking();
                }
            }
        });
    }

    public void recovery() {
        // Rebuilds the layout from the "state" extra without a server reply. For example, 3 gives
        // the pay layout, and a missing extra reads as 0 and shows the driver-assigned layout.
        int orderStatus = this.getIntent().getIntExtra("state", 0);
        switch (orderStatus) {
            case GETON:// 已上车
                passengersGetOnRecovery();
                break;
            case PAYING:// 待支付
                needPayRecovery();
                break;
            case FINISH:// 已完成
                recoveryOrderFinish();
                break;
            default:// 已接单
                haveDriver();
        }
    }

    public void passengersGetOnRecovery() {
        haveDriver();
        passengersGetOn();
    }

    /**
     * Leaves the screen in the same state as needPay, but switches the layout before loading
     * driver and fee data.
     */
    public void needPayRecovery() {
        order_state_tip.setText("");
        topTitle.setText(getString(R.string.order_title_top_end));
        order_easymap_all.setVisibility(View.GONE);
        order_pay_all.setVisibility(View.VISIBLE);
        updateDetail.setVisibility(View.GONE);
        cancelOrder.setVisibility(View.GONE);
        location_distance.setVisibility(View.GONE);

        setDriverInfo();
        setPayInfo();
    }

    public void recoveryOrderFinish() {
    	// Same end layout as orderFinish. Here setDriverInfo runs after the views are switched.
    	initTagView();
        topTitle.setText(getString(R.string.order_title_top_end));
        order_state_tip.setText("");
        order_easymap_all.setVisibility(View.GONE);
        under_driver_information.setVisibility(View.VISIBLE);
        order_pay_all.setVisibility(View.GONE);
        updateDetail.setVisibility(View.GONE);
        cancelOrder.setVisibility(View.GONE);
        location_distance.setVisibility(View.GONE);

        setDriverInfo();
        start_text.setText(OrderManager.getInstance().getCurrentOrder().getPickupPlace());
        end_text.setText(OrderManager.getInstance().getCurrentOrder().getDestPlace());
        if(OrderManager.getInstance().getMyFeeInfo()!=null){
        	if(OrderManager.getInstance().getMyFeeInfo().getAmount() < 0.0)
        		cost_text.setText(0.0+"");
        	else
        		cost_text.setText(OrderManager.getInstance().getMyFeeInfo().getAmount()+"");
        }
    }
}
