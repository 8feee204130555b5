// Stands in for the app's AppService server, which can't be had: its in-memory state (customers, codes, orders, coupons) and every endpoint's answer.
package appservice;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.apache.commons.codec.digest.DigestUtils;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One server's state and the answer of each endpoint, computed from the request. Coordinates are WGS84
 * both ways, money amounts in requests are fen (int), fees in answers are yuan. All methods are
 * synchronized: the HTTP thread and the tests share this object.
 */
public class AppState {

    /** Order statuses: names go out in GetOrderTracking, codes in CurrentOrder/HistoryOrder. */
    public enum Status {
        WAITINGCARS(2, "等待派车"), DISPATCHED(8, "司机已接单"), COMPLATED(9, "已完成"), CANCEL_CONFIRMED(11, "已取消"),
        CUSTOMER_GOTON(20, "行程中"), PAYING(24, "待支付");

        public final int code;
        public final String label;

        Status(int code, String label) {
            this.code = code;
            this.label = label;
        }
    }

    public static class Customer {
        public String mobile;
        /** The customerInfo object as last sent by UpdateCustomerInfo (or made at first login). */
        public JsonObject customerInfo;
        public final List<Coupon> coupons = new ArrayList<>();
        /** The new mobile asked for by ChangeMobile, until VerifyMobile confirms it. */
        public String pendingMobile;
    }

    /** Serialised as it is: its field names are CouponInfo's. */
    public static class Coupon {
        public int type;            // 1 cash, 2 discount
        public int amount;          // yuan, cash coupons
        public double discount;     // factor, discount coupons
        public int state;           // 1 usable, 2 used/expired
        public String validFrom;
        public String validUntil;
        public double minOrderAmount;
        public int availableOrderType; // 1 taxi, 2 car
        public String availablePeriod;
    }

    public static class Order {
        public final long orderId;
        public String mobile;
        /** Every CreateOrder field as sent. */
        public final JsonObject request;
        public Status status = Status.WAITINGCARS;
        public final long createdAt = System.currentTimeMillis();
        public int polls;           // tracking polls while waiting for a car
        public int leg;             // tracking polls while the customer is on board
        public Map<String, Object> carInfo;
        public Map<String, Object> driverInfo;
        public double feeMile, feeTime; // km, s
        public long getOnAt, finishAt;
        public boolean paid;
        public double payment;
        public Integer evaluation, cancelReason;
        public String evaluateTags;

        Order(long orderId, String mobile, JsonObject request) {
            this.orderId = orderId;
            this.mobile = mobile;
            this.request = request;
        }

        public double num(String field) {
            return AppState.num(request, field);
        }

        public String str(String field) {
            return AppState.str(request, field);
        }

        boolean open() {
            return status == Status.WAITINGCARS || status == Status.DISPATCHED
                    || status == Status.CUSTOMER_GOTON || status == Status.PAYING;
        }
    }

    /** Field names are FeeStrategy's; freeWait in s, timeMin/timeMax in minutes since midnight. */
    static class FeeStrategy {
        int carType;
        double startPrice, startMile, unitPrice, timePrice = 0.2, nightStartPrice, nightUnitPrice;
        double emptyMile = 15, emptyExCost, nightEmptyExCost;
        int freeWait = 300, lowSpeed = 12;
        Integer timeMin = 300, timeMax = 1380;
        Float retainerFee;
        /** Tips the rider may add, whole yuan, comma separated, default first; null for none. */
        String tipList;

        FeeStrategy(int carType, double startPrice, double startMile, double unitPrice, double nightStartPrice,
                    double nightUnitPrice, float retainerFee) {
            this.carType = carType;
            this.startPrice = startPrice;
            this.startMile = startMile;
            this.unitPrice = unitPrice;
            this.nightStartPrice = nightStartPrice;
            this.nightUnitPrice = nightUnitPrice;
            this.emptyExCost = unitPrice / 2;
            this.nightEmptyExCost = nightUnitPrice / 2;
            this.retainerFee = retainerFee;
        }

        FeeStrategy tips(String tipList) {
            this.tipList = tipList;
            return this;
        }
    }

