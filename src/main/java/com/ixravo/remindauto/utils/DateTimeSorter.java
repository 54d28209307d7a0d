package com.ixravo.remindauto.utils;

/**
 * A list position paired with its reminder's date text.
 */
public class DateTimeSorter {
    private final int index;
    private final String dateTime;

    public DateTimeSorter(int index, String dateTime) {
        this.index = index;
        this.dateTime = dateTime;
    }

    public int getIndex() {
        return index;
    }

    public String getDateTime() {
        return dateTime;
    }
}
