/*
 * Static date and time helpers that work in the default time zone and locale. They compare a
 * millisecond timestamp against now by calendar fields, render timestamps with SimpleDateFormat,
 * and convert between millisecond durations and "HH:mm:ss" strings. Each method builds its own
 * Calendar or formatter, so no state is shared between calls.
 */
package com.obtazo.otg.utils;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class TimeUtil {

    /**
     * Three minutes in milliseconds.
     */
    private static final long CHAT_TIME_SPAN = 60 * 3 * 1000;
    private static final long ONE_DAY = 24 * 60 * 60 * 1000L;

    public static boolean isSameDay(long time, long preTime){
        // A preTime of 0 yields false.
        if(preTime == 0){
            return false;
        }
        Calendar c1 = Calendar.getInstance();
        c1.setTimeInMillis(time);
        // The test is a 24-hour window, not a calendar day: 23:00 and 22:00 the next day differ by
        // 23 hours and pass. Any time before preTime gives a negative difference, which also
        // passes.
        long different = time - preTime;
        return different <= ONE_DAY;
    }

    public static int getDayOfYear(){
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(System.currentTimeMillis());
        return c.get(Calendar.DAY_OF_YEAR);
    }

    public static boolean isToday(long dateTime) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(System.currentTimeMillis());

        Calendar c1 = Calendar.getInstance();
        c1.setTimeInMillis(dateTime);

        // Both the year and the 1-based DAY_OF_YEAR must match in the default zone.
        if (c1.get(Calendar.YEAR) == c.get(Calendar.YEAR)) {
            int different = c1.get(Calendar.DAY_OF_YEAR) - c.get(Calendar.DAY_OF_YEAR);
            if (different == 0) {
                return true;
            }
        }

        return false;
    }

    public static boolean isYesterday(long dateTime) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(System.currentTimeMillis());

        Calendar c1 = Calendar.getInstance();
        c1.setTimeInMillis(dateTime);

        // True only when the year matches and dateTime's day of year is exactly one less than
        // today's.
        if (c1.get(Calendar.YEAR) == c.get(Calendar.YEAR)) {
            int different = c1.get(Calendar.DAY_OF_YEAR) - c.get(Calendar.DAY_OF_YEAR);
            return different == -1;
        }

        return false;
    }

    public static boolean isSameWeekWithToday(long dateTime) {
        Calendar c = Calendar.getInstance();
        Calendar target = Calendar.getInstance();

        c.setTimeInMillis(System.currentTimeMillis());
        target.setTimeInMillis(dateTime);

        // Only WEEK_OF_YEAR is compared, and week boundaries follow the default locale's first day
        // of week.
        return c.get(Calendar.WEEK_OF_YEAR) == target.get(Calendar.WEEK_OF_YEAR);
    }

    public static boolean isNotSameAmPm(long dateTime) {
        Calendar c1 = Calendar.getInstance();
        c1.setTimeInMillis(dateTime);
        // One Calendar is reused: it is read for dateTime, then reset to now and read again. Only
        // the AM/PM halves are compared, not the dates.
        int amPm = c1.get(Calendar.AM_PM);

        c1.setTimeInMillis(System.currentTimeMillis());
        int nowAmPm = c1.get(Calendar.AM_PM);

        return amPm != nowAmPm;
    }

    public static String getTimeStringDetail(long time) {
        // Without a locale argument the formatter uses the default locale and time zone;
        // format(Object) takes the long as epoch milliseconds.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");

        return sdf.format(time);
    }

    /**
     * 获取ISO8601标准时间
     */
    public static String getSubsStringDetail(long time) {
        // XXX prints the zone offset with a colon, e.g. "+02:00", or "Z" at UTC.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX");

        return sdf.format(time);
    }

    public static String getFormatStringDetail(long time, String format, Locale locale) {
        SimpleDateFormat sdf = new SimpleDateFormat(format, locale);

        return sdf.format(time);
    }
    public static String getFormatStringDetail(long time, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(time);
    }


    public static String getSimpleTimeStringDetail(long time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        return sdf.format(time);
    }

    public static String getHourAndMinute(long time, boolean isAm) {
        SimpleDateFormat sdf;

        if (isAm) {
            // The marker is only prepended; the hour stays in 24-hour HH form.
            sdf = new SimpleDateFormat("a HH:mm");
        } else {
            sdf = new SimpleDateFormat("HH:mm");
        }

        return sdf.format(time);
    }

    public static String getWeekHourAndMinute(long time) {
        SimpleDateFormat sdf = new SimpleDateFormat("EEEE HH:mm");

        return sdf.format(time);
    }

    public static String getSimpleWeek(long time) {
        SimpleDateFormat sdf = new SimpleDateFormat("EEEE");

        return sdf.format(time);
    }

    /**
     * 毫秒转化成时分秒
     * 
     * @param millionSeconds
     * @return 时分秒的String
     */
    public static String millionSeconds2StringColon(long millionSeconds) {
        long hour = 0;
        long minute = 0;
        long second = 0;
        String time = "";
        // Zero or negative input keeps all fields 0, and 1 to 999 ms rounds up to one second. For
        // example, 3,725,000 ms is 3725 s: hour 1, minute 125/60 = 2, second 125%60 = 5, giving
        // "01:02:05".
        if (millionSeconds > 0) {
            second = millionSeconds / 1000;
            if (second > 0) {
                hour = second / 60 / 60;
                minute = (second - hour * 3600) / 60;
                second = (second - hour * 3600) % 60;
            }
            else{
                second = 1;
            }

        }
        time = String.format("%1$02d:%2$02d:%3$02d", hour, minute, second);
        return time;
    }
    
    /**
     * 将毫秒转为String
     * @param ms milliseconds
     * @return HH:mm:ss
     */
    public static String durationToString(long ms) {
        if (ms < 0) {
            return "00:00:00";
        }
        try {
            int seconds = (int) (ms / 1000);
            int minutes = seconds / 60;
            seconds %= 60;
            // 3,725,000 ms gives 62 minutes and 5 seconds, so hours 1 and minutes 2 yield
            // "01:02:05". Under an hour the hour field is fixed at 00.
            if(minutes > 59){
                int hours = minutes / 60;
                minutes %= 60;
                return String.format("%02d:%02d:%02d", hours, minutes, seconds);
            }else{
                return String.format("%02d:%02d:%02d", 0, minutes, seconds);
            }
        } catch (Exception e){
            Log.e("durationToString : ", e.toString());
        }
        return "00:00:00";
    }

    /**
     * 将String 转为毫秒
     * @param timeString HH:mm:ss or mm:ss
     * @return milliseconds
     */
    public static long durationToLong(String timeString) {
        long result = 0;

        if(timeString == null || timeString.isEmpty()) {
            return result;
        }

        try {
            // Everything from the last dot is cut, dropping fractions, so "01:02:05.500" parses as
            // 3725 s and returns 3,725,000. Strings with other than two or three fields give 0,
            // and a parse error is logged and gives 0.
            if (timeString.lastIndexOf(".") != -1) {
                timeString = timeString.substring(0, timeString.lastIndexOf("."));
            }

            String[] timeSplit = timeString.split(":");
            if (timeSplit.length == 3) {
                result = Long.parseLong(timeSplit[0]) * 3600
                        + Long.parseLong(timeSplit[1]) * 60
                        + Long.parseLong(timeSplit[2]);
            } else if (timeSplit.length ==2) {
                result = Long.parseLong(timeSplit[0]) * 60
                        + Long.parseLong(timeSplit[1]);
            }
            return result * 1000;
        } catch (Exception e) {
            Log.e("durationToLong : ", e.toString());
        }
        return 0;
    }

    public static String getToday(){
        Calendar instance = Calendar.getInstance();
        int year = instance.get(Calendar.YEAR);
        // Calendar.MONTH is 0-based, hence +1.
        int month = instance.get(Calendar.MONTH) + 1;
        int day = instance.get(Calendar.DAY_OF_MONTH);
        int hour = instance.get(Calendar.HOUR_OF_DAY);
        int minute = instance.get(Calendar.MINUTE);
        String result = year + "/" + month + "/" + day + "  " + hour + ":" + minute;
        // Only the minute gets a leading zero below 10, so 9 hours 5 minutes prints as "9:05";
        // month, day and hour stay unpadded.
        if(minute < 10){
            result = year + "/" + month + "/" + day + "  " + hour + ":0" + minute;
        }
        return result;
    }
}