    private static final List<FeeStrategy> FEE_STRATEGIES = List.of(
            new FeeStrategy(1, 10, 3, 2.0, 11, 2.4, 0f).tips("0,5,10,20"),
            new FeeStrategy(2, 14, 3, 2.6, 16, 3.0, 5f),
            new FeeStrategy(3, 20, 3, 3.5, 23, 4.0, 8f),
            new FeeStrategy(4, 30, 5, 5.0, 35, 5.8, 10f));

    private static final String[][] DRIVERS = {
            {"张建国", "D1001", "兰州飞天出租汽车有限公司", "甘A·T1001"},
            {"李志强", "D1002", "兰州金城出租汽车有限公司", "甘A·T2046"},
            {"王海涛", "D1003", "兰州飞天出租汽车有限公司", "甘A·T3318"},
            {"赵明", "D1004", "兰州恒通汽车服务有限公司", "甘A·T4520"}};

    private static final int TRIP_POLLS = 3;

    private final AppServer server;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, String> codes = new LinkedHashMap<>();
    private final Map<String, Customer> customers = new LinkedHashMap<>();
    private final Map<Long, Order> orders = new LinkedHashMap<>();
    private final List<JsonObject> feedback = new ArrayList<>();
    private long nextOrderId;
    private int minVersion, curVersion;
    private String versionUrl;
    volatile boolean hold;

    AppState(AppServer server) {
        this.server = server;
        reset();
    }

    synchronized void reset() {
        codes.clear();
        customers.clear();
        orders.clear();
        feedback.clear();
        nextOrderId = 1001;
        minVersion = 1;
        curVersion = 1;
        versionUrl = "";
        hold = false;
    }

    synchronized void setVersion(int min, int cur, String url) {
        minVersion = min;
        curVersion = cur;
        versionUrl = url;
    }

    synchronized String codeFor(String mobile) {
        return codes.get(mobile);
    }

    synchronized Order order(long id) {
        return orders.get(id);
    }

    synchronized List<Order> orders() {
        return new ArrayList<>(orders.values());
    }

    synchronized Customer customer(String mobile) {
        return customers.get(mobile);
    }

    synchronized List<JsonObject> feedback() {
        return new ArrayList<>(feedback);
    }

    /** A refusal: the answer gets errCode 1 and this message. */
    static class Refused extends RuntimeException {
        Refused(String message) {
            super(message);
        }
    }

    /** The answer to endpoint `name` (without ".do"), or null for an unknown endpoint. */
    synchronized Map<String, Object> answer(String name, JsonObject req) {
        Map<String, Object> a = new LinkedHashMap<>();
        a.put("errCode", 0);
        a.put("errMsg", "");
        try {
            if (!fill(name, req, a)) {
                return null;
            }
        } catch (Refused e) {
            a.clear();
            a.put("errCode", 1);
            a.put("errMsg", e.getMessage());
        }
        return a;
    }

    private boolean fill(String name, JsonObject req, Map<String, Object> a) {
        switch (name) {
            case "CheckVersion":
                a.put("minVersion", minVersion);
                a.put("curVersion", curVersion);
                a.put("url", versionUrl);
                break;
            case "GetVerifyCode":
                issueCode(str(req, "mobile"));
                break;
            case "CustomerLogin":
                login(req, a);
                break;
            case "GetFeeStrategies":
                a.put("feeStrategies", FEE_STRATEGIES);
                break;
            case "UpdateCustomerInfo":
                if (!(req.get("customerInfo") instanceof JsonObject)) {
                    throw new Refused("资料不完整");
                }
                customerOf(req).customerInfo = req.getAsJsonObject("customerInfo");
                break;
            case "ChangeMobile":
                changeMobile(req);
                break;
            case "VerifyMobile":
                verifyMobile(req);
                break;
            case "GetUsableCars": // radius in metres
                double radius = num(req, "radius");
                a.put("cars", carsAround(num(req, "lat"), num(req, "lon"), radius > 0 ? radius : 3000));
                break;
            case "CreateOrder":
                a.put("orderId", createOrder(req));
                break;
            case "GetOrderTracking":
                tracking(orderOf(req), a);
                break;
            case "CancelOrder":
                cancel(orderOf(req), (int) num(req, "reason"));
                break;
            case "EvaluateOrder":
                evaluate(orderOf(req), req);
                break;
            case "PaySuccess":
                pay(orderOf(req), num(req, "payment"));
                break;
            case "FeedBack":
                if (str(req, "content").trim().isEmpty()) {
                    throw new Refused("反馈内容不能为空");
                }
                feedback.add(req);
                break;
            case "GetUserCoupons":
                a.put("coupons", coupons(req));
                break;
            case "GetUsableCoupons": // the app reads nothing from the answer
                customerOf(req);
                break;
            case "GetCustomerHistoryOrders":
                a.put("orders", history(customerOf(req).mobile, (int) num(req, "page"), (int) num(req, "num")));
                break;
            case "GetCustomerOrderDetails":
                a.put("order", historyOrder(orderOf(req)));
                break;
            case "GetTrackInfo":
                a.put("trackInfo", track(str(req, "carNo"), time(str(req, "startTime")), time(str(req, "endTime"))));
                break;
            case "GetLine":
                lines(a);
                break;
            case "GetCityVersion": // the app reads nothing from the answer
                break;
            default:
                return Payments.fill(this, name, req, a);
        }
        return true;
    }

