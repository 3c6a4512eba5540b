/*
 * Turns Unix timestamps given in seconds into display strings: date ranges, post times, day counts
 * and mm:ss durations. Dates are built by multiplying seconds by 1000 and are formatted in the
 * default time zone.
 */
package com.zenratra.gxmb.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public class TimeUtil {

    public static String getTimeFromSec(Long startSecond, Long endSecond) {
        Date startDate = new Date(startSecond * 1000);
        GregorianCalendar cal = new GregorianCalendar();
        cal.setTime(startDate);
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd", Locale.CHINA);
        int startYear = cal.get(Calendar.YEAR);

        StringBuilder sb = new StringBuilder();
        sb.append(format.format(cal.getTime()));
        sb.append("--");

        Date endDate = new Date(endSecond * 1000);
        cal.setTime(endDate);
        int endYear = cal.get(Calendar.YEAR);

        // When both ends fall in the same calendar year, the end is written as MM/dd, giving
        // yyyy/MM/dd--MM/dd; otherwise both ends use yyyy/MM/dd.
        if (startYear == endYear) {
            format = new SimpleDateFormat("MM/dd", Locale.CHINA);
            sb.append(format.format(cal.getTime()));
        } else {
            sb.append(format.format(cal.getTime()));
        }
        return sb.toString();
    }

    public static String getTimeFromSec(Long time) {
        return getTimeFromSec(time, "yyyy-MM-dd HH:mm");
    }

    public static String getTimeFromSec(Long startSecond, String formatStr) {
        Date startDate = new Date(startSecond * 1000);
        Date now = new Date();
        String s;

        // Times less than 600 seconds before now return a fixed text instead of a date. Future
        // times do too, because the difference is then negative.
        if (now.getTime() / 1000 - startSecond < 600) {
            s = "刚刚";
        } else {
            GregorianCalendar cal = new GregorianCalendar();
            cal.setTime(startDate);
            SimpleDateFormat format = new SimpleDateFormat(formatStr, Locale.CHINA);
            s = format.format(cal.getTime());
        }
        return s;
    }

    public static String getPostTime(long time) {
        return getTimeFromSec(time, "yyyy-MM-dd");
    }

    public static String convertToTime(long time) {
        long now = System.currentTimeMillis() / 1000;
        // Counts whole elapsed days, truncated: 90000 seconds ago gives 1, and anything under
        // 86400 gives 0 and the fixed text for today.
        int days = (int) ((now - time) / 24 / 3600);
        return days == 0 ? "今天" : days + "天前";
    }

    public static String getTimeString(long duration) {

        String s;

        // Durations of an hour or more are capped at 59:59, since minutes get only two digits; 125
        // seconds gives 02:05.
        if (duration >= 3600) {
            s = "59:59";
        } else {
            long min = duration / 60;
            long sec = duration % 60;

            s = String.format(Locale.CHINA, "%02d:%02d", min, sec);
        }
        return s;

    }
}
