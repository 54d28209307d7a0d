package com.ixravo.remindauto.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtils {
    /**
     * Parses "yyyy-MM-dd HH:mm:ss"; null when the text does not match.
     */
    public static Date StrToDate(String dateTime) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(dateTime);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Formats the date part as "yyyy-MM-dd".
     */
    public static String DateToStr(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd").format(date);
    }

    /**
     * Whole days from date1 to date2 (date2 - date1), both read as "yyyy-MM-dd" (any trailing
     * " HH" is ignored). Negative when date1 is after date2.
     */
    public static long getDaysOfTowDiffDate(String date1, String date2) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        try {
            long diff = format.parse(date2).getTime() - format.parse(date1).getTime();
            // Rounded, so a daylight-saving hour does not lose a day.
            return Math.round(diff / 86400000.0);
        } catch (ParseException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
