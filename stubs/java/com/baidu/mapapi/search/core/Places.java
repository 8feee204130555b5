// Stand-in data for the Baidu map SDK's search service (not served here): the small list of places in Shanghai that
// the stand-in POI search, geocoder, route planner and location client answer from. Coordinates are BD09.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class Places {
    public static final String CITY = "上海市";
    public static final String CITY_CODE = "289";
    /** People's Square, where the city's fixes and maps start. */
    public static final LatLng CITY_CENTER = new LatLng(31.2345, 121.4846);
    /** A point farther than this from every place is outside the city (metres). */
    private static final double CITY_RADIUS = 60000;

    public static final class Place {
        public final String name;
        /** District, street and number, without the city. */
        public final String address;
        public final String street;
        public final String streetNumber;
        public final LatLng location;

        Place(String name, String address, String street, String streetNumber, double lat, double lon) {
            this.name = name;
            this.address = address;
            this.street = street;
            this.streetNumber = streetNumber;
            this.location = new LatLng(lat, lon);
        }

        public PoiInfo toPoiInfo() {
            PoiInfo info = new PoiInfo();
            info.name = name;
            info.address = address;
            info.location = location;
            return info;
        }
    }

    private static final List<Place> PLACES = Collections.unmodifiableList(Arrays.asList(
            new Place("人民广场", "黄浦区人民大道120号", "人民大道", "120号", 31.2345, 121.4846),
            new Place("外滩", "黄浦区中山东一路1号", "中山东一路", "1号", 31.2446, 121.4966),
            new Place("东方明珠", "浦东新区世纪大道1号", "世纪大道", "1号", 31.2455, 121.5066),
            new Place("静安寺", "静安区南京西路1686号", "南京西路", "1686号", 31.2292, 121.4537),
            new Place("徐家汇", "徐汇区肇嘉浜路1111号", "肇嘉浜路", "1111号", 31.1997, 121.4440),
            new Place("上海火车站", "静安区秣陵路303号", "秣陵路", "303号", 31.2555, 121.4627),
            new Place("上海虹桥站", "闵行区申贵路1500号", "申贵路", "1500号", 31.2003, 121.3264),
            new Place("世纪公园", "浦东新区锦绣路1001号", "锦绣路", "1001号", 31.2205, 121.5582),
            new Place("虹桥国际机场T1", "长宁区迎宾一路虹桥机场T1航站楼", "迎宾一路", "", 31.2017, 121.3502),
            new Place("虹桥国际机场T2", "闵行区申达一路虹桥机场T2航站楼", "申达一路", "", 31.1990, 121.3340),
            new Place("浦东国际机场T1", "浦东新区迎宾大道浦东机场T1航站楼", "迎宾大道", "", 31.1503, 121.8083),
            new Place("浦东国际机场T2", "浦东新区迎宾大道浦东机场T2航站楼", "迎宾大道", "", 31.1565, 121.8143)));

    private Places() {
    }

    /** Whether a search in this city covers the list; an empty city does ("上海" and "上海市" both name it). */
    public static boolean inCity(String city) {
        if (city == null || city.trim().isEmpty()) {
            return true;
        }
        String c = city.trim();
        return c.equals(CITY) || (c + "市").equals(CITY);
    }

    /** The places whose name or address contains the keyword, spaces ignored; none for an empty keyword. */
    public static List<Place> find(String keyword) {
        List<Place> found = new ArrayList<Place>();
        String k = keyword == null ? "" : keyword.replace(" ", "");
        if (k.isEmpty()) {
            return found;
        }
        for (Place place : PLACES) {
            if (place.name.contains(k) || place.address.contains(k)) {
                found.add(place);
            }
        }
        return found;
    }

    /** The places sorted by distance from point, nearest first. */
    public static List<Place> byDistance(final LatLng point) {
        List<Place> sorted = new ArrayList<Place>(PLACES);
        Collections.sort(sorted, (a, b) -> Double.compare(distance(point, a.location), distance(point, b.location)));
        return sorted;
    }

    /** The nearest place, or null when point is outside the city. */
    public static Place nearest(LatLng point) {
        Place place = byDistance(point).get(0);
        return distance(point, place.location) <= CITY_RADIUS ? place : null;
    }

    /** Great-circle distance in metres. */
    public static double distance(LatLng a, LatLng b) {
        double lat1 = Math.toRadians(a.latitude);
        double lat2 = Math.toRadians(b.latitude);
        double dLat = lat2 - lat1;
        double dLon = Math.toRadians(b.longitude - a.longitude);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(Math.min(1, h)));
    }
}
