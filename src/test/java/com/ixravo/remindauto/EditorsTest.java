/*
 * Drives the app's editors through Robolectric as a user would: each test opens the main list with
 * Host.main and taps the 添加 popup, or launches an editor straight from a stored row's id. It then
 * turns picker wheels, taps advance popups and confirm, and checks the toast, the shown text and
 * the row that ReminderDatabase returns. The static helpers work through Host's main looper: click
 * and spin let posted work run before the next read, and back hands a finished editor's result to
 * the main list. Expected lunar values are computed from today's date with LunarCalendar rather
 * than written in.
 */
package com.ixravo.remindauto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixravo.remindauto.acitivity.BirthdayEditActivity;
import com.ixravo.remindauto.acitivity.MemoriesActivity;
import com.ixravo.remindauto.acitivity.ReminderEditActivity;
import com.ixravo.remindauto.db.Reminder;
import com.ixravo.remindauto.db.ReminderDatabase;
import com.ixravo.remindauto.utils.LunarCalendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.function.Predicate;

/** Adding reminders from the main list's 添加 popup, and the editors' date and advance rules. */
@RunWith(RobolectricTestRunner.class)
public class EditorsTest {

    @Test
    public void addEntertainmentReminderWithSolarDateUnitAndAdvance() throws Exception {
        // Host.main starts the stub server, builds the main list and runs the services it starts,
        // so the list and database are ready before the first tap.
        MainActivity main = Host.main();
        // The test taps the 娱乐 row and launches whatever activity that tap started; the next
        // assertion pins which editor it is.
        Activity editor = add(main, "娱乐");
        assertTrue(editor instanceof ReminderEditActivity);
        assertEquals("记娱乐", text(editor, R.id.tv_activity_title));
        ((TextView) editor.findViewById(R.id.edit_title)).setText("聚会");
        ((TextView) editor.findViewById(R.id.edit_remark)).setText("带礼物");

        // Two days ahead keeps the target in the future, so the one-day advance chosen below is
        // accepted.
        Calendar target = Calendar.getInstance();
        target.add(Calendar.DATE, 2);
        // The returned text has the form yyyy-MM-dd HH:mm and is reused for the list row and the
        // stored time.
        String date = pickSolar(editor, target);

        // The unit popup sets the countdown unit; tv_d makes the editor show 天.
        click(editor.findViewById(R.id.ll_type));
        click(popup().findViewById(R.id.tv_d));
        assertEquals("天", text(editor, R.id.tv_dhms));
        click(editor.findViewById(R.id.ll_repeat_type));
        // A one-day advance is stored as 1440 minutes (24 × 60), as the saved row shows below.
        click(popup().findViewById(R.id.tv_before_1day));
        assertEquals("提前1天", text(editor, R.id.tv_repeat_type));

        // Confirm saves the row, shows 已保存 and finishes the editor, which isFinishing reports.
        click(editor.findViewById(R.id.img_confirm));
        assertEquals("已保存", ShadowToast.getTextOfLatestToast());
        assertTrue(editor.isFinishing());
        // Without handing the result back, the main list is not reloaded and the row checks below
        // would not see the new reminder.
        back(main, editor);

        assertEquals("聚会还有", rowText(main, 0, R.id.tv_title));
        // The first ten characters are the yyyy-MM-dd part; the row follows it with a space and a
        // weekday starting with 周.
        assertTrue(rowText(main, 0, R.id.tv_datetime).startsWith(date.substring(0, 10) + " 周"));
        Reminder saved = new ReminderDatabase(main).getAllReminders().get(0);
        // Five stored fields are joined: things type 3, the remark, day type 0, repeat type 1440,
        // and the picked text with :00 seconds appended.
        assertEquals("3|带礼物|0|1440|" + date + ":00", saved.getmThingsType() + "|" + saved.getmRemark() + "|"
                + saved.getmDayType() + "|" + saved.getRepeatType() + "|" + saved.getmDateTime());
    }

