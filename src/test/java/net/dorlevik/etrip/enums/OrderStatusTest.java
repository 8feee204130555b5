/*
 * Pins how OrderStatus.valueOf maps the server's integer status codes to states, where several
 * codes share one state: 9, 21 and 22 all give COMPLATED, and 11 and 15 both give
 * CANCEL_CONFIRMED. The boxed Integer overload and the enum's name lookup reach the same
 * constants, and a code with no mapping, such as 7, throws IllegalArgumentException.
 */
package net.dorlevik.etrip.enums;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class OrderStatusTest {

    @Test
    public void mapsEveryServerCode() {
        // codes and expected pair up by index, so the two arrays must stay the same length.
        int[] codes = {2, 3, 5, 8, 9, 21, 22, 10, 11, 15, 12, 20, 24};
        OrderStatus[] expected = {OrderStatus.WAITINGCARS, OrderStatus.WAITINGCARS, OrderStatus.NOCAR_FOUND,
                OrderStatus.DISPATCHED, OrderStatus.COMPLATED, OrderStatus.COMPLATED, OrderStatus.COMPLATED,
                OrderStatus.CANCELLING, OrderStatus.CANCEL_CONFIRMED, OrderStatus.CANCEL_CONFIRMED,
                OrderStatus.FREEED, OrderStatus.CUSTOMER_GOTON, OrderStatus.PAYING};
        for (int i = 0; i < codes.length; i++) {
            assertEquals("code " + codes[i], expected[i], OrderStatus.valueOf(codes[i]));
        }
    }

    @Test
    public void boxedCodeAndNameBothWork() {
        // A boxed Integer selects the Integer overload, which gives the same constant as the int
        // code 8.
        Integer boxed = 8;
        assertEquals(OrderStatus.DISPATCHED, OrderStatus.valueOf(boxed));
        assertEquals(OrderStatus.DISPATCHED, OrderStatus.valueOf("DISPATCHED"));
    }

    @Test(expected = IllegalArgumentException.class)
    public void unknownCodeIsRejected() {
        OrderStatus.valueOf(7);
    }
}
