/*
 * Checks that MathExtend.multiply turns yuan into fen, and applies a discount to fen, without the
 * loss a plain int cast of a double product gives; a product is rounded to the nearest fen.
 */
package net.dorlevik.etrip.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MathExtendTest {

    @Test
    public void yuanToFenKeepsEveryFen() {
        // (int) (yuan * 100) gives 1998, 114 and 28 for these.
        assertEquals(1999, MathExtend.multiply(19.99, 100));
        // The double product is just under 115 here.
        assertEquals(115, MathExtend.multiply(1.15, 100));
        assertEquals(29, MathExtend.multiply(0.29, 100));
        assertEquals(0, MathExtend.multiply(0.0, 100));
    }

    @Test
    public void discountOfFenRoundsToTheNearestFen() {
        // (int) (100 * 0.29) gives 28.
        assertEquals(29, MathExtend.multiply(100, 0.29));
        // 1999 * 0.85 = 1699.15 rounds down to 1699, while 2000 * 0.8 gives exactly 1600.
        assertEquals(1699, MathExtend.multiply(1999, 0.85));
        assertEquals(1600, MathExtend.multiply(2000, 0.8));
        // A half fen rounds up: 1995 * 0.7 = 1396.5.
        assertEquals(1397, MathExtend.multiply(1995, 0.7));
    }
}