    /** The advance check: needs a picked time, refuses an advance landing in the past, takes one in the future. */
    @Test
    public void advanceMustNotLandInThePast() throws Exception {
        // The advance is tapped before any time is picked, so the editor refuses it with a toast.
        Activity editor = add(Host.main(), "工作");
        click(editor.findViewById(R.id.ll_repeat_type));
        click(popup().findViewById(R.id.tv_before_15min));
        assertEquals("请先选择目标时间", ShadowToast.getTextOfLatestToast());

        // The target is 24 hours less 2 minutes ahead: a 12-hour (720-minute) advance lands about
        // 12 hours from now and is taken, while a one-day advance lands about 2 minutes in the
        // past and is refused.
        Calendar target = Calendar.getInstance();
        target.add(Calendar.MINUTE, 24 * 60 - 2);
        pickSolar(editor, target);
        click(editor.findViewById(R.id.ll_repeat_type));
        click(popup().findViewById(R.id.tv_before_720min));
        assertEquals("提前12小时", text(editor, R.id.tv_repeat_type));
        click(editor.findViewById(R.id.ll_repeat_type));
        click(popup().findViewById(R.id.tv_before_1day));
        assertEquals("提前时间不合法", ShadowToast.getTextOfLatestToast());
        // A refused advance resets the label to 准时 instead of keeping the earlier 12-hour choice.
        assertEquals("准时", text(editor, R.id.tv_repeat_type));
    }

    /** After a lunar pick in the reminder editor, the advance check reads the picked date. */
    @Test
    public void lunarPickTakesAnAdvance() throws Exception {
        MainActivity main = Host.main();
        Activity editor = add(main, "节日");
        ((TextView) editor.findViewById(R.id.edit_title)).setText("元宵");
        // img_time_type switches the editor to its lunar picker, whose wheels use the dd_ ids.
        click(editor.findViewById(R.id.img_time_type));
        click(editor.findViewById(R.id.tv_datetime));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The next lunar year keeps 正月十五 in the future, so the one-day advance below passes.
        int year = lunar(Calendar.getInstance())[0] + 1;
        spin(dialog.findViewById(R.id.dd_year), year);
        // The month wheel counts from 0, so 0 is 正月; the day wheel takes the day number itself.
        spin(dialog.findViewById(R.id.dd_month), 0);
        spin(dialog.findViewById(R.id.dd_day), 15);
        click(dialog.findViewById(R.id.dd_positive));
        // The first nine characters are the four-digit year, 年 and 正月十五.
        assertEquals(year + "年正月十五", text(editor, R.id.tv_datetime).substring(0, 9));
        click(editor.findViewById(R.id.ll_repeat_type));
        click(popup().findViewById(R.id.tv_before_1day));
        assertEquals("提前1天", text(editor, R.id.tv_repeat_type));
        click(editor.findViewById(R.id.img_confirm));
        back(main, editor);

        // The stored date is the solar day of that lunar date in a non-leap month, and the lunar
        // flag is stored as 1.
        int[] solar = LunarCalendar.lunarToSolar(year, 1, 15, false);
        Reminder saved = new ReminderDatabase(main).getAllReminders().get(0);
        assertEquals(String.format("1|1440|%04d-%02d-%02d", solar[0], solar[1], solar[2]),
                saved.getmIsLunar() + "|" + saved.getRepeatType() + "|" + saved.getmDateTime().substring(0, 10));
    }

