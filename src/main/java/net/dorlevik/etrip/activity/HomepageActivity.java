/*
 * Drives the passenger home screen: the map with start and destination, the service tabs, the ride
 * options, order creation and the waiting-for-a-car state. User input comes in through onClick,
 * the wheel pickers (onOptionsSelect), the car-type sheets and onActivityResult, and lands in
 * fields such as startOrigin, endOrigin, carType, orderType and tipNum; showSureDialog then hands
 * these to createOrder. Order state lives in the OrderManager singleton. getOrderTracking and
 * getUsableCars poll the server from onResume until onPause, and a 10-second Chronometer tick runs
 * checkOrders to offer stored appointment orders. Status changes move the screen between the
 * default layout (recoveryDefault), the searching layout (findingCarsUpdate) and OrderActivity.
 */
package net.dorlevik.etrip.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.bigkoo.pickerview.OptionsPickerView;
import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.hintview.IconHintView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.trello.rxlifecycle2.android.ActivityEvent;

import gorden.rxbus2.RxBus;
import gorden.rxbus2.Subscribe;
import gorden.rxbus2.ThreadMode;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import net.dorlevik.etrip.CustomAppllication;
import net.dorlevik.etrip.R;
import net.dorlevik.etrip.adapter.CharterLineAdapter;
import net.dorlevik.etrip.adapter.DrawAdapter;
import net.dorlevik.etrip.adapter.RollPagerAdapter;
import net.dorlevik.etrip.common.ActName;
import net.dorlevik.etrip.common.Constants;
import net.dorlevik.etrip.common.PassengerConst;
import net.dorlevik.etrip.enums.AppStatus;
import net.dorlevik.etrip.enums.OrderStatus;
import net.dorlevik.etrip.enums.ServiceType;
import net.dorlevik.etrip.http.ApiCallBack;
import net.dorlevik.etrip.http.ApiException;
import net.dorlevik.etrip.http.ApiRequest;
import net.dorlevik.etrip.http.bean.response.CancelOrderResponse;
import net.dorlevik.etrip.http.bean.response.CreateOrderResponse;
import net.dorlevik.etrip.http.bean.response.GetLineResponse;
import net.dorlevik.etrip.http.bean.response.GetOrderTrackingResponse;
import net.dorlevik.etrip.http.bean.response.GetUsableCarsResponse;
import net.dorlevik.etrip.map.EasyMap;
import net.dorlevik.etrip.map.MapUtil;
import net.dorlevik.etrip.service.OrderManager;
import net.dorlevik.etrip.service.UiManager;
import net.dorlevik.etrip.utils.BgUtils;
import net.dorlevik.etrip.utils.DateUtil;
import net.dorlevik.etrip.utils.FeeUtil;
import net.dorlevik.etrip.utils.FunUtils;
import net.dorlevik.etrip.utils.RxUtils;
import net.dorlevik.etrip.utils.SPUtil;
import net.dorlevik.etrip.utils.TimeStampUtil;
import net.dorlevik.etrip.view.ActionSheetDialog;
import net.dorlevik.etrip.view.AlertDialog;
import net.dorlevik.etrip.view.wheelpicker.GuideDialog;
import net.dorlevik.etrip.vo.Banner;
import net.dorlevik.etrip.vo.CarInfo;
import net.dorlevik.etrip.vo.CharterLine;
import net.dorlevik.etrip.vo.CurrentOrder;
import net.dorlevik.etrip.vo.DispatchInfo;
import net.dorlevik.etrip.vo.FlightInfo;
import net.dorlevik.etrip.vo.FutureOrder;
import net.dorlevik.etrip.vo.Gps;
import net.dorlevik.etrip.vo.HistoryPassengerInfo;
import net.dorlevik.etrip.vo.LineInfo;
import net.dorlevik.etrip.vo.OrderStatusInfo;
import net.dorlevik.etrip.vo.Origin;
import net.dorlevik.etrip.vo.SerchAddress;

public class HomepageActivity extends BaseActivity implements OnClickListener, OptionsPickerView.OnOptionsSelectListener {
    @ViewInject(R.id.location_marker)
    // 位置标记
    private ImageView location_marker;
    @ViewInject(R.id.info_before_order)
    // 下单之前的信息
    private View info_before_order;
    @ViewInject(R.id.homepage_progressBar)
    // 网页加载进度条
    private ProgressBar bar;
    @ViewInject(R.id.administrator)
    // 用户
    private ImageView admin;
    @ViewInject(R.id.drawer_layout)
    // 抽屉面板
    private DrawerLayout drawlayout;
    @ViewInject(R.id.message)
    // 消息
    private View message;
    @ViewInject(R.id.left_drawer)
    // 抽屉菜单列表
    private ListView drawerList;
    @ViewInject(R.id.address_start)
    // 起始位置地址
    private TextView address_start;
    @ViewInject(R.id.address_end)
    // 目标位置地址
    private TextView address_end;
    @ViewInject(R.id.address_end_view)
    private View address_end_view;
    @ViewInject(R.id.type_chooser_view)
    private View type_chooser_view;
    @ViewInject(R.id.passenger)
    // 乘车人
    private TextView passenger;
    @ViewInject(R.id.passenger_number)
    private EditText passenger_number;
    @ViewInject(R.id.contact_info)
    // 联系人
    private TextView contact_info;
    @ViewInject(R.id.type_chooser)
    // 车型选择
    private TextView type_chooser;
    @ViewInject(R.id.tab_switch)
    // 顶部用车标签滑动
    private TabLayout tab_switch;
    @ViewInject(R.id.bt_location)
    // 定位按钮
    private ImageButton bt_location;
    @ViewInject(R.id.choose_car)
    // 选择车辆个数
    private Button choose_car;
    @ViewInject(R.id.confirm)
    // 确认用车
    private Button confirm;
    @ViewInject(R.id.order_cancel)
    // 取消订单
    private TextView order_cancel;
    @ViewInject(R.id.line)
    // 包车的路线
    private TextView line;
    @ViewInject(R.id.car_type)
    // 包车的车辆类型
    private TextView car_type;
    @ViewInject(R.id.price)
    // 包车的价格
    private TextView price;
    @ViewInject(R.id.line_list)
    //包车的路线列表
    private ExpandableListView line_list;
    @ViewInject(R.id.charter_time)
    // 包车的时间
    private TextView charter_time;
    @ViewInject(R.id.wait_time)
    // 等待时间
    private TextView wait_time;
    @ViewInject(R.id.chronometer)
    // 计时器，每隔10秒检查订单状态
    private Chronometer chronometer;
    @ViewInject(R.id.address_time_choose)
    // 地址和时间面板  实时用车和预约用车
    private LinearLayout address_time_choose;
    @ViewInject(R.id.address_time_detail)
    // 地址和时间面板
    private TextView address_time_detail;
    @ViewInject(R.id.take_car_address)
    // 取车地点
    private TextView take_car_address;
    @ViewInject(R.id.return_car_address)
    // 还车地点
    private TextView return_car_address;
    @ViewInject(R.id.take_car_day)
    // 取车时间
    private TextView take_car_day;
    @ViewInject(R.id.rental_car_day)
    // 租车天数
    private TextView rental_car_day;
    @ViewInject(R.id.take_car_hour)
    // 取车时间 时分秒
    private TextView take_car_hour;
    @ViewInject(R.id.return_car_day)
    // 还车时间
    private TextView return_car_day;
    @ViewInject(R.id.return_car_hour)
    // 还车时间 时分秒
    private TextView return_car_hour;
    @ViewInject(R.id.cost_view)
    // 计价组件
    private LinearLayout cost_view;
    @ViewInject(R.id.trip_cost)
    private TextView trip_cost;
    @ViewInject(R.id.take_car_address_title)
    private TextView take_car_address_title;
    @ViewInject(R.id.return_car_address_title)
    private TextView return_car_address_title;
    @ViewInject(R.id.title_passenger)
    private TextView title_passenger;
    @ViewInject(R.id.now_choose)
    private TextView now_choose;
    @ViewInject(R.id.appointment_choose)
    private TextView appointment_choose;
    @ViewInject(R.id.airport_transfer)
    private TextView airport_transfer;
    @ViewInject(R.id.airport_transfer_switch)
    private View airport_transfer_switch;
    @ViewInject(R.id.pick_up)
    private TextView pick_up;
    @ViewInject(R.id.drop_off)
    private TextView drop_off;
    @ViewInject(R.id.order_more_info)
    private View order_more_info;
    @ViewInject(R.id.flight_number)
    private TextView flight_number;
    @ViewInject(R.id.charter_bus_info)
    private View charter_bus_info;
    @ViewInject(R.id.order_list)
    private View order_list;
    @ViewInject(R.id.homepage_wait_info_content)
    private View homepage_wait_info_content;
    @ViewInject(R.id.now_appointment_choose)
    private View now_appointment_choose;
    @ViewInject(R.id.main_tip_choose)
    private LinearLayout main_tip_choose;
    @ViewInject(R.id.main_tip_choose_num)
    private TextView main_tip_choose_num;
    @ViewInject(R.id.pick_up_delay)
    private TextView pick_up_delay;
    @ViewInject(R.id.baidumap_origin_name_address)
    private TextView baidumap_origin_name_address;
    @ViewInject(R.id.baidumap_terminal_name_address)
    private TextView baidumap_terminal_name_address;
    @ViewInject(R.id.baidumap_origin_terminal_distance)
    private TextView baidumap_origin_terminal_distance;
    @ViewInject(R.id.homepage_map_content)
    private RelativeLayout homepage_map_content;
    @ViewInject(R.id.homepage_charter_content)
    private View homepage_charter_content;
    @ViewInject(R.id.title_top_id)
    private TextView title_top_id;
    @ViewInject(R.id.homepage_webview)
    // 用车服务项目--公交车
    private WebView webView;
    @ViewInject(R.id.item_charter_bus)
    private View item_charter_bus;
    @ViewInject(R.id.line_select_title)
    private View line_select_title;
    @ViewInject(R.id.dispatch_info)
    private TextView dispatch_info;
    @ViewInject(R.id.homepage_bus_content)
    private LinearLayout homepage_bus_content;
    @ViewInject(R.id.homepage_rental_content)
    private View homepage_rental_content;
    @ViewInject(R.id.roll_pager_view_rental)
    private RollPagerView rentalBanner;
    @ViewInject(R.id.roll_pager_view_charter)
    private RollPagerView charterBanner;
    @ViewInject(R.id.bus_chooser)
    private TextView bus_chooser;

    /**
     * Extra key under which the address pickers return the chosen Origin to onActivityResult.
     */
    private static final String CODE = "dorlevik";

    /**
     * Request codes for startActivityForResult, which onActivityResult dispatches on. The address
     * pickers are matched with result code 1 and the other screens with RESULT_OK.
     */
    private static final int INTENT_START_ADDRESS = 101;
    private static final int INTENT_END_ADDRESS = 102;
    private static final int INTENT_SELECT_PASSENGER = 103;
    private static final int INTENT_TAKE_CAR_ADDRESS = 104;
    private static final int INTENT_RETURN_CAR_ADDRESS = 105;
    private static final int INTENT_RENTAL_CAR = 106;
    private static final int INTENT_ORDER = 107;
    private static final int INTENT_FLIGHT_INFO = 108;
    private static final int INTENT_SELECT_CONTACT = 109;

    /**
     * Stages passed to OrderActivity in the "state" extra. ORDER_DISPATCHED and ORDER_FINISH also
     * stand for the orderType values 1 (appointment) and 4 (airport drop-off) in comparisons
     * throughout this class.
     */
    private static final int ORDER_DISPATCHED = 1;
    private static final int ORDER_GET_ON = 2;
    private static final int ORDER_PAYING = 3;
    private static final int ORDER_FINISH = 4;

    /* 出租车 */
    public static final int CAR_TYPE_TAXI = 1;
    /* 舒适型 */
    public static final int CAR_TYPE_COMFORTABLE = 2;
    /* 商务型 */
    public static final int CAR_TYPE_BUSINESS = 3;
    /* 豪华型 */
    public static final int CAR_TYPE_LUXURY = 4;
    /* 0.6吨 */
    public static final int CAR_TYPE_POINT_SIX_TONS = 5;
    /* 0.9吨 */
    public static final int CAR_TYPE_POINT_NINE_TONS = 6;
    /* 搬场型 */
    public static final int CAR_TYPE_MOVE_FIELD = 7;
    /* 城际--五座 */
    public static final int CAR_TYPE_FOUR_SEAT = 8;
    /* 城际--七座 */
    public static final int CAR_TYPE_SEVEN_SEAT = 9;
    /* 中型 */
    public static final int CAR_TYPE_MEDIUM_SIZED = 10;
    /* 指定代驾 */
    public static final int CAR_TYPE_DESIGNATED = 11;
    /* 包车 */
    public static final int CAR_TYPE_CHARTER = 12;
    /* 自驾舒适型 */
    public static final int CAR_TYPE_RENTAL_A = 13;
    /* 自驾商务型 */
    public static final int CAR_TYPE_RENTAL_B = 14;
    /* 自驾豪华型 */
    public static final int CAR_TYPE_RENTAL_C = 15;

