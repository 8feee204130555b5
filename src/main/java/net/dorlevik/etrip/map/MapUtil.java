/*
 * Factory that builds a new BaiduMapView on every call and returns it as an EasyMap: one overload
 * calls init(context) on it, one returns it uninitialised, and one returns whatever
 * setLocate(isLocate) returns.
 */
package net.dorlevik.etrip.map;

import android.content.Context;

import net.dorlevik.etrip.map.baidu.BaiduMapView;

public class MapUtil {

    public static EasyMap getEasyMap(Context context) {
        BaiduMapView baiduMapView=new BaiduMapView();
        return baiduMapView.init(context);
    }
    public static EasyMap getEasyMap() {
        BaiduMapView baiduMapView=new BaiduMapView();
        return baiduMapView;
    }
    public static EasyMap getEasyMap(boolean isLocate) {
        BaiduMapView baiduMapView=new BaiduMapView();
        return baiduMapView.setLocate(isLocate);
    }

}
