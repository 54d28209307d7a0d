package com.ixravo.remindauto.wiget;

/**
 * The lunar date of a DateDayDialog pick, in either mode, plus the clock hour. A leap month is
 * given as its month number plus 12 (闰四月 is 16).
 */
public class DateDetail {
    private final int year;
    private final int month;
    private final int day;
    private final int hour;

    public DateDetail(int year, int month, int day, int hour) {
        this.year = year;
        this.month = month;
        this.day = day;
        this.hour = hour;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    public int getHour() {
        return hour;
    }
}
