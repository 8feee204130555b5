// Stands in for the app's AppService server, which can't be had: its web pages (order list and order detail) and the driver photos.
package appservice;

import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Map;

import javax.imageio.ImageIO;

/** Plain HTML pages for the app's WebView, built from the stored orders, and small PNG photos. */
final class Pages {

    private Pages() {
    }

    /** The page `name` for the query's jsonParam, or null if there is no such page. */
    static String page(AppState state, String name, JsonObject param) {
        if ("ShowCustomerOrders".equals(name)) {
            StringBuilder list = new StringBuilder();
            for (Map<String, Object> o : state.history(AppState.str(param, "mobile"), 0, 0)) {
                list.append("<li><a href=\"dorlevik://ShowOrderInfo?orderId=").append(o.get("orderId")).append("\">")
                        .append(esc(o.get("createdTime"))).append(' ').append(esc(o.get("pickupPlace")))
                        .append(" → ").append(esc(o.get("destPlace"))).append(' ').append(label(o))
                        .append("</a></li>\n");
            }
            return html("我的订单", list.length() == 0 ? "<p>暂无订单</p>" : "<ul>\n" + list + "</ul>");
        }
        if ("ShowOrderInfo".equals(name)) {
            AppState.Order order = state.order((long) AppState.num(param, "orderId"));
            if (order == null) {
                return html("订单详情", "<p>订单不存在</p>");
            }
            Map<String, Object> o = state.historyOrder(order);
            String[][] rows = {{"订单号", "orderId"}, {"下单时间", "createdTime"}, {"用车时间", "orderTime"},
                    {"上车地点", "pickupPlace"}, {"目的地", "destPlace"}, {"司机", "driverName"}, {"车牌", "carNo"},
                    {"上车时间", "getOnTime"}, {"结束时间", "finishTime"}, {"里程(公里)", "feeMile"}, {"金额(元)", "orderPrice"}};
            StringBuilder table = new StringBuilder("<table>\n<tr><th>状态</th><td>" + label(o) + "</td></tr>\n");
            for (String[] row : rows) {
                table.append("<tr><th>").append(row[0]).append("</th><td>").append(esc(o.get(row[1]))).append("</td></tr>\n");
            }
            return html("订单详情", table + "</table>");
        }
        return null;
    }

    /** A 64×64 PNG: a head and shoulders on a background coloured from the path. */
    static byte[] photo(String path) {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.getHSBColor((path.hashCode() & 0xff) / 255f, 0.35f, 0.95f));
        g.fillRect(0, 0, 64, 64);
        g.setColor(new Color(0x55, 0x60, 0x70));
        g.fillOval(20, 10, 24, 24);
        g.fillOval(8, 38, 48, 40);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    private static String label(Map<String, Object> order) {
        for (AppState.Status s : AppState.Status.values()) {
            if (s.code == (int) order.get("orderStatus")) {
                return s.label;
            }
        }
        return "";
    }

    private static String html(String title, String body) {
        return "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head>\n<body><h3>"
                + title + "</h3>\n" + body + "\n</body></html>\n";
    }

    private static String esc(Object value) {
        return value == null ? "" : String.valueOf(value).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
