/*
 * A Fragment that hosts a Baidu MapView and implements EasyMap, so callers run geocoding, POI
 * search, driving routes, car markers and camera moves through one object. The constructor creates
 * the GeoCoder, PoiSearch and RoutePlanSearch and registers this fragment as their listener. Each
 * async answer comes back to an onGet... method here, which turns it into Origin or SerchAddress
 * values and passes it to the single listener set through the matching setOn... method.
 * onCreateView must run before any map method, since it fills mapView and map, and setLocate must
 * be called before it for a location client to exist. Fixes from MyLocationListener and headings
 * from OrientationListener are kept in location and direction and merged into the location layer.
 */
package net.dorlevik.etrip.map.baidu;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;

import gorden.rxbus2.RxBus;

import java.util.ArrayList;
import java.util.List;

import net.dorlevik.etrip.R;
import net.dorlevik.etrip.common.ActName;
import net.dorlevik.etrip.common.Constants;
import net.dorlevik.etrip.common.PassengerConst;
import net.dorlevik.etrip.map.EasyMap;
import net.dorlevik.etrip.map.OrientationListener;
import net.dorlevik.etrip.map.baidu.overlayutil.DrivingRouteOverlay;
import net.dorlevik.etrip.map.baidu.overlayutil.OverlayManager;
import net.dorlevik.etrip.service.UiManager;
import net.dorlevik.etrip.utils.FunUtils;
import net.dorlevik.etrip.utils.LogUtils;
import net.dorlevik.etrip.vo.CarInfo;
import net.dorlevik.etrip.vo.Gps;
import net.dorlevik.etrip.vo.Origin;
import net.dorlevik.etrip.vo.SerchAddress;
import net.dorlevik.etrip.vo.TrackInfo;

public class BaiduMapView extends Fragment implements EasyMap, OnGetGeoCoderResultListener, OnGetPoiSearchResultListener, OnGetRoutePlanResultListener {
    private MapView mapView;
    private BaiduMap map;
    /**
     * Stays null unless setLocate(true) was called before onCreateView; onPause and onResume check
     * for null, so the fragment also works without location updates.
     */
    public LocationClient mLocationClient = null;
    /**
     * Registered on the client in initBaiduLocation; it then receives each fix at the scan
     * interval set in initLocation.
     */
    public BDLocationListener myListener = new MyLocationListener();
    /**
     * Last fix stored by MyLocationListener, null until a fix is stored; the methods that read it
     * check for null first.
     */
    public BDLocation location;

    /**
     * Cleared once the first fix has been handled, so the first-location callback, camera
     * centering and reverse geocode run once; it is public, so a caller can set it back to true to
     * repeat them.
     */
    public boolean isFirstLoc = true;// 是否首次定位
    private View view;
    // 方向传感器X方向的值
    private float direction;
    private OrientationListener myOrientationListener;
    private GeoCoder geoCoder = null;
    private PoiSearch poiSearch;
    private RoutePlanSearch mSearch = null; // 路线规划搜索
    /**
     * The one route overlay tracked here; route results and history tracks replace it, removing
     * the previous one from the map first.
     */
    private OverlayManager routeOverlay = null;

    public boolean useDefaultIcon = false;

    /**
     * Created in initBaiduMap and reused for every reverse geocode result, so listeners receive
     * the same instance each time with its fields overwritten.
     */
    private SerchAddress serchAddress;

    /**
     * Reused by onGetPoiResult; the listener receives this very list, which is cleared when the
     * next POI result arrives.
     */
    private List<Origin> originList = new ArrayList<Origin>();
    /**
     * Zoom level used when no fix exists at view creation and as the target of setMapZoom.
     */
    private static final int ZOOMCOUNT = 18;
    /**
     * Lets addCarUserOverlay zoom to level 15 on its first call only.
     */
    public boolean isFirstUserShow = true;
    /**
     * Read only in onCreateView, so setLocate takes effect only if called before the view is
     * created.
     */
    private boolean isLocate;

    /**
     * City code of the last fix whose code differed, so the taxi flag and bus event fire on a
     * change of city rather than on every fix.
     */
    String lastCityCode;

