/*
 * Converts a Date into lunar year, month, day and a leap flag through LunarCalendar.solarToLunar
 * when the object is built. toLunarString then formats those values with Chinese month and day
 * names.
 */
package com.ixravo.remindauto.utils;

import java.util.Calendar;
import java.util.Date;

/**
 * The lunar date of a solar day, as text such as "2025年腊月廿九" or "2025年闰六月初一".
 */
public class ChineseCalendar {
    private static final String[] MONTHS = {"正月", "二月", "三月", "四月", "五月", "六月", "七月", "八月", "九月", "十月", "冬月", "腊月"};
    private static final String[] DIGITS = {"一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};
    private final int[] lunar;

    public ChineseCalendar(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // Calendar counts months from 0, so one is added before the month is passed in.
        lunar = LunarCalendar.solarToLunar(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
    }

    public String toLunarString() {
        // A lunar[3] of 1 adds 闰 for a leap month. lunar[1] counts months from 1, so MONTHS is
        // indexed with one less.
        return lunar[0] + "年" + (lunar[3] == 1 ? "闰" : "") + MONTHS[lunar[1] - 1] + dayName(lunar[2]);
    }

    /**
     * For example, 1 gives 初一, 10 gives 初十, 15 gives 十五, 20 gives 二十, 23 gives 廿三 and 30 gives 三十.
     */
    private static String dayName(int day) {
        if (day <= 10) return "初" + DIGITS[day - 1];
        if (day < 20) return "十" + DIGITS[day - 11];
        if (day == 20) return "二十";
        if (day < 30) return "廿" + DIGITS[day - 21];
        return "三十";
    }
}
