/*
 * Checks DateUtil's conversions between order time text and epoch milliseconds in the default time
 * zone. getTime reads the full date-and-time form or a given pattern and gives 0 for text it
 * cannot read. compareToCurTime tells whether a time is later than now. formatDate rewrites a time
 * from one pattern to another and hands back text it cannot read unchanged.
 */
package net.dorlevik.etrip.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Date;
import java.util.GregorianCalendar;

import org.junit.Test;

/** The order times the rider picks, the server sends and the screens show. */
public class DateUtilTest {

    @Test
    public void getTimeReadsAnOrderTimeAsLocalTime() {
        // GregorianCalendar counts months from 0, so 2 is March.
        long expected = new GregorianCalendar(2024, 2, 1, 8, 30, 15).getTimeInMillis();
        assertEquals(expected, DateUtil.getTime("2024-03-01 08:30:15"));
        assertEquals(expected, DateUtil.getTime("2024-03-01 08:30:15", "yyyy-MM-dd HH:mm:ss"));
        // Now is cut to whole seconds because the text form has no milliseconds, so the round trip
        // through getDate and getTime must be exact.
        long now = System.currentTimeMillis() / 1000 * 1000;
        assertEquals(now, DateUtil.getTime(DateUtil.getDate(new Date(now), DateUtil.DATE_TIME)));
    }

    @Test
    public void getTimeOfTextThatIsNoTimeIsZero() {
        assertEquals(0, DateUtil.getTime("请选择时间"));
        // A date with no time, or a time with no year, does not fit the full pattern and gives 0.
        assertEquals(0, DateUtil.getTime("2024-03-01"));
        assertEquals(0, DateUtil.getTime("03-01 08:30"));
        assertEquals(0, DateUtil.getTime(""));
        // Null also gives 0 rather than an exception.
        assertEquals(0, DateUtil.getTime(null));
        assertEquals(0, DateUtil.getTime("2024/03/01 08:30:15", "yyyy-MM-dd HH:mm:ss"));
    }

    @Test
    public void compareToCurTimeIsTrueOnlyForALaterTime() {
        long now = System.currentTimeMillis();
        // A minute ahead leaves margin for the time the test itself takes.
        assertTrue(DateUtil.compareToCurTime(DateUtil.getDate(new Date(now + 60_000), DateUtil.DATE_TIME)));
        assertTrue(DateUtil.compareToCurTime(DateUtil.getDate(new Date(now + 24 * 3600_000L), DateUtil.DATE_TIME)));
        assertFalse(DateUtil.compareToCurTime(DateUtil.getDate(new Date(now - 60_000), DateUtil.DATE_TIME)));
        // Text that is no time never counts as later.
        assertFalse(DateUtil.compareToCurTime("请选择时间"));
    }

    @Test
    public void formatDateRewritesATimeAndLeavesOtherTextAlone() {
        assertEquals("2024-03-05", DateUtil.formatDate("2024-03-05 18:20:00", DateUtil.DATE_TIME, "yyyy-MM-dd"));
        // The trailing space of the output pattern is kept in the result.
        assertEquals("03月05日 ", DateUtil.formatDate("2024-03-05", "yyyy-MM-dd", "MM月dd日 "));
        assertEquals("18:20", DateUtil.formatDate("2024-03-05 18:20:00", DateUtil.DATE_TIME, "HH:mm"));
        // Text the input pattern cannot read comes back as it is, and null comes back as null.
        assertEquals("长期有效", DateUtil.formatDate("长期有效", DateUtil.DATE_TIME, "yyyy-MM-dd"));
        assertNull(DateUtil.formatDate(null, DateUtil.DATE_TIME, "yyyy-MM-dd"));
    }
}
