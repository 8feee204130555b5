// Stand-in for the Baidu location SDK's LocationClient (not served here): a location device that, once started,
// delivers fixes on the main thread every scan span. The position is a setting: System properties etrip.lat and
// etrip.lon (BD09, read at each fix), by default the centre of the stand-in place list's city; city, city code and
// address come from the nearest place of search.core.Places.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.Places;

import java.util.ArrayList;
import java.util.List;

public final class LocationClient {
    /** Accuracy of each fix, metres. */
    private static final float ACCURACY = 15f;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    /** Set by the caller before start. */
    private LocationClientOption option;
    private boolean started;

    private final Runnable fix = new Runnable() {
        @Override
        public void run() {
            BDLocation location = locate();
            for (BDLocationListener listener : listeners) {
                listener.onReceiveLocation(location);
            }
            if (started) {
                // Reschedules after every fix whatever the span, so a span of 0 gives fixes back
                // to back; the SDK's client fixes only once when the span is under 1000 ms.
                mainHandler.postDelayed(this, option.scanSpan);
            }
        }
    };

    /**
     * The context is ignored, though the SDK's client needs it to start its location service.
     */
    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    /** The first fix comes as soon as the main thread is free. */
    public void start() {
        if (started) {
            return;
        }
        started = true;
        mainHandler.post(fix);
    }

    public void stop() {
        started = false;
        mainHandler.removeCallbacks(fix);
    }

    private BDLocation locate() {
        BDLocation location = new BDLocation();
        location.latitude = setting("etrip.lat", Places.CITY_CENTER.latitude);
        location.longitude = setting("etrip.lon", Places.CITY_CENTER.longitude);
        location.radius = ACCURACY;
        Places.Place nearest = Places.nearest(new LatLng(location.latitude, location.longitude));
        if (nearest != null && option.isNeedAddress) {
            location.city = Places.CITY;
            location.cityCode = Places.CITY_CODE;
            location.addrStr = Places.CITY + nearest.address;
            location.street = nearest.street;
        }
        if (nearest != null && option.isNeedLocationDescribe) {
            location.locationDescribe = "在" + nearest.name + "附近";
        }
        return location;
    }

    private static double setting(String name, double fallback) {
        String value = System.getProperty(name);
        return value == null || value.trim().isEmpty() ? fallback : Double.parseDouble(value.trim());
    }
}
