/*
 * Declares the map abstraction the app works against: one object that sets up a map view, moves
 * and zooms the camera, converts between WGS84 and map coordinates, draws car, user, track and
 * route overlays, and runs geocoding, reverse geocoding, POI and driving-route searches. The
 * search and route methods return void, so their results can only come back through the nested
 * listener interfaces, each registered by its own setter. init returns the EasyMap itself, which
 * lets a factory create and initialise one in a single expression, as MapUtil does.
 */
package net.dorlevik.etrip.map;

import android.content.Context;
import android.graphics.Point;

import java.util.List;

import net.dorlevik.etrip.vo.CarInfo;
import net.dorlevik.etrip.vo.Gps;
import net.dorlevik.etrip.vo.Origin;
import net.dorlevik.etrip.vo.SerchAddress;
import net.dorlevik.etrip.vo.TrackInfo;

public interface EasyMap {

    /**
     * 初始化
     * @param context
     * @return
     */
    public EasyMap init(Context context);

    /**
     * 设置目标点
     * @param point 像素点
     */
    public void setTargetScreen(Point point);

    /**
     * 获取目标点定位数据
     * @return
     */
    public Gps getCurrentLocation();

    /**
     * 判断地图实时路况开或关
     * @param isOpened
     * @return 设置是否成功
     */
    public boolean setTrafficEnabled(boolean isOpened);

    /**
     * 获取路况开关状态
     * @return 路况开关状态
     */
    public boolean getTrafficEnabled();

    /**
     * 获取地图坐标
     * @param gps WGS84坐标
     * @return 地图坐标
     */
    public Gps getMapLocation(Gps gps);

    /**
     * 获取WGS84坐标
     * @param gps 地图上的坐标
     * @return WGS84坐标
     */
    public Gps getWgsLocation(Gps gps);

    /**
     * 移动到指定点，可以添加位图标注，默认有外部处理
     *
     * @param lon 经度
     * @param lat 纬度
     */
    public void centerTo(double lon, double lat);

    /**
     * 初始化定位，设置定位图标参数
     */
    public void centerToLocation();

    /**
     * 设置地图缩放级别
     */
    public void setMapZoom();

    /**
     * 显示车辆标记
     *
     * @param carList 车辆列表
     * @param carType 车型
     */
    public void loadNearEmpty(List<CarInfo> carList, int carType);

    public void addCarUserOverlay(CarInfo orderCar);

    public void addUserOverlay();

    public void showHistoryTrack(List<TrackInfo> listTrackInfos);

    /**
     * Neither overload returns the route; the start and end are given either as strings or as
     * Origin values, and distance and duration are reported through
     * OnGetDrivingRouteResultListener.
     */
    public void getDriverRoute(String startPoint, String endPoint);

    public void getDriverRoute(Origin currentOrigin, Origin origin);

    public void showTripRoute();

    public void showTripRouteNo();

    public void cleanCarMarker();

    public void hideTripRoute(boolean isTripRouteShow);

    /**
     * Returns nothing, and OnGetGeoCodeResultListener is the declared callback that carries a
     * single Origin back.
     */
    public void addressNameToOrigin(String endaddressname);

    /**
     * Returns nothing, and OnGetReverseGeoCodeResultListener is the only declared callback that
     * carries a SerchAddress.
     */
    public void wgs84ToAddressName(double lon, double lat);

    public void setMapViewGone();

    public void destroy();

    /**
     * Returns nothing, so matches for the city and keyword arrive as a List of Origin through
     * OnGetPoiResultListener.
     */
    public void poiCitySearch(String city,String keyword);

    public void setMapPadding(int left,int top,int right,int bottom);
    /**
     * 设置地图内部监听
     * @param l 地图内部监听
     */
    public void setOnMapLoadedListener(OnMapLoadedListener l);

    public interface OnMapLoadedListener {
        /** * 地图初始化完成的时候回调. */
        void onMapLoaded();
    }

    /**
     * 设置地图坐标改变监听
     * @param l 地图坐标改变监听
     */
    public void setOnMapChangeListener(OnMapChangeListener l);

    public interface OnMapChangeListener {
        /**
         * 当地图动作停止的时候回调.
         * @param lon 经度
         * @param lat 纬度
         */
        void onMapChange(double lon, double lat);
    }

    /**
     * 设置第一次接收定位监听
     * @param l 定位监听
     */
    public void setFirstLocationListener(FirstLocationListener l);

    public interface FirstLocationListener {
        /** 第一次接收定位的时候回调. */
        void onFirstReceiveLocation(Origin origin);
    }

    public void setOnGetPoiResultListener(OnGetPoiResultListener l);

    public interface OnGetPoiResultListener {
        /** 获取POI搜索的结果的时候回调. */
        void onGetPoiResult(List<Origin> result);
    }

    /**
     * 设置调用车辆位置监听
     * @param l 车辆位置监听
     */
    public void setOnGetGeoCodeResultListener(OnGetGeoCodeResultListener l);

    public interface OnGetGeoCodeResultListener{
        /**
         * 获取车辆位置的结果的时候回调.
         * @param result 车辆位置
         */
        void onGetGeoCodeResult(Origin result);
    }

    public void setOnGetReverseGeoCodeResultListener(OnGetReverseGeoCodeResultListener l);

    public interface OnGetReverseGeoCodeResultListener{
        /**
         * 获取反查车辆位置的结果的时候回调.
         * @param result 反查车辆位置
         */
        void onGetReverseGeoCodeResult(SerchAddress result);
    }

    public void  setOnGetDrivingRouteResultListener(OnGetDrivingRouteResultListener l);

    /**
     * The javadoc below does not describe the int code parameter, so its values depend on the
     * implementation that invokes the callback.
     */
    public interface OnGetDrivingRouteResultListener{
        /**
         * 获取总路程时间和路程长度的结果的时候回调.
         * @param distance 路程长度
         * @param duration 路程时间
         */
        void onGetDrivingRouteResultListener(double distance, double duration,int code);
    }

}
