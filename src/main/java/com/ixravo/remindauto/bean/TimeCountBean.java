/*
 * Carries the countdown state of one list row. The constructor fixes the row's date, type, lunar
 * and styling fields, and these are only read afterwards. The seconds left and their display text
 * are the only changeable fields, so a running countdown can update a row in place instead of
 * building a new bean.
 */
package com.ixravo.remindauto.bean;

/**
 * The live countdown of one list row: seconds left and the text shown for them.
 */
public class TimeCountBean {
    private String dateTime;
    private long time;
    /**
     * The constructor does not set this, so it stays null until setTimeStr is first called.
     */
    private String timeStr;
    private String dayType;
    private String thingsType;
    private String lunarMonth;
    private String lunarDay;
    private String color;
    private String image;

    public TimeCountBean(String dateTime, long time, String dayType, String thingsType, String lunarMonth, String lunarDay, String color, String image) {
        this.dateTime = dateTime;
        this.time = time;
        this.dayType = dayType;
        this.thingsType = thingsType;
        this.lunarMonth = lunarMonth;
        this.lunarDay = lunarDay;
        this.color = color;
        this.image = image;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getTimeStr() {
        return timeStr;
    }

    public void setTimeStr(String timeStr) {
        this.timeStr = timeStr;
    }

    public String getDayType() {
        return dayType;
    }

    public String getThingsType() {
        return thingsType;
    }

    public String getLunarMonth() {
        return lunarMonth;
    }

    public String getLunarDay() {
        return lunarDay;
    }

    public String getColor() {
        return color;
    }

    public String getImage() {
        return image;
    }
}
