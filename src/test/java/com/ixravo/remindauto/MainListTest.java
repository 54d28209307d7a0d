/*
 * Drives MainActivity under Robolectric against reminders written straight into ReminderDatabase
 * before the screen opens, then checks the list rows, the stored order and the service
 * notification. Each test seeds rows with add or birthday and opens the screen with main, which
 * records its controller so tearDown can close any left alive. Rows are read back with text, and
 * the table's order with titles. Filtering goes through pick's popup, and sorting through drag's
 * direct call on the move listener. The Glide helpers read the request kept on an image view's tag
 * by reflection.
 */
package com.ixravo.remindauto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.Transformation;
import com.ixravo.remindauto.acitivity.FullScreenEditActivity;
import com.ixravo.remindauto.db.Reminder;
import com.ixravo.remindauto.db.ReminderDatabase;
import com.ixravo.remindauto.service.CountDownService;
import com.ixravo.remindauto.utils.LunarCalendar;
import com.ixravo.remindauto.utils.SPUtil;
import com.yanzhenjie.recyclerview.touch.OnItemMoveListener;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** The main list: countdown rows, filter, sort, delete, drawer switches, added reminders and the birthday rollover. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class MainListTest {
    /**
     * Every controller built by main(). A test that destroys one itself leaves it in this list.
     */
    private final List<ActivityController<MainActivity>> screens = new ArrayList<>();

    @After
    public void tearDown() {
        for (ActivityController<MainActivity> c : screens) {
            // Skips screens a test already destroyed, as the sort test does before it reopens the
            // list.
            if (!c.get().isDestroyed()) {
                c.pause().stop().destroy();
            }
        }
    }

    @Test
    public void firstStartShowsTheDefaultRowTickingAndRowZeroImageAsBackground() throws Exception {
        // The stored path is what glideModel compares, so a file only has to exist at it.
        String image = image("a.png");
        add("甲", "2100-01-01 00:00:00", "0", "第一", image);
        MainActivity main = main();

        assertEquals("甲还有", text(main, 0, R.id.tv_title));
        assertEquals("2100-01-01 周五", text(main, 0, R.id.tv_datetime));
        // The image of row 0 becomes the screen background, and the model Glide was asked to load
        // is that path string.
        assertEquals(image, glideModel(main.findViewById(R.id.iv_main_back)));
        // The foreground notification of CountDownService carries row 0's remark as its text.
        Notification service = shadowOf(Host.service(CountDownService.class)).getLastForegroundNotification();
        assertEquals("第一", service.extras.getString(Notification.EXTRA_TEXT));
        // The default row: 除夕 (lunar 12-29 or 12-30) of this lunar year, shown by its lunar text.
        assertTrue(text(main, 1, R.id.tv_title).startsWith("除夕倒计时"));
        assertTrue(text(main, 1, R.id.tv_datetime), text(main, 1, R.id.tv_datetime).matches("\\d{4}年腊月(廿九|三十)子时"));
        // The countdown text read before and after one simulated second must differ, which shows
        // the per-second tick is running.
        String before = text(main, 1, R.id.tv_count_down_time);
        Host.idleFor(1000);
        assertNotEquals(before, text(main, 1, R.id.tv_count_down_time));
    }

    @Test
    public void filteringByTypeShowsThatTypeAndTapsAndSortingActOnThoseReminders() throws Exception {
        add("甲", "2100-01-01 00:00:00", "0", "第一", "");
        add("乙", "2099-06-01 00:00:00", "4", "第二", "");
        add("丙", "2098-06-01 00:00:00", "0", "第三", "");
        MainActivity main = main();
        RecyclerView list = main.findViewById(R.id.recycler_view);

        pick(main, R.id.tv_type_work);
        assertEquals("工作", ((TextView) main.findViewById(R.id.title_content_text)).getText().toString());
        // Two rows, 甲 and 丙 (type "0"), in stored order. 乙 (type "4") and the default 除夕 row are
        // left out.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("丙还有", text(main, 1, R.id.tv_title));
        // Tapping filtered row 1 opens 丙's own full screen, as its remark 第三 shows, not the full
        // screen of the unfiltered row 1.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        FullScreenEditActivity full = Host.next(main);
        assertEquals("第三", ((TextView) full.findViewById(R.id.tv_remind_remark)).getText().toString());
        full.finish();

        // Sorting the filtered rows moves and deletes their own reminders.
        list.findViewHolderForAdapterPosition(1).itemView.performLongClick();
        Host.runServices();
        // Dragging filtered row 1 (丙) onto row 0 (甲) swaps their places in the table, from [甲, 乙,
        // 丙, …] to [丙, 乙, 甲, …]. 乙 is hidden by the filter and keeps its slot.
        drag(list, 1, 0);
        assertEquals("[丙, 乙, 甲, 除夕倒计时]", titles());
        // Filtered row 1 is now 甲, so this deletes 甲 and leaves 乙 alone.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.img_delete).performClick();
        Host.idle();
        assertEquals("[丙, 乙, 除夕倒计时]", titles());

        pick(main, R.id.tv_type_all);
        // All types again: 丙, 乙 and the 除夕 row.
        assertEquals(3, list.getAdapter().getItemCount());
    }

    @Test
    public void anAddedReminderGoesOnTopAndTheOthersKeepTheirOrder() throws Exception {
        add("甲", "2100-01-01 00:00:00", "0", "", "");
        add("乙", "2099-06-01 00:00:00", "4", "", "");
        MainActivity main = main();
        Activity editor = EditorsTest.add(main, "工作");
        ((TextView) editor.findViewById(R.id.edit_title)).setText("丁");
        Calendar target = Calendar.getInstance();
        target.add(Calendar.DATE, 2);
        EditorsTest.pickSolar(editor, target);
        EditorsTest.click(editor.findViewById(R.id.img_confirm));
        EditorsTest.back(main, editor);

        // The new reminder is stored first, and 甲, 乙 and the default row keep their relative
        // order.
        assertEquals("[丁, 甲, 乙, 除夕倒计时]", titles());
        assertEquals("丁还有", text(main, 0, R.id.tv_title));
        assertEquals("甲还有", text(main, 1, R.id.tv_title));
    }

    @Test
    public void sortModeStopsTheTickDragsAndDeletesAndTheOrderStays() throws Exception {
        add("甲", "2100-01-01 00:00:00", "0", "", image("a.png"));
        add("乙", "2099-06-01 00:00:00", "4", "", image("b.png"));
        String c = image("c.png");
        add("丙", "2098-06-01 00:00:00", "0", "", c);
        MainActivity main = main();
        RecyclerView list = main.findViewById(R.id.recycler_view);

        // A long click enters sort mode. It shows the drag bar and halts the countdown, so two
        // simulated seconds leave row 0's text unchanged.
        list.findViewHolderForAdapterPosition(1).itemView.performLongClick();
        Host.runServices();
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_dragTag).getVisibility());
        String before = text(main, 0, R.id.tv_count_down_time);
        Host.idleFor(2000);
        assertEquals(before, text(main, 0, R.id.tv_count_down_time));

        // Drag 丙 up to the top, then delete 乙, which the drag moved from row 1 to row 2.
        drag(list, 2, 1);
        drag(list, 1, 0);
        // The background follows whichever reminder is on top; once 丙 is row 0, its file is
        // loaded.
        assertEquals(c, glideModel(main.findViewById(R.id.iv_main_back)));
        list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.img_delete).performClick();
        Host.idle();
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals("[丙, 甲, 除夕倒计时]", titles());

        // The title's drag button leaves sort mode, and the tick resumes within a second.
        main.findViewById(R.id.title_right_drag).performClick();
        Host.runServices();
        before = text(main, 0, R.id.tv_count_down_time);
        Host.idleFor(1000);
        assertNotEquals(before, text(main, 0, R.id.tv_count_down_time));

        // The list is reopened from a destroyed screen, so order and count come from the table:
        // the sort and delete were stored, not only shown.
        screens.get(0).pause().stop().destroy();
        main = main();
        assertEquals("丙还有", text(main, 0, R.id.tv_title));
        assertEquals("甲还有", text(main, 1, R.id.tv_title));
        assertEquals(3, ((RecyclerView) main.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
    }

    @Test
    public void drawerSwitchesAreStoredAndClearCacheShowsTheNewSize() throws Exception {
        // 2 * 1024 * 1024 bytes in the cache directory is what the drawer shows as "2.0MB" before
        // clearing.
        try (FileOutputStream out = new FileOutputStream(new File(Host.app().getCacheDir(), "big"))) {
            out.write(new byte[2 * 1024 * 1024]);
        }
        MainActivity main = main();
        // One click each turns the three switches on, and each new state is written at once under
        // its own key.
        main.findViewById(R.id.sw_notifyopen).performClick();
        main.findViewById(R.id.sw_bjxhopen).performClick();
        main.findViewById(R.id.sw_recentopen).performClick();
        assertTrue(SPUtil.getInstance().getBoolean("notify_open"));
        assertTrue(SPUtil.getInstance().getBoolean("bjxh_open"));
        assertTrue(SPUtil.getInstance().getBoolean("recent_top_open"));
        // Back on the list, the background is loaded blurred again.
        screens.get(0).pause().resume();
        // The id of the Blur transformation begins with its class name.
        assertTrue(glideTransformation(main.findViewById(R.id.iv_main_back)).startsWith("BlurTransformation"));

        TextView size = main.findViewById(R.id.tv_cache_size);
        assertEquals("2.0MB", size.getText().toString());
        // Clearing asks first. After the dialog's sure button and 300 simulated ms, the same
        // TextView must read 0.0MB, so the label itself is refreshed.
        main.findViewById(R.id.rel_clear).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.tv_sure).performClick();
        Host.idleFor(300);
        assertEquals("清除成功", ShadowToast.getTextOfLatestToast());
        assertEquals("0.0MB", size.getText().toString());
    }

    @Test
    public void aBirthdayMoreThanADayPastRollsToTheNextLunarBirthday() throws Exception {
        // In the month that is the next lunar year's leap month, if it has one: the ordinary month is meant.
        Calendar now = Calendar.getInstance();
        // solarToLunar returns {year, month, day, leap flag}; index 0 is today's lunar year.
        int year = LunarCalendar.solarToLunar(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH))[0];
        int month = LunarCalendar.leapMonth(year + 1) != 0 ? LunarCalendar.leapMonth(year + 1) : 8;
        // Born in 2000, the stored date is far more than a day past when the screen opens.
        birthday("2000-01-01 00:00:00", month, 15);
        MainActivity main = main();

        // The row counts down again, and the stored date now lies on the lunar 15th of that month
        // in the next lunar year.
        assertEquals("生日还有", text(main, 0, R.id.tv_title));
        assertNextLunarBirthday(new ReminderDatabase(Host.app()).getAllReminders().get(0), month, 15);
    }

    @Test
    public void birthdaysPassingADayOnAFilteredListRollOverTheirOwnRemindersOnce() throws Exception {
        add("甲", "2100-01-01 00:00:00", "0", "", "");
        birthday("2100-01-01 00:00:00", 8, 15);
        // Both birthdays start in 2100, so neither is past until the lines below move them.
        birthday("2100-01-01 00:00:00", 3, 3);
        MainActivity main = main();
        // While the list is open, the first birthday comes within 2 s of a day past, the second within 20 s.
        ReminderDatabase db = new ReminderDatabase(Host.app());
        List<Reminder> stored = db.getAllReminders();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // 86400000 ms is one day. dayAgo + 2000 is 2 s short of a day ago, so 2 s later that
        // birthday is more than a day past; dayAgo + 20000 takes 20 s.
        long dayAgo = System.currentTimeMillis() - 86400000L;
        stored.get(1).setmDateTime(format.format(dayAgo + 2000));
        stored.get(2).setmDateTime(format.format(dayAgo + 20000));
        db.updateReminder(stored.get(1));
        db.updateReminder(stored.get(2));
        screens.get(0).pause().resume();
        // Real time passes here because the dates are measured against the wall clock. After 3 s
        // the first birthday is more than a day past and the second is not.
        Thread.sleep(3000);

        // Filtering finds the first more than a day past; the second passes it while the list ticks.
        pick(main, R.id.tv_type_birth);
        // Row 1 of the birthday filter is the second birthday, which gets up to 30 one-second
        // rounds to roll over.
        for (int s = 0; s < 30 && !"生日还有".equals(text(main, 1, R.id.tv_title)); s++) {
            Host.idleFor(1000);
        }
        assertEquals("生日还有", text(main, 1, R.id.tv_title));
        String shown = text(main, 1, R.id.tv_count_down_time);
        stored = db.getAllReminders();
        // 甲 is no birthday and keeps its date.
        assertEquals("2100-01-01 00:00:00", stored.get(0).getmDateTime());
        // A second roll would push a date a further lunar year, which assertNextLunarBirthday
        // rejects, so each rolled once.
        assertNextLunarBirthday(stored.get(1), 8, 15);
        Calendar next = assertNextLunarBirthday(stored.get(2), 3, 3);
        // The tick that rolls over already counts the days to the next birthday.
        long days = (next.getTimeInMillis() - System.currentTimeMillis()) / 86400000L;
        assertTrue(shown, shown.startsWith(days + "天"));
    }

    /**
     * Host.serve is called before the activity is built, and Host.runServices after setup has
     * taken it to resumed and the controller is recorded.
     */
    private MainActivity main() throws Exception {
        Host.serve();
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        screens.add(c);
        Host.runServices();
        return c.get();
    }

    /**
     * Columns in order are title, date, type, remark, day type, isLunar "0", then empty lunar and
     * repeat fields, active, text colour and background image.
     */
    private static void add(String title, String date, String type, String remark, String image) {
        new ReminderDatabase(Host.app()).addReminder(new Reminder(title, date, type, remark, "0000", "0", "", "", "", "", "", "",
                "true", "#FFFFFF", image));
    }

    /**
     * Things type "2" and isLunar "1", with the lunar month and day in their own columns. The
     * solar date is only a starting value that the rollover replaces.
     */
    private static void birthday(String date, int lunarMonth, int lunarDay) {
        new ReminderDatabase(Host.app()).addReminder(new Reminder("生日", date, "2", "", "0000", "1", "",
                String.valueOf(lunarMonth), String.valueOf(lunarDay), "", "", "", "true", "#FFFFFF", ""));
    }

    /** The reminder's date is ahead, on the lunar month and day (not a leap month) of the lunar year after today's. */
    private static Calendar assertNextLunarBirthday(Reminder reminder, int lunarMonth, int lunarDay) throws Exception {
        Calendar c = Calendar.getInstance();
        c.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(reminder.getmDateTime()));
        // The rolled date must lie after now.
        assertTrue(reminder.getmDateTime(), c.getTimeInMillis() > System.currentTimeMillis());
        Calendar now = Calendar.getInstance();
        int year = LunarCalendar.solarToLunar(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH))[0];
        int[] lunar = LunarCalendar.solarToLunar(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
        // The year + 1 part rejects a roll of none or of two years. The trailing -0 is the leap
        // flag, which rejects the leap copy of the month.
        assertEquals(year + 1 + "-" + lunarMonth + "-" + lunarDay + "-0", lunar[0] + "-" + lunar[1] + "-" + lunar[2] + "-" + lunar[3]);
        return c;
    }

    private static String image(String name) throws Exception {
        File file = new File(Host.app().getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Only the first four bytes of a PNG signature. The tests compare paths, not pixels.
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        }
        return file.getPath();
    }

    private static String text(MainActivity main, int row, int id) {
        RecyclerView list = main.findViewById(R.id.recycler_view);
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so the row
        // read must be on screen.
        return ((TextView) list.findViewHolderForAdapterPosition(row).itemView.findViewById(id)).getText().toString();
    }

    private static String titles() {
        List<String> titles = new ArrayList<>();
        // Stored order of the table, whatever filter the screen shows.
        for (Reminder r : new ReminderDatabase(Host.app()).getAllReminders()) {
            titles.add(r.getTitle());
        }
        return titles.toString();
    }

    /** Opens the type popup from the title and taps one entry. */
    private static void pick(MainActivity main, int id) {
        main.findViewById(R.id.title_content_text).performClick();
        Host.idle();
        // The popup is its own window, so its entry is searched among the window manager's root
        // views. The last root holding the id wins, and none found fails on the click below.
        ShadowWindowManagerImpl wm = Shadow.extract(main.getWindowManager());
        View entry = null;
        for (View root : wm.getViews()) {
            if (root.findViewById(id) != null) {
                entry = root.findViewById(id);
            }
        }
        entry.performClick();
        Host.idle();
    }

    /** What a drag gesture hands the list's move listener (SwipeRecyclerView's touch helper). */
    private static void drag(RecyclerView list, int from, int to) throws Exception {
        // mItemTouchHelper is a private field of the SwipeRecyclerView list, read by reflection.
        Field helper = list.getClass().getDeclaredField("mItemTouchHelper");
        helper.setAccessible(true);
        Object touch = helper.get(list);
        OnItemMoveListener listener = (OnItemMoveListener) touch.getClass().getMethod("getOnItemMoveListener").invoke(touch);
        // onItemMove reports whether the move was accepted. The listener's reaction is tested, not
        // a touch gesture.
        assertTrue(listener.onItemMove(list.findViewHolderForAdapterPosition(from), list.findViewHolderForAdapterPosition(to)));
        Host.idle();
    }

    /** The id of the transformation Glide was asked to apply to the view's image. */
    private static String glideTransformation(ImageView view) throws Exception {
        Object request = view.getTag();
        // The request is the view's tag, and its private transformation field is read.
        Field transformation = request.getClass().getDeclaredField("transformation");
        transformation.setAccessible(true);
        return ((Transformation<?>) transformation.get(request)).getId();
    }

    /** The file Glide was asked to load into the view. */
    private static Object glideModel(ImageView view) throws Exception {
        Object request = view.getTag();
        // The private model field of the same request holds what was passed to load.
        Field model = request.getClass().getDeclaredField("model");
        model.setAccessible(true);
        return model.get(request);
    }
}