    // ---- customers and codes ----

    private void issueCode(String mobile) {
        if (mobile.isEmpty()) {
            throw new Refused("手机号不能为空");
        }
        codes.put(mobile, String.format("%06d", random.nextInt(1000000)));
    }

    private boolean codeMatches(String mobile, String sent) {
        String code = codes.get(mobile);
        return code != null && (code.equals(sent) || md5(code + AppServer.KEY).equalsIgnoreCase(sent));
    }

    private void login(JsonObject req, Map<String, Object> a) {
        String mobile = str(req, "mobile");
        if (!codes.containsKey(mobile)) {
            throw new Refused("请先获取验证码");
        }
        if (!codeMatches(mobile, str(req, "verifyCode"))) {
            throw new Refused("验证码错误");
        }
        Customer c = customers.get(mobile);
        if (c == null) {
            c = newCustomer(mobile);
            customers.put(mobile, c);
        }
        List<Map<String, Object>> future = new ArrayList<>();
        Order current = null;
        for (Order o : orders.values()) {
            if (o.mobile.equals(mobile) && o.open()) {
                future.add(futureOrder(o));
                current = o;
            }
        }
        a.put("customerInfo", c.customerInfo);
        a.put("currentOrder", current == null ? null : currentOrder(current));
        a.put("carInfo", current == null ? null : current.carInfo);
        a.put("driverInfo", current == null ? null : current.driverInfo);
        a.put("futureOrders", future);
        a.put("alpNotifyUrl", server.url() + "/AppService/AliPayNotify.do");
    }

    private Customer newCustomer(String mobile) {
        Customer c = new Customer();
        c.mobile = mobile;
        c.customerInfo = new JsonObject();
        c.customerInfo.addProperty("nickName", "乘客" + mobile.substring(Math.max(0, mobile.length() - 4)));
        c.customerInfo.addProperty("gender", 1);
        c.customerInfo.addProperty("age", "");
        c.customerInfo.addProperty("level", 1);
        for (String field : new String[]{"trade", "occupation", "compName", "homeAddrName", "compAddrName"}) {
            c.customerInfo.addProperty(field, "");
        }
        for (String field : new String[]{"homeLat", "homeLon", "compLat", "compLon"}) {
            c.customerInfo.addProperty(field, 0.0);
        }
        long day = 24L * 3600 * 1000;
        long now = System.currentTimeMillis();
        for (int i = 0; i < 15; i++) {
            Coupon k = new Coupon();
            k.type = i % 3 == 2 ? 2 : 1;
            k.amount = k.type == 1 ? 5 + i : 0;
            k.discount = k.type == 2 ? 0.9 - (i % 2) * 0.05 : 0;
            k.minOrderAmount = i % 2 == 0 ? 0 : 20;
            k.availableOrderType = i % 4 == 3 ? 2 : 1;
            k.availablePeriod = i % 5 == 4 ? "07:00-22:00" : "";
            k.validFrom = format(now - 7 * day);
            boolean usable = i < 12; // 12 usable, 3 used or expired
            k.state = usable ? 1 : 2;
            k.validUntil = format(usable ? now + (30 + i) * day : now - (i - 11) * day);
            c.coupons.add(k);
        }
        return c;
    }

