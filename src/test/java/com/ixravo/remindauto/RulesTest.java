/*
 * Checks the rules beneath the screens without opening any activity. LunarCalendar and
 * ChineseCalendar are checked for lunar-solar conversion and lunar text on known calendar days.
 * ReminderDatabase is checked for add, get, update and delete by id, and for the order rows come
 * back in. FullScreenEditActivity.getTimeInterval is checked for its seconds to a reminder,
 * against today's clock.
 */
package com.ixravo.remindauto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ixravo.remindauto.acitivity.FullScreenEditActivity;
import com.ixravo.remindauto.db.Reminder;
import com.ixravo.remindauto.db.ReminderDatabase;
import com.ixravo.remindauto.utils.ChineseCalendar;
import com.ixravo.remindauto.utils.LunarCalendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/** The rules under the list, editors and alarms: lunar conversion, the reminder table, the birthday rollover. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    @Test
    public void lunarConversion() throws Exception {
        // solarToLunar returns {year, month, day, leap flag}, and lunarToSolar returns {year,
        // month, day}. Solar 2024-02-10 is lunar 2024-01-01.
        assertArrayEquals(new int[]{2024, 1, 1, 0}, LunarCalendar.solarToLunar(2024, 2, 10));
        assertArrayEquals(new int[]{2024, 2, 10}, LunarCalendar.lunarToSolar(2024, 1, 1, false));
        // 2023 has a leap second month: 二月初一 2023-02-20, 闰二月初一 2023-03-22, 三月初一 2023-04-20.
        assertEquals(2, LunarCalendar.leapMonth(2023));
        assertEquals(0, LunarCalendar.leapMonth(2024));
        assertArrayEquals(new int[]{2023, 2, 20}, LunarCalendar.lunarToSolar(2023, 2, 1, false));
        assertArrayEquals(new int[]{2023, 3, 22}, LunarCalendar.lunarToSolar(2023, 2, 1, true));
        assertArrayEquals(new int[]{2023, 2, 1, 1}, LunarCalendar.solarToLunar(2023, 3, 22));
        // The callers pass isLeap = "the year has a leap month": a month that is not the leap one stays normal.
        assertArrayEquals(new int[]{2023, 4, 20}, LunarCalendar.lunarToSolar(2023, 3, 1, true));
        // Lunar 2024's twelfth month has 29 days: day 30 (除夕) is its last day, 2025-01-28.
        assertArrayEquals(new int[]{2025, 1, 28}, LunarCalendar.lunarToSolar(2024, 12, 30, false));
        // The text names the real day, 廿九, for the day lunarToSolar reached from day 30.
        assertEquals("2024年腊月廿九", new ChineseCalendar(day("2025-01-28")).toLunarString());
        assertEquals("2023年闰二月初一", new ChineseCalendar(day("2023-03-22")).toLunarString());
    }

    @Test
    public void reminderTableAppendsWithNewIdsAndWorksById() {
        ReminderDatabase db = new ReminderDatabase(Host.app());
        // Each of the fifteen columns gets a distinct value, so fields() exposes any column
        // dropped or mixed up.
        Reminder full = new Reminder("甲", "2100-01-01 08:00:00", "5", "备注", "000", "1", "腊月初一", "12", "1", "r",
                "3", "15", "true", "#123456", "/a.png");
        int a = db.addReminder(full);
        int b = db.addReminder(reminder("乙"));
        assertEquals(fields(full), fields(db.getReminder(a)));
        // MainActivity reorders by deleting a stored reminder and adding it back: it goes last, with a new id.
        Reminder first = db.getReminder(a);
        db.deleteReminder(first);
        int again = db.addReminder(first);
        // A new id is assigned, and the re-added 甲 now comes after 乙.
        assertNotEquals(a, again);
        assertEquals("[乙, 甲]", titles(db));
        Reminder moved = db.getReminder(again);
        moved.setTitle("丙");
        db.updateReminder(moved);
        assertEquals("[乙, 丙]", titles(db));
        db.deleteReminder(db.getReminder(b));
        // getReminder gives null for a deleted id.
        assertNull(db.getReminder(b));
        assertEquals("[丙]", titles(db));
    }

    @Test
    public void fullScreenBirthdayRollsToNextYearsLunarBirthdayOnlyAfterADay() {
        // Born in 2000 is more than a day past, so the result counts forward to lunar 8-15 of next
        // year in seconds.
        long next = FullScreenEditActivity.getTimeInterval("2000-01-01 00:00:00", "2", "8", "15");
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        // Now plus next + 1 seconds lands on the birthday's own day; the extra second covers a
        // result truncated to whole seconds.
        c.add(Calendar.SECOND, (int) next + 1);
        assertArrayEquals(new int[]{year + 1, 8, 15}, java.util.Arrays.copyOf(
                LunarCalendar.solarToLunar(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH)), 3));
        // Less than a day past it stays negative (the greeting shows); other types never roll over.
        String hoursAgo = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - 7200000));
        long birthday = FullScreenEditActivity.getTimeInterval(hoursAgo, "2", "8", "15");
        // Two hours is 7200 s. The format drops milliseconds, and a little time passes before the
        // call, so the result lies from -7199 down to -7299.
        assertTrue(String.valueOf(birthday), birthday <= -7199 && birthday > -7300);
        // Type "0" is no birthday, so a date in 2000 stays negative.
        assertTrue(FullScreenEditActivity.getTimeInterval("2000-01-01 00:00:00", "0", "", "") < 0);
    }

    private static Date day(String text) throws Exception {
        return new SimpleDateFormat("yyyy-MM-dd").parse(text);
    }

    private static Reminder reminder(String title) {
        // A plain solar, active reminder with empty colour and image; only the title varies.
        return new Reminder(title, "2100-01-01 00:00:00", "0", "", "0000", "0", "", "", "", "", "", "", "true", "", "");
    }

    private static String fields(Reminder r) {
        // All fifteen getters joined with |, so one assertEquals compares every column.
        return String.join("|", r.getTitle(), r.getmDateTime(), r.getmThingsType(), r.getmRemark(), r.getmDayType(),
                r.getmIsLunar(), r.getmLunarStr(), r.getmLunarMonth(), r.getmLunarDay(), r.getRepeat(), r.getRepeatNo(),
                r.getRepeatType(), r.getActive(), r.getmTextColor(), r.getmBackImage());
    }

    private static String titles(ReminderDatabase db) {
        List<String> titles = new ArrayList<>();
        for (Reminder r : db.getAllReminders()) {
            titles.add(r.getTitle());
        }
        return titles.toString();
    }
}
