/*
 * Holds one reminder as plain strings, exactly as they sit in ReminderDatabase's text columns.
 * ReminderDatabase builds a Reminder from a cursor row and sets the id itself afterwards. Screens
 * then read a field and replace it through the matching getter and setter, and updateReminder
 * writes every field back.
 */
package com.ixravo.remindauto.db;

/**
 * One stored reminder. All fields are text as the screens keep them: dateTime
 * "yyyy-MM-dd HH:mm:ss", thingsType "0".."9", dayType "0".."0000", isLunar "0"/"1", repeatType the
 * advance minutes, active "true"/"false", textColor "#RRGGBB", backImage a file path. The id is
 * set by ReminderDatabase.
 */
public class Reminder {
    /**
     * Package-private so ReminderDatabase.fromCursor can set it after reading a row. A reminder
     * built in code keeps the int default 0 until it is read back, and addReminder ignores this
     * value and assigns a new id.
     */
    int mID;
    private String mTitle;
    private String mDateTime;
    private String mThingsType;
    private String mRemark;
    private String mDayType;
    private String mIsLunar;
    private String mLunarStr;
    private String mLunarMonth;
    private String mLunarDay;
    private String mRepeat;
    private String mRepeatNo;
    private String mRepeatType;
    private String mActive;
    private String mTextColor;
    private String mBackImage;

    /**
     * The parameters follow ReminderDatabase's column order, because fromCursor passes cursor
     * columns 1 to 15 by position. Swapping two parameters here would silently move values into
     * the wrong field when rows are read.
     */
    public Reminder(String title, String dateTime, String thingsType, String remark, String dayType, String isLunar, String lunarStr, String lunarMonth, String lunarDay, String repeat, String repeatNo, String repeatType, String active, String textColor, String backImage) {
        mTitle = title;
        mDateTime = dateTime;
        mThingsType = thingsType;
        mRemark = remark;
        mDayType = dayType;
        mIsLunar = isLunar;
        mLunarStr = lunarStr;
        mLunarMonth = lunarMonth;
        mLunarDay = lunarDay;
        mRepeat = repeat;
        mRepeatNo = repeatNo;
        mRepeatType = repeatType;
        mActive = active;
        mTextColor = textColor;
        mBackImage = backImage;
    }

    /**
     * There is no setter, so the id changes only when ReminderDatabase reads a row.
     */
    public int getID() {
        return mID;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getmDateTime() {
        return mDateTime;
    }

    public void setmDateTime(String dateTime) {
        mDateTime = dateTime;
    }

    public String getmThingsType() {
        return mThingsType;
    }

    public void setmThingsType(String thingsType) {
        mThingsType = thingsType;
    }

    public String getmRemark() {
        return mRemark;
    }

    public void setmRemark(String remark) {
        mRemark = remark;
    }

    public String getmDayType() {
        return mDayType;
    }

    public void setmDayType(String dayType) {
        mDayType = dayType;
    }

    public String getmIsLunar() {
        return mIsLunar;
    }

    public void setmIsLunar(String isLunar) {
        mIsLunar = isLunar;
    }

    public String getmLunarStr() {
        return mLunarStr;
    }

    public void setmLunarStr(String lunarStr) {
        mLunarStr = lunarStr;
    }

    public String getmLunarMonth() {
        return mLunarMonth;
    }

    public void setmLunarMonth(String lunarMonth) {
        mLunarMonth = lunarMonth;
    }

    public String getmLunarDay() {
        return mLunarDay;
    }

    public void setmLunarDay(String lunarDay) {
        mLunarDay = lunarDay;
    }

    /**
     * There is no setter for this field, so it keeps its constructed value, and updateReminder
     * writes it back unchanged.
     */
    public String getRepeat() {
        return mRepeat;
    }

    public String getRepeatNo() {
        return mRepeatNo;
    }

    public void setRepeatNo(String repeatNo) {
        mRepeatNo = repeatNo;
    }

    public String getRepeatType() {
        return mRepeatType;
    }

    /**
     * Takes the advance time in minutes, as text rather than a number.
     */
    public void setRepeatType(String repeatType) {
        mRepeatType = repeatType;
    }

    public String getActive() {
        return mActive;
    }

    /**
     * Takes the text "true" or "false", not a boolean.
     */
    public void setActive(String active) {
        mActive = active;
    }

    public String getmTextColor() {
        return mTextColor;
    }

    public void setmTextColor(String textColor) {
        mTextColor = textColor;
    }

    public String getmBackImage() {
        return mBackImage;
    }

    public void setmBackImage(String backImage) {
        mBackImage = backImage;
    }
}