    private Customer customerOf(JsonObject req) {
        Customer c = customers.get(str(req, "mobile"));
        if (c == null) {
            throw new Refused("用户不存在，请重新登录");
        }
        return c;
    }

    private void changeMobile(JsonObject req) {
        Customer c = customerOf(req);
        String newMobile = str(req, "newMobile");
        c.pendingMobile = null; // a refused number drops the earlier pending change too
        if (newMobile.isEmpty() || newMobile.equals(c.mobile)) {
            throw new Refused("请输入新的手机号");
        }
        if (customers.containsKey(newMobile)) {
            throw new Refused("该手机号已被使用");
        }
        issueCode(newMobile);
        c.pendingMobile = newMobile;
    }

    private void verifyMobile(JsonObject req) {
        Customer c = customerOf(req);
        if (c.pendingMobile == null || !codeMatches(c.pendingMobile, str(req, "verifyCode"))) {
            throw new Refused("验证码错误");
        }
        customers.remove(c.mobile);
        for (Order o : orders.values()) {
            if (o.mobile.equals(c.mobile)) {
                o.mobile = c.pendingMobile;
            }
        }
        c.mobile = c.pendingMobile;
        c.pendingMobile = null;
        customers.put(c.mobile, c);
    }

    // ---- coupons ----

    private List<Coupon> coupons(JsonObject req) {
        int filter = (int) num(req, "filterType");
        List<Coupon> kept = new ArrayList<>();
        for (Coupon k : customerOf(req).coupons) {
            if (filter == 0 || k.state == filter) {
                kept.add(k);
            }
        }
        return page(kept, (int) num(req, "currentPage"), (int) num(req, "pageSize"));
    }

    /** Page `page` (from 1) of `size` items; size 0 means everything. */
    private static <T> List<T> page(List<T> all, int page, int size) {
        if (size <= 0) {
            return all;
        }
        int from = Math.max(0, page - 1) * size;
        return new ArrayList<>(all.subList(Math.min(from, all.size()), Math.min(from + size, all.size())));
    }

    // ---- orders ----

    private long createOrder(JsonObject req) {
        customerOf(req);
        if (num(req, "carType") <= 0 || !req.has("orderLat") || !req.has("destLat")) {
            throw new Refused("订单信息不完整");
        }
        Order o = new Order(nextOrderId++, str(req, "mobile"), req);
        orders.put(o.orderId, o);
        return o.orderId;
    }

    Order orderOf(JsonObject req) {
        Order o = orders.get((long) num(req, "orderId"));
        if (o == null) {
            throw new Refused("订单不存在");
        }
        return o;
    }

    /** Answers the order's state, then (unless held) moves it on for the next poll. */
    private void tracking(Order o, Map<String, Object> a) {
        a.put("orderStatus", entry("orderStatus", o.status.name()));
        int searchRadius = 1000 * (1 + Math.min(o.polls, 2));
        int found = 0;
        for (Map<String, Object> car : carsAround(o.num("orderLat"), o.num("orderLon"), 3000)) {
            if (distance(o.num("orderLat"), o.num("orderLon"), (double) car.get("lat"), (double) car.get("lon")) <= searchRadius) {
                found++;
            }
        }
        a.put("dispatchInfo", entry("carsFound", found, "searchRadius", searchRadius));
        a.put("carInfo", o.carInfo);
        a.put("driverInfo", o.driverInfo);
        a.put("feeInfo", feeInfo(o));
        if (!hold) {
            step(o, false);
        }
    }

    synchronized String advance(long orderId) {
        Order o = orders.get(orderId);
        step(o, true);
        return o.status.name();
    }