    private OnMapLoadedListener onMapLoadedListener;
    private OnMapChangeListener onMapChangeListener;
    private OnGetPoiResultListener onGetPoiResultListener;
    private FirstLocationListener firstLocationListener;
    private OnGetReverseGeoCodeResultListener onGetReverseGeoCodeResultListener;
    private OnGetGeoCodeResultListener onGetGeoCodeResultListener;
    private OnGetDrivingRouteResultListener onGetDrivingRouteResultListener;
    /**
     * Holds the icon of the last marker made in loadNearEmpty; onDestroy recycles it.
     */
    private BitmapDescriptor carBitmap;

    /**
     * The search objects are built here rather than in onCreateView, so searches can be issued
     * before the view exists; destroy releases them.
     */
    public BaiduMapView() {
        geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(this);
        poiSearch = PoiSearch.newInstance();
        poiSearch.setOnGetPoiSearchResultListener(this);
        mSearch = RoutePlanSearch.newInstance();
        mSearch.setOnGetRoutePlanResultListener(this);
    }

    /**
     * Returns this for chaining; it only matters when called before onCreateView.
     */
    public EasyMap setLocate(boolean isLocate) {
        this.isLocate = isLocate;
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflation must come first, because initBaiduMap looks up R.id.map inside this view.
        view = inflater.inflate(R.layout.baidumap_fragment, container, false);
        // Starts heading updates straight away; the orientation callback only touches the map
        // layer once a fix is stored in location.
        initOritationListener(getActivity().getApplicationContext());
        initBaiduMap(getActivity().getApplicationContext());
        if(isLocate){
            initBaiduLocation(getActivity().getApplicationContext());
        }

        return view;
    }

    /**
     * Creates the client and applies the options but does not start it; onResume, which follows
     * onCreateView in the fragment lifecycle, calls start.
     */
    private void initBaiduLocation(Context context) {
        mLocationClient = new LocationClient(context); //声明LocationClient类
        mLocationClient.registerLocationListener(myListener); //注册监听函数
        initLocation();
    }

    /**
     * Hides the zoom and scale controls, compass, overlook and rotate gestures, turns on the
     * location layer, and connects the map's status-change and loaded callbacks to the caller's
     * listeners.
     */
    private void initBaiduMap(Context context) {
        mapView = (MapView) view.findViewById(R.id.map);
        // 隐藏缩放控件
        mapView.showZoomControls(false);

        // 隐藏比例尺控件
        mapView.showScaleControl(false);
        map = mapView.getMap();

        UiSettings uiSettings = map.getUiSettings();
        //隐藏指南针
        uiSettings.setCompassEnabled(false);
        //隐藏3D(地图俯视视角）
        uiSettings.setOverlookingGesturesEnabled(false);
        //禁止旋转
        uiSettings.setRotateGesturesEnabled(false);

        // 开启定位图层
        map.setMyLocationEnabled(true);

        MyLocationConfiguration.LocationMode mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
        // NORMAL mode with direction enabled and a null custom icon, so the layer draws its
        // default marker and its arrow follows the direction field.
        map.setMyLocationConfigeration(new MyLocationConfiguration(mCurrentMode, true, null));

        // On first creation location is still null and only the zoom is set; if the view is
        // created again after fixes arrived, the stored fix is shown and centered instead, keeping
        // the current zoom.
        if (location != null) {
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                            // 此处设置开发者获取到的方向信息，顺时针0-360
                    .direction(direction).latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            map.setMyLocationData(locData);
            //更新显示区域
            LatLng ll = new LatLng(location.getLatitude(),
                    location.getLongitude());
            MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
            map.animateMapStatus(u);
        } else {
            //放大缩放级别
            MapStatusUpdate updateZoom = MapStatusUpdateFactory.zoomTo(ZOOMCOUNT);
            map.animateMapStatus(updateZoom);
        }

        serchAddress = new SerchAddress();

        mapView.getMap().setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {


            }

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

            }

