/*
 * Checks FunUtils' coordinate conversions between WGS-84, in which the server keeps points, and
 * BD-09 Baidu map coordinates, as well as great-circle distance in metres and the mobile number
 * check. The conversions must undo each other to about a metre at points across China, and must
 * shift a point north and east by some hundreds of metres to a kilometre.
 */
package net.dorlevik.etrip.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.baidu.mapapi.model.LatLng;

import org.junit.Test;

import net.dorlevik.etrip.vo.Gps;

/** The coordinate conversions between the server's GPS points and the Baidu map, distances, mobiles. */
public class FunUtilsTest {

    @Test
    public void wgs84ToBd09AndBackReturnsToThePoint() {
        // The points spread from the south to the north-east of China, so the round trip is
        // checked away from a single region.
        double[][] points = {{31.2304, 121.4737}, {36.0611, 103.8343}, {22.5431, 114.0579}, {45.8038, 126.5349}};
        for (double[] p : points) {
            Gps bd = FunUtils.wgs84_To_bd09(p[0], p[1]);
            Gps back = FunUtils.bd09_To_wgs84(bd.getLat(), bd.getLon());
            // 1e-5 degree of latitude is about 1.1 m.
            assertEquals(p[0], back.getLat(), 1e-5); // about a metre
            assertEquals(p[1], back.getLon(), 1e-5);
            // a point the map gives, sent to the server and shown again
            Gps wgs = FunUtils.bd09_To_wgs84(p[0], p[1]);
            // getBaiduLatLng takes WGS-84 and gives a BD-09 map point, so here it must undo
            // bd09_To_wgs84.
            LatLng shown = FunUtils.getBaiduLatLng(wgs.getLat(), wgs.getLon());
            assertEquals(p[0], shown.latitude, 1e-5);
            assertEquals(p[1], shown.longitude, 1e-5);
        }
    }

    @Test
    public void bd09LiesNorthEastOfWgs84InChina() {
        // Tiananmen gate, GPS 39.9072 N 116.3908 E, is at 39.915, 116.404 on the Baidu map.
        Gps bd = FunUtils.wgs84_To_bd09(39.9072, 116.3908);
        assertEquals(39.915, bd.getLat(), 0.001);
        assertEquals(116.404, bd.getLon(), 0.001);
        // In Shanghai the map point lies some 400 m north and 1 km east of the GPS one.
        Gps sh = FunUtils.wgs84_To_bd09(31.2304, 121.4737);
        // 0.004 degree of latitude is about 445 m, and 0.011 degree of longitude at 31° N is about
        // 1.05 km.
        assertEquals(0.004, sh.getLat() - 31.2304, 0.001);
        assertEquals(0.011, sh.getLon() - 121.4737, 0.001);
    }

    @Test
    public void getDistanceIsTheGreatCircleDistanceInMetres() {
        // 0.01 degree along a meridian is about 1112 m; 0.02 degree of longitude at 60 N the same.
        assertEquals(1112, FunUtils.getDistance(new Gps(31.20, 121.40), new Gps(31.21, 121.40)), 6);
        assertEquals(1112, FunUtils.getDistance(new LatLng(60.0, 10.00), new LatLng(60.0, 10.02)), 6);
        // Two equal points give exactly 0, within 1e-9.
        assertEquals(0, FunUtils.getDistance(new LatLng(31.2, 121.4), new LatLng(31.2, 121.4)), 1e-9);
    }

    @Test
    public void isPhoneTakesElevenDigitsStartingWithOne() {
        assertTrue(FunUtils.isPhone("13912345678"));
        assertTrue(FunUtils.isPhone("19800000000"));
        // Ten or twelve digits, a leading 2, a letter, spaces, empty text and null are all
        // refused.
        assertFalse(FunUtils.isPhone("1391234567"));
        assertFalse(FunUtils.isPhone("139123456789"));
        assertFalse(FunUtils.isPhone("23912345678"));
        assertFalse(FunUtils.isPhone("1391234567a"));
        assertFalse(FunUtils.isPhone("139 1234 567"));
        assertFalse(FunUtils.isPhone(""));
        assertFalse(FunUtils.isPhone(null));
    }
}
