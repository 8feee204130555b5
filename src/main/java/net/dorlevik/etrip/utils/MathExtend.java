package net.dorlevik.etrip.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Money arithmetic in decimal, so that a yuan amount such as 19.99 becomes 1999 fen and not the
 * 1998 that double multiplication and truncation give.
 */
public class MathExtend {

    /**
     * value * factor, rounded half up to a whole number; e.g. yuan * 100 = fen.
     */
    public static int multiply(double value, int factor) {
        return BigDecimal.valueOf(value).multiply(BigDecimal.valueOf(factor))
                .setScale(0, RoundingMode.HALF_UP).intValue();
    }

    /**
     * value * factor, rounded half up to a whole number; e.g. fen * a discount factor of 0.85.
     */
    public static int multiply(int value, double factor) {
        return BigDecimal.valueOf(value).multiply(BigDecimal.valueOf(factor))
                .setScale(0, RoundingMode.HALF_UP).intValue();
    }
}
