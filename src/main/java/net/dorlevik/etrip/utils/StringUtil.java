/*
 * Null-tolerant string helpers: emptiness and equality checks, conversion of argument arrays to
 * strings, date formatting and parsing, and number, percent and phone-mask formatting. The
 * fixed-pattern date methods share sdf. The overloads that take a pattern look up or create a
 * SimpleDateFormat in map, keyed by the pattern text, so each distinct pattern is built once and
 * then reused. Date parse failures return null rather than throwing.
 */
package net.dorlevik.etrip.utils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @ClassName: StringUtil
 * @Description: 字符串操作工具类，避免空指针异常
 *
 */
public class StringUtil {
    private static final SimpleDateFormat sdf = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss");
    /**
     * Cache filled by parse(String, String) and format(Date, String); entries are never removed.
     */
    private static Map<String, SimpleDateFormat> map = new HashMap<String, SimpleDateFormat>();

    /**
     * 参数值是否为空串
     */
    public static final boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    public static final boolean isEmpty(CharSequence[] str) {
        return str == null || str.length == 0;
    }

    /**
     * 将参数数组转化为String类型
     *
     * @param objs 参数
     * @return 转化后的数组
     */
    public static final String[] toArray(final Object... objs) {
        String[] arr;
        if (objs == null || objs.length == 0) {
            arr = new String[0];
        } else {
            arr = new String[objs.length];
            for (int i = 0; i < arr.length; i++) {
                Object obj = objs[i];
                if (obj == null) {
                    arr[i] = null;
                } else if (obj instanceof Date) {
                    // Dates use the fixed yyyy-MM-dd HH:mm:ss pattern and Booleans become "1" or
                    // "0", so toArray(true, 5, null) gives {"1", "5", null}.
                    arr[i] = StringUtil.format((Date) obj);
                } else if (obj instanceof Boolean) {
                    arr[i] = ((Boolean) obj) ? "1" : "0";
                } else {
                    arr[i] = String.valueOf(obj);
                }
            }
        }
        return arr;
    }

    /**
     * 时间格式化
     *
     * @param date
     * @return yyyy-MM-dd HH:mm:ss
     */
    public static final String format(Date date) {
        // A null date formats the current time instead of failing.
        if (date == null) {
            date = new Date();
        }
        return sdf.format(date);
    }

    /**
     * 时间解析
     *
     * @param str
     * @return yyyy-MM-dd HH:mm:ss
     */
    public static final Date parse(String str) {
        Date date = null;
        if (str != null) {
            try {
                // Text that does not match the pattern yields null, not an exception.
                date = sdf.parse(str);
            } catch (Exception e) {
            }
        }
        return date;
    }

    /**
     * 毫秒显示
     *
     * @param millsecond
     * @return HH:MM
     */
    public static final String formatMillsecond(long millsecond) {
        // Seconds are dropped and hours do not wrap at 24. For example, 3,723,000 ms is 3723 s,
        // which is hour 1 and minute 2, giving "01:02", while 125 hours gives "125:00".
        int second = (int) (millsecond / 1000);
        final int hour = second / 3600;
        final int minute = (second % 3600) / 60;
        StringBuilder sb = new StringBuilder();
        sb.append(hour / 10).append(hour % 10).append(':');
        sb.append(minute / 10).append(minute % 10);
        return sb.toString();
    }

    /**
     * 百分比
     *
     * @param d
     * @return **.**%
     */
    public static final String formatPercent(double d) {
        // Multiplies by 100 and keeps two decimals, so 0.1234 gives "12.34%". The decimal mark
        // follows the default locale.
        return String.format("%2.2f%%", 100 * d);
    }

    /**
     * 按格式解析时间
     *
     * @param str       时间串
     * @param formatter 解析格式
     * @return
     */
    public static final Date parse(String str, String formatter) {
        Date date = null;
        if (str != null && formatter != null) {
            SimpleDateFormat sdf = map.get(formatter);
            // Pattern objects are created on first use and then cached. An invalid pattern makes
            // the constructor throw here, outside the try.
            if (sdf == null) {
                sdf = new SimpleDateFormat(formatter);
                map.put(formatter, sdf);
            }

            try {
                date = sdf.parse(str);
            } catch (Exception e) {
            }
        }
        return date;
    }

    /**
     * 按格式格式化时间
     *
     * @param date      时间串
     * @param formatter 格式化格式
     * @return
     */
    public static final String format(Date date, String formatter) {
        if (date == null) {
            date = new Date();
        }
        String s = null;
        // A null formatter returns null, even though a null date was already replaced by the
        // current time.
        if (formatter != null) {
            SimpleDateFormat sdf = map.get(formatter);
            if (sdf == null) {
                sdf = new SimpleDateFormat(formatter);
                map.put(formatter, sdf);
            }

            try {
                s = sdf.format(date);
            } catch (Exception e) {
            }
        }
        return s;
    }

    /**
     * 字符串比较
     *
     * @param s1 字符串1
     * @param s2 字符串2
     * @return 相等返回0，s1大于s2返回正数，否则负数
     */
    public static final int compare(String s1, String s2) {
        // null sorts after any non-null string.
        return (s1 == s2 ? 0 : (s1 == null ? 1 : (s2 == null ? -1 : s1.compareTo(s2))));
    }


    public static boolean isEmail(String email) {
        // Domain labels may hold inner hyphens; the ending is 2 or more letters. A null email throws.
        String regex = "\\w+([-+.]\\w+)*@(\\w+(-\\w+)*\\.)+[a-zA-Z]{2,}";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(email);
        return m.matches();

    }

    public static boolean isNumeric1(String str) {
        // The star lets the empty string match, so "" gives true and "12a" gives false; a null str
        // throws.
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str); // matcher是全匹配
        return isNum.matches();
    }

    /**
     * @param str1
     * @param str2
     * @return
     */
    public static boolean isEquals(String str1, String str2) {
        // The reference check also covers the case where both are null.
        if (str1 == str2) {
            return true;
        }

        if (str1 == null || str2 == null) {
            return false;
        }

        return str1.equals(str2);
    }

    /**
     * 手机号隐藏加密
     *
     * @param phone
     * @return String
     */
    public static String getSecretPhone(String phone) {

        String secretPhone = null;

        // The condition reduces to phone != null && FunUtils.isPhone(phone); any other phone
        // yields null.
        if (!(phone == null || (!(phone == null) && !FunUtils.isPhone(phone)))) {
            String trimmed = phone.trim();
            // The first substring always keeps the first 3 characters, so "12345678901" becomes
            // "123****8901". Fewer than 7 characters after trimming makes substring throw.
            secretPhone = trimmed.substring(0, trimmed.length() - trimmed.substring(3).length()) + "****" + trimmed.substring(7);
        }

        return secretPhone;
    }

    /**
     * 保留两位小数点
     * @param num
     * @return double
     */
    public static double keepTwoDecimalPlaces(double num){
        // DecimalFormat rounds half-even, so 0.125 gives 0.12. US symbols keep the '.' that
        // parseDouble reads, whatever the default locale.
        DecimalFormat df = new DecimalFormat( "######0.00", DecimalFormatSymbols.getInstance(Locale.US));
        return Double.parseDouble(df.format(num));
    }

    /**
     * 保留一位小数点
     * @param num
     * @return double
     */
    public static double keepOneDecimalPlaces(double num){
        // Rounds half-even like keepTwoDecimalPlaces, so 0.25 gives 0.2.
        DecimalFormat df = new DecimalFormat( "######0.0", DecimalFormatSymbols.getInstance(Locale.US));
        return Double.parseDouble(df.format(num));
    }

}
