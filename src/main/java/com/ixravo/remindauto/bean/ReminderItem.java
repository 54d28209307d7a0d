/*
 * Holds one reminder entry as a plain bundle of text values, with no parsing or checking of any
 * kind. The constructor fills every field in one call, and paired getters and setters then read or
 * replace single values. Dates, lunar flags, repeat counts and the active flag are all kept as
 * strings, so any conversion to numbers or booleans happens in whatever code reads them.
 */
package com.ixravo.remindauto.bean;

public class ReminderItem {
    /**
     * Fields have package access, so classes in the same package can read or write them directly
     * without going through the setters.
     */
    String mTitle;
    String mDateTime;
    String mThingsType;  //事项类型
    String mDayType; //事件类型
    String mIsLunar;  //是否是农历
    String mLunarStr;  //农历文字显示
    String mLunarMonth;  //农历 月
    String mLunarDay;    //农历 日
    String mCountDownTime; //剩下时间


    /**
     * Kept as text like every other field; a repeat number such as "3" is stored unparsed, so
     * callers must convert it and handle non-numeric input.
     */
    String mRepeat; //是否重复
    String mRepeatNo; //重复的数字
    String mRepeatType; //重复的类型
    String mActive;  //是否被激活
    String mColor; // 颜色
    String mImage; // 图片

    /**
     * Parameter order differs from the field order above: countDownTime comes fourth, right after
     * thingsType and before dayType, so passing values in field order would put the day type into
     * mCountDownTime. Nulls are stored as given.
     */
    public ReminderItem(String title, String dateTime, String thingsType,String countDownTime,
                        String dayType, String isLunar,String lunarStr,String lunarMonth,
                        String lunarDay,String repeat, String repeatNo,String repeatType,
                        String active,String color,String image) {
        this.mTitle = title;
        this.mDateTime = dateTime;
        this.mThingsType = thingsType;
        this.mDayType = dayType;
        this.mIsLunar = isLunar;
        this.mLunarStr = lunarStr;
        this.mLunarMonth = lunarMonth;
        this.mLunarDay = lunarDay;
        this.mCountDownTime = countDownTime;
        this.mRepeat = repeat;
        this.mRepeatNo = repeatNo;
        this.mRepeatType = repeatType;
        this.mActive = active;
        this.mColor = color;
        this.mImage = image;
    }



    /**
     * Each accessor copies the reference straight through with no validation, so a setter accepts
     * null or an empty string unchanged.
     */
    public String getmColor() {
        return mColor;
    }

    public void setmColor(String mColor) {
        this.mColor = mColor;
    }

    public String getmImage() {
        return mImage;
    }

    public void setmImage(String mImage) {
        this.mImage = mImage;
    }

    public String getmLunarMonth() {
        return mLunarMonth;
    }

    public void setmLunarMonth(String mLunarMonth) {
        this.mLunarMonth = mLunarMonth;
    }

    public String getmLunarDay() {
        return mLunarDay;
    }

    public void setmLunarDay(String mLunarDay) {
        this.mLunarDay = mLunarDay;
    }

    public String getmIsLunar() {
        return mIsLunar;
    }

    public void setmIsLunar(String mIsLunar) {
        this.mIsLunar = mIsLunar;
    }

    public String getmLunarStr() {
        return mLunarStr;
    }

    public void setmLunarStr(String mLunarStr) {
        this.mLunarStr = mLunarStr;
    }

    public String getmDayType() {
        return mDayType;
    }

    public void setmDayType(String mDayType) {
        this.mDayType = mDayType;
    }

    public String getmThingsType() {
        return mThingsType;
    }

    public void setmThingsType(String mThingsType) {
        this.mThingsType = mThingsType;
    }

    public String getmCountDownTime() {
        return mCountDownTime;
    }

    public void setmCountDownTime(String mCountDownTime) {
        this.mCountDownTime = mCountDownTime;
    }

    public String getmTitle() {
        return mTitle;
    }

    public void setmTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public String getmDateTime() {
        return mDateTime;
    }

    public void setmDateTime(String mDateTime) {
        this.mDateTime = mDateTime;
    }


    public String getmRepeat() {
        return mRepeat;
    }

    public void setmRepeat(String mRepeat) {
        this.mRepeat = mRepeat;
    }

    public String getmRepeatNo() {
        return mRepeatNo;
    }

    public void setmRepeatNo(String mRepeatNo) {
        this.mRepeatNo = mRepeatNo;
    }

    public String getmRepeatType() {
        return mRepeatType;
    }

    public void setmRepeatType(String mRepeatType) {
        this.mRepeatType = mRepeatType;
    }

    public String getmActive() {
        return mActive;
    }

    /**
     * Any string is accepted here, so the values that count as active are decided entirely by the
     * code that reads mActive.
     */
    public void setmActive(String mActive) {
        this.mActive = mActive;
    }
}
