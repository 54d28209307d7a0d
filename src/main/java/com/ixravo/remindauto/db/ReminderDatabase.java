package com.ixravo.remindauto.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The reminders table: an autoincrement id and one text column per Reminder field. Rows come
 * back in id order, which is the list order: MainActivity reorders by deleting every row and
 * adding them again, so addReminder always makes a new id.
 */
public class ReminderDatabase extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "reminders.db";
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE = "reminders";
    private static final String KEY_ID = "id";
    private static final String[] COLUMNS = {"title", "date_time", "things_type", "remark", "day_type",
            "is_lunar", "lunar_str", "lunar_month", "lunar_day", "repeat", "repeat_no", "repeat_type",
            "active", "text_color", "back_image"};

    public ReminderDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        StringBuilder sql = new StringBuilder("CREATE TABLE " + TABLE + " (" + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT");
        for (String column : COLUMNS) {
            sql.append(", ").append(column).append(" TEXT");
        }
        db.execSQL(sql.append(")").toString());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
    }

    private static ContentValues toValues(Reminder r) {
        String[] values = {r.getTitle(), r.getmDateTime(), r.getmThingsType(), r.getmRemark(), r.getmDayType(),
                r.getmIsLunar(), r.getmLunarStr(), r.getmLunarMonth(), r.getmLunarDay(), r.getRepeat(),
                r.getRepeatNo(), r.getRepeatType(), r.getActive(), r.getmTextColor(), r.getmBackImage()};
        ContentValues cv = new ContentValues();
        for (int i = 0; i < COLUMNS.length; i++) {
            cv.put(COLUMNS[i], values[i]);
        }
        return cv;
    }

    private static Reminder fromCursor(Cursor c) {
        Reminder r = new Reminder(c.getString(1), c.getString(2), c.getString(3), c.getString(4), c.getString(5),
                c.getString(6), c.getString(7), c.getString(8), c.getString(9), c.getString(10),
                c.getString(11), c.getString(12), c.getString(13), c.getString(14), c.getString(15));
        r.mID = c.getInt(0);
        return r;
    }

    private List<Reminder> query(String selection, String[] args) {
        List<Reminder> list = new ArrayList<>();
        String[] columns = new String[COLUMNS.length + 1];
        columns[0] = KEY_ID;
        System.arraycopy(COLUMNS, 0, columns, 1, COLUMNS.length);
        try (Cursor c = getReadableDatabase().query(TABLE, columns, selection, args, null, null, KEY_ID + " ASC")) {
            while (c.moveToNext()) {
                list.add(fromCursor(c));
            }
        }
        return list;
    }

    /**
     * Inserts the reminder as a new row, whatever id it carries; returns the new id.
     */
    public int addReminder(Reminder reminder) {
        return (int) getWritableDatabase().insert(TABLE, null, toValues(reminder));
    }

    public List<Reminder> getAllReminders() {
        return query(null, null);
    }

    /**
     * The reminder with this id, or null.
     */
    public Reminder getReminder(int id) {
        List<Reminder> list = query(KEY_ID + " = ?", new String[]{String.valueOf(id)});
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * Writes every field of the row with the reminder's id; returns the rows changed.
     */
    public int updateReminder(Reminder reminder) {
        return getWritableDatabase().update(TABLE, toValues(reminder), KEY_ID + " = ?", new String[]{String.valueOf(reminder.getID())});
    }

    public void deleteReminder(Reminder reminder) {
        getWritableDatabase().delete(TABLE, KEY_ID + " = ?", new String[]{String.valueOf(reminder.getID())});
    }

    /**
     * The reminders whose date is today.
     */
    public List<Reminder> getTodayTodos(Context context) {
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        return query("date_time LIKE ?", new String[]{today + "%"});
    }
}