    /**
     * Set in init and returned by getInstance, so other classes reach the most recently
     * initialised home screen through it.
     */
    private static HomepageActivity instance;
    private EasyMap map;
    /**
     * Within this class, centerOrigin is set only from the first location fix. startOrigin follows
     * the map centre, a picked address or a flight origin. endOrigin is the destination and is
     * replaced by a fresh Origin whenever the details panel is hidden.
     */
    private Origin centerOrigin, startOrigin, endOrigin;
    /**
     * Reset by setDefaultTip on every service or car change and changed by the tip picker. It is
     * copied into OrderManager each time it changes.
     */
    private int tipNum = 0;//小费选择
    private Handler handler;
    /**
     * Route time and distance from the last driving-route callback. Both feed the cost texts and
     * the confirm summary, and both stay 0 until a route has been calculated.
     */
    private double needTime;
    private double distance;
    /**
     * lineList and linePriceList are parallel lists. Entry g of linePriceList holds the priced
     * lines for lineList entry g, and the expandable list indexes them by group and child
     * position.
     */
    private List<LineInfo> lineList = new ArrayList<>();
    private List<List<CharterLine>> linePriceList = new ArrayList<>();
    private CharterLineAdapter mCharterLineAdapter;
    private CharterLine currentCharterLine;
    /**
     * Car type codes are consecutive. Several places compute array indices and picker positions
     * from them, so renumbering breaks those places.
     */
    private int carType = CAR_TYPE_TAXI;
    /**
     * Last choice made within each service group, so switching to another tab and back restores
     * it. The car-type sheet sets each one from its 1-based item index plus a fixed offset.
     */
    private int recordCarType = CAR_TYPE_COMFORTABLE;
    private int truckType = CAR_TYPE_POINT_SIX_TONS;
    private int intercity = CAR_TYPE_FOUR_SEAT;
    private int rental = CAR_TYPE_RENTAL_A;
    /**
     * Current appointment prompt raised by checkOrders. It is kept so that the next chronometer
     * check or a tracking result can dismiss it.
     */
    private AlertDialog timeDialog;
    /**
     * Labels indexed by car type. setTypeChooser reads entry carType - 1 for ride, truck and
     * intercity types and entry carType - 3 for rental types.
     */
    private String[] allCarType = null;
    /**
     * Delay in minutes shown in pick-up mode. Picker type 5 changes it, and it is reset to 10
     * whenever airport mode is entered.
     */
    private int pickUpDelayMinute = 10;
    private HistoryPassengerInfo passengerInfo;
    private HistoryPassengerInfo contactInfo;
    /**
     * Rental pick-up and return moments. initRentalTime sets them to tomorrow and the day after at
     * 08:00, and onOptionsSelect keeps the return after the pick-up.
     */
    Calendar takeCarDate;
    Calendar returnCarDate;
    private Origin takeCarOrigin;
    private Origin returnCarOrigin;
    /**
     * Seconds shown while searching for a car. setWaitTimer increases it and recoveryDefault sets
     * it back to 0.
     */
    int waitSecond;
    /**
     * True while the destination and confirm panel is shown. The back key, the title button and
     * tab changes read it to return to the default layout first.
     */
    boolean showMoreOrderInfo;
    private FlightInfo flightInfo;
    /**
     * Time of the last back press that armed the double-press exit. The initial 0 makes the first
     * press always fall outside the 2000 ms window.
     */
    private long exitTime = 0;
    /**
     * Set once the user confirms a start point far from the current location. While it is true,
     * map drags skip the distance check and are adopted directly.
     */
    private boolean isFar = false;
    /**
     * isFindingCar keeps the wait loop running and stops map moves from changing the start.
     * isNoChangeRecorder is a one-shot flag that makes the next map move skip reverse geocoding
     * after a start address was picked from a list. isPickUp marks airport pick-up mode, in which
     * the map does not set the start either.
     */
    private boolean isFindingCar = false;
    private boolean isNoChangeRecorder = false;
    private boolean isPickUp;
    private DrawAdapter adapter;
    /**
     * String ids of the service types whose guide dialog has already been shown. The list is
     * persisted in SPUtil under "guide".
     */
    private List<Integer> guides;
    private Fragment currentFragment;
    /**
     * Ids of orders whose "enter trip" prompt has been answered; checkOrders skips them. The list
     * is held in memory only, so a new activity instance prompts again.
     */
    private List<Long> tipOrderIds = new ArrayList<>();
    /**
     * Picker data shared by every wheel picker. Level one holds days or single values, level two
     * the hours for each day, and level three the minutes for each hour of each day. Each
     * showWheelPicker call rebuilds these lists, and onOptionsSelect reads them back by the
     * selected positions.
     */
    private ArrayList<String> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();
    private int pickerType;
    /**
     * Unfiltered day, hour and minute lists of the last time picker built. onOptionsSelect turns a
     * chosen day back into a date offset through dayList.indexOf.
     */
    ArrayList<String> dayList, hourList, minuteList;
    /**
     * Last appointment-time selection, used to preselect the picker. resetOrderTime clears it.
     */
    private String orderDay, orderHour, orderMinute;
    /**
     * Ride mode: 0 now, 1 appointment, 3 airport pick-up, 4 airport drop-off. It is set by
     * showAppointView and setAirportTransferView, and the confirm handler rewrites it before the
     * order is sent.
     */
    private int orderType;
    /**
     * Set when this screen has just created an order. The tracking poll then treats an accepted
     * appointment order as finished here instead of opening OrderActivity, and clears the flag.
     */
    boolean afterCreate;
    /**
     * Wheel positions that setDefault computes to preselect the next time picker.
     */
    private int def1, def2, def3;
    /** Days from today to the first entry of dayList: 1 when the earliest slot is past midnight. */
    private int firstDayOffset;
    /**
     * Saved rental and charter picker texts. They are used only to preselect the wheels the next
     * time the same picker opens.
     */
    private String takeCarDay, takeCarHour, takeCarMinute;
    private String returnCarDay, returnCarHour, returnCarMinute;
    private String charterDay, charterHour, charterMinute;
    /**
     * Carpool count for taxi orders, sent to createOrder. The confirm handler forces it to 0 for
     * every other car type.
     */
    private int isShared;


    /**
     * The order of steps matters. The layout and injection come first because init touches views,
     * and startOrigin and endOrigin must exist before the map callbacks wired in init use them.
     * When OrderManager recovers a search in progress, recoveryFindingCars is posted to the
     * handler, so it runs only after onCreate has returned.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ViewUtils.inject(this);
        // Until onDestroy unregisters it, RxBus delivers updateInterface events to this instance.
        RxBus.get().register(this);
        startOrigin = new Origin();
        endOrigin = new Origin();
        init();
        AppStatus status = OrderManager.getInstance().recovery();
        if (status == AppStatus.COMMON_SEARCHING_FOR_CAR) {
            getHandler().post(new Runnable() {
                @Override
                public void run() {
                    recoveryFindingCars();
                }
            });
        }
    }

    /**
     * Both polls are bound until the PAUSE event, so every resume starts them again. Resetting the
     * chronometer base makes the first checkOrders run about 10 seconds after the screen comes
     * back.
     */
    @Override
    protected void onResume() {
        super.onResume();
        UiManager.getInstance().setCurActivityName(ActName.HOMEPAGE);
        adapter.forceUpdate();
        getUsableCars();
        getOrderTracking();
        chronometer.setBase(SystemClock.elapsedRealtime());
        chronometer.start();
    }