    /** Saving a lunar reminder or anniversary in edit mode without a new pick keeps it lunar, with its lunar text. */
    @Test
    public void editedLunarReminderAndAnniversaryStayLunar() throws Exception {
        ReminderDatabase db = new ReminderDatabase(Host.app());
        // Each pair is an editor class and the things type given to the stored row; the same lunar
        // row is saved through both editors.
        Object[][] editors = {{ReminderEditActivity.class, "6"}, {MemoriesActivity.class, "1"}};
        for (Object[] editor : editors) {
            // The row is stored with the lunar flag 1 and its lunar text, in the year 2090 so its
            // date stays in the future.
            int id = db.addReminder(new Reminder("元宵", "2090-02-23 00:00:00", (String) editor[1], "", "0000", "1", "2090年正月十五子时",
                    "", "", "", "1", "0", "true", "#FFFFFF", ""));
            Activity opened = Host.launch(new Intent(Host.app(), (Class<?>) editor[0]).putExtra("reminder_id", String.valueOf(id)));
            // Confirm is tapped without opening the picker, so the save works from the loaded row
            // alone.
            click(opened.findViewById(R.id.img_confirm));
            assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
            Reminder saved = db.getReminder(id);
            assertEquals("1|2090年正月十五子时", saved.getmIsLunar() + "|" + saved.getmLunarStr());
        }
    }

    @Test
    public void customTitleOfOneToThreeCharacters() throws Exception {
        MainActivity main = Host.main();
        // An empty title and a four-character title each leave their own toast.
        assertEquals("请输入自定义的标题", customTitle(main, ""));
        assertEquals("请输入不超过三个字符", customTitle(main, "读书笔记"));
        // After those refusals no activity has been started, so peek finds nothing.
        assertNull(shadowOf(main).peekNextStartedActivity());
        // A two-character title is accepted and the dialog starts the editor, which Host.next
        // launches.
        customTitle(main, "读书");
        Activity editor = Host.next(main);
        assertTrue(editor instanceof ReminderEditActivity);
        // A custom entry carries things type 9 as a string extra, and the editor title shows the
        // typed text as it stands.
        assertEquals("9", editor.getIntent().getStringExtra("things_type"));
        assertEquals("读书", text(editor, R.id.tv_activity_title));
    }

    @Test
    public void anniversaryWithRepeatCount() throws Exception {
        MainActivity main = Host.main();
        Activity editor = add(main, "纪念日");
        assertTrue(editor instanceof MemoriesActivity);
        ((TextView) editor.findViewById(R.id.edit_title)).setText("相识");
        // One year back puts the anniversary in the past, so the list title ends in 已过.
        Calendar target = Calendar.getInstance();
        target.add(Calendar.YEAR, -1);
        pickSolar(editor, target);
        // An empty count shows as 1, and a typed 5 shows as 5 and is stored as the repeat number.
        assertEquals("1", repeatCount(editor, ""));
        assertEquals("5", repeatCount(editor, "5"));
        click(editor.findViewById(R.id.img_confirm));
        assertEquals("已保存", ShadowToast.getTextOfLatestToast());
        back(main, editor);

        assertEquals("相识已过", rowText(main, 0, R.id.tv_title));
        Reminder saved = new ReminderDatabase(main).getAllReminders().get(0);
        assertEquals("1|5", saved.getmThingsType() + "|" + saved.getRepeatNo());
    }

    /** A lunar pick after a solar one in the anniversary editor: the lead time is checked against the lunar day. */
    @Test
    public void anniversaryLeadReadsTheLunarPick() throws Exception {
        // A solar pick three days ahead comes first, on which a one-day lead would be valid.
        Activity editor = add(Host.main(), "纪念日");
        Calendar future = Calendar.getInstance();
        future.add(Calendar.DATE, 3);
        pickSolar(editor, future);
        click(editor.findViewById(R.id.img_time_type));
        click(editor.findViewById(R.id.tv_datetime));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only the year wheel is turned, to last lunar year, so the lunar pick lies in the past
        // and the lead must be checked against it.
        spin(dialog.findViewById(R.id.dd_year), lunar(Calendar.getInstance())[0] - 1);
        click(dialog.findViewById(R.id.dd_positive));
        click(editor.findViewById(R.id.ll_repeat_type));
        click(popup().findViewById(R.id.tv_before_1day));
        // The refusal proves the check reads the lunar pick rather than the earlier solar one.
        assertEquals("提前时间不合法", ShadowToast.getTextOfLatestToast());
        assertEquals("准时", text(editor, R.id.tv_repeat_type));
    }

