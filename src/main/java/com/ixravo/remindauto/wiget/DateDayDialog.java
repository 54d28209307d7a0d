/*
 * Lets the user pick a day and an hour on NumberPicker wheels, shown either as solar fields or as
 * lunar year, month and day names. The constructor sets the picked day, builder() inflates the
 * dialog and wires the listeners, and show() fills the wheels, so builder() must run first. Every
 * wheel change goes through onWheelChanged, which rebuilds a day number from all wheels, clamps
 * it, and calls refresh to redraw every wheel from that day.
 */
package com.ixravo.remindauto.wiget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.ixravo.remindauto.R;
import com.ixravo.remindauto.utils.LunarCalendar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Bottom dialog picking a day and an hour on the solar (公历) or the lunar (农历) calendar, switched
 * by two tabs. The pick is kept as a solar day; lunar mode shows it through LunarCalendar. The
 * positive button hands it to DateDialogValue and closes only when that returns true.
 */
public class DateDayDialog {

    public interface DateDialogValue {
        /**
         * dateTime is the solar "yyyy-MM-dd HH" in both modes, detail the lunar date and hour,
         * isLunar the mode shown. Returning false keeps the dialog open.
         */
        boolean findDateDialogValue(String dateTime, DateDetail detail, boolean isLunar);
    }

    // Lunar years on the wheel; the solar range is the days they cover.
    private static final int MIN_LUNAR_YEAR = 1901, MAX_LUNAR_YEAR = 2098;
    /**
     * Day numbers are UTC midnights divided by this.
     */
    private static final long DAY_MS = 24L * 60 * 60 * 1000;
    /**
     * Indexed by lunar month minus one.
     */
    private static final String[] MONTH_NAMES = {"正月", "二月", "三月", "四月", "五月", "六月", "七月", "八月", "九月", "十月", "冬月", "腊月"};
    /**
     * Indexed by lunar day minus one; a 29-day month shows only the first 29 names.
     */
    private static final String[] DAY_NAMES = {"初一", "初二", "初三", "初四", "初五", "初六", "初七", "初八", "初九", "初十",
            "十一", "十二", "十三", "十四", "十五", "十六", "十七", "十八", "十九", "二十",
            "廿一", "廿二", "廿三", "廿四", "廿五", "廿六", "廿七", "廿八", "廿九", "三十"};

    private final Context mContext;
    private final DateDialogValue mDateDialogValue;
    /**
     * Solar day range of lunar years MIN_LUNAR_YEAR through MAX_LUNAR_YEAR, which setDay keeps
     * mDay inside.
     */
    private final long mFirstDay, mLastDay;
    private long mDay; // the picked solar day, in days since 1970-01-01
    /**
     * 0-23, shared by both modes; switching mode never changes it.
     */
    private int mHour;
    private boolean mIsLunar;
    // {month, 1 if leap else 0} for each month of the lunar year on the wheel, in order
    private final List<int[]> mLunarMonths = new ArrayList<>();
    private Dialog mDialog;
    private NumberPicker mYearWheel, mMonthWheel, mDayWheel, mHourWheel;
    private TextView mSolarTab, mLunarTab, mPositive, mNegative;