    /**
     * Stopping the chronometer halts checkOrders while the screen is hidden. The two polls stop by
     * themselves through bindUntilEvent.
     */
    @Override
    protected void onPause() {
        super.onPause();
        chronometer.stop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RxBus.get().unRegister(this);
        // Drops the waiting-time loop and any update still posted to this screen.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Sets up the map fragment, tabs, rental times, passenger defaults, banners and list adapters,
     * and wires the chronometer. When no order is current but stored orders exist, it first asks
     * whether to enter one of them.
     */
    public void init() {
        instance = this;
        handler = new Handler();
        if (OrderManager.getInstance().getCurrentOrder() == null && !OrderManager.getInstance().getAllOrders().isEmpty()) {
            // Takes whichever key the map's iterator returns first, so this prompt offers only
            // that one order.
            final long orderId = OrderManager.getInstance().getAllOrders().keySet().iterator().next();
            TimeStampUtil timeStampUtil = new TimeStampUtil();
            // Computed once when the prompt is built, so both answer handlers use the value from
            // that moment.
            final int dateSize = timeStampUtil.getDateSize(OrderManager.getInstance().getAllOrders().get(orderId).getOrderInfo().getOrderTime());
            new AlertDialog(HomepageActivity.this).builder()
                    .setCanceledOnTouchOutside(false).setCancelable(false)
                    .setMsg("当前有已预约订单，是否进入行程？\n稍后可从我的行程中进入")
                    .setPositiveButton(getString(R.string.origin_sure),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Same rule as checkOrders: only orders for which getDateSize
                                    // is not -1 are marked as answered, and -1 orders are skipped
                                    // there anyway.
                                    if (!(dateSize == -1)) {
                                        tipOrderIds.add(orderId);
                                    }
                                    // Loads the stored order, car, driver and fee data into
                                    // OrderManager and calls recovery before starting
                                    // OrderActivity. The tracking callbacks below use the same
                                    // sequence.
                                    OrderManager.getInstance().setCurrentOrder(OrderManager.getInstance().getAllOrders().get(orderId).getOrderInfo());
                                    OrderManager.getInstance().setMyCarInfo(OrderManager.getInstance().getAllOrders().get(orderId).getCarInfo());
                                    OrderManager.getInstance().setMyDriverInfo(OrderManager.getInstance().getAllOrders().get(orderId).getDriverInfo());
                                    OrderManager.getInstance().setMyFeeInfo(OrderManager.getInstance().getAllOrders().get(orderId).getFeeInfo());
                                    OrderManager.getInstance().recovery();
                                    Intent intent = new Intent(HomepageActivity.this, OrderActivity.class);
                                    startActivity(intent);
                                }
                            })
                    .setNegativeButton(getString(R.string.personal_exit_cancel),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (!(dateSize == -1)) {
                                        tipOrderIds.add(orderId);
                                    }
                                }
                            }).show();
        }
        message.setVisibility(View.GONE);
        allCarType = getResources().getStringArray(R.array.allCarType);
        // The map fragment is created only when none exists and added only when not yet attached,
        // so one map is hosted in R.id.easymap.
        if (currentFragment == null)
            currentFragment = (Fragment) MapUtil.getEasyMap(true);
        if (!currentFragment.isAdded()) {
            getSupportFragmentManager().beginTransaction().add(R.id.easymap, currentFragment).commit();
        }
        // BUS and TRUCK are marked as seen up front, so onFuncSelected never shows a guide for
        // them. The list is saved back only when onFuncSelected adds a new entry.
        guides = SPUtil.getListData(this, "guide");
        if (!guides.contains(ServiceType.BUS.getStringId()))
            guides.add(ServiceType.BUS.getStringId());
        if (!guides.contains(ServiceType.TRUCK.getStringId()))
            guides.add(ServiceType.TRUCK.getStringId());
        initMap();
        initTab();
        initRentalTime();
        // Passenger and contact both start as the mobile held in PassengerConst with the default
        // passenger label, until the pickers return someone else.
        passengerInfo = new HistoryPassengerInfo(PassengerConst.mobile, getString(R.string.main_passenger));
        contactInfo = new HistoryPassengerInfo(PassengerConst.mobile, getString(R.string.main_passenger));
        setPassenger();
        ArrayList<Banner> banner = new ArrayList<>();
        banner.add(new Banner(R.drawable.banner_1));
        banner.add(new Banner(R.drawable.banner_2));
        banner.add(new Banner(R.drawable.banner_3));
        rentalBanner.setHintView(new IconHintView(this, R.drawable.point_focus, R.drawable.point_normal, 0));
        rentalBanner.setAdapter(new RollPagerAdapter(this, rentalBanner, banner));
        charterBanner.setHintView(new IconHintView(this, R.drawable.point_focus, R.drawable.point_normal, 0));
        charterBanner.setAdapter(new RollPagerAdapter(this, charterBanner, banner));
        adapter = new DrawAdapter(this);
        drawerList.setAdapter(adapter);
        // A child click picks the priced line at that group and child position, closes the list
        // and refreshes the charter card. Returning true marks the click as handled.
        line_list.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                line_list.setVisibility(View.GONE);
                currentCharterLine = linePriceList.get(groupPosition).get(childPosition);
                setCharterInfo();
                return true;
            }
        });
        mCharterLineAdapter = new CharterLineAdapter(lineList, linePriceList, this);
        line_list.setAdapter(mCharterLineAdapter);
        chronometer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer chronometer) {
                // The chronometer ticks about once a second, so checkOrders runs on roughly the
                // first tick after the base is more than 10000 ms old, and the count then restarts
                // from that tick.
                if (SystemClock.elapsedRealtime() - chronometer.getBase() > 10000) {
                    chronometer.setBase(SystemClock.elapsedRealtime());
                    // An unanswered prompt is dismissed before the check so checkOrders can raise
                    // a fresh one. An ignored prompt is therefore replaced every 10 s rather than
                    // stacked.
                    if (timeDialog != null) {
                        timeDialog.dismiss();
                    }
                    checkOrders();
                }
            }
        });
    }

    /**
     * With a current order it only polls that order's status. Otherwise it walks the stored orders
     * whose type is null or non-zero, requests each one's status, and prompts for the first order
     * that TimeStampUtil.getDateSize does not report as -1 and that has not been answered yet.
     * Because of the return after show, at most one prompt appears per check, and orders after it
     * in the map are not polled in that pass.
     */
    private void checkOrders() {
        if (OrderManager.getInstance().getCurrentOrder() != null) {
            getCurrentOrderTracking(OrderManager.getInstance().getCurrentOrder().getOrderId());
        } else {
            Map<Long, FutureOrder> allOrders = OrderManager.getInstance().getAllOrders();
            if (allOrders != null) {
                for (final Long orderId : allOrders.keySet()) {
                    FutureOrder futureOrder = allOrders.get(orderId);
                    if (futureOrder != null) {
                        CurrentOrder orderInfo = futureOrder.getOrderInfo();
                        if (orderInfo != null && (orderInfo.getOrderType() == null || orderInfo.getOrderType() != 0)) {//返回预约订单
                            long orderTime = orderInfo.getOrderTime();//订单到达时间
                            TimeStampUtil timeStampUtil = new TimeStampUtil();
                            // The status request goes out before the skip test, so even skipped or
                            // already answered orders can still move the user to OrderActivity
                            // once they reach a boarded or later status.
                            getAppointmentOrderTracking(orderId);
                            int dateSize = timeStampUtil.getDateSize(orderTime);
                            if (dateSize == -1 || tipOrderIds.contains(orderId)) {
                                continue;
                            }
                            timeDialog = new AlertDialog(HomepageActivity.this).builder();
                            timeDialog.setCanceledOnTouchOutside(false).setCancelable(false)
                                    .setMsg("当前有预约订单到达预约时间，是否进入行程？\n稍后可从我的行程中进入")
                                    .setPositiveButton(getString(R.string.origin_sure),
                                            new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    // Either answer records the id, so later checks skip
                                                    // this order.
                                                    tipOrderIds.add(orderId);
                                                    OrderManager.getInstance().setCurrentOrder(OrderManager.getInstance().getAllOrders().get(orderId).getOrderInfo());
                                                    OrderManager.getInstance().setMyCarInfo(OrderManager.getInstance().getAllOrders().get(orderId).getCarInfo());
                                                    OrderManager.getInstance().setMyDriverInfo(OrderManager.getInstance().getAllOrders().get(orderId).getDriverInfo());
                                                    OrderManager.getInstance().setMyFeeInfo(OrderManager.getInstance().getAllOrders().get(orderId).getFeeInfo());
                                                    OrderManager.getInstance().recovery();
                                                    Intent intent = new Intent(HomepageActivity.this, OrderActivity.class);
                                                    startActivity(intent);
                                                }
                                            })
                                    .setNegativeButton(getString(R.string.personal_exit_cancel),
                                            new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    tipOrderIds.add(orderId);
                                                }
                                            });
                            timeDialog.show();
                            return;
                        }
                    }
                }
            }
        }
    }

    /**
     * Fetches one stored order's status. Once the passenger has boarded, is paying or has
     * completed, it closes any prompt, makes that order current with its car, driver and fee data,
     * and opens OrderActivity. Failures are ignored, and the next chronometer check asks again.
     */
    private void getAppointmentOrderTracking(final Long orderId) {
        ApiRequest.getInstance().getOrderTracking(orderId).subscribe(new ApiCallBack<GetOrderTrackingResponse>(this) {
            @Override
            public void onSuccess(GetOrderTrackingResponse data) {
                OrderStatusInfo orderStatus = data.getOrderStatus();
                OrderStatus orderstatus = OrderStatus.valueOf(orderStatus.getOrderStatus());
                if (orderstatus == OrderStatus.CUSTOMER_GOTON || orderstatus == OrderStatus.PAYING
                        || orderstatus == OrderStatus.COMPLATED) {
                    if (timeDialog != null) {
                        timeDialog.dismiss();
                    }
                    OrderManager.getInstance().setCurrentOrder(OrderManager.getInstance().getAllOrders().get(orderId).getOrderInfo());
                    OrderManager.getInstance().setMyCarInfo(OrderManager.getInstance().getAllOrders().get(orderId).getCarInfo());
                    OrderManager.getInstance().setMyDriverInfo(OrderManager.getInstance().getAllOrders().get(orderId).getDriverInfo());
                    OrderManager.getInstance().setMyFeeInfo(OrderManager.getInstance().getAllOrders().get(orderId).getFeeInfo());
                    OrderManager.getInstance().recovery();
                    Intent intent = new Intent(HomepageActivity.this, OrderActivity.class);
                    startActivity(intent);
                }
            }

            @Override
            public void onFail(String msg) {
            }
        });
    }

    /**
     * Performs the same switch to OrderActivity as getAppointmentOrderTracking, for the current
     * order, but reacts only to the paying and completed statuses. The order's data is looked up
     * in getAllOrders by its id.
     */
    private void getCurrentOrderTracking(final Long orderId) {
        ApiRequest.getInstance().getOrderTracking(orderId).subscribe(new ApiCallBack<GetOrderTrackingResponse>(this) {
            @Override
            public void onSuccess(GetOrderTrackingResponse data) {
                OrderStatusInfo orderStatus = data.getOrderStatus();
                OrderStatus orderstatus = OrderStatus.valueOf(orderStatus.getOrderStatus());
                if (orderstatus == OrderStatus.PAYING || orderstatus == OrderStatus.COMPLATED) {
                    if (timeDialog != null) {
                        timeDialog.dismiss();
                    }
                    OrderManager.getInstance().setCurrentOrder(OrderManager.getInstance().getAllOrders().get(orderId).getOrderInfo());
                    OrderManager.getInstance().setMyCarInfo(OrderManager.getInstance().getAllOrders().get(orderId).getCarInfo());
                    OrderManager.getInstance().setMyDriverInfo(OrderManager.getInstance().getAllOrders().get(orderId).getDriverInfo());
                    OrderManager.getInstance().setMyFeeInfo(OrderManager.getInstance().getAllOrders().get(orderId).getFeeInfo());
                    OrderManager.getInstance().recovery();
                    Intent intent = new Intent(HomepageActivity.this, OrderActivity.class);
                    startActivity(intent);
                }
            }

            @Override
            public void onFail(String msg) {
            }
        });
    }

    /**
     * The listener is registered before any tab is added. TabLayout selects the first tab added to
     * an empty layout, so onTabSelected runs during the loop below and sets up the first service.
     */
    private void initTab() {
        tab_switch.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getText() != null) {
                    // Modes that reshaped the layout are undone through recoveryDefault: an
                    // airport mode with details open, a rental car type, or open details when
                    // moving to rental or charter. The tab is already selected at this point, so
                    // that path ends by calling onFuncSelected for it.
                    if ((orderType == 3 || orderType == 4) && showMoreOrderInfo) {
                        recoveryDefault(tab.getPosition());
                    } else if (carType == CAR_TYPE_RENTAL_A || carType == CAR_TYPE_RENTAL_B || carType == CAR_TYPE_RENTAL_C) {
                        recoveryDefault(tab.getPosition());
                    } else {
                        if (showMoreOrderInfo && (tab.getTag() == ServiceType.RENTAL || tab.getTag() == ServiceType.CHARTER_BUS))
                            recoveryDefault(tab.getPosition());
                        else
                            onFuncSelected((ServiceType) tab.getTag());
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        for (ServiceType st : ServiceType.values()) {
            // CHAUFFEURED_CAR gets a tab only when Constants.ONLY_TAXI is false. BUS, TRUCK,
            // INTERCITY, INSTEAD, CHARTER_BUS and RENTAL are never added here.
            if ((st != ServiceType.CHAUFFEURED_CAR || !Constants.ONLY_TAXI) && st != ServiceType.BUS
                    && st != ServiceType.TRUCK && st != ServiceType.INTERCITY && st != ServiceType.INSTEAD
                    && st != ServiceType.CHARTER_BUS && st != ServiceType.RENTAL)
                tab_switch.addTab(tab_switch.newTab().setText(st.getStringId()).setTag(st));
        }
    }

    /**
     * Puts the shared panels back to the map layout, then applies one service: its car type, tip,
     * type selector and service-specific panels. Afterwards it clears the car markers, shows the
     * service's guide the first time, and hides the cost row for taxis.
     */
    private void onFuncSelected(ServiceType st) {
        int drawableId = 0;
        homepage_map_content.setVisibility(View.VISIBLE);
        homepage_bus_content.setVisibility(View.GONE);
        homepage_rental_content.setVisibility(View.GONE);
        homepage_charter_content.setVisibility(View.GONE);
        type_chooser_view.setVisibility(View.VISIBLE);
        address_end_view.setVisibility(View.VISIBLE);
        now_appointment_choose.setVisibility(View.VISIBLE);
        airport_transfer.setVisibility(View.GONE);
        // Leaving an airport mode falls back to a "now" ride, which also clears any chosen time.
        if (orderType == 3 || orderType == 4) {
            showAppointView(0);
        }
        title_passenger.setText(R.string.main_passenger_title);
        switch (st) {
            case TAXI:
                carType = CAR_TYPE_TAXI;
                drawableId = R.drawable.guide_taxi;
                setDefaultTip();
                type_chooser_view.setVisibility(View.GONE);
                break;
            case CHAUFFEURED_CAR:
                // Restores the last car type chosen in this group rather than a fixed default; the
                // same holds for TRUCK, INTERCITY and RENTAL below.
                carType = recordCarType;
                drawableId = R.drawable.guide_car_hailing;
                setDefaultTip();
                setTypeChooser();
                break;
            case BUS:
                initWebView();
                homepage_bus_content.setVisibility(View.VISIBLE);
                homepage_map_content.setVisibility(View.GONE);
                break;
            case TRUCK:
                carType = truckType;
                title_passenger.setText(R.string.main_receiver_title);
                setDefaultTip();
                setTypeChooser();
                break;
            case INTERCITY:
                carType = intercity;
                drawableId = R.drawable.guide_intercity;
                setDefaultTip();
                setTypeChooser();
                break;
            case INSTEAD:
                carType = CAR_TYPE_DESIGNATED;
                drawableId = R.drawable.guide_designated_driving;
                setDefaultTip();
                type_chooser_view.setVisibility(View.GONE);
                break;
            case RENTAL:
                // Rental has no destination and uses a booked time, so the appointment view is
                // forced on and the now/appointment switch is hidden.
                carType = rental;
                drawableId = R.drawable.guide_rental;
                setDefaultTip();
                setTypeChooser();
                address_end_view.setVisibility(View.GONE);
                confirm.setVisibility(View.VISIBLE);
                order_more_info.setVisibility(View.VISIBLE);
                showAppointView(1);
                now_appointment_choose.setVisibility(View.GONE);
                break;
            case CHARTER_BUS:
                carType = CAR_TYPE_CHARTER;
                drawableId = R.drawable.guide_charter_bus;
                homepage_map_content.setVisibility(View.GONE);
                homepage_charter_content.setVisibility(View.VISIBLE);
                setCharterInfo();
                break;
            default:
                break;
        }
        map.cleanCarMarker();
        // The guide shows only the first time a service is opened, and its id is saved before the
        // dialog is shown.
        if (!guides.contains(st.getStringId())) {
            guides.add(st.getStringId());
            SPUtil.putListData(this, "guide", guides);
            new GuideDialog(this).builder().setCanceledOnTouchOutside(true)
                    .setCancelable(true).setGuideImage(drawableId)
                    .setGuidePageInfo(getString(st.getStringId()), "").show();
        }
        if (carType == CAR_TYPE_TAXI)
            cost_view.setVisibility(View.GONE);
        else
            cost_view.setVisibility(View.VISIBLE);
    }

    /**
     * Sets the tip row for the current carType. When tips are supported, the row shows FeeUtil's
     * default and tipNum takes it; otherwise the row is hidden and tipNum is 0. Integer.valueOf
     * parses the default text, so for supported types it must be a plain integer.
     */
    public void setDefaultTip() {
        boolean supportTip = FeeUtil.getInstance().isSupportTip(carType);
        String defaultTip = FeeUtil.getInstance().getDefaultTip(carType);
        main_tip_choose.setVisibility(supportTip ? View.VISIBLE : View.GONE);
        main_tip_choose_num.setText(defaultTip);
        if (supportTip) {
            tipNum = Integer.valueOf(defaultTip);
        } else {
            tipNum = 0;
        }
        OrderManager.getInstance().setTipNum(tipNum);
    }

    /**
     * With no line chosen it shows the line-selection prompt. Otherwise it shows the route, car
     * type and price of currentCharterLine, with 元 after the amount.
     */
    private void setCharterInfo() {
        if (currentCharterLine == null) {
            item_charter_bus.setVisibility(View.GONE);
            line_select_title.setVisibility(View.VISIBLE);
        } else {
            item_charter_bus.setVisibility(View.VISIBLE);
            line_select_title.setVisibility(View.GONE);
            line.setText(currentCharterLine.getLineInfo().getOriginAddress() + " - " + currentCharterLine.getLineInfo().getTerminalAddress());
            car_type.setText(currentCharterLine.getCarType());
            price.setText(currentCharterLine.getAmount() + "元");
        }
    }

    /**
     * Wires the map fragment's callbacks. The first fix sets the start; map moves update the start
     * point; reverse geocoding fills the start address and triggers routing; and the route result
     * updates both cost texts.
     */
    private void initMap() {
        map = (EasyMap) currentFragment;

        map.setFirstLocationListener(new EasyMap.FirstLocationListener() {
            @Override
            public void onFirstReceiveLocation(Origin origin) {
                // setStartOrigin replaces the startOrigin object with the fix's Origin, and
                // centerOrigin refers to that same instance.
                setCenterOrigin(origin);
                setStartOrigin(origin);
            }
        });

        map.setOnMapChangeListener(new EasyMap.OnMapChangeListener() {
            @Override
            public void onMapChange(double lon, double lat) {
                // While searching, showing details or in pick-up mode, a map move does not change
                // the start; it only clears the one-shot skip flag.
                if (isFindingCar || showMoreOrderInfo || isPickUp) {
                    isNoChangeRecorder = false;
                } else if (map.getCurrentLocation() != null && !isFar) {
                    Gps centerPoint = new Gps(lat, lon);
                    Gps currentPoint = map.getCurrentLocation();
                    // A centre more than 200 (as measured by FunUtils.getDistance) from the user's
                    // fix asks for confirmation. Confirm adopts the point and sets isFar; cancel
                    // recentres on the user. Without a fix, or once isFar is set, moves are
                    // adopted directly.
                    if (FunUtils.getDistance(currentPoint, centerPoint) > 200) {
                        new AlertDialog(HomepageActivity.this).builder()
                                .setCanceledOnTouchOutside(false).setCancelable(false)
                                .setMsg(getString(R.string.homepage_far_tip))
                                .setPositiveButton(getString(R.string.origin_sure),
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                isFar = true;
                                                selectedStartOrigin(lon, lat);
                                            }
                                        })
                                .setNegativeButton(getString(R.string.personal_exit_cancel),
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                isFar = false;
                                                isNoChangeRecorder = false;
                                                map.centerToLocation();
                                            }
                                        }).show();
                    } else {
                        selectedStartOrigin(lon, lat);
                    }
                } else {
                    selectedStartOrigin(lon, lat);
                }
            }

            // Updates startOrigin's coordinates and PassengerConst, which getUsableCars reads for
            // the nearby-car query. Reverse geocoding is skipped once after an address was picked
            // from a list, so the picked address text is not overwritten.
            private void selectedStartOrigin(double lon, double lat) {
                if (isNoChangeRecorder) {
                    isNoChangeRecorder = false;
                } else {
                    map.wgs84ToAddressName(lon, lat);
                }
                PassengerConst.lat = lat;
                PassengerConst.lon = lon;

                startOrigin.setPointLat(lat);
                startOrigin.setPointLon(lon);
            }
        });

        bt_location.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                isNoChangeRecorder = false;
                map.centerToLocation();
            }
        });

        map.setOnGetReverseGeoCodeResultListener(new EasyMap.OnGetReverseGeoCodeResultListener() {
            @Override
            public void onGetReverseGeoCodeResult(SerchAddress info) {
                // The geocoded address becomes the start address and text, and the route is then
                // recalculated from the new start.
                startOrigin.setAddress(info.getAddress());
                startOrigin.setAddressName(info.getAddressName());
                address_start.setText(info.getAddress());
                calculateRoute();
            }
        });

        map.setOnGetDrivingRouteResultListener(new EasyMap.OnGetDrivingRouteResultListener() {
            @Override
            public void onGetDrivingRouteResultListener(double m, double s, int isSuc) {
                // isSuc 0 means the map returned a route, whose m and s are divided by 1000 and
                // 60. Otherwise a straight line between the two origins is used and the time is
                // distance / 0.5. For example, a straight-line result of 6000 gives distance 6 and
                // needTime 12.
                if (isSuc == 0) {
                    distance = m / 1000;
                    needTime = s / 60;
                } else {
                    LatLng startLaL = new LatLng(startOrigin.getPointLat(), startOrigin.getPointLon());
                    LatLng endLaL = new LatLng(endOrigin.getPointLat(), endOrigin.getPointLon());
                    distance = FunUtils.getDistance(startLaL, endLaL) / 1000;
                    needTime = distance / 0.5;
                }
                // Two cost texts are built: one priced for carType for the ordering panel, and one
                // without a car type for the distance row of the searching view.
                trip_cost.setText(OrderManager.getInstance().buildCostInfo(distance, needTime, carType).toString());
                baidumap_origin_terminal_distance.setText(OrderManager.getInstance().buildCostInfo(distance, needTime).toString());
            }

        });
    }


    /**
     * Draws the nearby cars for the current carType. The usable-cars poll calls it on each result.
     */
    public void loadNearEmpty(List<CarInfo> carInfos) {
        map.loadNearEmpty(carInfos, carType);
    }


    /**
     * Switches to the searching layout: it hides the tabs and the ordering panel, shows cancel and
     * the wait box, and starts the second counter. Clearing showMoreOrderInfo sends a later back
     * press to the exit handling rather than to recoveryDefault.
     */
    public void findingCarsUpdate() {
        baidumap_origin_name_address.setText(startOrigin.getAddress());
        baidumap_terminal_name_address.setText(endOrigin.getAddress());
        admin.setVisibility(View.GONE);
        info_before_order.setVisibility(View.GONE);
        tab_switch.setVisibility(View.GONE);
        order_cancel.setVisibility(View.VISIBLE);
        message.setVisibility(View.GONE);
        homepage_wait_info_content.setVisibility(View.VISIBLE);
        isFindingCar = true;
        showMoreOrderInfo = false;
        setWaitTimer();
    }

    /**
     * One-second loop that shows the elapsed search seconds. It reschedules itself only while
     * isFindingCar is true, so recoveryDefault stops it after at most one more tick, and onDestroy
     * removes it.
     */
    private void setWaitTimer() {
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                // The count is drawn in red at 1.2 times the size. The span covers only the
                // digits: waitSecond 12 gives a two-character span right after the prompt and its
                // newline, leaving the trailing s plain.
                waitSecond++;
                String prompt = getString(R.string.homepage_search_wait) + "\n";
                SpannableString s = new SpannableString(prompt + waitSecond + "s");
                RelativeSizeSpan sizeSpan = new RelativeSizeSpan(1.2f);
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(ContextCompat.getColor(HomepageActivity.this, R.color.text_red));
                int start = prompt.length();
                int end = start + String.valueOf(waitSecond).length();
                s.setSpan(sizeSpan, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                s.setSpan(colorSpan, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                wait_time.setText(s);
                if (isFindingCar)
                    handler.postDelayed(this, 1000);
            }
        });
    }


    /**
     * Called by the tracking poll after a cancelled status. It resets the screen on the tab that
     * is currently selected.
     */
    public void cancelOrderSuccess() {
        UiManager.getInstance().showLongToast(getString(R.string.homepage_order_canceled));
        recoveryDefault(tab_switch.getSelectedTabPosition());
    }


    public void forOrderNo() {
        UiManager.getInstance().showLongToast(getString(R.string.homepage_orderno));
        recoveryDefault(tab_switch.getSelectedTabPosition());
    }


    /**
     * Fills the waiting text from a dispatch report. Charter and rental orders get fixed texts.
     * Immediate orders (type 0) show the cars found and the search radius. Appointment orders
     * (type 1) show the two appointment lines, and other types leave the text unchanged.
     */
    public void dispatchInfoUpdate(DispatchInfo myDispatchInfo) {
        if (OrderManager.getInstance().getCurrentOrder().getCarType() == CAR_TYPE_CHARTER) {
            dispatch_info.setText(R.string.charter_order_dispatch);
        } else if (OrderManager.getInstance().getCurrentOrder().getCarType() == CAR_TYPE_RENTAL_A || OrderManager.getInstance().getCurrentOrder().getCarType() == CAR_TYPE_RENTAL_B ||
                OrderManager.getInstance().getCurrentOrder().getCarType() == CAR_TYPE_RENTAL_C) {
            dispatch_info.setText(R.string.rental_order_dispatch);
        } else {
            int orderType = OrderManager.getInstance().getCurrentOrder().getOrderType();
            switch (orderType) {
                case 0:
                    SpannableString spannableString =
                            new SpannableString(getString(R.string.homepage_notice)
                                    + myDispatchInfo.getCarsFound() + getString(R.string.homepage_car) + "\n"
                                    + getString(R.string.homepage_search_radius) + myDispatchInfo.getSearchRadius() + getString(R.string.homepage_search_m));
                    // The enlarged red span covers only the car count. For example, 3 cars gives a
                    // one-character span starting right after the notice text.
                    int start = getString(R.string.homepage_notice).length();
                    int end = start + String.valueOf(myDispatchInfo.getCarsFound()).length();
                    RelativeSizeSpan sizeSpan = new RelativeSizeSpan(1.4f);
                    ForegroundColorSpan colorSpan = new ForegroundColorSpan(ContextCompat.getColor(this, R.color.text_red));
                    spannableString.setSpan(sizeSpan, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(colorSpan, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    dispatch_info.setText(spannableString);
                    break;
                case ORDER_DISPATCHED:
                    dispatch_info.setText(getResources().getString(R.string.homepage_notice_appointa) + "\n" + getResources().getString(R.string.homepage_notice_appointb));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Opens the order screen with request INTENT_ORDER and resets this screen underneath, so
     * coming back shows the default layout.
     */
    public void HomepageAToOrderA() {
        Intent intent = new Intent(this, OrderActivity.class);
        startActivityForResult(intent, INTENT_ORDER);
        recoveryDefault(tab_switch.getSelectedTabPosition());
    }

    /**
     * Leaves the searching and details states. It stops the wait loop, zooms the map back,
     * restores the default controls, hides the details (which clears the destination) and returns
     * to a now ride. It then selects tab func; if that tab is already selected, TabLayout does not
     * call onTabSelected, so onFuncSelected is called directly to rebuild the service layout.
     */
    private void recoveryDefault(int func) {
        waitSecond = 0;
        isFindingCar = false;
        map.setMapZoom();
        admin.setVisibility(View.VISIBLE);
        order_cancel.setVisibility(View.GONE);
        bt_location.setVisibility(View.VISIBLE);
        tab_switch.setVisibility(View.VISIBLE);
        info_before_order.setVisibility(View.VISIBLE);
        homepage_wait_info_content.setVisibility(View.GONE);
        showMoreOrderInfo(false);
        showAppointView(0);
        if (tab_switch.getSelectedTabPosition() != func) {
            tab_switch.getTabAt(func).select();
        } else {
            onFuncSelected((ServiceType) tab_switch.getTabAt(tab_switch.getSelectedTabPosition()).getTag());
        }
    }

    /**
     * Copies the current order's pickup and destination points and texts into startOrigin and
     * endOrigin, so the searching view and the route use the order's places.
     */
    private CurrentOrder setStartEndAddress() {
        CurrentOrder currentOrder = OrderManager.getInstance().getCurrentOrder();
        startOrigin.setPointLat(currentOrder.getOrderLat());
        startOrigin.setPointLon(currentOrder.getOrderLon());
        startOrigin.setAddress(currentOrder.getPickupPlace());
        endOrigin.setPointLat(currentOrder.getDestLat());
        endOrigin.setPointLon(currentOrder.getDestLon());
        endOrigin.setAddress(currentOrder.getDestPlace());
        return currentOrder;
    }


    /**
     * Rebuilds the searching screen from OrderManager's current order. It runs after recovery in
     * onCreate and right after an order is created. Charter shows the destination without
     * distance, rental shows neither, and other types show the destination plus, except for taxis
     * or taxi-only builds, a distance row that calculateRoute refreshes.
     */
    public void recoveryFindingCars() {
        setStartEndAddress();
        address_end.setText(endOrigin.getAddress());
        title_top_id.setText(R.string.homepage_notice_find_car);
        findingCarsUpdate();
        if (OrderManager.getInstance().getCurrentOrder().getCarType() == CAR_TYPE_CHARTER) {
            baidumap_origin_terminal_distance.setVisibility(View.GONE);
            baidumap_terminal_name_address.setVisibility(View.VISIBLE);
        } else if (OrderManager.getInstance().getCurrentOrder().getCarType() == CAR_TYPE_RENTAL_A || OrderManager.getInstance().getCurrentOrder().getCarType() == CAR_TYPE_RENTAL_B ||
                OrderManager.getInstance().getCurrentOrder().getCarType() == CAR_TYPE_RENTAL_C) {
            baidumap_origin_terminal_distance.setVisibility(View.GONE);
            baidumap_terminal_name_address.setVisibility(View.GONE);
        } else {
            if (Constants.ONLY_TAXI || carType == CAR_TYPE_TAXI) {
                baidumap_origin_terminal_distance.setVisibility(View.GONE);
            } else {
                baidumap_origin_terminal_distance.setVisibility(View.VISIBLE);
            }
            baidumap_terminal_name_address.setVisibility(View.VISIBLE);
            calculateRoute();
        }
    }

    /**
     * Shows the icon, label and cost for carType. A taxi gets no icon (id 0) and a label from the
     * carpool count. Ride, truck and intercity types read allCarType[carType - 1], so business (3)
     * reads entry 2. Rental types read allCarType[carType - 3], so rental A (13) reads entry 10,
     * and are priced with buildRentalCost, which takes no distance.
     */
    private void setTypeChooser() {
        switch (carType) {
            case CAR_TYPE_TAXI:
                BgUtils.setDrawableTop(this, type_chooser, 0);
                if (isShared == 0) {
                    type_chooser.setText(R.string.carpool_chooser_no);
                } else {
                    type_chooser.setText(getString(R.string.homepage_person_before) + isShared
                            + getString(R.string.homepage_person_after));
                }
                trip_cost.setText(OrderManager.getInstance().buildCostInfo(distance, needTime, carType).toString());
                break;
            case CAR_TYPE_COMFORTABLE:
                BgUtils.setDrawableTop(this, type_chooser, R.drawable.car_comfortable_default);
                type_chooser.setText(allCarType[carType - 1]);
                trip_cost.setText(OrderManager.getInstance().buildCostInfo(distance, needTime, carType).toString());
                break;
            case CAR_TYPE_BUSINESS:
                BgUtils.setDrawableTop(this, type_chooser, R.drawable.car_business_default);
                type_chooser.setText(allCarType[carType - 1]);
                trip_cost.setText(OrderManager.getInstance().buildCostInfo(distance, needTime, carType).toString());
                break;
            case CAR_TYPE_LUXURY:
                BgUtils.setDrawableTop(this, type_chooser, R.drawable.car_luxury_default);
                type_chooser.setText(allCarType[carType - 1]);
                trip_cost.setText(OrderManager.getInstance().buildCostInfo(distance, needTime, carType).toString());
                break;
            case CAR_TYPE_POINT_SIX_TONS:
                BgUtils.setDrawableTop(this, type_chooser, R.drawable.truck_a);
                type_chooser.setText(allCarType[carType - 1]);
                trip_cost.setText(OrderManager.getInstance().buildCostInfo(distance, needTime, carType).toString());
                break;
            case CAR_TYPE_POINT_NINE_TONS:
                BgUtils.setDrawableTop(this, type_chooser, R.drawable.truck_b);
                type_chooser.setText(allCarType[carType - 1]);
                trip_cost.setText(OrderManager.getInstance().buildCostInfo(distance, needTime, carType).toString());
                break;
            case CAR_TYPE_MOVE_FIELD:
                BgUtils.setDrawableTop(this, type_chooser, R.drawable.truck_c);
                type_chooser.setText(allCarType[carType - 1]);
                trip_cost.setText(OrderManager.getInstance().buildCostInfo(distance, needTime, carType).toString());
                break;
            case CAR_TYPE_FOUR_SEAT:
                BgUtils.setDrawableTop(this, type_chooser, R.drawable.intercity_a);
                type_chooser.setText(allCarType[carType - 1]);
                trip_cost.setText(OrderManager.getInstance().buildCostInfo(distance, needTime, carType).toString());
                break;
            case CAR_TYPE_SEVEN_SEAT:
                BgUtils.setDrawableTop(this, type_chooser, R.drawable.intercity_b);
                type_chooser.setText(allCarType[carType - 1]);
                trip_cost.setText(OrderManager.getInstance().buildCostInfo(distance, needTime, carType).toString());
                break;
            case CAR_TYPE_MEDIUM_SIZED:
                BgUtils.setDrawableTop(this, type_chooser, R.drawable.intercity_c);
                type_chooser.setText(allCarType[carType - 1]);
                trip_cost.setText(OrderManager.getInstance().buildCostInfo(distance, needTime, carType).toString());
                break;
            case CAR_TYPE_RENTAL_A:
                BgUtils.setDrawableTop(this, type_chooser, R.drawable.car_comfortable_default);
                type_chooser.setText(allCarType[carType - 3]);
                trip_cost.setText(OrderManager.getInstance().buildRentalCost(carType).toString());
                break;
            case CAR_TYPE_RENTAL_B:
                BgUtils.setDrawableTop(this, type_chooser, R.drawable.car_business_default);
                type_chooser.setText(allCarType[carType - 3]);
                trip_cost.setText(OrderManager.getInstance().buildRentalCost(carType).toString());
                break;
            case CAR_TYPE_RENTAL_C:
                BgUtils.setDrawableTop(this, type_chooser, R.drawable.car_luxury_default);
                type_chooser.setText(allCarType[carType - 3]);
                trip_cost.setText(OrderManager.getInstance().buildRentalCost(carType).toString());
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm:
                // Rejects the order when its time is too close to any stored appointment order. In
                // appointment and drop-off modes the chosen time is compared; otherwise the current
                // time is used.
                Map<Long, FutureOrder> allOrders = OrderManager.getInstance().getAllOrders();
                if (allOrders != null) {
                    for (Long orderId : allOrders.keySet()) {
                        FutureOrder futureOrder = allOrders.get(orderId);
                        if (futureOrder != null) {
                            CurrentOrder orderInfo = futureOrder.getOrderInfo();
                            if (orderInfo != null && (orderInfo.getOrderType() == null || orderInfo.getOrderType() != 0)) {
                                long orderTime = orderInfo.getOrderTime();
                                long nextTime = System.currentTimeMillis();
                                // Orders for a chosen time (appointment or drop-off) are compared
                                // at that time, which DateUtil.getTime parses from the panel text;
                                // other modes compare at the current time.
                                if (orderType == ORDER_DISPATCHED || orderType == ORDER_FINISH) {
                                    nextTime = DateUtil.getTime(address_time_detail.getText().toString());
                                }
                                // TimeStampUtil turns the gap between the new time and each stored
                                // order's time into a string, and differenceJudge decides from
                                // that string whether the two are too close. Any single match
                                // stops the order with a toast.
                                String leadTime = new TimeStampUtil().getDistanceTime(nextTime, orderTime);
                                boolean timeJudge = new TimeStampUtil().differenceJudge(leadTime);
                                if (timeJudge) {
                                    UiManager.getInstance().showShortToast(getString(R.string.appointment_time));
                                    return;
                                }
                            }
                        }
                    }
                }
                // Now and pick-up rides go straight to confirmation. Appointment and drop-off
                // rides first need a picked time (the text must differ from the placeholder) that
                // is later than now.
                if (orderType != ORDER_DISPATCHED && orderType != ORDER_FINISH) {
                    showSureDialog();
                } else {
                    if (getString(R.string.homepage_time_choose).equals(address_time_detail.getText().toString().trim())) {
                        UiManager.getInstance().showShortToast(getString(R.string.homepage_time_tip));
                        break;
                    }
                    if (!DateUtil.compareToCurTime(address_time_detail.getText().toString())) {
                        UiManager.getInstance().showShortToast(getString(R.string.main_greater_curtime));
                        break;
                    }
                    showSureDialog();
                }
                break;
            case R.id.flight_number:
                Intent intent = new Intent(this, FlightInfoActivity.class);
                startActivityForResult(intent, INTENT_FLIGHT_INFO);
                break;
            case R.id.line_select:
                // Toggles the line list. The first open only fetches the lines, and getCharterLine
                // shows the list itself once the data arrives.
                if (line_list.getVisibility() == View.VISIBLE) {
                    line_list.setVisibility(View.GONE);
                } else {
                    if (lineList.size() == 0) {
                        getCharterLine();
                    } else {
                        line_list.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case R.id.charter_time_select:
                showWheelPicker(6);
                break;
            case R.id.contact_select:
                Intent contactIntent = new Intent(this, ChangePassengerActivity.class);
                contactIntent.putExtra("isCharter", true);
                startActivityForResult(contactIntent, INTENT_SELECT_CONTACT);
                break;
            case R.id.order_list:
                startActivity(new Intent(this, HistoryOrderActivity.class));
                break;
            case R.id.charter_confirm:
                // A charter order needs a chosen line, a non-empty time and a time later than now
                // before the confirm dialog opens.
                if (currentCharterLine == null) {
                    UiManager.getInstance().showShortToast(getString(R.string.charter_line_select));
                } else {
                    if (TextUtils.isEmpty(charter_time.getText().toString().trim())) {
                        UiManager.getInstance().showShortToast(getString(R.string.homepage_time_tip));
                    } else {
                        if (!DateUtil.compareToCurTime(charter_time.getText().toString())) {
                            UiManager.getInstance().showShortToast(getString(R.string.main_greater_curtime));
                            break;
                        } else {
                            showSureDialog(true);
                        }
                    }
                }
                break;
            case R.id.administrator:
                // The title button acts as back while the details panel is shown and otherwise
                // opens the drawer.
                if (showMoreOrderInfo) {
                    recoveryDefault(tab_switch.getSelectedTabPosition());
                } else {
                    drawlayout.openDrawer(Gravity.LEFT);
                }
                break;
            case R.id.order_cancel:
                showCancelOrderDialog();
                break;
            case R.id.message:
                startActivity(new Intent(this, MessageActivity.class));
                break;
            case R.id.now_choose:
                showAppointView(0);
                break;
            case R.id.appointment_choose:
                showAppointView(1);
                break;
            case R.id.airport_transfer:
                showAppointView(3);
                break;
            case R.id.pick_up:
                setAirportTransferView(3);
                break;
            case R.id.drop_off:
                setAirportTransferView(4);
                break;
            case R.id.address_time_detail:
                showWheelPicker(2);
                break;
            case R.id.pick_up_delay:
                showWheelPicker(5);
                break;
            case R.id.address_start:
                toTerminalActivity(TerminalActivity.ORIGIN, INTENT_START_ADDRESS);
                break;
            case R.id.address_end:
                // Drop-off opens the address picker in airport mode.
                if (orderType == ORDER_FINISH) {
                    toTerminalActivity(TerminalActivity.AIRPORT, INTENT_END_ADDRESS);
                } else {
                    toTerminalActivity(TerminalActivity.TERMINAL, INTENT_END_ADDRESS);
                }
                break;
            case R.id.main_tip_choose:
                showWheelPicker(1);
                break;
            case R.id.type_chooser_view:
                showChooseCarDialog();
                break;
            case R.id.change_passenger:
                Intent passengerIntent = new Intent(this, ChangePassengerActivity.class);
                // Truck orders pass isTruck to the passenger picker, matching the receiver title
                // that onFuncSelected sets for trucks.
                if (carType == CAR_TYPE_POINT_SIX_TONS || carType == CAR_TYPE_POINT_NINE_TONS ||
                        carType == CAR_TYPE_MOVE_FIELD) {
                    passengerIntent.putExtra("isTruck", true);
                }
                startActivityForResult(passengerIntent, INTENT_SELECT_PASSENGER);
                break;
            case R.id.take_car_address:
                toTerminalActivity(TerminalActivity.ORIGIN, INTENT_TAKE_CAR_ADDRESS);
                break;
            case R.id.return_car_address:
                toTerminalActivity(TerminalActivity.TERMINAL, INTENT_RETURN_CAR_ADDRESS);
                break;
            case R.id.take_car_time:
                showWheelPicker(3);
                break;
            case R.id.return_car_time:
                showWheelPicker(4);
                break;
            case R.id.bus_chooser:
                showChooseBusDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Selects the ride-mode pill: 0 now, 1 appointment, 3 airport. It sets orderType and then
     * calls setAirportTransferView with the same value, which for 3 selects the pick-up sub-mode.
     * Now and airport modes clear any chosen time, and airport mode also clears the flight and
     * resets the delay to 10. Any other value only sets orderType.
     */
    private void showAppointView(int take) {
        orderType = take;
        switch (take) {
            case 0:
                now_choose.setTextColor(ContextCompat.getColor(this, R.color.text_black));
                now_choose.setBackgroundResource(R.drawable.bg_white_circle);
                appointment_choose.setTextColor(ContextCompat.getColor(this, R.color.text_gray));
                appointment_choose.setBackgroundResource(0);
                airport_transfer.setTextColor(ContextCompat.getColor(this, R.color.text_gray));
                airport_transfer.setBackgroundResource(0);
                address_time_choose.setVisibility(View.GONE);
                resetOrderTime();
                airport_transfer_switch.setVisibility(View.GONE);
                setAirportTransferView(take);
                break;
            case 1:
                now_choose.setTextColor(ContextCompat.getColor(this, R.color.text_gray));
                now_choose.setBackgroundResource(0);
                appointment_choose.setTextColor(ContextCompat.getColor(this, R.color.text_black));
                appointment_choose.setBackgroundResource(R.drawable.bg_white_circle);
                airport_transfer.setTextColor(ContextCompat.getColor(this, R.color.text_gray));
                airport_transfer.setBackgroundResource(0);
                address_time_choose.setVisibility(View.VISIBLE);
                pick_up_delay.setVisibility(View.GONE);
                address_time_detail.setVisibility(View.VISIBLE);
                airport_transfer_switch.setVisibility(View.GONE);
                setAirportTransferView(take);
                break;
            case 3:
                now_choose.setTextColor(ContextCompat.getColor(this, R.color.text_gray));
                now_choose.setBackgroundResource(0);
                appointment_choose.setTextColor(ContextCompat.getColor(this, R.color.text_gray));
                appointment_choose.setBackgroundResource(0);
                airport_transfer.setTextColor(ContextCompat.getColor(this, R.color.text_black));
                airport_transfer.setBackgroundResource(R.drawable.bg_white_circle);
                address_time_choose.setVisibility(View.GONE);
                airport_transfer_switch.setVisibility(View.VISIBLE);
                resetOrderTime();
                setFlightInfo(null);
                pickUpDelayMinute = 10;
                setAirportTransferView(take);
                break;
            default:
                break;
        }
    }

    /**
     * Restores the placeholder text that the confirm handler checks for, and forgets the stored
     * picker choice so the next picker opens at its first entries.
     */
    private void resetOrderTime() {
        address_time_detail.setText(getString(R.string.homepage_time_choose));
        orderMinute = null;
        orderHour = null;
        orderDay = null;
    }

    /**
     * Sets orderType and the airport sub-mode. Value 3 (pick-up) hides the start address, shows
     * the flight field and sets isPickUp so map drags stop moving the start. Value 4 (drop-off)
     * keeps the start address. Any other value only restores the non-airport fields.
     */
    private void setAirportTransferView(int take) {
        orderType = take;
        address_start.setVisibility(View.VISIBLE);
        flight_number.setVisibility(View.GONE);
        isPickUp = false;
        switch (take) {
            case 3:
                isPickUp = true;
                address_start.setVisibility(View.GONE);
                flight_number.setVisibility(View.VISIBLE);
                pick_up.setTextColor(ContextCompat.getColor(this, R.color.text_black));
                pick_up.setBackgroundResource(R.drawable.bt_white_corner_left_top);
                drop_off.setTextColor(ContextCompat.getColor(this, R.color.text_gray));
                drop_off.setBackgroundResource(R.drawable.bt_gray_corner_right_top);
                break;
            case 4:
                pick_up.setTextColor(ContextCompat.getColor(this, R.color.text_gray));
                pick_up.setBackgroundResource(R.drawable.bt_gray_corner_left_top);
                drop_off.setTextColor(ContextCompat.getColor(this, R.color.text_black));
                drop_off.setBackgroundResource(R.drawable.bt_white_corner_right_top);
                break;
            default:
                break;
        }
    }

    /**
     * Stores the flight whose origin serves as the route start in pick-up mode. It shows the
     * flight number, the date converted from yyyy-MM-dd, the arrival time and the destination, or
     * clears the text when the flight is null.
     */
    private void setFlightInfo(FlightInfo flightInfo) {
        this.flightInfo = flightInfo;
        if (flightInfo != null) {
            flight_number.setText(flightInfo.flightNumber + "\n" + DateUtil.formatDate(flightInfo.date, "yyyy-MM-dd", "MM月dd日 ")
                    + flightInfo.toTime + " 到达" + flightInfo.to);
        } else
            flight_number.setText("");
    }

    /**
     * Cancelling is allowed only while searching or bidded and is sent with reason -1. In any
     * other status a toast says it is forbidden.
     */
    private void showCancelOrderDialog() {
        new AlertDialog(this).builder().setCanceledOnTouchOutside(false)
                .setCancelable(false)
                .setMsg(getString(R.string.order_cancel_dialog_message))
                .setPositiveButton(
                        getString(R.string.order_cancel_dialog_positive_button),
                        new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (OrderManager.getInstance().getAppStatus() == AppStatus.COMMON_SEARCHING_FOR_CAR
                                        || OrderManager.getInstance().getAppStatus() == AppStatus.CAR_BIDDED) {
                                    cancelOrder(-1);
                                } else {
                                    UiManager.getInstance().showShortToast(CustomAppllication.getInstance().getString(R.string.cancle_order_forhibited));
                                }
                            }
                        })
                .setNegativeButton(getString(R.string.personal_exit_cancel), new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).show();
    }

    /**
     * code goes out as the "code" extra: ORIGIN for start-type fields, TERMINAL for end-type
     * fields, AIRPORT for the drop-off destination.
     */
    private void toTerminalActivity(int code, int requestCode) {
        Intent intent = new Intent(HomepageActivity.this, TerminalActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("code", code);
        intent.putExtras(bundle);
        startActivityForResult(intent, requestCode);
    }

    private void showSureDialog() {
        showSureDialog(false);
    }

    /**
     * Builds the confirm text and calls createOrder when the user confirms. Charter, rental and
     * taxi orders (or any order in taxi-only builds) show a plain question; other types show
     * OrderManager's distance, time and price summary.
     */
    public void showSureDialog(boolean charter) {
        String itemInfo;
        switch (carType) {
            case CAR_TYPE_CHARTER:
                itemInfo = "- " + getString(R.string.homepage_confirm) + "?";
                break;
            case CAR_TYPE_RENTAL_A:
            case CAR_TYPE_RENTAL_B:
            case CAR_TYPE_RENTAL_C:
                // A rental returns to the pick-up place, so the destination becomes the same
                // Origin object as the start.
                endOrigin = startOrigin;
                itemInfo = "- " + getString(R.string.homepage_confirm) + "?";
                break;
            default:
                if (Constants.ONLY_TAXI || carType == CAR_TYPE_TAXI) {
                    itemInfo = "- " + getString(R.string.homepage_confirm) + "?";
                } else {
                    itemInfo = OrderManager.getInstance().buildConfirmDialogInfo(distance, needTime, carType).toString();
                }
                break;
        }
        if (charter) {
            // Charter origins carry only the line's address texts, without coordinates. The order
            // goes out as type 1, category 3, at the charter time text, with the line amount in
            // the tip position, the line id in the sharing position and the contact's mobile.
            final Origin start = new Origin();
            start.setAddress(currentCharterLine.getLineInfo().getOriginAddress());
            final Origin terminal = new Origin();
            terminal.setAddress(currentCharterLine.getLineInfo().getTerminalAddress());
            new AlertDialog(this).builder().setCanceledOnTouchOutside(false)
                    .setCancelable(false).setMsg(itemInfo).setMsgLeft()
                    .setPositiveButton(getString(R.string.origin_sure),
                            new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    createOrder(start, terminal, carType, 1,
                                            3, charter_time.getText().toString().trim(), currentCharterLine.getAmount(),
                                            currentCharterLine.getId(), contactInfo.getMobile());
                                }
                            })
                    .setNegativeButton(getString(R.string.personal_exit_cancel),
                            new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            }).show();
        } else {
            OrderManager.getInstance().setTipNum(tipNum);
            new AlertDialog(this).builder().setCanceledOnTouchOutside(false)
                    .setCancelable(false).setMsg(itemInfo).setMsgLeft()
                    .setPositiveButton(getString(R.string.origin_sure),
                            new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    String orderTime = null;
                                    // Turns the ride mode into what is sent. Now keeps type 0 with
                                    // the current time, and pick-up is sent as type 0 with the
                                    // current time. Because the field itself is rewritten,
                                    // orderType reads 1 after a drop-off order.
                                    if (orderType == 0) {
                                        orderTime = DateUtil.getTimeLong();
                                    } else if (orderType == ORDER_DISPATCHED || orderType == ORDER_FINISH) {
                                        // A drop-off goes out as an appointment at its chosen time.
                                        orderType = ORDER_DISPATCHED;
                                        orderTime = address_time_detail.getText().toString();
                                    } else if (orderType == 3) {
                                        orderType = 0;
                                        orderTime = DateUtil.getTimeLong();
                                    }
                                    if (carType != CAR_TYPE_TAXI) isShared = 0;
                                    // Rental orders are sent with category 2 and all other orders
                                    // with 0.
                                    if (carType == CAR_TYPE_RENTAL_A || carType == CAR_TYPE_RENTAL_B || carType == CAR_TYPE_RENTAL_C) {
                                        createOrder(startOrigin, endOrigin, carType, orderType,
                                                2, orderTime, tipNum, isShared, passengerInfo.getMobile());
                                    } else {
                                        createOrder(startOrigin, endOrigin, carType, orderType,
                                                0, orderTime, tipNum, isShared, passengerInfo.getMobile());
                                    }
                                }
                            })
                    .setNegativeButton(getString(R.string.personal_exit_cancel),
                            new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            }).show();
        }
    }

    /**
     * Address pickers answer with result code 1 and are handled first. The other screens answer
     * with RESULT_OK and are handled in the switch below.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == INTENT_START_ADDRESS && resultCode == 1) {
            // The flag makes the map move caused by centerTo skip reverse geocoding, so the picked
            // address text stays.
            isNoChangeRecorder = true;
            startOrigin = (Origin) data.getSerializableExtra(CODE);
            map.centerTo(startOrigin.getPointLon(), startOrigin.getPointLat());
            address_start.setText(startOrigin.getAddress());
            calculateRoute();
        } else if (requestCode == INTENT_END_ADDRESS && resultCode == 1) {
            // Picking a destination sets the app status to NORMAL_READY and opens the details
            // panel before routing.
            OrderManager.getInstance().setAppStatus(AppStatus.NORMAL_READY);
            endOrigin = (Origin) data.getSerializableExtra(CODE);
            address_end.setText(endOrigin.getAddress());
            showMoreOrderInfo(true);
            calculateRoute();
        } else if (requestCode == INTENT_ORDER && resultCode == 1) {
            map.setMapZoom();
        } else if (requestCode == INTENT_TAKE_CAR_ADDRESS && resultCode == 1) {
            takeCarOrigin = (Origin) data.getSerializableExtra(CODE);
            take_car_address.setText(takeCarOrigin.getAddress());
        } else if (requestCode == INTENT_RETURN_CAR_ADDRESS && resultCode == 1) {
            returnCarOrigin = (Origin) data.getSerializableExtra(CODE);
            return_car_address.setText(returnCarOrigin.getAddress());
        }
        if (resultCode == RESULT_OK)
            switch (requestCode) {
                case INTENT_RENTAL_CAR:
                    recoveryDefault(0);
                    break;
                case INTENT_SELECT_PASSENGER:
                    passengerInfo = (HistoryPassengerInfo) data.getSerializableExtra("passenger_info");
                    setPassenger();
                    break;
                case INTENT_FLIGHT_INFO:
                    if (data != null) {
                        FlightInfo flightInfo = (FlightInfo) data.getSerializableExtra("flight_info");
                        // In pick-up mode the flight's origin becomes the start. showMoreOrderInfo
                        // opens the panel only once a destination text is also present.
                        startOrigin = flightInfo.origin;
                        setFlightInfo(flightInfo);
                        showMoreOrderInfo(true);
                        calculateRoute();
                    }
                    break;
                case INTENT_SELECT_CONTACT:
                    contactInfo = (HistoryPassengerInfo) data.getSerializableExtra("passenger_info");
                    setContact();
                    break;
                default:
                    break;
            }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Shows the name, or the mobile in parentheses when the name is empty; setContact does the
     * same for the contact.
     */
    private void setPassenger() {
        if (passengerInfo != null) {
            if (TextUtils.isEmpty(passengerInfo.getName()))
                passenger.setText("(" + passengerInfo.getMobile() + ")");
            else
                passenger.setText(passengerInfo.getName());
        }
    }

    private void setContact() {
        if (contactInfo != null)
            if (TextUtils.isEmpty(contactInfo.getName()))
                contact_info.setText("(" + contactInfo.getMobile() + ")");
            else
                contact_info.setText(contactInfo.getName());
    }

    public Handler getHandler() {
        return handler;
    }

    public static HomepageActivity getInstance() {
        return instance;
    }

    /**
     * Back first leaves the details panel, and only from the default layout does it go to exit().
     */
    @Override
    public void onBackPressed() {
        if (showMoreOrderInfo) {
            recoveryDefault(tab_switch.getSelectedTabPosition());
        } else {
            exit();
        }
    }

    /**
     * Two presses within 2000 ms exit the app. A press while the drawer is open only closes the
     * drawer and does not arm the timer; otherwise a toast is shown and the time recorded. Presses
     * at 0 s and 1.5 s exit, while presses at 0 s and 2.5 s show the toast twice.
     */
    public void exit() {
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            if (drawlayout.isDrawerOpen(Gravity.LEFT)) {
                drawlayout.closeDrawer(Gravity.LEFT);
            } else {
                UiManager.getInstance().showShortToast(getString(R.string.exit_second_tip));
                exitTime = System.currentTimeMillis();
            }
        } else {
            CustomAppllication.getInstance().exit();
        }
    }

    public EasyMap getMap() {
        return map;
    }

    public void setMap(EasyMap map) {
        this.map = map;
    }

    public Origin getCenterOrigin() {
        return centerOrigin;
    }

    public void setCenterOrigin(Origin centerOrigin) {
        this.centerOrigin = centerOrigin;
    }

    public Origin getStartOrigin() {
        return startOrigin;
    }

    public void setStartOrigin(Origin startOrigin) {
        this.startOrigin = startOrigin;
    }

    /**
     * Routes only when the destination has a non-zero coordinate, so an end at 0,0 counts as
     * unset. In pick-up mode the route starts at the flight's origin and is calculated only after
     * a flight is set.
     */
    private void calculateRoute() {
        if (endOrigin.getPointLat() != 0 || endOrigin.getPointLon() != 0) {
            if (orderType != 3) {
                map.getDriverRoute(startOrigin, endOrigin);
            } else if (flightInfo != null) {
                map.getDriverRoute(flightInfo.origin, endOrigin);
            }
        }
    }

    /**
     * pickerType tells onOptionsSelect how to read the selection: 1 tip, 2 appointment time, 3
     * rental pick-up time, 4 rental return time, 5 pick-up delay, 6 charter time.
     */
    private void showWheelPicker(int type) {
        pickerType = type;
        switch (type) {
            case 1:
                options1Items.clear();
                options1Items.addAll(FeeUtil.getInstance().getTipList(carType));
                String defaultData = main_tip_choose_num.getText().toString().trim();
                OptionsPickerView pvOptions = initPicker().setCyclic(true, false, false)
                        .setTitleText(getString(R.string.scroll_tip_text))
                        .setSelectOptions(TextUtils.isEmpty(defaultData) ? 0 : options1Items.indexOf(defaultData))
                        .build();
                pvOptions.setPicker(options1Items);
                pvOptions.show();
                break;
            // Appointment and charter times share the lists built by initOrderTimeList. setDefault
            // then places the wheels on the saved choice, when it is still offered.
            case 2:
                initOrderTimeList();
                setDefault(type);
                pvOptions = initPicker()
                        .setTitleText(getString(R.string.homepage_time_tip))
                        .setLabels("", getText(R.string.Hour).toString(), getText(R.string.Minute).toString())
                        .setSelectOptions(def1, def2, def3)
                        .build();
                pvOptions.setPicker(options1Items, options2Items, options3Items);
                pvOptions.show();
                break;
            case 3:
            case 4:
                // 1 lists days from tomorrow, 2 (return) from the pick-up date.
                initRentalTimeList(type - 2);
                setDefault(type);
                pvOptions = initPicker()
                        .setTitleText(getString(type == 3 ? R.string.homepage_take_time : R.string.homepage_return_time))
                        .setLabels("", getText(R.string.Hour).toString(), getText(R.string.Minute).toString())
                        .setSelectOptions(def1, def2, def3)
                        .build();
                pvOptions.setPicker(options1Items, options2Items, options3Items);
                pvOptions.show();
                break;
            case 5:
                options1Items.clear();
                options1Items.addAll(Arrays.asList(getResources().getStringArray(R.array.pickUpDelay)));
                defaultData = String.valueOf(pickUpDelayMinute);
                pvOptions = initPicker().setCyclic(true, false, false)
                        .setTitleText(getString(R.string.homepage_time_tip))
                        .setSelectOptions(TextUtils.isEmpty(defaultData) ? 0 : options1Items.indexOf(defaultData))
                        .build();
                pvOptions.setPicker(options1Items);
                pvOptions.show();
                break;
            case 6:
                initOrderTimeList();
                setDefault(type);
                pvOptions = initPicker()
                        .setTitleText(getString(R.string.homepage_time_tip))
                        .setLabels("", getText(R.string.Hour).toString(), getText(R.string.Minute).toString())
                        .setSelectOptions(def1, def2, def3)
                        .build();
                pvOptions.setPicker(options1Items, options2Items, options3Items);
                pvOptions.show();
                break;
            default:
                break;
        }
    }

    /**
     * Common styled builder. This activity is the select listener, so every picker reports to
     * onOptionsSelect.
     */
    private OptionsPickerView.Builder initPicker() {
        return new OptionsPickerView.Builder(this, this)
                .setTitleSize(14)
                .setSubCalSize(12)
                .setContentTextSize(15)
                .setDividerColor(ContextCompat.getColor(this, R.color.line_gray))
                .setBgColor(ContextCompat.getColor(this, R.color.bg_gray))
                .setTitleBgColor(ContextCompat.getColor(this, R.color.bg_bar_gray))
                .setTitleColor(ContextCompat.getColor(this, R.color.text_black))
                .setCancelColor(ContextCompat.getColor(this, R.color.text_gray))
                .setSubmitColor(ContextCompat.getColor(this, R.color.text_green))
                .setTextColorCenter(ContextCompat.getColor(this, R.color.text_black))
                .setBackgroundId(ContextCompat.getColor(this, R.color.bg_gray_trans));
    }

    /**
     * Builds three days of slots that start at least 20 minutes from now. firstDayOffset records
     * whether the first listed day is tomorrow. The first day's hours start at index hour and its
     * first hour's minutes at minute / 10 rounded up; every other day and hour gets the full
     * lists.
     */
    private void initOrderTimeList() {
        dayList = new ArrayList<>();
        hourList = new ArrayList<>();
        minuteList = new ArrayList<>();
        options1Items.clear();
        options2Items.clear();
        options3Items.clear();
        Calendar c = Calendar.getInstance();
        c.set(Calendar.MINUTE, c.get(Calendar.MINUTE) + 20);
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);
        // When the shifted minute is past 50, the start moves to the next full hour and, after
        // hour 23, to the next day. At 14:37 the shifted time 14:57 becomes hour 15, minute 0; at
        // 14:20 it stays 14:40.
        if (minute > 50) {
            minute = 0;
            hour++;
            if (hour > 23) {
                hour = 0;
                c.set(Calendar.DAY_OF_MONTH, c.get(Calendar.DAY_OF_MONTH) + 1);
            }
        }
        firstDayOffset = c.get(Calendar.DAY_OF_YEAR) == Calendar.getInstance().get(Calendar.DAY_OF_YEAR) ? 0 : 1;
        dayList.add(DateUtil.get2DigitString(c.get(Calendar.MONTH) + 1) + "-" + DateUtil.get2DigitString(c.get(Calendar.DAY_OF_MONTH)));
        c.set(Calendar.DAY_OF_MONTH, c.get(Calendar.DAY_OF_MONTH) + 1);
        dayList.add(DateUtil.get2DigitString(c.get(Calendar.MONTH) + 1) + "-" + DateUtil.get2DigitString(c.get(Calendar.DAY_OF_MONTH)));
        c.set(Calendar.DAY_OF_MONTH, c.get(Calendar.DAY_OF_MONTH) + 1);
        dayList.add(DateUtil.get2DigitString(c.get(Calendar.MONTH) + 1) + "-" + DateUtil.get2DigitString(c.get(Calendar.DAY_OF_MONTH)));
        hourList.addAll(Arrays.asList(getResources().getStringArray(R.array.orderTimeHour)));
        minuteList.addAll(Arrays.asList(getResources().getStringArray(R.array.orderTimeMinute)));
        options1Items.addAll(dayList);
        for (int j = 0; j < dayList.size(); j++) {
            if (j == 0) {
                ArrayList<String> firstDayHours = new ArrayList<>();
                int h = hour % 24;
                for (int l = h; l < hourList.size(); l++) {
                    firstDayHours.add(hourList.get(l));
                }
                options2Items.add(firstDayHours);
                ArrayList<ArrayList<String>> hourMinutes = new ArrayList<>();
                for (int i = h; i < hourList.size(); i++) {
                    if (i == h) {
                        // Rounds up to the next minute index: minute 40 gives 4 and minute 43
                        // gives 5.
                        int m = minute / 10 + (minute % 10 == 0 ? 0 : 1);
                        ArrayList<String> firstHourMinutes = new ArrayList<>();
                        for (int k = m; k < minuteList.size(); k++) {
                            firstHourMinutes.add(minuteList.get(k));
                        }
                        hourMinutes.add(firstHourMinutes);
                    } else {
                        // The same minuteList object is shared by every later hour and by every
                        // other day, and hourList by every other day, so these lists must not be
                        // changed in place.
                        hourMinutes.add(minuteList);
                    }
                }
                options3Items.add(hourMinutes);
            } else {
                options2Items.add(hourList);
                ArrayList<ArrayList<String>> hourMinutes = new ArrayList<>();
                for (int i = 0; i < hourList.size(); i++) {
                    hourMinutes.add(minuteList);
                }
                options3Items.add(hourMinutes);
            }
        }
    }

    /**
     * Builds seven days starting the day after the base date, each with the full hour and minute
     * lists. Type 2 takes takeCarDate as the base for the return picker; any other value takes
     * today. onOptionsSelect relies on this one-day start when it turns a day index back into a
     * date.
     */
    private void initRentalTimeList(int type) {
        dayList = new ArrayList<>();
        hourList = new ArrayList<>();
        minuteList = new ArrayList<>();
        options1Items.clear();
        options2Items.clear();
        options3Items.clear();
        Calendar c = Calendar.getInstance();
        if (type == 2)
            c.setTime(takeCarDate.getTime());
        int i;
        for (i = 0; i < 7; i++) {
            c.set(Calendar.DAY_OF_MONTH, c.get(Calendar.DAY_OF_MONTH) + 1);
            dayList.add(DateUtil.get2DigitString(c.get(Calendar.MONTH) + 1) + "-" + DateUtil.get2DigitString(c.get(Calendar.DAY_OF_MONTH)));
        }
        hourList.addAll(Arrays.asList(getResources().getStringArray(R.array.rentalTimeHour)));
        minuteList.addAll(Arrays.asList(getResources().getStringArray(R.array.rentalTimeMinute)));
        options1Items.addAll(dayList);
        for (int j = 0; j < dayList.size(); j++) {
            options2Items.add(hourList);
            ArrayList<ArrayList<String>> hourMinutes = new ArrayList<>();
            for (i = 0; i < hourList.size(); i++) {
                hourMinutes.add(minuteList);
            }
            options3Items.add(hourMinutes);
        }
    }

    /**
     * Turns a picker's saved day, hour and minute texts into wheel positions. A missing text maps
     * to 0. A saved value that is no longer in the rebuilt lists resets that wheel and every wheel
     * after it to 0, so a saved day that has dropped off the list gives 0, 0, 0. Hours are looked
     * up in that day's own list, which also handles the shortened first day.
     */
    private void setDefault(int type) {
        String options1Item, options2Item, options3Item;
        options1Item = null;
        options2Item = null;
        options3Item = null;
        switch (type) {
            case 2:
                options1Item = orderDay;
                options2Item = orderHour;
                options3Item = orderMinute;
                break;
            case 3:
                options1Item = takeCarDay;
                options2Item = takeCarHour;
                options3Item = takeCarMinute;
                break;
            case 4:
                options1Item = returnCarDay;
                options2Item = returnCarHour;
                options3Item = returnCarMinute;
                break;
            case 6:
                options1Item = charterDay;
                options2Item = charterHour;
                options3Item = charterMinute;
                break;
            default:
                break;
        }
        def1 = TextUtils.isEmpty(options1Item) ? 0 : options1Items.indexOf(options1Item);
        if (def1 == -1) {
            def1 = def2 = def3 = 0;
        } else {
            def2 = TextUtils.isEmpty(options2Item) ? 0 : options2Items.get(def1).indexOf(options2Item);
            if (def2 == -1) {
                def2 = def3 = 0;
            } else {
                def3 = TextUtils.isEmpty(options3Item) ? 0 : options3Items.get(def1).get(def2).indexOf(options3Item);
                if (def3 == -1)
                    def3 = 0;
            }
        }
    }

    /**
     * Seconds and milliseconds are zeroed so that the span computed in setRentalTime comes out in
     * whole hours.
     */
    private void initRentalTime() {
        takeCarDate = Calendar.getInstance();
        takeCarDate.set(Calendar.DAY_OF_MONTH, takeCarDate.get(Calendar.DAY_OF_MONTH) + 1);
        takeCarDate.set(Calendar.HOUR_OF_DAY, 8);
        takeCarDate.set(Calendar.MINUTE, 0);
        takeCarDate.set(Calendar.SECOND, 0);
        takeCarDate.set(Calendar.MILLISECOND, 0);
        returnCarDate = Calendar.getInstance();
        returnCarDate.set(Calendar.DAY_OF_MONTH, returnCarDate.get(Calendar.DAY_OF_MONTH) + 2);
        returnCarDate.set(Calendar.HOUR_OF_DAY, 8);
        returnCarDate.set(Calendar.MINUTE, 0);
        returnCarDate.set(Calendar.SECOND, 0);
        returnCarDate.set(Calendar.MILLISECOND, 0);
        setRentalTime();
    }

    private void setRentalTime() {
        take_car_day.setText(DateUtil.get2DigitString(takeCarDate.get(Calendar.MONTH) + 1) + "-" + DateUtil.get2DigitString(takeCarDate.get(Calendar.DAY_OF_MONTH)));
        take_car_hour.setText(DateUtil.getDayOfWeek(this, takeCarDate) + " " + DateUtil.get2DigitString(takeCarDate.get(Calendar.HOUR_OF_DAY)) + ":" + DateUtil.get2DigitString(takeCarDate.get(Calendar.MINUTE)));
        return_car_day.setText(DateUtil.get2DigitString(returnCarDate.get(Calendar.MONTH) + 1) + "-" + DateUtil.get2DigitString(returnCarDate.get(Calendar.DAY_OF_MONTH)));
        return_car_hour.setText(DateUtil.getDayOfWeek(this, returnCarDate) + " " + DateUtil.get2DigitString(returnCarDate.get(Calendar.HOUR_OF_DAY)) + ":" + DateUtil.get2DigitString(returnCarDate.get(Calendar.MINUTE)));
        // Splits the rental span into whole days and leftover hours. Pick-up at 08:00 on day 1 and
        // return at 14:00 on day 3 is 54 hours, shown as 2 days and 6 hours.
        int day = (int) ((returnCarDate.getTimeInMillis() - takeCarDate.getTimeInMillis()) / (24 * 60 * 60 * 1000));
        int hour = (int) (((returnCarDate.getTimeInMillis() - takeCarDate.getTimeInMillis()) % (24 * 60 * 60 * 1000)) / (60 * 60 * 1000));
        rental_car_day.setText(day + getString(R.string.day_unit) + hour + getString(R.string.hour_unit));
    }

    /**
     * 公交包车所需车的数目
     */
    private void showChooseBusDialog() {
        // which is 1-based here, so list[which - 1] becomes the label, and items 3 and 4 share an
        // icon. The entry matching the current label is drawn green.
        final String[] list = getResources().getStringArray(R.array.charterBus);
        final ActionSheetDialog dialog = new ActionSheetDialog(this).builder()
                .setCancelable(true).setCanceledOnTouchOutside(true).isAutoDismiss(true);
        ActionSheetDialog.OnSheetItemClickListener listener = new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                bus_chooser.setText(list[which - 1]);
                switch (which) {
                    case 1:
                        BgUtils.setDrawableTop(HomepageActivity.this, bus_chooser, R.drawable.intercity_a);
                        break;
                    case 2:
                        BgUtils.setDrawableTop(HomepageActivity.this, bus_chooser, R.drawable.intercity_b);
                        break;
                    case 3:
                    case 4:
                        BgUtils.setDrawableTop(HomepageActivity.this, bus_chooser, R.drawable.intercity_c);
                        break;
                    default:
                        break;
                }
            }
        };
        for (String aList : list) {
            ActionSheetDialog.SheetItemColor color = ActionSheetDialog.SheetItemColor.BLACK;
            if (aList.equals(bus_chooser.getText().toString())) {
                color = ActionSheetDialog.SheetItemColor.GREEN;
            }
            dialog.addSheetItem(aList, color, listener);
        }
        dialog.show();
    }

    /**
     * 打车分享乘车数目、舒适型、豪华型、商务型车辆选择，货运车辆选择、城际拼车、租车选择
     */
    private void showChooseCarDialog() {
        // Picks the option list by the group of the current carType. Types without a list, such as
        // designated driving and charter, open nothing.
        String[] list = null;
        switch (carType) {
            case CAR_TYPE_TAXI:
                if (Constants.ONLY_TAXI || carType == CAR_TYPE_TAXI) {
                    return;
                }
                list = getResources().getStringArray(R.array.carpoolNum);
                break;
            case CAR_TYPE_COMFORTABLE:
            case CAR_TYPE_BUSINESS:
            case CAR_TYPE_LUXURY:
                list = getResources().getStringArray(R.array.recordCarType);
                break;
            case CAR_TYPE_POINT_SIX_TONS:
            case CAR_TYPE_POINT_NINE_TONS:
            case CAR_TYPE_MOVE_FIELD:
                list = getResources().getStringArray(R.array.truckType);
                break;
            case CAR_TYPE_FOUR_SEAT:
            case CAR_TYPE_SEVEN_SEAT:
            case CAR_TYPE_MEDIUM_SIZED:
                list = getResources().getStringArray(R.array.intercity);
                break;
            case CAR_TYPE_RENTAL_A:
            case CAR_TYPE_RENTAL_B:
            case CAR_TYPE_RENTAL_C:
                list = getResources().getStringArray(R.array.rental);
                break;
            default:
                break;
        }
        if (list != null) {
            final ActionSheetDialog dialog = new ActionSheetDialog(this).builder()
                    .setCancelable(true).setCanceledOnTouchOutside(true).isAutoDismiss(true);
            ActionSheetDialog.OnSheetItemClickListener listener = new ActionSheetDialog.OnSheetItemClickListener() {
                @Override
                public void onClick(int which) {
                    switch (carType) {
                        case CAR_TYPE_TAXI:
                            isShared = which - 1;
                            carType = CAR_TYPE_TAXI;
                            break;
                        case CAR_TYPE_COMFORTABLE:
                        case CAR_TYPE_BUSINESS:
                        case CAR_TYPE_LUXURY:
                            // which is 1-based, so each group's offset maps the first item to the
                            // group's first code. Here which + 1 makes item 1 comfortable (2);
                            // trucks use which + 4 (5), intercity which + 7 (8) and rental which +
                            // 12 (13).
                            recordCarType = which + 1;
                            carType = recordCarType;
                            break;
                        case CAR_TYPE_POINT_SIX_TONS:
                        case CAR_TYPE_POINT_NINE_TONS:
                        case CAR_TYPE_MOVE_FIELD:
                            truckType = which + 4;
                            carType = truckType;
                            break;
                        case CAR_TYPE_FOUR_SEAT:
                        case CAR_TYPE_SEVEN_SEAT:
                        case CAR_TYPE_MEDIUM_SIZED:
                            intercity = which + 7;
                            carType = intercity;
                            break;
                        case CAR_TYPE_RENTAL_A:
                        case CAR_TYPE_RENTAL_B:
                        case CAR_TYPE_RENTAL_C:
                            rental = which + 12;
                            carType = rental;
                            break;
                        default:
                            break;
                    }
                    // A new car type can change both tip support and price, so both rows are
                    // refreshed.
                    setDefaultTip();
                    setTypeChooser();
                }
            };
            for (int i = 0; i < list.length; i++) {
                ActionSheetDialog.SheetItemColor color = ActionSheetDialog.SheetItemColor.BLACK;
                switch (carType) {
                    case CAR_TYPE_TAXI:
                        if (isShared == i) {
                            color = ActionSheetDialog.SheetItemColor.GREEN;
                        }
                        break;
                    case CAR_TYPE_COMFORTABLE:
                    case CAR_TYPE_BUSINESS:
                    case CAR_TYPE_LUXURY:
                        // The highlight loop uses a 0-based i, so the offsets are one larger than
                        // in the click handler; business (3) highlights item 1.
                        if (carType - 2 == i) {
                            color = ActionSheetDialog.SheetItemColor.GREEN;
                        }
                        break;
                    case CAR_TYPE_POINT_SIX_TONS:
                    case CAR_TYPE_POINT_NINE_TONS:
                    case CAR_TYPE_MOVE_FIELD:
                        if (carType - 5 == i) {
                            color = ActionSheetDialog.SheetItemColor.GREEN;
                        }
                        break;
                    case CAR_TYPE_FOUR_SEAT:
                    case CAR_TYPE_SEVEN_SEAT:
                    case CAR_TYPE_MEDIUM_SIZED:
                        if (carType - 8 == i) {
                            color = ActionSheetDialog.SheetItemColor.GREEN;
                        }
                        break;
                    case CAR_TYPE_RENTAL_A:
                    case CAR_TYPE_RENTAL_B:
                    case CAR_TYPE_RENTAL_C:
                        if (carType - 13 == i) {
                            color = ActionSheetDialog.SheetItemColor.GREEN;
                        }
                        break;
                    default:
                        break;
                }
                dialog.addSheetItem(list[i], color, listener);
            }
            dialog.show();
        }
    }

    /**
     * Toggles the details panel that holds the confirm button. In pick-up mode it refuses to open
     * until a flight and a destination text exist. Opening shows the route, the back icon and, in
     * airport modes, the time row: pick-up shows the delay picker and drop-off the date picker.
     * Closing clears the destination text and object and hides the route.
     */
    private void showMoreOrderInfo(boolean show) {
        if (show && orderType == 3) {
            if (flightInfo == null || TextUtils.isEmpty(address_end.getText().toString().trim()))
                return;
        }
        showMoreOrderInfo = show;
        if (show) {
            location_marker.setVisibility(View.GONE);
            confirm.setVisibility(View.VISIBLE);
            order_more_info.setVisibility(View.VISIBLE);
            map.showTripRoute();
            admin.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.title_back));
            title_top_id.setText(R.string.homepage_confirm);
            if (orderType == 3 || orderType == ORDER_FINISH) {
                now_appointment_choose.setVisibility(View.GONE);
                airport_transfer_switch.setVisibility(View.GONE);
                address_time_choose.setVisibility(View.VISIBLE);
                if (orderType == 3) {
                    pick_up_delay.setVisibility(View.VISIBLE);
                    pick_up_delay.setText(String.format(Locale.getDefault(), getString(R.string.homepage_time_pick_up_delay), pickUpDelayMinute));
                    address_time_detail.setVisibility(View.GONE);
                } else {
                    pick_up_delay.setVisibility(View.GONE);
                    address_time_detail.setVisibility(View.VISIBLE);
                }
            } else {
                airport_transfer.setVisibility(View.GONE);
            }
        } else {
            location_marker.setVisibility(View.VISIBLE);
            confirm.setVisibility(View.GONE);
            order_more_info.setVisibility(View.GONE);
            address_end.setText("");
            endOrigin = new Origin();
            map.hideTripRoute(false);
            admin.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.icon_my));
            title_top_id.setText(R.string.app_name);
        }
    }

    /**
     * 用户确认下单
     */
    private void createOrder(Origin pickupOrigin, Origin destOrigin, int carType, int orderType, int orderCategory,
                             String orderTime, int tip, int isShared, String userMobile) {
        // On success the returned id is set on OrderManager's current order, which is also stored
        // as a FutureOrder. The screen then switches to searching, and a tracking poll starts so
        // dispatch results arrive. afterCreate marks the order as created on this screen.
        ApiRequest.getInstance().createOrder(pickupOrigin, destOrigin, carType, orderType, orderCategory, orderTime, tip, isShared, userMobile).subscribe(
                new ApiCallBack<CreateOrderResponse>(this, R.string.progress_create_order) {
                    @Override
                    public void onSuccess(final CreateOrderResponse data) {
                        Long orderId = data.getOrderId();
                        UiManager.getInstance().showShortToast(CustomAppllication.getInstance().getString(R.string.homepage_order_success));
                        OrderManager.getInstance().getCurrentOrder().setOrderId(orderId);
                        FutureOrder recordOrder = new FutureOrder();
                        recordOrder.setOrderInfo(OrderManager.getInstance().getCurrentOrder());
                        OrderManager.getInstance().addOrder(recordOrder);
                        OrderManager.getInstance().lookingCarDeal();
                        recoveryFindingCars();
                        afterCreate = true;
                        if (OrderManager.getInstance().getCurrentOrder().getCarType() == CAR_TYPE_CHARTER) {
                            // A charter is ordered from the charter panel, so the map panel comes
                            // back for the searching view.
                            homepage_map_content.setVisibility(View.VISIBLE);
                            homepage_charter_content.setVisibility(View.GONE);
                        }
                        getOrderTracking();
                    }
                });
    }

    /**
     * 用户取消订单
     *
     * @param cancelReason
     */

    private void cancelOrder(int cancelReason) {
        // On success this only deletes the order in OrderManager. The screen is reset when the
        // tracking poll sees a cancelled status and calls cancelOrderSuccess.
        ApiRequest.getInstance().cancelOrder(OrderManager.getInstance().getCurrentOrder().getOrderId(), cancelReason)
                .subscribe(new ApiCallBack<CancelOrderResponse>(this) {
                    @Override
                    public void onSuccess(CancelOrderResponse data) {
                        OrderManager.getInstance().deleteOrder(OrderManager.getInstance().getCurrentOrder().getOrderId());
                    }
                });
    }

    /**
     * 查询当前订单的状态
     */
    private void getOrderTracking() {
        // Polls the current order's status every ORDER_TRACKING_INTERVAL ms, starting at once,
        // until the activity pauses. When the app status is not bidded, searching, boarded or
        // paying, the flatMap throws; an error ends an Rx stream, so the poll stops until onResume
        // or createOrder starts it again. onFail resubscribes only for the generic request-error
        // message.
        Observable.interval(0, Constants.ORDER_TRACKING_INTERVAL, TimeUnit.MILLISECONDS)
                .compose(RxUtils.<Long>switchThread())
                .compose(this.<Long>bindUntilEvent(ActivityEvent.PAUSE))
                .flatMap(new Function<Long, ObservableSource<GetOrderTrackingResponse>>() {
                    @Override
                    public ObservableSource<GetOrderTrackingResponse> apply(@NonNull Long aLong) throws Exception {
                        AppStatus appStatus = OrderManager.getInstance().getAppStatus();
                        if (appStatus == AppStatus.CAR_BIDDED || appStatus == AppStatus.COMMON_SEARCHING_FOR_CAR
                                || appStatus == AppStatus.GET_ON || appStatus == AppStatus.PAYING) {
                            return ApiRequest.getInstance().getOrderTracking(OrderManager.getInstance().getCurrentOrder().getOrderId());
                        } else {
                            throw new ApiException("无需跟踪订单");
                        }
                    }
                })
                .subscribe(new ApiCallBack<GetOrderTrackingResponse>(this) {
                    @Override
                    public void onSuccess(GetOrderTrackingResponse data) {
                        OrderStatusInfo orderStatus = data.getOrderStatus();
                        DispatchInfo myDispatchInfo = data.getDispatchInfo();
                        OrderStatus orderstatus = OrderStatus.valueOf(orderStatus.getOrderStatus());
                        // Cancelled, cancelling or freed orders, and orders with no car found, are
                        // dropped from OrderManager and the screen is reset, each case with its
                        // own toast.
                        if (orderstatus == OrderStatus.CANCEL_CONFIRMED || orderstatus == OrderStatus.CANCELLING
                                || orderstatus == OrderStatus.FREEED) {
                            OrderManager.getInstance().deleteOrder();
                            cancelOrderSuccess();
                        } else if (orderstatus == OrderStatus.WAITINGCARS) {
                            dispatchInfoUpdate(myDispatchInfo);
                        } else if (orderstatus == OrderStatus.NOCAR_FOUND) {
                            OrderManager.getInstance().deleteOrder();
                            forOrderNo();
                        } else if (orderstatus == OrderStatus.DISPATCHED || orderstatus == OrderStatus.CUSTOMER_GOTON
                                || orderstatus == OrderStatus.PAYING || orderstatus == OrderStatus.COMPLATED) {
                            // An appointment order created on this screen that gets accepted is
                            // only confirmed with a toast, after which the order is reset and the
                            // screen returns to default. Every other dispatched or later order
                            // opens OrderActivity.
                            if (afterCreate && OrderManager.getInstance().getCurrentOrder().getOrderType() == 1 && !isCharterOrRental()) {
                                UiManager.getInstance().showShortToast(getString(R.string.homepage_appoint_accept));
                                OrderManager.getInstance().resetOrder();
                                recoveryDefault(tab_switch.getSelectedTabPosition());
                                afterCreate = false;
                            } else
                                HomepageAToOrderA();
                        }
                    }

                    @Override
                    public void onFail(String msg) {
                        if (getString(R.string.tip_request_error).equals(msg)) {
                            getOrderTracking();
                        }
                    }
                });
    }

    /**
     * True for charter and for each of the three rental types, judged from the current order's car
     * type.
     */
    private boolean isCharterOrRental() {
        return OrderManager.getInstance().getCurrentOrder().getCarType() == CAR_TYPE_CHARTER || OrderManager.getInstance().getCurrentOrder().getCarType() == CAR_TYPE_RENTAL_A ||
                OrderManager.getInstance().getCurrentOrder().getCarType() == CAR_TYPE_RENTAL_B || OrderManager.getInstance().getCurrentOrder().getCarType() == CAR_TYPE_RENTAL_C;

    }

    /**
     * 查询车辆的分布
     */
    private void getUsableCars() {
        // Polls nearby cars every USABLE_CARS_INTERVAL ms around the point last stored in
        // PassengerConst, converted by the map to WGS coordinates, until the activity pauses. Any
        // error ends the stream; onFail resubscribes only for the request-error message.
        Observable.interval(0, Constants.USABLE_CARS_INTERVAL, TimeUnit.MILLISECONDS)
                .compose(RxUtils.<Long>switchThread())
                .compose(this.<Long>bindUntilEvent(ActivityEvent.PAUSE))
                .flatMap(new Function<Long, ObservableSource<GetUsableCarsResponse>>() {
                    @Override
                    public ObservableSource<GetUsableCarsResponse> apply(@NonNull Long aLong) throws Exception {
                        Gps gps = map.getWgsLocation(new Gps(PassengerConst.lat, PassengerConst.lon));
                        return ApiRequest.getInstance().getUsableCars(gps);
                    }
                })
                .subscribe(new ApiCallBack<GetUsableCarsResponse>(this) {
                    @Override
                    public void onSuccess(GetUsableCarsResponse data) {
                        loadNearEmpty(data.getCars());
                    }

                    @Override
                    public void onFail(String message) {
                        if (getString(R.string.tip_request_error).equals(message)) {
                            getUsableCars();
                        }
                    }
                });
    }

    /**
     * 获取包车的线路
     */
    private void getCharterLine() {
        // Replaces both lists, then groups the priced lines under each LineInfo by matching ids,
        // so adapter group g lines up with lineList entry g. With no LineInfo a toast shows and
        // the list opens empty.
        ApiRequest.getInstance().getLine().subscribe(new ApiCallBack<GetLineResponse>(this) {
            @Override
            public void onSuccess(GetLineResponse data) {
                lineList.clear();
                linePriceList.clear();
                List<LineInfo> lineInfo = data.getLineInfo();
                List<CharterLine> lines = data.getLines();
                if (lineInfo == null || lineInfo.size() == 0) {
                    UiManager.getInstance().showShortToast(getString(R.string.charter_no_line));
                } else {
                    lineList.addAll(lineInfo);
                }
                for (LineInfo info : lineList) {
                    List<CharterLine> tempList = new ArrayList<>();
                    for (CharterLine line : lines) {
                        if (info.getId() == line.getLineInfo().getId()) {
                            tempList.add(line);
                        }
                    }
                    linePriceList.add(tempList);
                }
                mCharterLineAdapter.notifyDataSetChanged();
                line_list.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Reads the wheel positions according to pickerType and stores the chosen texts, so setDefault
     * can preselect them the next time.
     */
    @Override
    public void onOptionsSelect(int options1, int option2, int options3, View v) {
        SimpleDateFormat formatter = new SimpleDateFormat(DateUtil.DATE_TIME, Locale.getDefault());
        String res;
        switch (pickerType) {
            case 1:
                res = options1Items.get(options1);
                tipNum = Integer.valueOf(res);
                main_tip_choose_num.setText(res);
                OrderManager.getInstance().setTipNum(tipNum);
                trip_cost.setText(OrderManager.getInstance().buildCostInfo(distance, needTime, carType).toString());
                break;
            case 2:
                orderDay = options1Items.get(options1);
                orderHour = options2Items.get(options1).get(option2);
                orderMinute = options3Items.get(options1).get(option2).get(options3);
                Calendar c = Calendar.getInstance();
                // The day is taken as its position in dayList, counted from dayList's first day.
                c.set(Calendar.DAY_OF_MONTH, c.get(Calendar.DAY_OF_MONTH) + dayList.indexOf(orderDay) + firstDayOffset);
                c.set(Calendar.HOUR_OF_DAY, Integer.valueOf(orderHour));
                c.set(Calendar.MINUTE, Integer.valueOf(orderMinute));
                c.set(Calendar.SECOND, 0);
                c.set(Calendar.MILLISECOND, 0);
                address_time_detail.setText(formatter.format(c.getTime()));
                break;
            case 5:
                pickUpDelayMinute = Integer.valueOf(options1Items.get(options1));
                pick_up_delay.setText(String.format(Locale.getDefault(), getString(R.string.homepage_time_pick_up_delay), pickUpDelayMinute));
                break;
            case 3:
                takeCarDay = options1Items.get(options1);
                takeCarHour = options2Items.get(options1).get(option2);
                takeCarMinute = options3Items.get(options1).get(option2).get(options3);
                c = Calendar.getInstance();
                // Rental days were built starting tomorrow, so index 0 here means today + 1.
                c.set(Calendar.DAY_OF_MONTH, c.get(Calendar.DAY_OF_MONTH) + dayList.indexOf(takeCarDay) + 1);
                c.set(Calendar.HOUR_OF_DAY, Integer.valueOf(takeCarHour));
                c.set(Calendar.MINUTE, Integer.valueOf(takeCarMinute));
                c.set(Calendar.SECOND, 0);
                c.set(Calendar.MILLISECOND, 0);
                takeCarDate.setTime(c.getTime());
                // Keeps the return after the pick-up. If the new pick-up is at or after the
                // return, the return moves to one day after the pick-up: a pick-up of day 5 at
                // 10:00 against a return of day 4 at 08:00 gives a return of day 6 at 10:00.
                if (takeCarDate.getTimeInMillis() >= returnCarDate.getTimeInMillis()) {
                    returnCarDate.setTime(takeCarDate.getTime());
                    returnCarDate.set(Calendar.DAY_OF_MONTH, returnCarDate.get(Calendar.DAY_OF_MONTH) + 1);
                }
                setRentalTime();
                break;
            case 4:
                returnCarDay = options1Items.get(options1);
                returnCarHour = options2Items.get(options1).get(option2);
                returnCarMinute = options3Items.get(options1).get(option2).get(options3);
                c = Calendar.getInstance();
                c.setTime(takeCarDate.getTime());
                // Return days were built from the day after takeCarDate, so index 0 means the
                // pick-up day + 1 and the return always falls on a later day than the pick-up.
                c.set(Calendar.DAY_OF_MONTH, c.get(Calendar.DAY_OF_MONTH) + dayList.indexOf(returnCarDay) + 1);
                c.set(Calendar.HOUR_OF_DAY, Integer.valueOf(returnCarHour));
                c.set(Calendar.MINUTE, Integer.valueOf(returnCarMinute));
                c.set(Calendar.SECOND, 0);
                c.set(Calendar.MILLISECOND, 0);
                returnCarDate.setTime(c.getTime());
                setRentalTime();
                break;
            case 6:
                charterDay = options1Items.get(options1);
                charterHour = options2Items.get(options1).get(option2);
                charterMinute = options3Items.get(options1).get(option2).get(options3);
                c = Calendar.getInstance();
                c.set(Calendar.DAY_OF_MONTH, c.get(Calendar.DAY_OF_MONTH) + dayList.indexOf(charterDay) + firstDayOffset);
                c.set(Calendar.HOUR_OF_DAY, Integer.valueOf(charterHour));
                c.set(Calendar.MINUTE, Integer.valueOf(charterMinute));
                c.set(Calendar.SECOND, 0);
                c.set(Calendar.MILLISECOND, 0);
                charter_time.setText(formatter.format(c.getTime()));
                break;
            default:
                break;
        }
    }

    /**
     * Loads the page named by the homepage_bus_url string into the embedded view, with JavaScript
     * on and no caching. The progress bar hides at 100 and reappears when a new load reports
     * progress. It runs each time the BUS service is selected.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress == 100) {
                    bar.setVisibility(View.INVISIBLE);
                } else {
                    if (View.INVISIBLE == bar.getVisibility()) {
                        bar.setVisibility(View.VISIBLE);
                    }
                    bar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        webView.setWebViewClient(new InnerWebViewClient());
        webView.setDrawingCacheEnabled(true);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.loadUrl(getString(R.string.homepage_bus_url));
    }

    // 在当前 WebView 内打开链接
    private class InnerWebViewClient extends WebViewClient {
        /**
         * Loading the URL here and returning true keeps link navigation inside this WebView.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            webView.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }
    }

    /**
     * Opens OrderActivity with its stage in the "state" extra, for request INTENT_ORDER. The to*
     * variants below first reset this screen with recoveryDefault.
     */
    public void recoverydispatched() {
        Intent intent = new Intent(this, OrderActivity.class);
        intent.putExtra("state", ORDER_DISPATCHED);
        startActivityForResult(intent, INTENT_ORDER);
    }

    public void recoveryCustomerGoton() {
        Intent intent = new Intent(this, OrderActivity.class);
        intent.putExtra("state", ORDER_GET_ON);
        startActivityForResult(intent, INTENT_ORDER);
    }

    public void toGotonUpdate() {
        recoveryDefault(tab_switch.getSelectedTabPosition());
        Intent intent = new Intent(this, OrderActivity.class);
        intent.putExtra("state", ORDER_GET_ON);
        startActivityForResult(intent, INTENT_ORDER);
    }

    public void recoveryPayingUpdate() {
        Intent intent = new Intent(this, OrderActivity.class);
        intent.putExtra("state", ORDER_PAYING);
        startActivityForResult(intent, INTENT_ORDER);
    }

    public void toPayingUpdate() {
        recoveryDefault(tab_switch.getSelectedTabPosition());
        Intent intent = new Intent(this, OrderActivity.class);
        intent.putExtra("state", ORDER_PAYING);
        startActivityForResult(intent, INTENT_ORDER);
    }

    public void toOrderFinish() {
        recoveryDefault(tab_switch.getSelectedTabPosition());
        Intent intent = new Intent(this, OrderActivity.class);
        intent.putExtra("state", ORDER_FINISH);
        startActivityForResult(intent, INTENT_ORDER);
    }

    /**
     * Handles RxBus event 1001 on the main thread. It rebuilds the tab row with only a taxi tab
     * when Constants.ONLY_TAXI is set, or adds the chauffeured car tab back when exactly one tab
     * remains, then recreates the drawer adapter.
     */
    @Subscribe(code = 1001, threadMode = ThreadMode.MAIN)
    public void updateInterface() {
        if (Constants.ONLY_TAXI) {
            tab_switch.removeAllTabs();
            tab_switch.addTab(tab_switch.newTab().setText(ServiceType.TAXI.getStringId()).setTag(ServiceType.TAXI));
        } else if (tab_switch.getTabCount() == 1) {
            tab_switch.addTab(tab_switch.newTab().setText(ServiceType.CHAUFFEURED_CAR.getStringId())
                    .setTag(ServiceType.CHAUFFEURED_CAR));
        }
        adapter = new DrawAdapter(this);
        drawerList.setAdapter(adapter);
    }
}