            // Reports the map center once a pan or zoom ends, passing longitude before latitude;
            // the start and in-progress callbacks do nothing.
            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                if (onMapChangeListener != null) {
                    onMapChangeListener.onMapChange(mapStatus.target.longitude, mapStatus.target.latitude);
                }
            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {

            }
        });

        // Forwards only if a listener has been set by the time the map finishes loading; one set
        // later is not called for this load.
        map.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                if (onMapLoadedListener != null) {
                    onMapLoadedListener.onMapLoaded();
                }
            }
        });
    }

    /**
     * Hides the view and removes its children, but mapView and map stay assigned, so later calls
     * still reach them.
     */
    @Override
    public void setMapViewGone() {
        mapView.setVisibility(View.GONE);
        mapView.removeAllViews();
    }

    /**
     * Moves the location-layer dot to locData and animates the camera to the same point, keeping
     * the zoom; the other centering methods build locData and call this one.
     */
    public void centerTo(MyLocationData locData) {
        map.setMyLocationData(locData);
        LatLng ll = new LatLng(locData.latitude,
                locData.longitude);
        MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
        map.animateMapStatus(u);
    }

    /**
     * Only re-enables the layer when no fix has been stored yet or the view hasn't been created.
     */
    @Override
    public void centerToLocation() {
        map.setMyLocationEnabled(true);
        if (location != null && mapView != null) {
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                            // 此处设置开发者获取到的方向信息，顺时针0-360
                    .direction(direction).latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            centerTo(locData);
        }
    }

    /**
     * Unlike centerToLocation no accuracy radius is set, so the dot is drawn without the stored
     * fix's radius; the arguments come longitude first while LatLng takes latitude first.
     */
    @Override
    public void centerTo(double lon, double lat) {
        map.setMyLocationEnabled(true);
        MyLocationData locData = new MyLocationData.Builder()
                .direction(direction).latitude(lat)
                .longitude(lon).build();
        centerTo(locData);
    }

    /**
     * Sends an async reverse geocode with lon and lat placed into LatLng unchanged; the answer
     * arrives in onGetReverseGeoCodeResult.
     */
    @Override
    public void wgs84ToAddressName(double lon, double lat) {
        LatLng baidu = new LatLng(lat, lon);
        geoCoder.reverseGeoCode(new ReverseGeoCodeOption()
                .location(baidu));
    }

    /**
     * Geocodes the address within PassengerConst.curCity, using an empty city when that is null;
     * the result arrives in onGetGeoCodeResult as an Origin.
     */
    @Override
    public void addressNameToOrigin(String address) {
        String currentCity = PassengerConst.curCity == null ? "" : PassengerConst.curCity;
        geoCoder.geocode(new GeoCodeOption().city(currentCity)
                .address(address));
    }

    /**
     * Requests page 0 with up to 20 results and never asks for later pages, so only those first
     * matches reach onGetPoiResult.
     */
    @Override
    public void poiCitySearch(String currentCity, String retrieveContent) {
        currentCity = currentCity == null ? "" : currentCity;
        poiSearch.searchInCity((new PoiCitySearchOption())
                .city(currentCity)
                .keyword(retrieveContent)
                .pageCapacity(20)
                .pageNum(0));
    }

    /**
     * Both place names are resolved in the same current city; the result arrives in
     * onGetDrivingRouteResult.
     */
    @Override
    public void getDriverRoute(String startPoint, String endPoint) {
        String currentCity = PassengerConst.curCity == null ? "" : PassengerConst.curCity;
        PlanNode stNode = PlanNode.withCityNameAndPlaceName(
                currentCity, startPoint);
        PlanNode enNode = PlanNode.withCityNameAndPlaceName(
                currentCity, endPoint);
        mSearch.drivingSearch((new DrivingRoutePlanOption())
                .from(stNode).to(enNode));
    }

    /**
     * Plans between coordinates, passing each Origin's lat and lon to LatLng as they are, so no
     * city is needed.
     */
    @Override
    public void getDriverRoute(Origin startPoint, Origin endPoint) {
        PlanNode stNode = PlanNode.withLocation(new LatLng(startPoint.getPointLat(), startPoint.getPointLon()));
        PlanNode enNode = PlanNode.withLocation(new LatLng(endPoint.getPointLat(), endPoint.getPointLon()));
        mSearch.drivingSearch((new DrivingRoutePlanOption())
                .from(stNode).to(enNode));
    }

    /**
     * Ignores context and returns this; the real setup happens in the constructor and
     * onCreateView.
     */
    @Override
    public EasyMap init(Context context) {
        return this;
    }

    /**
     * Each setter replaces the single listener for its event, and passing null stops the
     * forwarding, since each callback checks its listener for null.
     */
    @Override
    public void setOnMapLoadedListener(OnMapLoadedListener mapLoadedListener) {
        this.onMapLoadedListener = mapLoadedListener;
    }

    @Override
    public void setOnMapChangeListener(OnMapChangeListener mapChangeListener) {
        this.onMapChangeListener = mapChangeListener;
    }

    @Override
    public void setOnGetPoiResultListener(OnGetPoiResultListener getPoiResultListener) {
        this.onGetPoiResultListener = getPoiResultListener;
    }

    @Override
    public void setOnGetReverseGeoCodeResultListener(OnGetReverseGeoCodeResultListener getReverseGeoCodeResultListener) {
        this.onGetReverseGeoCodeResultListener = getReverseGeoCodeResultListener;
    }

    @Override
    public void setOnGetGeoCodeResultListener(OnGetGeoCodeResultListener getGeoCodeResultListener) {
        this.onGetGeoCodeResultListener = getGeoCodeResultListener;
    }

    @Override
    public void setOnGetDrivingRouteResultListener(OnGetDrivingRouteResultListener getDrivingRouteResultListener) {
        this.onGetDrivingRouteResultListener = getDrivingRouteResultListener;
    }

    @Override
    public void setFirstLocationListener(FirstLocationListener firstLocationListener) {
        this.firstLocationListener = firstLocationListener;
    }

    /**
     * Forwards only successful results, as an Origin carrying the geocoder's address and location;
     * on failure or with no listener the caller gets no callback at all.
     */
    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {
        if (onGetGeoCodeResultListener != null && result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
            Origin origin = new Origin();
            origin.setAddress(result.getAddress());
            origin.setPointLat(result.getLocation().latitude);
            origin.setPointLon(result.getLocation().longitude);
            LogUtils.logE(origin.toString());
            onGetGeoCodeResultListener.onGetGeoCodeResult(origin);
        }
    }

    /**
     * Turns a reverse geocode into the shared serchAddress; with no listener, a failed result or
     * an empty POI list, nothing is forwarded.
     */
    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        if (onGetReverseGeoCodeResultListener != null && result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
            int count = 6;
            List<PoiInfo> poiList = result.getPoiList();
            if (poiList != null && poiList.size() != 0) {
                // With 1 to 6 POIs the full address and street plus street number are used; with 7
                // or more the first POI's name and address are used instead, e.g. 3 POIs give the
                // street text, 10 POIs give poiList.get(0).name; spaces are stripped either way.
                if (poiList.size() <= count) {//若在 count之内将标题显示为短地名
                    String address = result.getAddress().replace(" ", "");
                    String addressName = (result.getAddressDetail().street + result.getAddressDetail().streetNumber).replace(" ", "");//短名称尽可能细一些
                    serchAddress.setAddress(address);
                    serchAddress.setAddressName(addressName);
                } else if (poiList.size() > count) {
                    PoiInfo info = poiList.get(0);//获得元素
                    String address = info.name.replace(" ", "");
                    String addressName = info.address.replace(" ", "");//短名称尽可能细一些
                    serchAddress.setAddress(address);
                    serchAddress.setAddressName(addressName);
                }
                onGetReverseGeoCodeResultListener.onGetReverseGeoCodeResult(serchAddress);
            }
        }

    }

    @Override
    public void onGetPoiDetailResult(PoiDetailResult arg0) {

    }

    @Override
    public void onGetPoiIndoorResult(PoiIndoorResult arg0) {

    }

    /**
     * Unlike the other callbacks, it calls the listener even on an error or a null result, passing
     * an empty list, whenever a listener is set.
     */
    @Override
    public void onGetPoiResult(PoiResult poiResult) {
        if (onGetPoiResultListener != null) {
            // Cleared before the result is checked, so a failed search yields an empty list rather
            // than the previous matches.
            originList.clear();
            if (poiResult != null && poiResult.error == SearchResult.ERRORNO.NO_ERROR) {
                if (poiResult.getTotalPoiNum() > 0) {
                    List<PoiInfo> list = poiResult.getAllPoi();
                    // Each POI becomes an Origin with its name as address and its address as
                    // addressName; a POI without a location keeps Origin's default lat and lon.
                    for (PoiInfo poiInfo : list) {
                        Origin origin = new Origin();
                        String address = poiInfo.name.replace(" ", "");
                        String addressName = poiInfo.address.replace(" ", "");
                        origin.setAddress(address);
                        origin.setAddressName(addressName);
                        if (poiInfo.location != null) {
                            origin.setPointLat(poiInfo.location.latitude);
                            origin.setPointLon(poiInfo.location.longitude);
                        }
                        originList.add(origin);
                    }
                }
            }
            onGetPoiResultListener.onGetPoiResult(originList);
        }
    }


    /**
     * High-accuracy mode with bd09ll coordinates, so fixes are in the map's own coordinate type
     * and go straight into MyLocationData and LatLng without conversion.
     */
    private void initLocation() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//高精度定位模式
        option.setCoorType("bd09ll");//设置返回的定位结果坐标系

        int span = 1000;
        option.setScanSpan(span);//设置发起定位请求的间隔，单位毫秒

        option.setIsNeedAddress(true);//需要地址信息

        option.setOpenGps(true);//使用gps

        option.setLocationNotify(true);//设置是否当GPS有效时按照1S/1次频率输出GPS结果

        // The description, address and POI options feed the first-fix Origin, which reads
        // getLocationDescribe and getAddrStr, while the listener also reads getCityCode and
        // getCity.
        option.setIsNeedLocationDescribe(true);//需要位置语义化结果，可以在BDLocation.getLocationDescribe里得到

        option.setIsNeedLocationPoiList(true);//需要POI结果，可以在BDLocation.getPoiList里得到

        option.setIgnoreKillProcess(false);//设置是否在stop的时候杀死定位进程

        option.SetIgnoreCacheException(false);//设置是否收集CRASH信息

        option.setEnableSimulateGps(false);//设置是否需要过滤GPS仿真结果

        option.setNeedDeviceDirect(true);

        mLocationClient.setLocOption(option);


    }

    /**
     * Builds the orientation listener whose callback keeps direction current and refreshes the
     * location layer with the last fix.
     */
    private void initOritationListener(Context context) {

        myOrientationListener = new OrientationListener(
                context);
        myOrientationListener
                .setOnOrientationListener(new OrientationListener.OnOrientationListener() {

                    @Override
                    public void onOrientationChanged(float x) {
                        // The cast drops the fraction, e.g. 123.7 becomes 123; without a stored
                        // fix only direction is updated.
                        direction = (int) x;
                        if (location != null) {
                            MyLocationData locationData = new MyLocationData.Builder()
                                    .accuracy(location.getRadius())
                                            // 此处设置开发者获取到的方向信息，顺时针0-360
                                    .direction(direction)
                                    .latitude(location.getLatitude())
                                    .longitude(location.getLongitude()).build();
                            map.setMyLocationData(locationData);
                        }
                    }
                });

        // Started on view creation; stopped in onPause and started again in onResume.
        myOrientationListener.start();


    }

    /**
     * This class only issues driving searches, so the biking, walking, transit, mass-transit and
     * indoor callbacks are left empty.
     */
    @Override
    public void onGetBikingRouteResult(BikingRouteResult arg0) {

    }

    /**
     * Handles driving search results only when a listener is set; otherwise the route is neither
     * stored nor drawn.
     */
    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult result) {
        if (onGetDrivingRouteResultListener != null) {
            if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
                // Only the first route line is used, both for drawing and for the distance and
                // duration reported.
                RouteLine<DrivingRouteLine.DrivingStep> route = result.getRouteLines().get(0);
                DrivingRouteOverlay overlay = new MyDrivingRouteOverlay(map);
                // The new overlay becomes the map's marker click listener, replacing any earlier
                // one.
                map.setOnMarkerClickListener(overlay);
                overlay.setData((DrivingRouteLine) route);
                if (routeOverlay != null) {
                    routeOverlay.removeFromMap();
                }
                routeOverlay = overlay;
                // Draws without zoomToSpan, so the camera stays put; showTripRoute() is the
                // variant that also fits the route to the screen.
                if (showTripRoute)
                    showTripRouteNo();
                onGetDrivingRouteResultListener.onGetDrivingRouteResultListener(result.getRouteLines().get(0).getDistance(),
                        result.getRouteLines().get(0).getDuration(), 0);
            } else {
                // Status 1 with zero distance and duration covers both a null result and any error
                // code; hideTripRoute(true) then removes the old route and lets the next route
                // draw on arrival.
                onGetDrivingRouteResultListener.onGetDrivingRouteResultListener(0, 0, 1);
                hideTripRoute(true);
                if (result != null && result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
                    result.getSuggestAddrInfo();
                }
            }
        }
    }

    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult arg0) {
    }

    @Override
    public void onGetTransitRouteResult(TransitRouteResult arg0) {

    }


    @Override
    public void onGetMassTransitRouteResult(MassTransitRouteResult massTransitRouteResult) {

    }

    @Override
    public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {

    }


    /*****
     * 定位结果回调
     *
     */
    public class MyLocationListener implements BDLocationListener {
        /**
         * Runs for each fix while the client is started: updates the layer, tracks city changes,
         * handles the first fix once, then stores the fix and its city.
         */
        @Override
        public void onReceiveLocation(BDLocation location) {
            // Fixes arriving before the map exists are dropped entirely, so location is not stored
            // either.
            if (location != null && map != null) {
                MyLocationData locData = new MyLocationData.Builder()
                        .accuracy(location.getRadius())
                                // 此处设置开发者获取到的方向信息，顺时针0-360
                        .direction(direction)
                        .latitude(location.getLatitude())
                        .longitude(location.getLongitude()).build();
                map.setMyLocationData(locData);

                String cityCode = location.getCityCode();
                // Empty codes are skipped, so a fix without address data never resets
                // lastCityCode; on a new code ONLY_TAXI becomes whether taxiCityCodes contains it,
                // and the integer 1001 is sent on RxBus.
                if (!TextUtils.isEmpty(cityCode) && !cityCode.equals(lastCityCode)) {
                    lastCityCode = cityCode;
                    Constants.ONLY_TAXI = PassengerConst.taxiCityCodes.contains(cityCode);
                    RxBus.get().send(1001);
                }

                // PassengerConst.lat and lon are written on this first fix only, not on later
                // ones.
                if (isFirstLoc) {
                    Origin origin = new Origin();
                    origin.setPointLat(location.getLatitude());
                    origin.setPointLon(location.getLongitude());
                    origin.setAddress(location.getLocationDescribe());
                    origin.setAddressName(location.getAddrStr());
                    LogUtils.logE(location.getAddrStr() + location.getBuildingName() + location.getCity()
                            + location.getStreet());
                    PassengerConst.lat = location.getLatitude();
                    PassengerConst.lon = location.getLongitude();
                    if (firstLocationListener != null) {
                        firstLocationListener.onFirstReceiveLocation(origin);
                    }
                    isFirstLoc = false;
                    LatLng ll = new LatLng(location.getLatitude(),
                            location.getLongitude());
                    MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
                    map.animateMapStatus(u);
                    // When the current activity is not HOMEPAGE this returns early, skipping the
                    // reverse geocode and leaving location and curCity unset until the next fix.
                    if (UiManager.getInstance().getCurActivityName() != ActName.HOMEPAGE) {
                        return;
                    }
                    wgs84ToAddressName(location.getLongitude(), location.getLatitude());
                }
                // Stored after the first-fix block; centerToLocation, setMapZoom and
                // getCurrentLocation read it, and curCity feeds addressNameToOrigin and the
                // name-based getDriverRoute.
                BaiduMapView.this.location = location;
                PassengerConst.curCity = location.getCity();
            }
        }
    }

    /**
     * Decides whether a newly arrived route is drawn at once; set by showTripRoute and
     * showTripRouteNo and by the argument of hideTripRoute.
     */
    boolean showTripRoute;

    /**
     * Overrides only the start and end marker icons; everything else about drawing comes from
     * DrivingRouteOverlay.
     */
    private class MyDrivingRouteOverlay extends DrivingRouteOverlay {
        public MyDrivingRouteOverlay(BaiduMap baiduMap) {
            super(baiduMap);
        }

        @Override
        public BitmapDescriptor getStartMarker() {
            return BitmapDescriptorFactory.fromResource(R.drawable.marker_start);
        }

        @Override
        public BitmapDescriptor getTerminalMarker() {
            return BitmapDescriptorFactory.fromResource(R.drawable.marker_end);
        }
    }

    /**
     * Clears the previous car markers, then adds one marker per CarInfo whose type equals carType;
     * a null list only clears. Types 1 to 11 pick their own drawable, and any other type falls
     * back to taskcar0.
     */
    @Override
    public void loadNearEmpty(List<CarInfo> carInfos, int carType) {
        cleanCarMarker();
        int carNum = 0; //加载的车数量
        if (carInfos != null) {
            for (CarInfo carInfo : carInfos) {
                if (carInfo.getCarType() == carType) {  //如果是传过来的车型
                    carNum++;
                    LatLng point = FunUtils.getBaiduLatLng(carInfo.getLat(), carInfo.getLon());
                    int carImg;
                    switch (carInfo.getCarType()) {
                        case 1:
                            carImg = R.drawable.taskcar0;
                            break;
                        case 2:
                            carImg = R.drawable.comfortable0;
                            break;
                        case 3:
                            carImg = R.drawable.business0;
                            break;
                        case 4:
                            carImg = R.drawable.luxury0;
                            break;
                        case 5:
                            carImg = R.drawable.trucka0;
                            break;
                        case 6:
                            carImg = R.drawable.truckb0;
                            break;
                        case 7:
                            carImg = R.drawable.truckc0;
                            break;
                        case 8:
                            carImg = R.drawable.intercitya0;
                            break;
                        case 9:
                            carImg = R.drawable.intercityb0;
                            break;
                        case 10:
                            carImg = R.drawable.intercityc0;
                            break;
                        case 11:
                            carImg = R.drawable.taskcar0;
                            break;
                        default:
                            carImg = R.drawable.taskcar0;
                            break;
                    }
                    carBitmap = BitmapDescriptorFactory
                            .fromResource(carImg);
                    // Anchored at the icon's center so rotating it by the car's heading keeps it
                    // on its position.
                    OverlayOptions option = new MarkerOptions().position(point).icon(carBitmap).anchor(0.5f, 0.5f);
                    //在地图上添加Marker，并显示
                    Marker marker = (Marker) map.addOverlay(option);
                    // Tracked so cleanCarMarker can remove exactly these markers on the next load.
                    carMarkers.add(marker);
                    marker.setRotate(-(float) carInfo.getDirection());
                }
            }
        }
    }

    /**
     * Calls addUserOverlay, which clears every overlay, including the route and car markers, then
     * adds one draggable marker at zIndex 9, with the drawable chosen by car type and unknown
     * types using taskcar1; this marker is not added to carMarkers.
     */
    @Override
    public void addCarUserOverlay(CarInfo carInfo) {
        addUserOverlay();

        int carImg;
        switch (carInfo.getCarType()) {
            case 1:
                carImg = R.drawable.taskcar1;
                break;
            case 2:
                carImg = R.drawable.comfortable1;
                break;
            case 3:
                carImg = R.drawable.business1;
                break;
            case 4:
                carImg = R.drawable.luxury1;
                break;
            case 5:
                carImg = R.drawable.trucka1;
                break;
            case 6:
                carImg = R.drawable.truckb1;
                break;
            case 7:
                carImg = R.drawable.truckc1;
                break;
            case 8:
                carImg = R.drawable.intercitya1;
                break;
            case 9:
                carImg = R.drawable.intercityb1;
                break;
            case 10:
                carImg = R.drawable.intercityc1;
                break;
            case 11:
                carImg = R.drawable.taskcar1;
                break;
            default:
                carImg = R.drawable.taskcar1;
                break;
        }
        BitmapDescriptor bdA = BitmapDescriptorFactory
                .fromResource(carImg);
        LatLng llcar = FunUtils.getBaiduLatLng(carInfo.getLat(), carInfo.getLon());
        OverlayOptions ooA = new MarkerOptions().position(llcar).icon(bdA)
                .zIndex(9).draggable(true).rotate(-(float) carInfo.getDirection()).anchor(0.5f, 0.5f);
        map.addOverlay(ooA);
        // Only the first call zooms to 15; later calls keep whatever zoom the user has set.
        if (isFirstUserShow) {
            MapStatusUpdate uu = MapStatusUpdateFactory.zoomTo(15);
            map.animateMapStatus(uu);
            isFirstUserShow = false;
        }
    }


    /**
     * Clears every overlay on the map, not only user markers, while routeOverlay and carMarkers
     * keep their references.
     */
    @Override
    public void addUserOverlay() {
        map.clear();
    }

    /**
     * Returns the last fix in bd09ll coordinates as set in initLocation, or null before a fix is
     * stored.
     */
    @Override
    public Gps getCurrentLocation() {
        return location == null ? null : new Gps(location.getLatitude(), location.getLongitude());
    }

    /**
     * Stops location and heading updates and pauses the map; onResume starts the same three again.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
        myOrientationListener.stop();
        mapView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mLocationClient != null) {
            mLocationClient.start();
        }
        myOrientationListener.start();
        mapView.onResume();
    }

    /**
     * Releases the three searches first, then recycles the last car icon and destroys the map view
     * before the superclass runs.
     */
    @Override
    public void onDestroy() {
        destroy();
        if (carBitmap != null) {
            carBitmap.recycle();
        }
        mapView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void destroy() {
        geoCoder.destroy();
        poiSearch.destroy();
        mSearch.destroy();
    }

    /**
     * Recenters on the last fix at zoom 18, but asks for 17.9 when the zoom is already exactly 18,
     * e.g. zoom 12 becomes 18 and zoom 18 becomes 17.9; does nothing without a fix.
     */
    @Override
    public void setMapZoom() {
        if (location != null) {
            LatLng ll = new LatLng(location.getLatitude(),
                    location.getLongitude());
            //更新显示区域
            MapStatusUpdate s = MapStatusUpdateFactory.newLatLngZoom(ll,
                    map.getMapStatus().zoom == ZOOMCOUNT ? ZOOMCOUNT - 0.1f : ZOOMCOUNT);//缩放完之后显示
            map.animateMapStatus(s);
        }
    }

    /**
     * Removing before adding keeps the route from being drawn twice, and zoomToSpan then fits the
     * whole route on screen.
     */
    @Override
    public void showTripRoute() {
        showTripRoute = true;
        if (routeOverlay != null) {
            routeOverlay.removeFromMap();
            routeOverlay.addToMap();
            routeOverlay.zoomToSpan();
        }
    }

    /**
     * Same redraw as showTripRoute but without fitting the camera; it also sets the flag to true.
     */
    @Override
    public void showTripRouteNo() {
        showTripRoute = true;
        if (routeOverlay != null) {
            routeOverlay.removeFromMap();
            routeOverlay.addToMap();
        }
    }

    /**
     * Removes and forgets the current route, so showTripRoute has nothing to redraw until a new
     * route or track arrives; showNextTime decides whether that next route draws on arrival.
     */
    @Override
    public void hideTripRoute(boolean showNextTime) {
        showTripRoute = showNextTime;
        if (routeOverlay != null) {
            routeOverlay.removeFromMap();
            routeOverlay = null;
        }

    }

    /**
     * Markers added by loadNearEmpty; cleanCarMarker removes them and empties the list.
     */
    ArrayList<Marker> carMarkers = new ArrayList<Marker>();

    @Override
    public void cleanCarMarker() {
        for (Marker marker : carMarkers) {
            marker.remove();
        }
        carMarkers.clear();
    }

    /**
     * Keeps the rest of the map status but changes the screen point where the center target is
     * drawn, applied at once without animation.
     */
    @Override
    public void setTargetScreen(Point point) {
        MapStatus mapStatus = new MapStatus.Builder(mapView.getMap().getMapStatus()).targetScreen(point).build();
        MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mapStatus);
        mapView.getMap().setMapStatus(mMapStatusUpdate);
    }

    @Override
    public void setMapPadding(int paddingLeft, int paddingTop, int paddingRight, int paddingBottom) {
        mapView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
    }

    /**
     * Returns the requested value once applied, or false when the map hasn't been created yet.
     */
    @Override
    public boolean setTrafficEnabled(boolean enabled) {
        if (map != null) {
            map.setTrafficEnabled(enabled);
            return enabled;
        }
        return false;

    }

    @Override
    public boolean getTrafficEnabled() {
        if (map != null) {
            return map.isTrafficEnabled();
        }
        return false;
    }

    /**
     * A (0, 0) point is returned as the same object without conversion; other points go from WGS84
     * to BD09 through FunUtils.
     */
    @Override
    public Gps getMapLocation(Gps gps) {
        return gps.getLat() == 0 && gps.getLon() == 0 ? gps : FunUtils.wgs84_To_bd09(gps.getLat(), gps.getLon());
    }

    /**
     * Mirror of getMapLocation: (0, 0) comes back unchanged, other points go from BD09 to WGS84.
     */
    @Override
    public Gps getWgsLocation(Gps gps) {
        return gps.getLat() == 0 && gps.getLon() == 0 ? gps : FunUtils.bd09_To_wgs84(gps.getLat(), gps.getLon());
    }

    @Override
    public void showHistoryTrack(List<TrackInfo> trackInfo) {
        // Replaces the route overlay, taking the drawn one off the map, with a recorded track, then
        // draws it and fits it to the screen.
        DrivingRouteOverlay overlay = new MyDrivingRouteOverlay(map);
        // Unlike route results, the track overlay is not set as the marker click listener, and
        // showTripRoute sets the flag to true.
        overlay.setData(trackInfo);
        if (routeOverlay != null) {
            routeOverlay.removeFromMap();
        }
        routeOverlay = overlay;
        showTripRoute();
    }
}
