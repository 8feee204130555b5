package net.dorlevik.etrip.utils;

import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import net.dorlevik.etrip.R;

public class DateUtil {

    /** The format of order times, on screen and to the server. */
    public static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";

    /**
     * Epoch milliseconds of a "yyyy-MM-dd HH:mm:ss" time; 0 if the text is not one.
     */
    public static long getTime(String time) {
        return getTime(time, DATE_TIME);
    }

    /**
     * Epoch milliseconds of a time in the given format; 0 if the text does not match it.
     */
    public static long getTime(String time, String format) {
        try {
            return new SimpleDateFormat(format, Locale.getDefault()).parse(time).getTime();
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }

    /**
     * Now, as "yyyy-MM-dd HH:mm:ss".
     */
    public static String getTimeLong() {
        return getDate(new Date(), DATE_TIME);
    }

    /**
     * True if the "yyyy-MM-dd HH:mm:ss" time lies after now.
     */
    public static boolean compareToCurTime(String time) {
        return getTime(time) > System.currentTimeMillis();
    }

    /**
     * The date rewritten from one format to another; the text unchanged if it does not match
     * fromFormat.
     */
    public static String formatDate(String date, String fromFormat, String toFormat) {
        try {
            Date d = new SimpleDateFormat(fromFormat, Locale.getDefault()).parse(date);
            return getDate(d, toFormat);
        } catch (ParseException | NullPointerException e) {
            return date;
        }
    }

    public static String getDate(Date date, String format) {
        return new SimpleDateFormat(format, Locale.getDefault()).format(date);
    }

    /** 7 → "07". */
    public static String get2DigitString(int value) {
        return String.format(Locale.getDefault(), "%02d", value);
    }

    /** The day's name, e.g. "周一". */
    public static String getDayOfWeek(Context context, Calendar calendar) {
        String[] days = context.getResources().getStringArray(R.array.data_week_days);
        return days[calendar.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY];
    }
}
