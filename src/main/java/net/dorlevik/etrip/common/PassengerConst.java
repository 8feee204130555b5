/*
 * Keeps the logged-in passenger's session in static fields, so every screen and HTTP action reads
 * and writes the same values. Static fields are lost when the process ends, so they do not last
 * the way DbManager's stored login does.
 */
package net.dorlevik.etrip.common;

import java.util.ArrayList;
import java.util.List;

import net.dorlevik.etrip.vo.CustomerInfo;

/**
 * The logged-in passenger's state, shared by every screen.
 */
public class PassengerConst {

    /**
     * Mobile number of the current login.
     */
    public static String mobile;
    /**
     * Verify code of the current login.
     */
    public static String verifyCode;
    /** True while a login is restoring a running order. */
    public static boolean recovery;

    /**
     * Accepted profile. UpdateCustomerInfoAction replaces it with customerInfoTemporary only after
     * the server answers with error code 0.
     */
    public static CustomerInfo customerInfo;
    /** Profile being sent to the server, copied to customerInfo once it is accepted. */
    public static CustomerInfo customerInfoTemporary;
    /** New mobile number while a change of number is being confirmed. */
    public static String mobileTemporary;

    /** Last located position (BD09). */
    public static double lat;
    public static double lon;
    /** Search radius for usable cars, in metres. */
    public static int radius = 3000;
    public static String curCity;

    /** Show the dispatch centre's number instead of the driver's own. */
    public static boolean replaceMdtPhone;
    /** Codes of the cities where only taxis are offered. */
    public static List<String> taxiCityCodes = new ArrayList<>();
}