    /** One step: waiting → dispatched (after 2 polls) → on board (an appointment: at its time) → (TRIP_POLLS polls) → paying. */
    private void step(Order o, boolean force) {
        double lat = o.num("orderLat"), lon = o.num("orderLon");
        switch (o.status) {
            case WAITINGCARS:
                if (force || ++o.polls >= 2) {
                    String[] d = DRIVERS[(int) (o.orderId % DRIVERS.length)];
                    double[] at = offset(lat, lon, 600, 45);
                    o.carInfo = car(d[3], (int) o.num("carType"), at[0], at[1], bearing(at[0], at[1], lat, lon));
                    o.driverInfo = entry("driverName", d[0], "driverNo", d[1], "compName", d[2],
                            "driverLevel", 3 + (int) (o.orderId % 3), "photo", "photos/" + d[1] + ".png",
                            "mdtMobile", "0931-96" + d[1].substring(1), "driverMobile", "1390931" + d[1].substring(1));
                    o.status = Status.DISPATCHED;
                }
                break;
            case DISPATCHED:
                if (!force && o.num("orderType") == 1 && System.currentTimeMillis() < orderTime(o)) {
                    break; // an accepted appointment waits for its time
                }
                o.carInfo = car((String) o.carInfo.get("carNo"), (int) o.num("carType"), lat, lon,
                        bearing(lat, lon, o.num("destLat"), o.num("destLon")));
                o.getOnAt = System.currentTimeMillis();
                o.leg = 0;
                o.status = Status.CUSTOMER_GOTON;
                break;
            case CUSTOMER_GOTON:
                o.leg = force ? TRIP_POLLS : o.leg + 1;
                double f = Math.min(1.0, o.leg / (double) TRIP_POLLS);
                double km = routeKm(o);
                o.feeMile = Math.round(km * f * 10) / 10.0;
                o.feeTime = Math.round(tripSeconds(km) * f);
                o.carInfo = car((String) o.carInfo.get("carNo"), (int) o.num("carType"),
                        lat + (o.num("destLat") - lat) * f, lon + (o.num("destLon") - lon) * f,
                        (double) o.carInfo.get("direction"));
                if (o.leg >= TRIP_POLLS) {
                    o.finishAt = o.getOnAt + (long) (o.feeTime * 1000);
                    o.status = Status.PAYING;
                }
                break;
            default:
                break;
        }
    }

    private static Map<String, Object> car(String carNo, int carType, double lat, double lon, double direction) {
        Map<String, Object> car = entry("carType", carType, "lat", lat, "lon", lon, "direction", direction);
        if (carNo != null) {
            car.put("carNo", carNo);
        }
        return car;
    }

    /** Six cars placed around the point (bearings depend on the point), at 15%..90% of the radius. */
    static List<Map<String, Object>> carsAround(double lat, double lon, double radius) {
        List<Map<String, Object>> cars = new ArrayList<>();
        int seed = (int) Math.abs(Math.round(lat * 1000) + Math.round(lon * 1000)) % 360;
        for (int i = 0; i < 6; i++) {
            double b = (seed + i * 67) % 360;
            double[] at = offset(lat, lon, radius * 0.15 * (i + 1), b);
            cars.add(car(null, 1 + i % 4, at[0], at[1], (b + 90) % 360));
        }
        return cars;
    }

    private void cancel(Order o, int reason) {
        if (o.status != Status.WAITINGCARS && o.status != Status.DISPATCHED) {
            throw new Refused("行程已开始，无法取消订单");
        }
        o.status = Status.CANCEL_CONFIRMED;
        o.cancelReason = reason;
    }

    private void evaluate(Order o, JsonObject req) {
        int evaluation = (int) num(req, "evaluation");
        if (o.status != Status.PAYING && o.status != Status.COMPLATED) {
            throw new Refused("行程未结束，暂不能评价");
        }
        if (evaluation < 1 || evaluation > 5) {
            throw new Refused("请选择评价");
        }
        o.evaluation = evaluation;
        o.evaluateTags = str(req, "evaluateTags");
    }

    synchronized void markPaid(long orderId) {
        Order o = orders.get(orderId);
        pay(o, fee(o, o.feeMile));
    }

    private void pay(Order o, double payment) {
        if (o.status != Status.PAYING) {
            throw new Refused("订单无需支付");
        }
        o.paid = true;
        o.payment = payment;
        o.status = Status.COMPLATED;
    }

    // ---- fees ----

    static FeeStrategy strategy(int carType) {
        for (FeeStrategy s : FEE_STRATEGIES) {
            if (s.carType == carType) {
                return s;
            }
        }
        return FEE_STRATEGIES.get(0);
    }

    private static double routeKm(Order o) {
        return distance(o.num("orderLat"), o.num("orderLon"), o.num("destLat"), o.num("destLon")) * 1.3 / 1000;
    }

