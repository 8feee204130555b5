/*
 * Checks FeeUtil's fare estimate, retainer fee and tips against two fee strategies handed to
 * OrderManager.setFeeStrategies, and the cost texts that OrderManager.buildCostInfo builds from
 * them. The time of day is set by swapping the default time zone so that the local clock reads the
 * wanted hour now, and the zone saved when the test instance is built is put back after each test.
 * Estimates come back as text with one decimal, or "--" where no strategy applies.
 */
package net.dorlevik.etrip.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.Locale;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import net.dorlevik.etrip.TestApp;
import net.dorlevik.etrip.service.OrderManager;
import net.dorlevik.etrip.vo.CurrentOrder;
import net.dorlevik.etrip.vo.FeeStrategy;

/** The fare estimate and tips a rider is shown, from the fee strategies the server sent. */
@RunWith(RobolectricTestRunner.class)
public class FeeUtilTest {

    /**
     * Captured when JUnit builds the instance for a test, before at can change the zone.
     */
    private final TimeZone zone = TimeZone.getDefault();
    private FeeUtil fees;

    @Before
    public void setUp() throws Exception {
        TestApp.start();
        // Car type 1: 10 yuan for 3 km, 2.0 a km after, 1.0 a km more after 15 km; night 12 yuan,
        // 2.5 and 1.5 a km; day 05:00-23:00. Car type 2: no tips, a retainer fee of 5.5 yuan.
        OrderManager.getInstance().setFeeStrategies(Arrays.asList(
                strategy(1, 10, 2.0, 1.0, 12, 2.5, 1.5, "0, 5,10,20", 0f),
                strategy(2, 14, 2.6, 1.3, 16, 3.0, 1.5, "", 5.5f)));
        fees = FeeUtil.getInstance();
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    /** A strategy as the server sends it, 3 start km, surcharge after 15 km, day 05:00-23:00. */
    private static FeeStrategy strategy(int carType, double start, double unit, double empty, double nightStart,
                                        double nightUnit, double nightEmpty, String tips, float retainer) {
        // Gson reads this loose JSON with unquoted names and single quotes; Locale.ROOT keeps a
        // dot in the numbers. timeMin 300 and timeMax 1380 are minutes of the day, 300 / 60 = 5
        // and 1380 / 60 = 23, giving 05:00 and 23:00.
        return new Gson().fromJson(String.format(Locale.ROOT, "{carType:%d,startPrice:%s,startMile:3,unitPrice:%s,"
                + "emptyMile:15,emptyExCost:%s,nightStartPrice:%s,nightUnitPrice:%s,nightEmptyExCost:%s,"
                + "timeMin:300,timeMax:1380,tipList:'%s',retainerFee:%s}", carType, start, unit, empty, nightStart,
                nightUnit, nightEmpty, tips, retainer), FeeStrategy.class);
    }

    /** Makes the phone's local time of day hour:minute now, by its time zone. */
    private static void at(int hour, int minute) {
        long day = 24 * 3600 * 1000L;
        // The wanted minute of the day in ms, less the current UTC time of day in ms, taken modulo
        // a day: wanting 12:00 when it is 04:00 UTC gives 8 h.
        long offset = Math.floorMod((hour * 60 + minute) * 60000L - System.currentTimeMillis() % day, day);
        // Offsets of half a day or more are taken as negative, so 20 h becomes -4 h and the offset
        // stays within ±12 h.
        TimeZone.setDefault(new SimpleTimeZone((int) (offset >= day / 2 ? offset - day : offset), "test"));
    }

    @Test
    public void theStartPriceCoversTheStartMileageAndEachKmAfterCostsTheUnitPrice() {
        at(12, 0);
        // Anything up to the 3 start km costs the start price.
        assertEquals("10.0", fees.getEstimatePrice(1, 1.2));
        assertEquals("10.0", fees.getEstimatePrice(1, 3));
        assertEquals("24.0", fees.getEstimatePrice(1, 10)); // 10 + 7 * 2.0
        // 10 + 1.3 * 2.0 = 12.6, so kilometres after the start are charged by the fraction, not
        // rounded up.
        assertEquals("12.6", fees.getEstimatePrice(1, 4.3));
        assertEquals("49.0", fees.getEstimatePrice(1, 20)); // 10 + 17 * 2.0 + 5 * 1.0 past 15 km
    }

    @Test
    public void nightPricesRunFromTimeMaxToTimeMinOfTheNextDay() {
        // Night prices already apply at 23:00 and still apply at 04:59, while 05:00 and 22:59 are
        // day.
        at(23, 0);
        assertEquals("29.5", fees.getEstimatePrice(1, 10)); // 12 + 7 * 2.5
        assertEquals("62.0", fees.getEstimatePrice(1, 20)); // 12 + 17 * 2.5 + 5 * 1.5
        at(4, 59);
        assertEquals("29.5", fees.getEstimatePrice(1, 10));
        at(5, 0);
        assertEquals("24.0", fees.getEstimatePrice(1, 10));
        at(22, 59);
        assertEquals("24.0", fees.getEstimatePrice(1, 10));
    }

    @Test
    public void aCarTypeWithoutAStrategyHasNoEstimateNorRetainerFee() {
        // Car type 3 has no strategy.
        assertEquals("--", fees.getEstimatePrice(3, 10));
        assertNull(fees.getRetainerFee(3));
        // OrderManager holds no retainer fee either at this point.
        assertNull(OrderManager.getInstance().getRetainerFee());
        assertTrue(fees.getTipList(3).isEmpty());
        assertFalse(fees.isSupportTip(3));

        // With no strategies at all every car type gives "--", while the default tip stays "0".
        OrderManager.getInstance().setFeeStrategies(null);
        assertEquals("--", fees.getEstimatePrice(1, 10));
        // The default tip is still "0" here.
        assertEquals("0", fees.getDefaultTip(1));
    }

    @Test
    public void theTipsAreTheStrategysTipListWithItsFirstAsTheDefault() {
        // The spaces in "0, 5,10,20" are gone from the items.
        assertEquals(Arrays.asList("0", "5", "10", "20"), fees.getTipList(1));
        assertTrue(fees.isSupportTip(1));
        assertEquals("0", fees.getDefaultTip(1));

        // An empty tipList gives an empty list and no tip support.
        assertEquals(Collections.emptyList(), fees.getTipList(2));
        assertFalse(fees.isSupportTip(2));
        assertEquals("0", fees.getDefaultTip(2));
    }

    @Test
    public void theCostTextsShowTheEstimateAndTheRetainerFee() {
        at(12, 0);
        OrderManager orders = OrderManager.getInstance();
        // 5.5 is the retainerFee of car type 2.
        assertEquals(5.5f, fees.getRetainerFee(2), 0);
        // 14 + 7 * 2.6, then the retainer fee the strategy handed to OrderManager
        assertEquals("预估费用约 32.2 元，另加调度费5.5元", orders.buildCostInfo(10, 20, 2).toString());

        // A retainer fee of 0 adds no dispatch part to the text.
        assertEquals(0f, fees.getRetainerFee(1), 0);
        assertEquals("预估费用约 24.0 元", orders.buildCostInfo(10, 20, 1).toString());

        CurrentOrder order = new CurrentOrder();
        order.setCarType(1);
        orders.setCurrentOrder(order);
        // The two-argument form takes the car type from the current order; 20.7 minutes shows as
        // 20, so minutes are cut rather than rounded.
        assertEquals("全程约10.0公里，预计用时20分钟，预估费用24.0元", orders.buildCostInfo(10, 20.7).toString());
    }

    @Test
    public void theTripsDistanceIsRoundedWhereTheDecimalSeparatorIsAComma() {
        Locale locale = Locale.getDefault();
        // German formats use a comma as the decimal separator, yet the text must still read 10.3
        // with a dot, 10.26 rounded to one decimal.
        Locale.setDefault(Locale.GERMANY);
        try {
            CurrentOrder order = new CurrentOrder();
            order.setCarType(1);
            OrderManager.getInstance().setCurrentOrder(order);
            String text = OrderManager.getInstance().buildCostInfo(10.26, 20).toString();
            assertTrue(text, text.startsWith("全程约10.3公里"));
        } finally {
            // Restored in finally, so later tests keep their locale even when the check fails.
            Locale.setDefault(locale);
        }
    }
}
