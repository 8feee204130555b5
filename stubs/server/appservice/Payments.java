// Stands in for the app's AppService server, which can't be had: its payment endpoints, answering descriptors derived from the order and amount (no payment ever completes).
package appservice;

import com.google.gson.JsonObject;

import java.util.Map;

/**
 * The pay-info endpoints. Each needs a stored order waiting for payment and answers a trade number and
 * a signed descriptor built from the order id and the amount (fen); billing itself is not rebuilt.
 */
final class Payments {

    private static final String APP_ID = "wxetrip0000000000";
    private static final String PARTNER = "1900000001";

    private Payments() {
    }

    static boolean fill(AppState state, String name, JsonObject req, Map<String, Object> a) {
        switch (name) {
            case "GetAliPayInfo":
                a.put("aliPayInfo", aliPay(payable(state, req), AppState.str(req, "couponCode"), (int) AppState.num(req, "amount")));
                break;
            case "GetWeiXinPrePayId":
            case "GetLanZhouPrePayId": {
                // The prepay order under the names of the app's GetWeiXinPrePayIdResponse.
                Map<String, Object> wx = weixin(payable(state, req), (int) AppState.num(req, "amount"));
                String[][] names = {{"partnerId", "partnerid"}, {"prepayId", "prepayid"}, {"nonceStr", "noncestr"},
                        {"timeStamp", "timestamp"}, {"packageValue", "package"}, {"sign", "sign"}};
                for (String[] n : names) {
                    a.put(n[0], wx.get(n[1]));
                }
                break;
            }
            case "GetWeixinPayInfo": // the app reads nothing from the answer
                payable(state, req);
                break;
            case "GetYsAppPayInfo": {
                AppState.Order o = payable(state, req);
                int fen = (int) AppState.num(req, "amount");
                a.put("payInfo", AppState.entry("trade_no", "YS" + AppState.md5(tradeNo(o, fen)).substring(0, 18),
                        "out_trade_no", tradeNo(o, fen), "pay_info", AppState.num(req, "type") == 2
                                ? AppState.entry("alipay_token_id", AppState.md5("ali" + tradeNo(o, fen))) : weixin(o, fen)));
                break;
            }
            case "GetUnionPayInfo": {
                AppState.Order o = payable(state, req);
                a.put("unionPayInfo", String.format("%012d%09d", o.orderId, (int) AppState.num(req, "amount")));
                break;
            }
            case "GetYsPayInfo": { // the gateway's QR-code request, as the app's GetYsQrCodeRequest
                AppState.Order o = payable(state, req);
                int fen = (int) AppState.num(req, "amount");
                Map<String, Object> biz = AppState.entry("out_trade_no", tradeNo(o, fen),
                        "total_amount", String.format("%.2f", fen / 100.0), "subject", "易行打车费 " + o.orderId,
                        "seller_id", PARTNER, "timeout_express", "30m",
                        "bank_type", AppState.num(req, "type") == 2 ? "1903000" : "1902000");
                a.put("payInfo", signed(AppState.entry("method", "ysepay.online.qrcodepay", "partner_id", PARTNER,
                        "timestamp", AppState.format(o.finishAt), "charset", "UTF-8", "version", "3.0",
                        "biz_content", AppServer.GSON.toJson(biz), "sign_type", "MD5")));
                break;
            }
            default:
                return false;
        }
        return true;
    }

    /** The order named by the request; it must be waiting for payment and the amount positive. */
    private static AppState.Order payable(AppState state, JsonObject req) {
        AppState.Order o = state.orderOf(req);
        if (o.status != AppState.Status.PAYING) {
            throw new AppState.Refused("订单无需支付");
        }
        return o;
    }

    private static String tradeNo(AppState.Order o, int fen) {
        return "ET" + o.orderId + "F" + fen;
    }

    private static String aliPay(AppState.Order o, String couponCode, int fen) {
        String order = "partner=\"" + PARTNER + "\"&out_trade_no=\"" + tradeNo(o, fen)
                + "\"&subject=\"易行打车费\"&body=\"订单" + o.orderId + (couponCode.isEmpty() ? "" : " 优惠券" + couponCode)
                + "\"&total_fee=\"" + String.format("%.2f", fen / 100.0)
                + "\"&service=\"mobile.securitypay.pay\"&payment_type=\"1\"&_input_charset=\"utf-8\"&it_b_pay=\"30m\"";
        return order + "&sign=\"" + AppState.md5(order + AppServer.KEY) + "\"&sign_type=\"MD5\"";
    }

    private static Map<String, Object> weixin(AppState.Order o, int fen) {
        return signed(AppState.entry("appid", APP_ID, "partnerid", PARTNER,
                "prepayid", "wx" + AppState.md5(tradeNo(o, fen)).substring(0, 28), "package", "Sign=WXPay",
                "noncestr", AppState.md5("nonce" + tradeNo(o, fen)).substring(0, 16), "timestamp", String.valueOf(o.finishAt / 1000)));
    }

    /** Adds "sign": upper-case md5 of "k1=v1&k2=v2&...&key=KEY" over the fields in order. */
    private static Map<String, Object> signed(Map<String, Object> fields) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, Object> e : fields.entrySet()) {
            text.append(e.getKey()).append('=').append(e.getValue()).append('&');
        }
        fields.put("sign", AppState.md5(text + "key=" + AppServer.KEY).toUpperCase());
        return fields;
    }
}