    /**
     * Starts at the "yyyy-MM-dd HH" that dateText begins with, or at the current hour when it
     * begins otherwise.
     */
    public DateDayDialog(Context context, String dateText, DateDialogValue dateDialogValue) {
        mContext = context;
        mDateDialogValue = dateDialogValue;
        // First solar day of lunar 1901.
        mFirstDay = toDay(LunarCalendar.lunarToSolar(MIN_LUNAR_YEAR, 1, 1, false));
        // The day before lunar 2099 begins, which is the last day of lunar 2098.
        mLastDay = toDay(LunarCalendar.lunarToSolar(MAX_LUNAR_YEAR + 1, 1, 1, false)) - 1;
        // Month, day and hour may each have one or two digits, and the hour is optional, so
        // "2024-3-5" matches with no hour.
        Matcher m = Pattern.compile("^(\\d{4})-(\\d{1,2})-(\\d{1,2})(?: (\\d{1,2}))?").matcher(dateText);
        if (m.find()) {
            // The Calendar in toDay is lenient, so "2023-02-30" rolls to 2023-03-02, which setDay
            // then clamps into range.
            setDay(toDay(new int[]{Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3))}));
            // Text without an hour starts at midnight.
            mHour = m.group(4) != null ? Integer.parseInt(m.group(4)) : 0;
        } else {
            Calendar now = Calendar.getInstance();
            setDay(toDay(new int[]{now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH)}));
            mHour = now.get(Calendar.HOUR_OF_DAY);
        }
    }

    public DateDayDialog builder() {
        // The views exist only after this, so setPositiveButton, setNegativeButton and show must
        // come after builder().
        mDialog = new Dialog(mContext, R.style.BottomDialog);
        mDialog.setContentView(R.layout.dialog_date_day);
        mDialog.setCanceledOnTouchOutside(true);
        Window window = mDialog.getWindow();
        if (window != null) {
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
        }
        mSolarTab = mDialog.findViewById(R.id.dd_solar);
        mLunarTab = mDialog.findViewById(R.id.dd_lunar);
        mYearWheel = mDialog.findViewById(R.id.dd_year);
        mMonthWheel = mDialog.findViewById(R.id.dd_month);
        mDayWheel = mDialog.findViewById(R.id.dd_day);
        mHourWheel = mDialog.findViewById(R.id.dd_hour);
        mPositive = mDialog.findViewById(R.id.dd_positive);
        mNegative = mDialog.findViewById(R.id.dd_negative);
        // Switching to solar keeps mDay and only redraws the wheels.
        mSolarTab.setOnClickListener(v -> {
            mIsLunar = false;
            refresh();
        });
        mLunarTab.setOnClickListener(v -> setLunar());
        // One listener serves all four wheels, and onWheelChanged rereads every wheel rather than
        // only the one that changed.
        NumberPicker.OnValueChangeListener onChange = (picker, oldVal, newVal) -> onWheelChanged();
        mYearWheel.setOnValueChangedListener(onChange);
        mMonthWheel.setOnValueChangedListener(onChange);
        mDayWheel.setOnValueChangedListener(onChange);
        mHourWheel.setOnValueChangedListener(onChange);
        mPositive.setOnClickListener(v -> {
            // The lunar fields are recomputed from mDay here, so they match the solar text
            // whichever mode is shown.
            int[] solar = fromDay(mDay);
            int[] lunar = LunarCalendar.solarToLunar(solar[0], solar[1], solar[2]);
            // Solar text such as "2024-03-05 08", even in lunar mode.
            String dateTime = String.format(Locale.CHINA, "%04d-%02d-%02d %02d", solar[0], solar[1], solar[2], mHour);
            // A leap month is reported as month + 12, so leap 4 becomes 16.
            DateDetail detail = new DateDetail(lunar[0], lunar[3] != 0 ? lunar[1] + 12 : lunar[1], lunar[2], mHour);
            if (!mDateDialogValue.findDateDialogValue(dateTime, detail, mIsLunar)) {
                return;
            }
            mDialog.dismiss();
        });
        mNegative.setOnClickListener(v -> mDialog.dismiss());
        return this;
    }

    public DateDayDialog setPositiveButton(String text, View.OnClickListener listener) {
        // Only the label changes, and builder() must have run.
        mPositive.setText(text);
        return this;
    }

    public DateDayDialog setNegativeButton(String text, View.OnClickListener listener) {
        mNegative.setText(text);
        return this;
    }

    public void show() {
        // The wheels are filled from the current day and mode right before the dialog appears.
        refresh();
        mDialog.show();
    }

    /**
     * Shows the current pick as a lunar date.
     */
    public void setLunar() {
        mIsLunar = true;
        refresh();
    }

    private void onWheelChanged() {
        mHour = mHourWheel.getValue();
        if (mIsLunar) {
            // Keeps the month (and its leap kind when the new year has it) across a year change.
            int[] month = mLunarMonths.get(mMonthWheel.getValue());
            int year = mYearWheel.getValue();
            loadLunarMonths(year);
            // From a year with leap 4, whose list is [1,2,3,4,leap 4,5,...,12], index 4 is leap 4;
            // in a year without a leap 4, the ordinary month 4 at index 3 is chosen.
            int index = indexOfMonth(month[0], month[1] == 1);
            // Day 30 becomes 29 when the target month has 29 days.
            int day = Math.min(mDayWheel.getValue(), lunarMonthDays(year, index));
            setDay(toDay(toSolar(year, mLunarMonths.get(index), day)));
        } else {
            int year = mYearWheel.getValue();
            int month = mMonthWheel.getValue();
            // The day is clamped to the month's length, so 2024-01-31 with the month moved to 2
            // gives 2024-02-29.
            setDay(toDay(new int[]{year, month, Math.min(mDayWheel.getValue(), solarMonthDays(year, month))}));
        }
        // Redraws every wheel from the clamped day, so a pick outside the range snaps back to its
        // edge.
        refresh();
    }

    private void refresh() {
        // Everything is derived from mDay, so the wheels always show one consistent date.
        int[] solar = fromDay(mDay);
        if (mIsLunar) {
            int[] lunar = LunarCalendar.solarToLunar(solar[0], solar[1], solar[2]);
            loadLunarMonths(lunar[0]);
            // In lunar mode the month wheel holds list indexes 0..n-1, with 13 entries in a leap
            // year, rather than month numbers.
            int index = indexOfMonth(lunar[1], lunar[3] != 0);
            String[] months = new String[mLunarMonths.size()];
            for (int i = 0; i < months.length; i++) {
                int[] e = mLunarMonths.get(i);
                months[i] = (e[1] == 1 ? "闰" : "") + MONTH_NAMES[e[0] - 1];
            }
            int days = lunarMonthDays(lunar[0], index);
            fill(mYearWheel, MIN_LUNAR_YEAR, MAX_LUNAR_YEAR, lunar[0], numbers(MIN_LUNAR_YEAR, MAX_LUNAR_YEAR, "%d年"));
            fill(mMonthWheel, 0, months.length - 1, index, months);
            fill(mDayWheel, 1, days, lunar[2], Arrays.copyOf(DAY_NAMES, days));
        } else {
            // The solar years run from the first covered day's year to the last one's; days in
            // those edge years outside the range are clamped by setDay.
            int first = fromDay(mFirstDay)[0], last = fromDay(mLastDay)[0];
            int days = solarMonthDays(solar[0], solar[1]);
            fill(mYearWheel, first, last, solar[0], numbers(first, last, "%d年"));
            fill(mMonthWheel, 1, 12, solar[1], numbers(1, 12, "%02d月"));
            fill(mDayWheel, 1, days, solar[2], numbers(1, days, "%02d日"));
        }
        fill(mHourWheel, 0, 23, mHour, numbers(0, 23, "%02d时"));
        mSolarTab.setTextColor(Color.parseColor(mIsLunar ? "#999999" : "#FF5801"));
        mLunarTab.setTextColor(Color.parseColor(mIsLunar ? "#FF5801" : "#999999"));
    }

    private void setDay(long day) {
        mDay = Math.max(mFirstDay, Math.min(mLastDay, day));
    }

    private void loadLunarMonths(int lunarYear) {
        // Rebuilt for each year, with a leap month entry right after its ordinary month, the order
        // LunarCalendar uses.
        mLunarMonths.clear();
        int leap = LunarCalendar.leapMonth(lunarYear);
        for (int m = 1; m <= 12; m++) {
            mLunarMonths.add(new int[]{m, 0});
            if (m == leap) {
                mLunarMonths.add(new int[]{m, 1});
            }
        }
    }

    // Falls back to the ordinary month when the leap one is not in the loaded year.
    private int indexOfMonth(int month, boolean leap) {
        // An exact match wins; otherwise the ordinary month of that number is used, and 0 if the
        // month is not in the list.
        int index = 0;
        for (int i = 0; i < mLunarMonths.size(); i++) {
            int[] e = mLunarMonths.get(i);
            if (e[0] == month && (e[1] == 1) == leap) return i;
            if (e[0] == month && e[1] == 0) index = i;
        }
        return index;
    }

    // 29 or 30: the days from this month's first day to the next month's first day.
    private int lunarMonthDays(int lunarYear, int index) {
        // The next entry's first day, or the following year's lunar new year after the last entry.
        int[] next = index + 1 < mLunarMonths.size() ? toSolar(lunarYear, mLunarMonths.get(index + 1), 1)
                : LunarCalendar.lunarToSolar(lunarYear + 1, 1, 1, false);
        return (int) (toDay(next) - toDay(toSolar(lunarYear, mLunarMonths.get(index), 1)));
    }

    private static int[] toSolar(int lunarYear, int[] month, int day) {
        return LunarCalendar.lunarToSolar(lunarYear, month[0], day, month[1] == 1);
    }

    private static int solarMonthDays(int year, int month) {
        // Month 13 for December relies on lenient rollover: (2023, 12) gives 2024-01-01 minus
        // 2023-12-01, which is 31 days.
        return (int) (toDay(new int[]{year, month + 1, 1}) - toDay(new int[]{year, month, 1}));
    }

    private static long toDay(int[] ymd) {
        Calendar c = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        c.clear();
        c.set(ymd[0], ymd[1] - 1, ymd[2]);
        return c.getTimeInMillis() / DAY_MS;
    }

    private static int[] fromDay(long day) {
        Calendar c = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        // The inverse of toDay, read in UTC so that no time-zone shift moves the date.
        c.setTimeInMillis(day * DAY_MS);
        return new int[]{c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH)};
    }

    private static String[] numbers(int min, int max, String format) {
        // One label per value, so (0, 23, "%02d时") gives 24 labels from "00时" to "23时".
        String[] labels = new String[max - min + 1];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = String.format(Locale.CHINA, format, min + i);
        }
        return labels;
    }

    private static void fill(NumberPicker wheel, int min, int max, int value, String[] labels) {
        // Labels are cleared before the range changes and set after it, so the label array always
        // matches the range it is shown against.
        wheel.setDisplayedValues(null);
        wheel.setMinValue(min);
        wheel.setMaxValue(max);
        wheel.setDisplayedValues(labels);
        wheel.setValue(value);
    }
}