    private static double tripSeconds(double km) {
        return Math.max(60, km / 30 * 3600); // 30 km/h through town
    }

    /** The fee in yuan for km on board: start price, per-km beyond startMile, empty-return surcharge, retainer, tip. */
    static double fee(Order o, double km) {
        if (o.num("orderCategory") == 3) {
            return o.num("callCose"); // charter line: its fixed price
        }
        FeeStrategy s = strategy((int) o.num("carType"));
        boolean night = night(o, s);
        double amount = (night ? s.nightStartPrice : s.startPrice)
                + Math.max(0, km - s.startMile) * (night ? s.nightUnitPrice : s.unitPrice)
                + Math.max(0, km - s.emptyMile) * (night ? s.nightEmptyExCost : s.emptyExCost)
                + s.retainerFee + o.num("tip");
        return Math.round(amount * 10) / 10.0;
    }

    private static boolean night(Order o, FeeStrategy s) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(o.getOnAt > 0 ? o.getOnAt : orderTime(o));
        int minute = c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE);
        return minute < s.timeMin || minute >= s.timeMax;
    }

    private static Map<String, Object> feeInfo(Order o) {
        return entry("feeMile", o.feeMile, "feeTime", o.feeTime, "amount", amount(o));
    }

    /** What the rider owes (or paid) so far; 0 before getting on. */
    private static double amount(Order o) {
        return o.getOnAt == 0 ? 0.0 : o.paid ? o.payment : fee(o, o.feeMile);
    }

    // ---- answers built from an order ----

    private static long orderTime(Order o) {
        long t = time(o.str("orderTime"));
        return t > 0 ? t : o.createdAt;
    }

    private Map<String, Object> currentOrder(Order o) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("orderId", o.orderId);
        m.put("orderStatus", o.status.code);
        m.put("orderType", (int) o.num("orderType"));
        m.put("orderTime", orderTime(o));
        m.put("carType", (int) o.num("carType"));
        for (String field : new String[]{"orderLat", "orderLon", "destLat", "destLon"}) {
            m.put(field, o.num(field));
        }
        m.put("pickupPlace", o.str("orderAddrName"));
        m.put("destPlace", o.str("destAddrName"));
        m.put("serviceCost", o.num("tip"));
        return m;
    }

    private Map<String, Object> futureOrder(Order o) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("orderInfo", currentOrder(o));
        m.put("carInfo", o.carInfo);
        m.put("driverInfo", o.driverInfo);
        m.put("feeInfo", feeInfo(o));
        return m;
    }

    /** An order as the app's HistoryOrder. */
    synchronized Map<String, Object> historyOrder(Order o) {
        Map<String, Object> m = new LinkedHashMap<>();
        Map<String, Object> d = o.driverInfo == null ? new LinkedHashMap<>() : o.driverInfo;
        m.put("orderId", o.orderId);
        m.put("booking", o.num("orderType") == 1 ? 1 : 0);
        m.put("orderTime", o.str("orderTime"));
        m.put("pickupPlace", o.str("orderAddrName"));
        m.put("destPlace", o.str("destAddrName"));
        m.put("orderStatus", o.status.code);
        m.put("carType", (int) o.num("carType"));
        m.put("createdTime", format(o.createdAt));
        m.put("evaluationType", o.evaluation == null ? 0 : o.evaluation);
        m.put("feeMile", o.feeMile);
        m.put("orderPrice", amount(o));
        for (String field : new String[]{"mdtMobile", "driverMobile", "driverName", "driverNo", "driverLevel", "compName"}) {
            m.put(field, d.get(field));
        }
        m.putIfAbsent("driverLevel", 0); // no driver took it: sent as 0, as evaluationType is
        m.putIfAbsent("driverNo", ""); // and the number and car as "", as getOnTime is
        m.put("driverPhoto", d.get("photo"));
        m.put("carNo", o.carInfo == null ? "" : o.carInfo.get("carNo"));
        m.put("getOnTime", o.getOnAt > 0 ? format(o.getOnAt) : "");
        m.put("finishTime", o.finishAt > 0 ? format(o.finishAt) : "");
        return m;
    }

    /** The customer's orders, newest first, as HistoryOrder; page from 1, num per page (0 = all). */
    synchronized List<Map<String, Object>> history(String mobile, int page, int num) {
        List<Map<String, Object>> all = new ArrayList<>();
        for (Order o : orders.values()) {
            if (o.mobile.equals(mobile)) {
                all.add(0, historyOrder(o));
            }
        }
        return page(all, page, num);
    }

    /** GPS points of the car's finished trips within [start, end], ten steps from pickup to destination. */
    private List<Map<String, Object>> track(String carNo, long start, long end) {
        List<Map<String, Object>> points = new ArrayList<>();
        for (Order o : orders.values()) {
            if (o.carInfo == null || o.finishAt == 0 || !carNo.equalsIgnoreCase((String) o.carInfo.get("carNo"))) {
                continue;
            }
            double lat = o.num("orderLat"), lon = o.num("orderLon");
            double dLat = o.num("destLat") - lat, dLon = o.num("destLon") - lon;
            // Times on the wire have whole seconds, so compare at that precision.
            for (int i = 0; i <= 10; i++) {
                long t = o.getOnAt + (o.finishAt - o.getOnAt) * i / 10;
                if (t / 1000 >= start / 1000 && t / 1000 <= end / 1000) {
                    points.add(entry("lat", lat + dLat * i / 10, "lon", lon + dLon * i / 10));
                }
            }
        }
        return points;
    }

    /** The charter catalogue: two lines, each with a price per car size. */
    private static void lines(Map<String, Object> a) {
        List<Map<String, Object>> lineInfo = new ArrayList<>();
        List<Map<String, Object>> lines = new ArrayList<>();
        String[][] ends = {{"兰州中川国际机场", "兰州市城关区东方红广场"}, {"兰州西站", "兰州中川国际机场"}};
        int[][] prices = {{150, 220}, {130, 190}};
        for (int i = 0; i < ends.length; i++) {
            Map<String, Object> line = entry("id", i + 1, "originAddress", ends[i][0], "terminalAddress", ends[i][1]);
            lineInfo.add(line);
            lines.add(entry("id", 2 * i + 1, "lineInfo", line, "carType", "5座轿车", "amount", prices[i][0]));
            lines.add(entry("id", 2 * i + 2, "lineInfo", line, "carType", "7座商务车", "amount", prices[i][1]));
        }
        a.put("lineInfo", lineInfo);
        a.put("lines", lines);
    }

    // ---- helpers ----

    /** A map of the given keys and values, in order. */
    static Map<String, Object> entry(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return m;
    }

    static String str(JsonObject req, String field) {
        JsonElement e = req.get(field);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static double num(JsonObject req, String field) {
        JsonElement e = req.get(field);
        return e == null || e.isJsonNull() || e.getAsString().isEmpty() ? 0 : e.getAsDouble();
    }

    static String md5(String text) {
        return DigestUtils.md5Hex(text.getBytes(StandardCharsets.UTF_8));
    }

    static String format(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    /** "yyyy-MM-dd HH:mm:ss" (or without seconds) to epoch ms; 0 when it does not parse. */
    static long time(String text) {
        for (String pattern : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm"}) {
            try {
                return new SimpleDateFormat(pattern).parse(text).getTime();
            } catch (ParseException e) {
                // try the next pattern
            }
        }
        return 0;
    }

    /** Metres between two points (haversine). */
    static double distance(double lat1, double lon1, double lat2, double lon2) {
        double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
        double dp = p2 - p1, dl = Math.toRadians(lon2 - lon1);
        double h = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    /** Degrees clockwise from north, from the first point towards the second. */
    static double bearing(double lat1, double lon1, double lat2, double lon2) {
        double dx = (lon2 - lon1) * Math.cos(Math.toRadians(lat1)), dy = lat2 - lat1;
        return Math.round((Math.toDegrees(Math.atan2(dx, dy)) + 360) % 360);
    }

    /** The point metres away along bearing degrees. */
    static double[] offset(double lat, double lon, double metres, double bearing) {
        double b = Math.toRadians(bearing);
        return new double[]{lat + metres * Math.cos(b) / 111320,
                lon + metres * Math.sin(b) / (111320 * Math.cos(Math.toRadians(lat)))};
    }
}