    /**
     * A birthday is picked on the lunar calendar in a past year and lands on this lunar year's day; a birthday
     * in the future is refused and the dialog keeps its value. After the pick the advance reads the picked day.
     */
    @Test
    public void birthdayByLunarDateWithAdvance() throws Exception {
        MainActivity main = Host.main();
        Activity editor = add(main, "生日");
        assertTrue(editor instanceof BirthdayEditActivity);
        ((TextView) editor.findViewById(R.id.edit_title)).setText("妈妈");
        // The coming lunar day (this lunar year, not a leap month) and a past birth year without a leap month.
        Calendar day = Calendar.getInstance();
        // target starts as today and stays today when no later day in this lunar year is found.
        int[] today = lunar(day), target = today;
        // The loop walks forward up to 60 days for the first day still in this lunar year and not
        // in a leap month (element 3 is 0).
        for (int i = 0; i < 60; i++) {
            day.add(Calendar.DATE, 1);
            int[] l = lunar(day);
            if (l[0] == today[0] && l[3] == 0) {
                target = l;
                break;
            }
        }
        // Thirty years back, then stepped back until a year has no leap month, so month wheel
        // index target[1] − 1 is that month itself.
        int birthYear = today[0] - 30;
        while (LunarCalendar.leapMonth(birthYear) != 0) {
            birthYear--;
        }

        click(editor.findViewById(R.id.tv_datetime));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A birth date in the next lunar year lies in the future: it is refused, the dialog stays
        // open and the field stays empty.
        spin(dialog.findViewById(R.id.dd_year), today[0] + 1);
        click(dialog.findViewById(R.id.dd_positive));
        assertEquals("请设置今天之前的日期", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertEquals("", text(editor, R.id.tv_datetime));

        spin(dialog.findViewById(R.id.dd_year), birthYear);
        spin(dialog.findViewById(R.id.dd_month), target[1] - 1);
        NumberPicker days = dialog.findViewById(R.id.dd_day);
        // The day is clamped to the wheel's maximum, since that month in the birth year may have
        // fewer days, e.g. 29 instead of 30.
        int lunarDay = Math.min(target[2], days.getMaxValue());
        spin(days, lunarDay);
        // Hour 23 falls in 子时, which the shown text ends with.
        spin(dialog.findViewById(R.id.dd_hour), 23);
        click(dialog.findViewById(R.id.dd_positive));
        assertTrue(text(editor, R.id.tv_datetime).endsWith("子时"));

        click(editor.findViewById(R.id.ll_repeat_type));
        click(popup().findViewById(R.id.tv_before_15min));
        assertEquals("提前15分钟", text(editor, R.id.tv_repeat_type));
        click(editor.findViewById(R.id.img_confirm));
        assertEquals("已保存", ShadowToast.getTextOfLatestToast());
        back(main, editor);

        assertEquals("妈妈还有", rowText(main, 0, R.id.tv_title));
        Reminder saved = new ReminderDatabase(main).getAllReminders().get(0);
        // The birthday moves to this lunar year (today[0]), so its solar date at 23:00 is
        // expected, with the picked lunar month and day and a 15-minute lead.
        int[] solar = LunarCalendar.lunarToSolar(today[0], target[1], lunarDay, false);
        assertEquals(String.format("2|%d|%d|%04d-%02d-%02d 23:00:00|15", target[1], lunarDay, solar[0], solar[1], solar[2]),
                saved.getmThingsType() + "|" + saved.getmLunarMonth() + "|" + saved.getmLunarDay() + "|"
                        + saved.getmDateTime() + "|" + saved.getRepeatType());
    }

    /**
     * Saving a birthday in edit mode without a new pick keeps its lunar month and day, its
     * lunar text, and for one picked on the solar calendar, the solar flag.
     */
    @Test
    public void editedBirthdayKeepsItsLunarMonthAndDay() throws Exception {
        ReminderDatabase db = new ReminderDatabase(Host.app());
        // The row is a lunar birthday with lunar month 11, day 13 and its lunar text.
        int id = db.addReminder(new Reminder("妈妈", "2090-01-05 23:00:00", "2", "", "0000", "1", "冬月十三子时", "11", "13",
                "", "", "0", "true", "#FFFFFF", ""));
        Activity editor = Host.launch(new Intent(Host.app(), BirthdayEditActivity.class).putExtra("reminder_id", String.valueOf(id)));
        assertEquals("妈妈", text(editor, R.id.edit_title));
        ((TextView) editor.findViewById(R.id.edit_title)).setText("母亲");
        // Only the title changes; the lunar month, day, flag and text must come back unchanged.
        click(editor.findViewById(R.id.img_confirm));
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        Reminder saved = db.getReminder(id);
        assertEquals("母亲|11|13|1|冬月十三子时", saved.getTitle() + "|" + saved.getmLunarMonth() + "|" + saved.getmLunarDay()
                + "|" + saved.getmIsLunar() + "|" + saved.getmLunarStr());

        // The second row is solar (flag 0, empty lunar text), and saving it without a pick must
        // keep flag 0.
        int solar = db.addReminder(new Reminder("爸爸", "2090-03-05 08:00:00", "2", "", "0000", "0", "", "2", "4",
                "", "", "0", "true", "#FFFFFF", ""));
        editor = Host.launch(new Intent(Host.app(), BirthdayEditActivity.class).putExtra("reminder_id", String.valueOf(solar)));
        click(editor.findViewById(R.id.img_confirm));
        assertEquals("0", db.getReminder(solar).getmIsLunar());
    }

    /** An edited birthday shows its stored lead; a lead that the picked day refuses shows on time again. */
    @Test
    public void editedBirthdayShowsItsLeadAndARefusedLeadShowsOnTime() throws Exception {
        int id = new ReminderDatabase(Host.app()).addReminder(new Reminder("妈妈", "2090-01-05 23:00:00", "2", "", "0000", "1",
                "冬月十三子时", "11", "13", "", "", "1440", "true", "#FFFFFF", ""));
        Activity editor = Host.launch(new Intent(Host.app(), BirthdayEditActivity.class).putExtra("reminder_id", String.valueOf(id)));
        // A stored repeat type of 1440 minutes shows as 提前1天.
        assertEquals("提前1天", text(editor, R.id.tv_repeat_type));
        // The picker opens on today; today at 23:00 is then the birthday, and three days ahead of it is past.
        click(editor.findViewById(R.id.tv_datetime));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only the hour wheel turns, so the pick is today at 23:00.
        spin(dialog.findViewById(R.id.dd_hour), 23);
        click(dialog.findViewById(R.id.dd_positive));
        click(editor.findViewById(R.id.ll_repeat_type));
        // Three days before today at 23:00 is in the past, so the lead is refused and the label
        // shows 准时.
        click(popup().findViewById(R.id.tv_before_3day));
        assertEquals("提前时间不合法", ShadowToast.getTextOfLatestToast());
        assertEquals("准时", text(editor, R.id.tv_repeat_type));
    }

    // --- helpers: the user's taps on the main list, popups and wheels ---

    /** Opens the 添加 popup, taps the item with this label and launches the editor it starts. */
    static Activity add(MainActivity main, String item) throws Exception {
        // tapAdd starts the editor through the main list, and Host.next launches the intent the
        // list started.
        tapAdd(main, item);
        return Host.next(main);
    }

    static void tapAdd(MainActivity main, String item) {
        // title_right_text opens the 添加 popup; byText looks for an exact label, and a missing
        // label gives null, which then fails in click.
        click(main.findViewById(R.id.title_right_text));
        click(byText(popup(), item));
    }

    /** Hands the finished child's result to the main list, as the system does when it returns. */
    static void back(MainActivity main, Activity child) {
        // The child's own intent identifies the request, and the child's result code and data go
        // to the main list's result handling; idleFor lets the reload that follows run.
        shadowOf(main).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        Host.idleFor(100);
    }

    static String rowText(MainActivity main, int row, int id) {
        RecyclerView list = main.findViewById(R.id.recycler_view);
        // getChildAt reads the laid-out row at that position in the view, not an adapter position,
        // so a row that is not laid out gives null.
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    /** Types a custom title into the 自定义 dialog and confirms; returns the toast it left. */
    static String customTitle(MainActivity main, String title) {
        // The toast record is reset first, so a tap that leaves no toast returns null instead of
        // an earlier toast.
        ShadowToast.reset();
        tapAdd(main, "自定义");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(title);
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        return ShadowToast.getTextOfLatestToast();
    }

    static String repeatCount(Activity editor, String count) {
        click(editor.findViewById(R.id.ll_repeat_count));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(count);
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        return text(editor, R.id.tv_repeat_count);
    }

    /** Opens the editor's solar picker, turns its wheels to the time and confirms; returns the date shown. */
    static String pickSolar(Activity editor, Calendar time) {
        click(editor.findViewById(R.id.tv_datetime));
        Dialog picker = ShadowDialog.getLatestDialog();
        // Calendar.MONTH counts from 0 and is passed to the month wheel unchanged.
        spin(picker.findViewById(R.id.dp_year), time.get(Calendar.YEAR));
        spin(picker.findViewById(R.id.dp_month), time.get(Calendar.MONTH));
        spin(picker.findViewById(R.id.dp_day), time.get(Calendar.DAY_OF_MONTH));
        spin(picker.findViewById(R.id.dp_hour), time.get(Calendar.HOUR_OF_DAY));
        spin(picker.findViewById(R.id.dp_minute), time.get(Calendar.MINUTE));
        click(picker.findViewById(R.id.dp_confirm));
        String shown = text(editor, R.id.tv_datetime);
        // %tF gives yyyy-MM-dd, and %<tH:%<tM reuses the same time for hour and minute, so the
        // shown text must match the requested time to the minute.
        assertEquals(String.format("%tF %<tH:%<tM", time), shown);
        return shown;
    }

    static int[] lunar(Calendar c) {
        // solarToLunar takes a month from 1, hence the + 1; callers read the result as year,
        // month, day and leap flag.
        return LunarCalendar.solarToLunar(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
    }

    static View popup() {
        // Returns the content of the popup the app showed last, so the tap before it must have
        // opened one.
        return shadowOf(Host.app()).getLatestPopupWindow().getContentView();
    }

    static void click(View v) {
        v.performClick();
        // Idling runs the work the click posted, e.g. showing a popup or dialog, before the caller
        // reads it.
        Host.idle();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Turns a wheel to the value as a finger would, so its listener hears the change. */
    static void spin(NumberPicker wheel, int value) {
        // setValue alone does not call the change listener, so spin calls it with the old and new
        // values, even when they are equal.
        int old = wheel.getValue();
        wheel.setValue(value);
        shadowOf(wheel).getOnValueChangeListener().onValueChange(wheel, old, value);
    }

    static View byText(View root, String text) {
        // The whole text must match; a label that only contains the string is not found.
        return find(root, v -> v instanceof TextView && text.equals(((TextView) v).getText().toString()));
    }

    /**
     * Searches depth first, the root before its children, and returns the first match or null.
     */
    static View find(View root, Predicate<View> test) {
        if (test.test(root)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
