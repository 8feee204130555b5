/*
 * Works with epoch times in milliseconds: formats them as date text, breaks a time gap into a
 * "days,hours,minutes,seconds" string, and compares two moments to the minute. getDistanceTime
 * produces the string that differenceJudge reads. getDateSize formats both times with
 * timeStamp2Date before comparing them in compare_date.
 */
package net.dorlevik.etrip.utils;

import android.annotation.SuppressLint;
import android.util.Log;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间戳处理
 */

public class TimeStampUtil {



    public int getDateSize(long orderTime){
        // Now plus 10 minutes, in whole seconds, because timeStamp2Date expects seconds and
        // appends three zeros.
        String date1 = timeStamp2Date(String.valueOf((System.currentTimeMillis() + 10 * 60 * 1000) / 1000), null);
        String date2 = timeStamp2Date(String.valueOf(orderTime / 1000), null);
        LogUtils.logE("date1"+date1);
        LogUtils.logE("date2"+date2);
        // Returns 1 when now plus 10 minutes falls in a later minute than orderTime, -1 when it
        // falls in an earlier one, and 0 for the same minute or unparsable text.
        int dateSize = compare_date(date1,date2);
        return dateSize;
    }
    /**
     * 时间戳计算
     */
    public String gettimestamp(long orderTime) {
        long timeStamp = System.currentTimeMillis();
        Log.e("timeStamp", timeStamp + "");
        String ss = getDistanceTime(timeStamp, orderTime);
        Log.e("orderTime", orderTime + "");
        Log.e("时间差", ss + "");
        return ss;
    }

    /**
     * 判断时间差是否不超过20分钟
     */
    public boolean differenceJudge(String time) {
        String date[] = time.split(",");
        // Fewer than three fields throw. Seconds are ignored, so "0,0,20,59" still counts as
        // within 20 minutes.
        if (date[0].equals("0") && date[1].equals("0") && Long.parseLong(date[2]) <= 20) {
            return true;
        }
        return false;
    }

    /**
     * 计算时间差 返回格式：1,2,3,4    String
     * @param time1 时间1
     * @param time2 时间2
     * @return String
     */
    public String getDistanceTime(long time1, long time2) {
        long day = 0;
        long hour = 0;
        long min = 0;
        long sec = 0;
        long diff;
        // The order of the two times does not matter; the gap is always taken as positive.
        if(time1<time2) {
            diff = time2 - time1;
        }else{
            diff = time1 - time2;
        }
        // Each unit subtracts the larger units already counted, so 90,061,000 ms gives "1,1,1,1".
        day = diff / (24 * 60 * 60 * 1000);
        hour = (diff / (60 * 60 * 1000) - day * 24);
        min = ((diff / (60 * 1000)) - day * 24 * 60 - hour * 60);
        sec = (diff / 1000 - day * 24 * 60 * 60 - hour * 60 * 60 - min
                * 60);
        String time = "" + day + "," + hour + "," + min + "," + sec;
        return time;
    }

    @SuppressLint("SimpleDateFormat")
    private static int compare_date(String DATE1, String DATE2) {
        //  注意yyyy-MM-dd hh:mm 和yyyy-MM-dd HH:mm:ss格式
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
            Date dt1 = df.parse(DATE1);
            Date dt2 = df.parse(DATE2);
            if (dt1.getTime() > dt2.getTime()) {
                System.out.println("dt1 在dt2前");
                return 1;
            } else if (dt1.getTime() < dt2.getTime()) {
                System.out.println("dt1在dt2后");
                return -1;
            } else {
                return 0;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        // Parse failures, such as the empty string that timeStamp2Date returns for missing input,
        // fall through to 0 and so read as equal times.
        return 0;
    }


    /**
     * 时间戳转换成日期格式字符串
     * @param seconds 精确到秒的字符串
     * @param format
     * @return
     */
    public static String timeStamp2Date(String seconds, String format) {
        if(seconds == null || seconds.isEmpty() || seconds.equals("null")){
            return "";
        }
        if(format == null || format.isEmpty()){
            format = "yyyy-MM-dd HH:mm";
        }
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        // Appending "000" turns seconds into milliseconds, so "1" becomes 1000 ms; non-numeric
        // text throws NumberFormatException.
        return sdf.format(new Date(Long.valueOf(seconds + "000")));
    }
}
