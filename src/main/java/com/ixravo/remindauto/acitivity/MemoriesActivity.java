/*
 * Edits an existing memorial-day reminder, or creates a new one. When started with a "reminder_id"
 * extra, it loads that record from ReminderDatabase into the form; otherwise it prepares a new one
 * with a default background file and white text colour. The date comes from one of two pickers,
 * chosen by mIsLunar: CustomDatePicker for the solar calendar or DateDayDialog for the lunar one.
 * Both pickers write the chosen moment into mSelectDate and mDateTime and set hasSelectTime, which
 * the lead-time popup and checkEdit both require. Lead-time choices are checked by leadTimeIsAhead
 * against mDateTime, and the confirm button routes to updateReminder or saveReminder according to
 * mEditOrAdd. The ringtone and background sub-screens report back through onActivityResult under
 * request codes 119 and 303.
 */
package com.ixravo.remindauto.acitivity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.SPUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ixravo.remindauto.R;
import com.ixravo.remindauto.ads.AdController;
import com.ixravo.remindauto.datepicker.CustomDatePicker;
import com.ixravo.remindauto.datepicker.DateFormatUtils;
import com.ixravo.remindauto.db.Reminder;
import com.ixravo.remindauto.db.ReminderDatabase;
import com.ixravo.remindauto.utils.ChineseCalendar;
import com.ixravo.remindauto.utils.MessageTools;
import com.ixravo.remindauto.utils.PhotoUtils;
import com.ixravo.remindauto.utils.TimeUtils;
import com.ixravo.remindauto.wiget.DateDayDialog;
import com.ixravo.remindauto.wiget.DateDetail;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.umeng.analytics.MobclickAgent;
import com.zyyoona7.popup.EasyPopup;
import com.zyyoona7.popup.XGravity;
import com.zyyoona7.popup.YGravity;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MemoriesActivity extends AppCompatActivity {
    @BindView(R.id.edit_title)
    MaterialEditText edit_title;
    @BindView(R.id.edit_remark)
    MaterialEditText edit_remark;
    @BindView(R.id.sw_remind)
    Switch sw_remind;
    @BindView(R.id.tv_activity_title)
    TextView tv_activity_title;
    @BindView(R.id.tv_datetime)
    TextView tv_datetime;// 目标时间,农历阳历单位
    @BindView(R.id.tv_ringtong)
    TextView tv_ringtong;
    @BindView(R.id.tv_repeat_type)
    TextView tv_repeat_type; //提前类型
    @BindView(R.id.tv_repeat_count)
    TextView tv_repeat_count; //提醒次数
    @BindView(R.id.img_time_type)
    ImageView img_time_type;
    @BindView(R.id.tv_dhms)
    TextView tv_dhms;
    @BindView(R.id.ll_ring_tong)
    LinearLayout ll_ring_tong;
    @BindView(R.id.ll_repeat_type)
    LinearLayout ll_repeat_type;
    @BindView(R.id.ll_repeat_count)
    LinearLayout ll_repeat_count;
    @BindView(R.id.ll_type)
    LinearLayout ll_type; //单位
    @BindView(R.id.ll_setbackground)
    LinearLayout ll_setbackground;
    @BindView(com.twx.timeghj.R.id.img_confirm)
    ImageView img_confirm;
    @BindView(com.twx.timeghj.R.id.img_cancel)
    ImageView img_cancel;
    @BindView(R.id.iv_backimage)
    ImageView iv_backimage;
    @BindView(R.id.ll_ad_native)
    FrameLayout ll_ad_native;
    /**
     * Lunar date dialog, built once in initTimeDate and opened from tv_datetime clicks only while
     * mIsLunar is true.
     */
    DateDayDialog timeDateDialog;
    private EasyPopup timeTypePop;//阳历农历

    /**
     * mTimerPicker is built in initTimerPicker, serves solar date-and-time picks, and is released
     * in onDestroy.
     */
    private CustomDatePicker mDatePicker, mTimerPicker;

    /**
     * typePop sets the display units kept in day_type; mRepeatTypePop sets the lead time kept in
     * mRepeatType.
     */
    private EasyPopup typePop, mRepeatTypePop;
    /**
     * Target time in the form that gets stored; after any picker callback it carries a seconds
     * field. saveReminder stores it directly, and updateReminder prefers it over mDateTime when it
     * is non-empty.
     */
    private String mSelectDate;
    /**
     * mRepeatType is the lead in minutes as a string: "0" for on time, or one of "15", "30", "60",
     * "180", "360", "720", "1440", "4320". A value of "0" skips the lead check on save. mDateTime
     * is the text leadTimeIsAhead parses.
     */
    private String mDateTime, mRepeatType = "0", mRepeatNo, mRemark,mRingtong;
    /**
     * Read from the launching intent only in edit mode, and only passed on to BackgroundActivity.
     */
    private String counttime;
    /**
     * Reminder on/off state as the strings "true" or "false", kept in step with sw_remind by its
     * listener.
     */
    private String mActive = "false";
    private String mThingsType = null;
    /**
     * Created only in the edit branch of onCreate. updateReminder relies on it, and that method is
     * reached only when that branch has set mEditOrAdd.
     */
    private ReminderDatabase rb;
    private Reminder mReceivedReminder;
    private int mReceivedID;
    /**
     * True once an existing reminder has been loaded. The confirm click uses it to choose between
     * update and insert.
     */
    private boolean mEditOrAdd = false;
    private String lunarMonth, lunarDAY;
    private String mTitle;
    /**
     * Display units: "0000" shows days to seconds, "000" days to minutes, "00" days and hours, "0"
     * days only.
     */
    private String day_type = "0000";
    private AdController adController;
    /**
     * Decides which picker opens on a tv_datetime click, and is stored as "1" for lunar or "0" for
     * solar.
     */
    private boolean mIsLunar = false;
    /**
     * Set only by a picker callback, never by loading a record. Even an edited reminder therefore
     * needs a fresh pick before a lead time can be chosen or checkEdit passes.
     */
    private boolean hasSelectTime = false;
    String mColor;//颜色
    String mBackgroundImage;//背景图片

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acitivity_remind_edit_memoris);
        ButterKnife.bind(this);
        // The pickers are built before the intent is read. initTimerPicker fills tv_datetime with
        // the current time, and initTimeDate reads that text, so initTimerPicker must run first.
        // The edit branch below then overwrites the label with the stored time.
        initTypePop();
        initRepeatType();
        initTimerPicker();
        initTimeDate();

        mThingsType = getIntent().getStringExtra("things_type");
        // An id extra means edit mode: the stored reminder fills both the member fields and the
        // widgets, so the save paths see the same values the user sees.
        if (getIntent().getStringExtra("reminder_id") != null) {
            mReceivedID = Integer.parseInt(getIntent().getStringExtra("reminder_id"));
            rb = new ReminderDatabase(this);
            mReceivedReminder = rb.getReminder(mReceivedID);
            mTitle = mReceivedReminder.getTitle();
            mDateTime = mReceivedReminder.getmDateTime();
            mRemark = mReceivedReminder.getmRemark();
            mThingsType = mReceivedReminder.getmThingsType();
            mRepeatType = mReceivedReminder.getRepeatType();
            mRepeatNo = mReceivedReminder.getRepeatNo();
            mActive = mReceivedReminder.getActive();
            day_type = mReceivedReminder.getmDayType();
            // Only the string "1" means lunar. Any other value, null included, reads as solar and
            // leaves the icon as laid out.
            mIsLunar = "1".equals(mReceivedReminder.getmIsLunar());
            if (mIsLunar) {
                img_time_type.setImageResource(R.mipmap.icon_yinli);
            }
            // The stored active flag drives the switch, whose listener (attached later in
            // bindView) keeps mActive in step afterwards.
            if (mActive.equals("true")) {
                sw_remind.setChecked(true);
            } else {
                sw_remind.setChecked(false);
            }
            mColor = mReceivedReminder.getmTextColor();
            mBackgroundImage = mReceivedReminder.getmBackImage();

            edit_title.setText(mTitle);
            tv_datetime.setText(mDateTime);
            // Turns the stored lead minutes back into a label. A value outside these cases leaves
            // the label as laid out while mRepeatType keeps the stored value.
            switch (mRepeatType) {
                case "0":
                    tv_repeat_type.setText("准时");
                    break;
                case "15":
                    tv_repeat_type.setText("提前15分钟");
                    break;
                case "30":
                    tv_repeat_type.setText("提前30分钟");
                    break;
                case "60":
                    tv_repeat_type.setText("提前1小时");
                    break;
                case "180":
                    tv_repeat_type.setText("提前3小时");
                    break;
                case "360":
                    tv_repeat_type.setText("提前6小时");
                    break;
                case "720":
                    tv_repeat_type.setText("提前12小时");
                    break;
                case "1440":
                    tv_repeat_type.setText("提前1天");
                    break;
                case "4320":
                    tv_repeat_type.setText("提前3天");
                    break;
            }
            tv_repeat_count.setText(mRepeatNo);

            // The ringtone label is read from the shared preference "ring_tone", defaulting to an
            // empty string, not from the reminder record.
            mRingtong = SPUtils.getInstance().getString("ring_tone", "");
            tv_ringtong.setText(mRingtong);
            counttime = getIntent().getStringExtra("counttime");

            mEditOrAdd = true;
        } else {
            //新增默认背景
            PhotoUtils.savaImage(MemoriesActivity.this, "main_background.jpg", BitmapFactory.decodeResource(getResources(), R.mipmap.main_background));
            // The bundled background has just been written into app files as main_background.jpg.
            // This field points at that file, so Glide and the saved record both use a file path.
            mBackgroundImage = this.getFilesDir() + "/main_background.jpg";
            mColor = "#FFFFFF";
            mEditOrAdd = false;
        }
        // bindView runs last because it reads tv_datetime, mRemark and day_type after either
        // branch has set them.
        bindView();
    }

    /**
     * Fills the widgets that depend on the loaded or default state, and attaches the remark focus
     * and reminder switch listeners.
     */
    private void bindView() {
        // In edit mode this is the stored date time set on the label just before; in add mode it
        // is the current time initTimerPicker wrote.
        mSelectDate = tv_datetime.getText().toString();
        edit_remark.setText(mRemark);
        edit_remark.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (!b) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        // The keyboard is hidden when the remark field loses focus.
                        imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }

            }
        });

        // The switch stores its state as a string in mActive; both save paths write that string
        // unchanged.
        sw_remind.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) mActive = "true";
                else {
                    mActive = "false";
                }
            }
        });

        edit_title.setHint("记录某一天重要的日子");
        // Any day_type other than these four leaves tv_dhms showing its laid-out text.
        if (day_type.equals("0000")) {
            tv_dhms.setText("天时分秒");
        } else if (day_type.equals("000")) {
            tv_dhms.setText("天时分");
        } else if (day_type.equals("00")) {
            tv_dhms.setText("天时");
        } else if (day_type.equals("0")) {
            tv_dhms.setText("天");
        }

        // DiskCacheStrategy.RESULT makes Glide cache the transformed result rather than the source
        // file.
        Glide.with(this)
                .load(mBackgroundImage)
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .into(iv_backimage);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The analytics session started here is paired with MobclickAgent.onPause in onPause.
        MobclickAgent.onResume(this);
        // The controller is kept in a field so onDestroy can release it. Each resume releases the
        // previous one, then builds and shows a new one.
        if (adController != null) {
            adController.destroy();
        }
        adController = new AdController.Builder(this)
                .setNativeAdLayout(ll_ad_native)
                .setPage("release_event_page")
                .create();
        adController.show();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * 设置目标时间
     */
    private void initTimerPicker() {
        // The current time becomes the initial label and mSelectDate. initTimeDate later reads
        // this label as the lunar dialog's starting value.
        String beginTime = DateFormatUtils.long2Str(System.currentTimeMillis(), true);
        tv_datetime.setText(beginTime);
        mSelectDate = tv_datetime.getText().toString();

        // Picks are bounded by the start string passed to the constructor below and this end
        // string.
        String endTime = "2029-10-01 08:00";
        // 回调接口，获得选中的时间
        mTimerPicker = new CustomDatePicker(this, new CustomDatePicker.Callback() {
            @Override
            public void onTimeSelected(long timestamp) {
                String picked = DateFormatUtils.long2Str(timestamp, true);
                tv_datetime.setText(picked);
                // The picker's text gets ":00" appended so the stored string has a seconds field.
                // mDateTime must have one because leadTimeIsAhead parses it with a pattern that
                // includes seconds.
                mSelectDate = picked + ":00";
                // mSelectDate and mDateTime are set together, so leadTimeIsAhead and the save
                // paths see the same moment.
                mDateTime = mSelectDate;
                hasSelectTime = true;
            }
        }, "1999-10-01 08:00", endTime);
        // 允许点击屏幕或物理返回键关闭
        mTimerPicker.setCancelable(true);
        // 显示时和分
        mTimerPicker.setCanShowPreciseTime(true);
        // 允许循环滚动
        mTimerPicker.setScrollLoop(true);
        // 允许滚动动画
        mTimerPicker.setCanShowAnim(true);
    }

    /**
     * 设置目标时间
     */
    private void initTimeDate() {
        // Cuts the last two characters from the label when it is longer than three characters, and
        // hands the shortened text to the dialog as its starting value.
        String selectTime = tv_datetime.getText().toString().trim();
        if (selectTime != null && selectTime.length() > 3)
            selectTime = selectTime.substring(0, selectTime.length() - 2);
        // The callback's boolean tells the dialog whether the pick is accepted: false after the
        // date-rejection toast, true once the fields have been written.
        timeDateDialog = new DateDayDialog(this, selectTime, new DateDayDialog.DateDialogValue() {
            @Override
            public boolean findDateDialogValue(String date, DateDetail detailDate, boolean isLunar) {
                //设置时间内容，包括阳历与农历日期
                if (isLunar) {
                    int hour = detailDate.getHour();
                    String hourName = "";
                    // Each traditional double hour spans two clock hours. 23 and 0 both map to 子时,
                    // 1 and 2 to 丑时, and so on. An hour outside 0–23 leaves hourName empty.
                    switch (hour) {
                        case 23:
                        case 0:
                            hourName = "子时";
                            break;
                        case 1:
                        case 2:
                            hourName = "丑时";
                            break;
                        case 3:
                        case 4:
                            hourName = "寅时";
                            break;
                        case 5:
                        case 6:
                            hourName = "卯时";
                            break;
                        case 7:
                        case 8:
                            hourName = "辰时";
                            break;
                        case 9:
                        case 10:
                            hourName = "巳时";
                            break;
                        case 11:
                        case 12:
                            hourName = "午时";
                            break;
                        case 13:
                        case 14:
                            hourName = "未时";
                            break;
                        case 15:
                        case 16:
                            hourName = "申时";
                            break;
                        case 17:
                        case 18:
                            hourName = "酉时";
                            break;
                        case 19:
                        case 20:
                            hourName = "戌时";
                            break;
                        case 21:
                        case 22:
                            hourName = "亥时";
                            break;
                    }

                    // TimeUtils.getDaysOfTowDiffDate compares the picked date with today's
                    // "yyyy-MM-dd" text. A negative result rejects the pick with a toast and
                    // leaves every field unchanged.
                    Long alertDays = Long.valueOf(TimeUtils.getDaysOfTowDiffDate(date, new SimpleDateFormat("yyyy-MM-dd").format(new Date())));
                    if (alertDays < 0) {
                        MessageTools.showToast(MemoriesActivity.this, "请设置今天之前的日期");
                        return false;
                    }
                    // date gets ":00:00" appended so that mDateTime can match the "yyyy-MM-dd
                    // HH:mm:ss" pattern leadTimeIsAhead parses; that parse needs date to end with
                    // the hour.
                    mSelectDate = date + ":00:00";
                    mDateTime = mSelectDate;
                    Date day;
                    day = null;
                    try {
                        // If parsing fails, day stays null and is still passed to
                        // ChineseCalendar.
                        day = new SimpleDateFormat("yyyy-MM-dd").parse(date);
                    } catch (Exception e) {
                    }
                    // SimpleDateFormat.parse reads from the start of date and ignores text after
                    // the day, so any hour part does not stop it. The label then shows the lunar
                    // day plus the double-hour name, while mDateTime keeps the solar form.
                    ChineseCalendar cDate = new ChineseCalendar(day);
                    tv_datetime.setText(cDate.toLunarString() + hourName);
                    hasSelectTime = true;
                } else {
                    // Same rejection rule as the lunar branch. The solar branch stores the same
                    // fields but leaves tv_datetime as it was.
                    Long alertDays = Long.valueOf(TimeUtils.getDaysOfTowDiffDate(date, new SimpleDateFormat("yyyy-MM-dd").format(new Date())));
                    if (alertDays < 0) {
                        MessageTools.showToast(MemoriesActivity.this, "请设置今天之前的日期");
                        return false;
                    }
                    mSelectDate = date + ":00:00";
                    mDateTime = mSelectDate;
                    hasSelectTime = true;
                }
                return true;
            }
        }).builder().setPositiveButton("确定", null).setNegativeButton("取消", null);
    }


    /**
     * Reports whether a reminder before_min minutes ahead of mDateTime would still lie in the
     * future. Example: target 10:00:00, now 09:50:00 and before_min 15 give before_ms 900000 and a
     * trigger at 09:45:00. alertIn is then -300, so the method toasts and returns false. With
     * before_min 5, alertIn is 300 and it returns true.
     */
    private boolean leadTimeIsAhead(long before_min) {
        long before_ms = before_min * 60 * 1000;
        try {
            long triggerTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(mDateTime).getTime() - before_ms;
            // Integer division truncates toward zero, so a trigger less than one second in the
            // past still gives 0 and passes.
            long alertIn = (triggerTime - System.currentTimeMillis()) / 1000;
            if (alertIn >= 0) {
                return true;
            }
            Toast.makeText(this, "提前时间小于当前时间不合法", Toast.LENGTH_SHORT).show();
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 重复类型
     */
    private void initRepeatType() {
        // Builds the lead-time popup once; every listener path closes the popup. Without a picked
        // time an option only toasts and closes, leaving mRepeatType and its label as they were.
        mRepeatTypePop = EasyPopup.create()
                .setContentView(this, R.layout.layout_remind_in_time)
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimValue(0.4f)
                .setOnViewListener(new EasyPopup.OnViewListener() {
                    @Override
                    public void initViews(View view, final EasyPopup popup) {
                        view.findViewById(R.id.tv_on_time).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!hasSelectTime) {
                                    Toast.makeText(MemoriesActivity.this, "请先选择目标时间", Toast.LENGTH_SHORT).show();
                                    popup.dismiss();
                                    return;
                                }
                                tv_repeat_type.setText("准时");
                                // On time needs no lead check, so only the time-picked gate
                                // applies.
                                mRepeatType = "0";
                                popup.dismiss();
                            }
                        });
                        view.findViewById(R.id.tv_before_15min).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!hasSelectTime) {
                                    Toast.makeText(MemoriesActivity.this, "请先选择目标时间", Toast.LENGTH_SHORT).show();
                                    popup.dismiss();
                                    return;
                                }
                                // A lead that would fall before now is refused. mRepeatType then
                                // falls back to "0" (on time), and the label shows 准时.
                                if (leadTimeIsAhead(15)) {
                                    tv_repeat_type.setText("提前15分钟");
                                    mRepeatType = "15";
                                    popup.dismiss();
                                } else {
                                    // This toast follows the one leadTimeIsAhead shows when the
                                    // trigger is past. After a parse failure it is the only toast.
                                    Toast.makeText(MemoriesActivity.this, "提前时间不合法", Toast.LENGTH_SHORT).show();
                                    tv_repeat_type.setText("准时");
                                    mRepeatType = "0";
                                    popup.dismiss();
                                }
                            }
                        });
                        view.findViewById(R.id.tv_before_30min).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!hasSelectTime) {
                                    Toast.makeText(MemoriesActivity.this, "请先选择目标时间", Toast.LENGTH_SHORT).show();
                                    popup.dismiss();
                                    return;
                                }
                                if (leadTimeIsAhead(30)) {
                                    tv_repeat_type.setText("提前30分钟");
                                    mRepeatType = "30";
                                    popup.dismiss();
                                } else {
                                    Toast.makeText(MemoriesActivity.this, "提前时间不合法", Toast.LENGTH_SHORT).show();
                                    tv_repeat_type.setText("准时");
                                    mRepeatType = "0";
                                    popup.dismiss();
                                }

                            }
                        });
                        view.findViewById(R.id.tv_before_60min).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!hasSelectTime) {
                                    Toast.makeText(MemoriesActivity.this, "请先选择目标时间", Toast.LENGTH_SHORT).show();
                                    popup.dismiss();
                                    return;
                                }
                                // 60 minutes, so the trigger is one hour before mDateTime.
                                if (leadTimeIsAhead(60)) {
                                    tv_repeat_type.setText("提前1小时");
                                    mRepeatType = "60";
                                    popup.dismiss();
                                } else {
                                    Toast.makeText(MemoriesActivity.this, "提前时间不合法", Toast.LENGTH_SHORT).show();
                                    tv_repeat_type.setText("准时");
                                    mRepeatType = "0";
                                    popup.dismiss();
                                }
                            }
                        });
                        view.findViewById(R.id.tv_before_180min).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!hasSelectTime) {
                                    Toast.makeText(MemoriesActivity.this, "请先选择目标时间", Toast.LENGTH_SHORT).show();
                                    popup.dismiss();
                                    return;
                                }
                                if (leadTimeIsAhead(180)) {
                                    tv_repeat_type.setText("提前3小时");
                                    mRepeatType = "180";
                                    popup.dismiss();
                                } else {
                                    Toast.makeText(MemoriesActivity.this, "提前时间不合法", Toast.LENGTH_SHORT).show();
                                    tv_repeat_type.setText("准时");
                                    mRepeatType = "0";
                                    popup.dismiss();
                                }
                            }
                        });
                        view.findViewById(R.id.tv_before_360min).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!hasSelectTime) {
                                    Toast.makeText(MemoriesActivity.this, "请先选择目标时间", Toast.LENGTH_SHORT).show();
                                    popup.dismiss();
                                    return;
                                }
                                if (leadTimeIsAhead(360)) {
                                    tv_repeat_type.setText("提前6小时");
                                    mRepeatType = "360";
                                    popup.dismiss();
                                } else {
                                    Toast.makeText(MemoriesActivity.this, "提前时间不合法", Toast.LENGTH_SHORT).show();
                                    tv_repeat_type.setText("准时");
                                    mRepeatType = "0";
                                    popup.dismiss();
                                }
                            }
                        });
                        view.findViewById(R.id.tv_before_720min).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!hasSelectTime) {
                                    Toast.makeText(MemoriesActivity.this, "请先选择目标时间", Toast.LENGTH_SHORT).show();
                                    popup.dismiss();
                                    return;
                                }
                                if (leadTimeIsAhead(720)) {
                                    tv_repeat_type.setText("提前12小时");
                                    mRepeatType = "720";
                                    popup.dismiss();
                                } else {
                                    Toast.makeText(MemoriesActivity.this, "提前时间不合法", Toast.LENGTH_SHORT).show();
                                    tv_repeat_type.setText("准时");
                                    mRepeatType = "0";
                                    popup.dismiss();
                                }
                            }
                        });
                        view.findViewById(R.id.tv_before_1day).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!hasSelectTime) {
                                    Toast.makeText(MemoriesActivity.this, "请先选择目标时间", Toast.LENGTH_SHORT).show();
                                    popup.dismiss();
                                    return;
                                }
                                // 1440 minutes is one day: 24 × 60.
                                if (leadTimeIsAhead(1440)) {
                                    tv_repeat_type.setText("提前1天");
                                    mRepeatType = "1440";
                                    popup.dismiss();
                                } else {
                                    Toast.makeText(MemoriesActivity.this, "提前时间不合法", Toast.LENGTH_SHORT).show();
                                    tv_repeat_type.setText("准时");
                                    mRepeatType = "0";
                                    popup.dismiss();
                                }
                            }
                        });
                        view.findViewById(R.id.tv_before_3day).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!hasSelectTime) {
                                    Toast.makeText(MemoriesActivity.this, "请先选择目标时间", Toast.LENGTH_SHORT).show();
                                    popup.dismiss();
                                    return;
                                }
                                // 4320 minutes is three days: 3 × 24 × 60. Note that the label set
                                // here is written differently from the one onCreate maps "4320"
                                // to.
                                if (leadTimeIsAhead(4320)) {
                                    tv_repeat_type.setText("提前三天");
                                    mRepeatType = "4320";
                                    popup.dismiss();
                                } else {
                                    Toast.makeText(MemoriesActivity.this, "提前时间不合法", Toast.LENGTH_SHORT).show();
                                    tv_repeat_type.setText("准时");
                                    mRepeatType = "0";
                                    popup.dismiss();
                                }
                            }
                        });
                    }
                }).apply();

    }

    /**
     * Builds the units popup once. Each option sets day_type and its label together and closes the
     * popup; nothing here depends on the chosen time.
     */
    private void initTypePop() {
        typePop = EasyPopup.create()
                .setContentView(this, R.layout.layout_things_type)
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimValue(0.4f)
                .setOnViewListener(new EasyPopup.OnViewListener() {
                    @Override
                    public void initViews(View view, final EasyPopup popup) {
                        view.findViewById(R.id.tv_dhms).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                tv_dhms.setText("天时分秒");
                                day_type = "0000";
                                popup.dismiss();
                            }
                        });
                        view.findViewById(R.id.tv_dhm).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                tv_dhms.setText("天时分");
                                day_type = "000";
                                popup.dismiss();
                            }
                        });
                        view.findViewById(R.id.tv_dh).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                tv_dhms.setText("天时");
                                day_type = "00";
                                popup.dismiss();
                            }
                        });
                        view.findViewById(R.id.tv_d).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                tv_dhms.setText("天");
                                day_type = "0";
                                popup.dismiss();
                            }
                        });
                    }
                }).apply();

    }


    /**
     * 阳历农历选择
     */
    private void iniTimeTypePop() {
        // Offers an explicit solar or lunar choice, setting the same icon and mIsLunar value as
        // the toggle in onViewClicked.
        timeTypePop = EasyPopup.create()
                .setContentView(this, R.layout.layout_time_type_pop)
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimValue(0.4f)
                .setOnViewListener(new EasyPopup.OnViewListener() {
                    @Override
                    public void initViews(View view, final EasyPopup popup) {
                        view.findViewById(R.id.tv_type_yangli).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                img_time_type.setImageResource(R.mipmap.icon_yangli);
                                mIsLunar = false;
                                popup.dismiss();
                            }
                        });
                        view.findViewById(R.id.tv_type_yinli).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                img_time_type.setImageResource(R.mipmap.icon_yinli);
                                mIsLunar = true;
                                popup.dismiss();
                            }
                        });
                    }
                }).apply();

    }

    /**
     * One handler for every clickable view in the form, dispatched on view id.
     */
    @OnClick({com.twx.timeghj.R.id.img_cancel, com.twx.timeghj.R.id.img_confirm, R.id.img_time_type, R.id.tv_datetime, R.id.ll_type, R.id.ll_repeat_type, R.id.ll_repeat_count, R.id.ll_ring_tong, R.id.ll_setbackground})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case com.twx.timeghj.R.id.img_cancel: //取消
                finish();
                break;
            case com.twx.timeghj.R.id.img_confirm: //确定
                // mEditOrAdd, fixed in onCreate, decides between updating the loaded record and
                // inserting a new one.
                if (mEditOrAdd) {
                    updateReminder();
                } else saveReminder();
                break;
            case R.id.img_time_type: //农历阳历切换
                // Switching calendars only changes the icon and which picker opens next. The
                // label, mDateTime and hasSelectTime stay as they are until a new pick.
                if (mIsLunar) {
                    img_time_type.setImageResource(R.mipmap.icon_yangli);
                    mIsLunar = false;
                } else {
                    img_time_type.setImageResource(R.mipmap.icon_yinli);
                    mIsLunar = true;
                }
                break;
            case R.id.tv_datetime:
                if (mIsLunar) {//true农历，选择农历日期
                    // show runs before setLunar, so the dialog is switched to lunar mode only once
                    // it is already showing.
                    timeDateDialog.show();
                    timeDateDialog.setLunar();
                } else {//阳历
                    // The solar picker opens at the label's current text.
                    mTimerPicker.show(tv_datetime.getText().toString());
                }
                break;
            case R.id.ll_type://单位，天时分秒
                typePop.showAtAnchorView(view, YGravity.BELOW, XGravity.CENTER);
                break;
            case R.id.ll_repeat_type://选择提前方式
                mRepeatTypePop.showAtAnchorView(view, YGravity.BELOW, XGravity.CENTER);
                break;
            case R.id.ll_repeat_count://提醒次数
                setRepeatNo(view);
                break;
            case R.id.ll_ring_tong://铃声选择页面
                // Request code 119 is matched in onActivityResult to take the chosen ringtone
                // name.
                startActivityForResult(new Intent(this, RingtongSettingsActivity.class), 119);
                break;
            case R.id.ll_setbackground://背景主题设置页面
                // The background screen receives the current colour, image, title, counttime and
                // date time. Its choice comes back under request code 303.
                Intent intent = new Intent(this, BackgroundActivity.class);
                intent.putExtra("color", mColor);
                intent.putExtra("image", mBackgroundImage);
                intent.putExtra("title", edit_title.getText().toString());
                intent.putExtra("counttime", counttime);
                intent.putExtra("dateTime", mDateTime);
                startActivityForResult(intent, 303);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 119) {//选取铃声后返回
            // The returned ringtone name updates only mRingtong and its label.
            mRingtong = data.getStringExtra("ring_tong");
            tv_ringtong.setText(mRingtong);
        }
        if (requestCode == 303) {//设置完主题后返回
            // Replaces the colour and image with the returned ones, and reloads the background
            // with the same Glide settings bindView uses.
            mColor = data.getStringExtra("color");
            mBackgroundImage = data.getStringExtra("image");
            Glide.with(this)
                    .load(mBackgroundImage)
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .into(iv_backimage);
        }
    }

    /**
     * 设置提醒次数
     */
    public void setRepeatNo(View view) {
        // Asks for a count in a digits-only field. The count is kept as a string in mRepeatNo and
        // shown in tv_repeat_count.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("请输入次数");
        final EditText input = new EditText(this);
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        builder.setView(input);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // An empty entry becomes "1"; otherwise the trimmed digits are stored as typed, so
                // "007" stays "007".
                if (input.getText().toString().length() == 0) {
                    mRepeatNo = Integer.toString(1);
                    tv_repeat_count.setText(mRepeatNo);
                } else {
                    mRepeatNo = input.getText().toString().trim();
                    tv_repeat_count.setText(mRepeatNo);
                }
            }
        });
        // Cancel leaves mRepeatNo and its label unchanged; in add mode mRepeatNo stays null until
        // a count is confirmed.
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the solar picker and the ad controller most recently created in onResume.
        mTimerPicker.onDestroy();
        if (adController != null) {
            adController.destroy();
        }
    }

    private boolean checkEdit() {
        String title = edit_title.getText().toString();

        // The time check runs first, so with neither a time nor a title only the time toast
        // appears.
        if (!hasSelectTime) {
            Toast.makeText(this, "请选择目标时间", Toast.LENGTH_SHORT).show();
            return false;
        }

        if (title.length() == 0 || title == null) {
            Toast.makeText(this, "请输入标题", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;

    }

    /**
     * 保存
     */
    public void saveReminder() {
        // Failed validation stops the save before any database is opened.
        if (!checkEdit()) return;
        Long type_time = (long) 0;
        // A non-numeric mRepeatType leaves type_time at 0, which skips the lead check.
        try {
            type_time = Long.parseLong(mRepeatType);
        } catch (Exception e) {
        }
        // The lead is checked again here, so a lead the popup accepted but that has since fallen
        // into the past blocks the save.
        if ((type_time != 0) && !leadTimeIsAhead(type_time)) {
            Toast.makeText(this, "提前时间不合法", Toast.LENGTH_SHORT).show();
            return;
        }
        Reminder reminder;
        ReminderDatabase rb = new ReminderDatabase(this);
        String mLunarStr = "";
        // The stored lunar text is whatever the label shows: the lunar string with hour name after
        // a lunar pick, or the picker text after a solar pick.
        mLunarStr = tv_datetime.getText().toString();
        // mSelectDate holds the seconds-formatted time from the last pick, since checkEdit has
        // already required a pick.
        reminder = new Reminder(edit_title.getText().toString(), mSelectDate, mThingsType,
                edit_remark.getText().toString(), day_type, mIsLunar ? "1" : "0", mLunarStr, "", "", "", mRepeatNo, mRepeatType, mActive, mColor, mBackgroundImage);
        rb.addReminder(reminder);
        Toast.makeText(getApplicationContext(), "已保存", Toast.LENGTH_SHORT).show();
        finish();
    }

    /**
     * 更新
     */
    public void updateReminder() {
        // Same lead check as saveReminder, run before any field of the loaded reminder is changed.
        long type_time = 0;
        try {
            type_time = Long.parseLong(mRepeatType);
        } catch (Exception e) {
        }
        if ((type_time != 0) && !leadTimeIsAhead(type_time)) {
            Toast.makeText(this, "提前时间不合法", Toast.LENGTH_SHORT).show();
            return;
        }

        mReceivedReminder.setTitle(edit_title.getText().toString());
        // bindView filled mSelectDate from the label, so without a new pick it still holds the
        // stored time. The mDateTime branch applies only when mSelectDate is null or empty.
        if (mSelectDate != null && mSelectDate.length() > 0)
            mReceivedReminder.setmDateTime(mSelectDate);
        else mReceivedReminder.setmDateTime(mDateTime);
        // Without a new pick tv_datetime shows the stored time, so the stored lunar text stays.
        if (hasSelectTime) {
            mReceivedReminder.setmLunarStr(tv_datetime.getText().toString());
        }
        mReceivedReminder.setmIsLunar(mIsLunar ? "1" : "0");
        mReceivedReminder.setmDayType(day_type);
        mReceivedReminder.setmThingsType(mThingsType);
        // Lunar month and day are cleared to empty strings on every update.
        mReceivedReminder.setmLunarMonth("");
        mReceivedReminder.setmLunarDay("");
        mReceivedReminder.setRepeatNo(mRepeatNo);
        mReceivedReminder.setRepeatType(mRepeatType);
        mReceivedReminder.setmRemark(edit_remark.getText().toString());
        mReceivedReminder.setActive(mActive);
        mReceivedReminder.setmTextColor(mColor);
        mReceivedReminder.setmBackImage(mBackgroundImage);

        // rb was opened in the edit branch of onCreate, the only path that sets mEditOrAdd and so
        // leads here.
        rb.updateReminder(mReceivedReminder);
        Toast.makeText(getApplicationContext(), "修改成功", Toast.LENGTH_SHORT).show();
        finish();
    }


}
