package net.dorlevik.etrip.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.baidu.mapapi.model.LatLng;

import net.dorlevik.etrip.vo.Gps;

/**
 * Coordinate conversions between WGS84 (GPS, the server), GCJ02 (China's offset) and BD09
 * (Baidu's map), distances, and small device helpers.
 */
public class FunUtils {

    private static final double PI = Math.PI;
    private static final double X_PI = Math.PI * 3000.0 / 180.0;
    // Krasovsky 1940 ellipsoid, used by GCJ02
    private static final double A = 6378245.0;
    private static final double EE = 0.00669342162296594323;
    private static final double EARTH_RADIUS = 6378137.0;

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /** An 11-digit mainland mobile number: 1 then ten digits. */
    public static boolean isPhone(String phone) {
        return phone != null && phone.matches("1\\d{10}");
    }

    public static void hideInputs(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** Great-circle distance in metres. */
    public static double getDistance(Gps a, Gps b) {
        return haversine(a.getLat(), a.getLon(), b.getLat(), b.getLon());
    }

    /** Great-circle distance in metres. */
    public static double getDistance(LatLng a, LatLng b) {
        return haversine(a.latitude, a.longitude, b.latitude, b.longitude);
    }

    private static double haversine(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2))
                * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * EARTH_RADIUS * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    /** A WGS84 position as a Baidu map (BD09) point. */
    public static LatLng getBaiduLatLng(double lat, double lon) {
        Gps bd = wgs84_To_bd09(lat, lon);
        return new LatLng(bd.getLat(), bd.getLon());
    }

    public static Gps wgs84_To_bd09(double lat, double lon) {
        Gps gcj = wgs84_To_gcj02(lat, lon);
        return gcj02_To_bd09(gcj.getLat(), gcj.getLon());
    }

    public static Gps bd09_To_wgs84(double lat, double lon) {
        Gps gcj = bd09_To_gcj02(lat, lon);
        return gcj02_To_wgs84(gcj.getLat(), gcj.getLon());
    }

    private static Gps wgs84_To_gcj02(double lat, double lon) {
        if (outOfChina(lat, lon)) {
            return new Gps(lat, lon);
        }
        double dLat = transformLat(lon - 105.0, lat - 35.0);
        double dLon = transformLon(lon - 105.0, lat - 35.0);
        double radLat = lat / 180.0 * PI;
        double magic = Math.sin(radLat);
        magic = 1 - EE * magic * magic;
        double sqrtMagic = Math.sqrt(magic);
        dLat = (dLat * 180.0) / ((A * (1 - EE)) / (magic * sqrtMagic) * PI);
        dLon = (dLon * 180.0) / (A / sqrtMagic * Math.cos(radLat) * PI);
        return new Gps(lat + dLat, lon + dLon);
    }

    /** Inverse of wgs84_To_gcj02, found by a few steps of fixed-point iteration. */
    private static Gps gcj02_To_wgs84(double lat, double lon) {
        double wLat = lat;
        double wLon = lon;
        for (int i = 0; i < 5; i++) {
            Gps g = wgs84_To_gcj02(wLat, wLon);
            wLat += lat - g.getLat();
            wLon += lon - g.getLon();
        }
        return new Gps(wLat, wLon);
    }

    private static Gps gcj02_To_bd09(double lat, double lon) {
        double z = Math.sqrt(lon * lon + lat * lat) + 0.00002 * Math.sin(lat * X_PI);
        double theta = Math.atan2(lat, lon) + 0.000003 * Math.cos(lon * X_PI);
        return new Gps(z * Math.sin(theta) + 0.006, z * Math.cos(theta) + 0.0065);
    }

    private static Gps bd09_To_gcj02(double lat, double lon) {
        double x = lon - 0.0065;
        double y = lat - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * X_PI);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * X_PI);
        return new Gps(z * Math.sin(theta), z * Math.cos(theta));
    }

    private static boolean outOfChina(double lat, double lon) {
        return lon < 72.004 || lon > 137.8347 || lat < 0.8293 || lat > 55.8271;
    }

    private static double transformLat(double x, double y) {
        double ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * PI) + 20.0 * Math.sin(2.0 * x * PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(y * PI) + 40.0 * Math.sin(y / 3.0 * PI)) * 2.0 / 3.0;
        ret += (160.0 * Math.sin(y / 12.0 * PI) + 320 * Math.sin(y * PI / 30.0)) * 2.0 / 3.0;
        return ret;
    }

    private static double transformLon(double x, double y) {
        double ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * PI) + 20.0 * Math.sin(2.0 * x * PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(x * PI) + 40.0 * Math.sin(x / 3.0 * PI)) * 2.0 / 3.0;
        ret += (150.0 * Math.sin(x / 12.0 * PI) + 300.0 * Math.sin(x / 30.0 * PI)) * 2.0 / 3.0;
        return ret;
    }
}
