/*
 * Holds app-wide settings as statics: the server base address, the two poll periods, a preferences
 * key, and two values written at runtime, the taxi-only flag and the notify url from login. Every
 * screen and action reads the same values without an instance.
 */
package net.dorlevik.etrip.common;

/**
 * ONLY_TAXI and alpNotifyUrl are not final, so the last value written is the one every reader
 * sees.
 */
public class Constants {

    /**
     * Scheme, host and port of the AppService server. The system property etrip.server points the
     * app at another server (a test's stand-in); the default is the production address.
     */
    public static final String SERVER = System.getProperty("etrip.server", "https://203.0.113.10:8443");

    /** Period of the order tracking poll, in milliseconds. */
    public static final long ORDER_TRACKING_INTERVAL = 5000L;

    /** Period of the poll for cars near the passenger, in milliseconds. */
    public static final long USABLE_CARS_INTERVAL = 10000L;

    /** SharedPreferences key: true until the first-run guide has been shown. */
    public static final String isFirstOpen = "isFirstOpen";

    /** True when the located city offers taxis only (its code is in PassengerConst.taxiCityCodes). */
    public static boolean ONLY_TAXI = false;

    /** Alipay notify url sent by the server on login. */
    public static String alpNotifyUrl;
}
