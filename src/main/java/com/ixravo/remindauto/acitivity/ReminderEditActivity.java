/*
 * Runs the screen for adding a reminder or editing an existing one. onCreate binds the views and
 * builds the popups and pickers. If the intent carries "reminder_id", it loads that reminder from
 * ReminderDatabase into the fields (edit mode); otherwise it writes a default background file and
 * uses white text (add mode). The pickers write the chosen time into mSelectDate and mDateTime and
 * set hasSelectTime, which the lead-time popup and checkEdit both require. The confirm button
 * calls updateReminder or saveReminder; each checks the lead time with leadTimeIsAhead before
 * writing to the database and closing. The ringtone label and the background come back through
 * onActivityResult with request codes 119 and 303.
 */
package com.ixravo.remindauto.acitivity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.preference.PreferenceScreen;
import android.preference.RingtonePreference;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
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

/**
 * 提醒详情编辑
 */
public class ReminderEditActivity extends AppCompatActivity {
    /**
     * Id parsed from the "reminder_id" extra; it is set only in edit mode, where it selects the
     * row that is loaded.
     */
    private int mReceivedID;
    /**
     * Holds "true" or "false" as text, mirroring the switch, and is stored on the Reminder exactly
     * as is.
     */
    private String mActive = "false";
    /**
     * Category code taken from the intent and replaced by the stored value in edit mode; bindView
     * uses it to pick the title and hint.
     */
    private String mThingsType = null;
    /**
     * The views below are injected by ButterKnife.bind in onCreate, so every init method that
     * touches them has to run after that call.
     */
    @BindView(R.id.sw_remind)
    Switch sw_remind;
    @BindView(R.id.edit_title)
    MaterialEditText edit_title;
    @BindView(R.id.edit_remark)
    MaterialEditText edit_remark;
    @BindView(R.id.img_time_type)
    ImageView img_time_type;
    @BindView(R.id.tv_datetime)
    TextView tv_datetime;
    @BindView(R.id.tv_dhms)
    TextView tv_dhms;
    @BindView(R.id.tv_ringtong)
    TextView tv_ringtong;
    @BindView(R.id.tv_repeat_type)
    TextView tv_repeat_type;
    @BindView(R.id.iv_backimage)
    ImageView iv_backimage;
    @BindView(R.id.tv_activity_title)
    TextView tv_activity_title;
    /**
     * These two ids come from another package's R class, and the click switch in onViewClicked
     * matches on the same ids.
     */
    @BindView(com.twx.timeghj.R.id.img_cancel)
    ImageView img_cancel;
    @BindView(com.twx.timeghj.R.id.img_confirm)
    ImageView img_confirm;
    @BindView(R.id.ll_repeat_type)
    LinearLayout ll_repeat_type;
    @BindView(R.id.ll_ring_tong)
    LinearLayout ll_ring_tong;
    @BindView(R.id.ll_setbackground)
    LinearLayout ll_setbackground;
    @BindView(R.id.ll_type)
    LinearLayout ll_type;
    /**
     * Container into which AdController places the native ad on each resume.
     */
    @BindView(R.id.ll_ad_native)
    FrameLayout ll_ad_native;

    /**
     * Built again on every resume, after the previous one is released. onDestroy releases the last.
     */
    private AdController adController;
    private boolean mEditOrAdd = false;//true进入编辑模式，false进入新增模式；
    private boolean mIsLunar = false;//是否阴历，true时阴历，否则阳历
    /**
     * The number of zeros picks the countdown units shown in tv_dhms: "0000" is days, hours,
     * minutes and seconds, "000" drops seconds, "00" keeps days and hours, and "0" keeps days
     * only.
     */
    private String day_type = "0000";
    /**
     * Target time as "yyyy-MM-dd HH:mm:ss" text, the form leadTimeIsAhead parses; it is loaded in
     * edit mode and replaced on every pick.
     */
    private String mDateTime;
    /**
     * mSelectDate is the time saved to the database; bindView seeds it from the tv_datetime label
     * and each picker overwrites it. ownTitle is the custom category name shown for type "9".
     */
    private String mSelectDate, ownTitle = "";
    private String mRemark;
    private PreferenceScreen preferenceScreen;
    /**
     * Read from the intent only in edit mode, and only forwarded to BackgroundActivity.
     */
    private String counttime;
    private boolean hasSelectTime = false;//是否已选择目标时间
    /**
     * Date dialog built in initTimeDate; it opens when tv_datetime is clicked while lunar mode is
     * on.
     */
    DateDayDialog timeDateDialog;

    /**
     * Releases the previous AdController before building a new one, so only one controller is
     * alive per resume.
     */
    @Override
    protected void onResume() {
        super.onResume();
        //友盟统计
        MobclickAgent.onResume(this);
        //ad
        if (adController != null) {
            adController.destroy();
        }
        adController = new AdController.Builder(this)
                .setNativeAdLayout(ll_ad_native)
                .setPage("release_event_page")
                .create();
        adController.show();
    }

    /**
     * Pairs with the MobclickAgent.onResume call so the analytics session closes when the screen
     * leaves the foreground.
     */
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set and bound before the init calls, because they write into bound
        // views.
        setContentView(R.layout.acitivity_remind_edit_things);
        ButterKnife.bind(this);
        // Both values are still null here; the logs trace how they change across onCreate.
        Log.e("埋点onCreate1",mSelectDate+"|"+mDateTime);
        // initTimerPicker puts the current time into tv_datetime before initTimeDate reads that
        // text as its start time, so these two calls must stay in this order.
        initTypePop();
        initRepeatType();
        initTimerPicker();
        initTimeDate();
        Log.e("埋点onCreate2",mSelectDate+"|"+mDateTime);
        // In edit mode these intent values are the defaults; mThingsType is then replaced by the
        // stored category.
        mThingsType = getIntent().getStringExtra("things_type");
        ownTitle = getIntent().getStringExtra("ownTitle");
        // The presence of "reminder_id" selects edit mode; Integer.parseInt throws
        // NumberFormatException if the text is not a decimal integer.
        if (getIntent().getStringExtra("reminder_id") != null) {
            mReceivedID = Integer.parseInt(getIntent().getStringExtra("reminder_id"));
            // The database is kept in the field rb because updateReminder later writes through it,
            // and this branch is the only place that assigns it.
            rb = new ReminderDatabase(ReminderEditActivity.this);
            mReceivedReminder = rb.getReminder(mReceivedID);
            mTitle = mReceivedReminder.getTitle();
            mDateTime = mReceivedReminder.getmDateTime();
            mRemark = mReceivedReminder.getmRemark();
            mThingsType = mReceivedReminder.getmThingsType();
            day_type = mReceivedReminder.getmDayType();
            mActive = mReceivedReminder.getActive();
            mRepeatType = mReceivedReminder.getRepeatType();
            // Only the exact text "1" means lunar; any other stored value, null included, is
            // treated as solar.
            mIsLunar = "1".equals(mReceivedReminder.getmIsLunar());
            if (mIsLunar) {
                img_time_type.setImageResource(R.mipmap.icon_yinli);
            }
            // setChecked runs before bindView registers the switch listener, so it does not fire
            // the listener; mActive has already been set from the stored row.
            if (mActive.equals("true")) {
                sw_remind.setChecked(true);
            } else {
                sw_remind.setChecked(false);
            }
            mColor = mReceivedReminder.getmTextColor();
            mBackgroundImage = mReceivedReminder.getmBackImage();
            edit_title.setText(mTitle);

            // Replaces the current-time text written by initTimerPicker with the stored time;
            // bindView then copies this label into mSelectDate.
            tv_datetime.setText(mDateTime);
            // Turns the stored minutes of advance notice back into its label, for example "180"
            // into the three-hour text. A value with no matching case leaves the label from the
            // layout.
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

            // The ringtone label comes from the shared preference key "ring_tone", defaulting to
            // "", not from the reminder row.
            String ring= SPUtils.getInstance().getString("ring_tone", "");
            mRingtong = ring;
            tv_ringtong.setText(ring);

            counttime = getIntent().getStringExtra("counttime");
            // Edit mode: the confirm button will call updateReminder.
            mEditOrAdd = true;
            Log.e("埋点onCreate3",mSelectDate+"|"+mDateTime);
        } else {
            //设置默认背景;
            Bitmap initImg = BitmapFactory.decodeResource(getResources(), R.mipmap.main_background);
            PhotoUtils.savaImage(ReminderEditActivity.this, "main_background.jpg", initImg);
            mBackgroundImage = getFilesDir() + "/" + "main_background.jpg";
            // New reminders default to white text.
            mColor = "#FFFFFF";
            mEditOrAdd = false;
        }

        // Runs after both branches, so it sees either the loaded values or the add-mode defaults.
        bindView();
    }

    /**
     * Builds a popup with two choices, solar and lunar; each sets the calendar icon and mIsLunar,
     * then closes the popup.
     */
    private void iniTimeTypePop() {
        timeTypePop = EasyPopup.create()
                .setContentView(this, R.layout.layout_time_type_pop)
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimValue(0.4f)
                .setOnViewListener(new EasyPopup.OnViewListener() {
                    @Override
                    public void initViews(View view, EasyPopup popup) {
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
                })
                .apply();
    }

    /**
     * Copies the label into mSelectDate. In add mode that is the picker's starting text; in edit
     * mode it is the stored time. Either way mSelectDate is non-empty before any pick.
     */
    private void bindView() {
        mSelectDate = tv_datetime.getText().toString();
        edit_remark.setText(mRemark);

        // Hides the soft keyboard once the remark field loses focus; getSystemService can return
        // null, hence the check.
        edit_remark.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
            }
        });


        // Keeps mActive in step with the switch. It is registered after onCreate's setChecked, so
        // only user toggles reach it.
        sw_remind.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mActive = "true";
                } else {
                    mActive = "false";
                }
            }
        });

        // The category code picks the toolbar title and title hint. Codes with no case keep the
        // layout defaults, and "9" shows the custom name passed in as ownTitle.
        if (mThingsType != null) {
            switch (mThingsType) {
                case "0":
                    tv_activity_title.setText("记工作");
                    edit_title.setHint("备忘工作事项进展情况");
                    break;
                case "3":
                    tv_activity_title.setText("记娱乐");
                    edit_title.setHint("距离上次聚会是多久了");
                    break;
                case "4":
                    tv_activity_title.setText("记学习");
                    edit_title.setHint("更加专注高效提升学习");
                    break;
                case "5":
                    tv_activity_title.setText("记爱情");
                    edit_title.setHint("你和爱人在一起多久了");
                    break;
                case "6":
                    tv_activity_title.setText("记节日");
                    edit_title.setHint("倒数传统节日等放假");
                    break;

                case "7":
                    tv_activity_title.setText("记事件");
                    edit_title.setHint("每个小计划通通写下来");
                    break;
                case "8":
                    tv_activity_title.setText("记生活");
                    edit_title.setHint("更加专注高效提升学习");
                    break;
                case "9":
                    tv_activity_title.setText(ownTitle);
                    edit_title.setHint("自定义你的分类");
                    break;
            }
        }
        // Same mapping as the type popup in initTypePop; a day_type with no match leaves tv_dhms
        // unchanged.
        if (day_type.equals("0000")) {
            tv_dhms.setText("天时分秒");
        } else if (day_type.equals("000")) {
            tv_dhms.setText("天时分");
        } else if (day_type.equals("00")) {
            tv_dhms.setText("天时");
        } else if (day_type.equals("0")) {
            tv_dhms.setText("天");
        }
        // Loads the background from the stored path; DiskCacheStrategy.RESULT keeps only the final
        // transformed image in Glide's disk cache.
        Glide.with(ReminderEditActivity.this).load(mBackgroundImage).diskCacheStrategy(DiskCacheStrategy.RESULT).into(iv_backimage);
    }

    /**
     * Solar date-time picker; onDestroy releases it.
     */
    private CustomDatePicker mTimerPicker;

    /**
     * Writes the current time into tv_datetime and builds a picker limited to 1999-10-01 08:00
     * through 2029-10-01 08:00.
     */
    private void initTimerPicker() {

        String beginTime = DateFormatUtils.long2Str(System.currentTimeMillis(), true);
        tv_datetime.setText(beginTime);
        Log.e("埋点initTimerPicker1",mSelectDate+"|"+mDateTime);

        mTimerPicker = new CustomDatePicker(this, new CustomDatePicker.Callback() {
            @Override
            public void onTimeSelected(long timestamp) {
                // Uses the same formatter as the starting text, so the label keeps one format
                // whether or not the user picks a time.
                String timer = DateFormatUtils.long2Str(timestamp, true);
                tv_datetime.setText(timer);
                // Appending ":00" supplies the seconds field that the "yyyy-MM-dd HH:mm:ss"
                // pattern in leadTimeIsAhead expects.
                mSelectDate = timer + ":00";
                mDateTime=mSelectDate;
                // A pick unlocks the lead-time options and passes the time check in checkEdit.
                hasSelectTime = true;
                Log.e("埋点initTimerPicker2",mSelectDate+"|"+mDateTime);
            }
        }, "1999-10-01 08:00", "2029-10-01 08:00");
        // Cancelable, shows hours and minutes, wheels wrap around at their ends, and opening is
        // animated.
        mTimerPicker.setCancelable(true);
        mTimerPicker.setCanShowPreciseTime(true);
        mTimerPicker.setScrollLoop(true);
        mTimerPicker.setCanShowAnim(true);
    }

    /**
     * Starts the lunar dialog from the current label, trimmed and shortened by two characters when
     * longer than three; a 16-character label becomes 14 characters.
     */
    private void initTimeDate() {
        String startTime = tv_datetime.getText().toString().trim();
        if (startTime != null && startTime.length() > 3) {
            startTime = startTime.substring(0, startTime.length() - 2);
        }
        // The dialog reports the picked date with its hour, the detail fields, and whether lunar
        // mode was active; that flag overwrites mIsLunar.
        timeDateDialog = new DateDayDialog(ReminderEditActivity.this, startTime, new DateDayDialog.DateDialogValue() {
            @Override
            public boolean findDateDialogValue(String dateTime, DateDetail dateDetail, boolean isLunar) {
                mIsLunar = isLunar;
                String hourName = "";
                if (isLunar) {
                    //农历模式
                    /**
                     * 更改农历样式
                     */
                    int hour = dateDetail.getHour();
                    // Maps the hour to one of twelve traditional two-hour names. The pairs are
                    // shifted so that 23 and 0 share one name, 1 and 2 the next, and so on; hour
                    // 7, for example, gives 辰时.
                    switch (hour) {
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
                        case 23:
                        case 0:
                            hourName = "子时";
                            break;
                    }
                    long diff = TimeUtils.getDaysOfTowDiffDate(dateTime, new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
                    // Minutes and seconds are fixed at zero; leadTimeIsAhead reads mDateTime.
                    mSelectDate = dateTime + ":00:00";
                    mDateTime = mSelectDate;
                    Date date = null;
                    try {
                        // SimpleDateFormat.parse reads only the leading "yyyy-MM-dd" and ignores
                        // the hour after it. A failed parse is swallowed and leaves date null.
                        date = new SimpleDateFormat("yyyy-MM-dd").parse(dateTime);
                    } catch (Exception e) {

                    }
                    // Converts the solar date into lunar text; the label then shows that text
                    // followed by the hour name.
                    ChineseCalendar cc = new ChineseCalendar(date);
                    String lunarDate = cc.toLunarString();
                    tv_datetime.setText(lunarDate + hourName);
                    hasSelectTime = true;
                } else {
                    //阳历模式
                    long diff = TimeUtils.getDaysOfTowDiffDate(dateTime, new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
                    mSelectDate = dateTime + ":00:00";
                    mDateTime = mSelectDate;
                    hasSelectTime = true;
                }


                return true;
            }
        }//回调
        ).builder()
                .setPositiveButton("确定", null)
                .setNegativeButton("取消", null);
    }

    /**
     * Popup built by iniTimeTypePop.
     */
    private EasyPopup timeTypePop;

    /**
     * Codes 119 and 303 must match the startActivityForResult calls in onViewClicked. resultCode
     * is not checked, so any returned Intent is applied and only a null one is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 119 && data != null) {
            String ring = data.getStringExtra("ring_tong");
            mRingtong = ring;
            tv_ringtong.setText(ring);
        }
        if (requestCode == 303 && data != null) {
            // Both values are replaced from the result; a missing extra gives null.
            mColor = data.getStringExtra("color");
            mBackgroundImage = data.getStringExtra("image");
            Glide.with(ReminderEditActivity.this).load(mBackgroundImage).diskCacheStrategy(DiskCacheStrategy.RESULT).into(iv_backimage);
        }
    }

    /**
     * Dispatches every bound click by view id.
     */
    @OnClick({R.id.ll_setbackground, R.id.ll_type, R.id.ll_ring_tong, com.twx.timeghj.R.id.img_confirm, com.twx.timeghj.R.id.img_cancel, R.id.img_time_type, R.id.tv_datetime, R.id.ll_repeat_type})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case com.twx.timeghj.R.id.img_cancel:
                finish();
                break;
            case com.twx.timeghj.R.id.img_confirm:
                // mEditOrAdd is true only after a reminder was loaded in onCreate, so
                // updateReminder always has mReceivedReminder and rb to work with.
                if (mEditOrAdd) {
                    updateReminder();
                } else {
                    saveReminder();
                }
                break;
            // Switches calendar mode without touching the chosen time; the next tap on the time
            // label opens the picker for the new mode.
            case R.id.img_time_type:
                if (mIsLunar) {
                    img_time_type.setImageResource(R.mipmap.icon_yangli);
                    mIsLunar = false;
                } else {
                    img_time_type.setImageResource(R.mipmap.icon_yinli);
                    mIsLunar = true;
                }
                break;
            case R.id.tv_datetime:
                // Lunar mode shows DateDayDialog and then switches it to lunar. Solar mode opens
                // the picker at the time currently shown in the label.
                if (mIsLunar) {
                    timeDateDialog.show();
                    timeDateDialog.setLunar();
                } else {
                    mTimerPicker.show(tv_datetime.getText().toString());
                }

                break;
            case R.id.ll_type:
                typePop.showAtAnchorView(view, YGravity.BELOW, XGravity.CENTER);
                break;
            case R.id.ll_ring_tong:
                Intent intent_time = new Intent(ReminderEditActivity.this, RingtongSettingsActivity.class);
                startActivityForResult(intent_time, 119);
                break;
            // Passes the current colour, image, title, counttime and target time to
            // BackgroundActivity; the new colour and image come back under code 303.
            case R.id.ll_setbackground:
                Intent inte = new Intent(ReminderEditActivity.this, BackgroundActivity.class);
                inte.putExtra("color", mColor);
                inte.putExtra("image", mBackgroundImage);
                inte.putExtra("title", edit_title.getText().toString());
                inte.putExtra("counttime", counttime);
                inte.putExtra("dateTime", mDateTime);
                startActivityForResult(inte, 303);
                break;
            case R.id.ll_repeat_type:
                mRepeatTypePop.showAtAnchorView(view, YGravity.BELOW, XGravity.CENTER);
                break;

        }
    }

    private EasyPopup typePop;

    /**
     * Four choices, each setting day_type and its label with the same mapping bindView uses, then
     * closing the popup.
     */
    private void initTypePop() {
        typePop = EasyPopup.create()
                .setContentView(this, R.layout.layout_things_type)
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimValue(0.4f)
                .setOnViewListener(new EasyPopup.OnViewListener() {
                    @Override
                    public void initViews(View view, EasyPopup popup) {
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
                })
                .apply();
    }

    /**
     * Each option is the number of minutes of advance notice, stored as text in mRepeatType. All
     * options except "on time" are first checked by leadTimeIsAhead.
     */
    private void initRepeatType() {
        mRepeatTypePop = EasyPopup.create()
                .setContentView(this, R.layout.layout_remind_in_time)
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimValue(0.4f)
                .setOnViewListener(new EasyPopup.OnViewListener() {
                    @Override
                    public void initViews(View view, EasyPopup popup) {
                        // On time needs only a chosen target, so it skips the lead check.
                        view.findViewById(R.id.tv_on_time).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // In edit mode hasSelectTime starts false, so the user must pick a
                                // time again before changing this option.
                                if (!hasSelectTime) {
                                    Toast.makeText(ReminderEditActivity.this, "请先选择目标时间", Toast.LENGTH_SHORT).show();
                                    popup.dismiss();
                                    return;
                                }
                                tv_repeat_type.setText("准时");
                                mRepeatType = "0";

                                popup.dismiss();
                            }
                        });
                        view.findViewById(R.id.tv_before_15min).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!hasSelectTime) {
                                    Toast.makeText(ReminderEditActivity.this, "请先选择目标时间", Toast.LENGTH_SHORT).show();
                                    popup.dismiss();
                                    return;
                                }
                                // If the target is 10:00 and it is now 09:50, fifteen minutes
                                // earlier is 09:45, already past. The option then falls back to on
                                // time ("0") and two toasts show: one from leadTimeIsAhead and
                                // this one.
                                if (leadTimeIsAhead(15)) {
                                    tv_repeat_type.setText("提前15分钟");
                                    mRepeatType = "15";
                                    popup.dismiss();
                                } else {
                                    Toast.makeText(ReminderEditActivity.this, "提前时间不合法", Toast.LENGTH_SHORT).show();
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
                                    Toast.makeText(ReminderEditActivity.this, "请先选择目标时间", Toast.LENGTH_SHORT).show();
                                    popup.dismiss();
                                    return;
                                }
                                if (leadTimeIsAhead(30)) {
                                    tv_repeat_type.setText("提前30分钟");
                                    mRepeatType = "30";
                                    popup.dismiss();
                                } else {
                                    Toast.makeText(ReminderEditActivity.this, "提前时间不合法", Toast.LENGTH_SHORT).show();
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
                                    Toast.makeText(ReminderEditActivity.this, "请先选择目标时间", Toast.LENGTH_SHORT).show();
                                    popup.dismiss();
                                    return;
                                }
                                if (leadTimeIsAhead(60)) {
                                    tv_repeat_type.setText("提前1小时");
                                    mRepeatType = "60";
                                    popup.dismiss();
                                } else {
                                    Toast.makeText(ReminderEditActivity.this, "提前时间不合法", Toast.LENGTH_SHORT).show();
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
                                    Toast.makeText(ReminderEditActivity.this, "请先选择目标时间", Toast.LENGTH_SHORT).show();
                                    popup.dismiss();
                                    return;
                                }
                                if (leadTimeIsAhead(180)) {
                                    tv_repeat_type.setText("提前3小时");
                                    mRepeatType = "180";
                                    popup.dismiss();
                                } else {
                                    Toast.makeText(ReminderEditActivity.this, "提前时间不合法", Toast.LENGTH_SHORT).show();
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
                                    Toast.makeText(ReminderEditActivity.this, "请先选择目标时间", Toast.LENGTH_SHORT).show();
                                    popup.dismiss();
                                    return;
                                }
                                if (leadTimeIsAhead(360)) {
                                    tv_repeat_type.setText("提前6小时");
                                    mRepeatType = "360";
                                    popup.dismiss();
                                } else {
                                    Toast.makeText(ReminderEditActivity.this, "提前时间不合法", Toast.LENGTH_SHORT).show();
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
                                    Toast.makeText(ReminderEditActivity.this, "请先选择目标时间", Toast.LENGTH_SHORT).show();
                                    popup.dismiss();
                                    return;
                                }
                                if (leadTimeIsAhead(720)) {
                                    tv_repeat_type.setText("提前12小时");
                                    mRepeatType = "720";
                                    popup.dismiss();
                                } else {
                                    Toast.makeText(ReminderEditActivity.this, "提前时间不合法", Toast.LENGTH_SHORT).show();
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
                                    Toast.makeText(ReminderEditActivity.this, "请先选择目标时间", Toast.LENGTH_SHORT).show();
                                    popup.dismiss();
                                    return;
                                }
                                // 1440 minutes is one day.
                                if (leadTimeIsAhead(1440)) {
                                    tv_repeat_type.setText("提前1天");
                                    mRepeatType = "1440";
                                    popup.dismiss();
                                } else {
                                    Toast.makeText(ReminderEditActivity.this, "提前时间不合法", Toast.LENGTH_SHORT).show();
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
                                    Toast.makeText(ReminderEditActivity.this, "请先选择目标时间", Toast.LENGTH_SHORT).show();
                                    popup.dismiss();
                                    return;
                                }
                                // 4320 minutes is three days, 3 × 1440.
                                if (leadTimeIsAhead(4320)) {
                                    tv_repeat_type.setText("提前三天");
                                    mRepeatType = "4320";
                                    popup.dismiss();
                                } else {
                                    Toast.makeText(ReminderEditActivity.this, "提前时间不合法", Toast.LENGTH_SHORT).show();
                                    tv_repeat_type.setText("准时");
                                    mRepeatType = "0";
                                    popup.dismiss();
                                }
                            }
                        });
                    }
                })
                .apply();
    }

    /**
     * Parses mDateTime with seconds, subtracts the advance in milliseconds, and returns true when
     * that trigger moment is not before now. A target of 10:00:00 with 60 minutes gives 09:00:00,
     * which passes at 08:30. Null or seconds-less text throws, which returns false with no toast.
     */
    private boolean leadTimeIsAhead(long advance_minute) {
        try {
            long triggerTime;
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date dateOld = dateFormat.parse(mDateTime);
            long millis_old = dateOld.getTime();
            triggerTime = millis_old - advance_minute * 60 * 1000;
            long time_to = triggerTime - (System.currentTimeMillis());
            // Integer division truncates toward zero, so a trigger up to 999 ms in the past still
            // counts as ahead.
            if (time_to / 1000 >= 0) {
                return true;
            } else {
                Toast.makeText(ReminderEditActivity.this, "提前时间小于当前时间不合法", Toast.LENGTH_SHORT).show();
                return false;
            }
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Releases the picker created in onCreate and the last AdController built in onResume.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mTimerPicker.onDestroy();
        if (adController != null) {
            adController.destroy();
        }
    }

    private CustomDatePicker mDatePicker;
    private EasyPopup mRepeatTypePop;
    /**
     * Assigned only in onCreate's edit branch, and used by updateReminder.
     */
    private ReminderDatabase rb;
    private String mTitle;
    /**
     * Text colour as a hex string: "#FFFFFF" in add mode, the stored value when editing, or
     * whatever BackgroundActivity returns.
     */
    String mColor;
    String mBackgroundImage;
    /**
     * Minutes of advance notice as text; "0" means on time.
     */
    private String mRepeatType = "0";
    private Reminder mReceivedReminder;
    /**
     * The ringtone name shown in tv_ringtong.
     */
    private String mRingtong;
    private RingtonePreference mRingtone;

    /**
     * The time is checked before the title, so when both are missing only the pick-a-time toast
     * appears.
     */
    private boolean checkEdit() {
        String title = edit_title.getText().toString();
        if (!hasSelectTime) {
            Toast.makeText(ReminderEditActivity.this, "请选择目标时间", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (title.length() == 0 || title == null) {
            Toast.makeText(ReminderEditActivity.this, "请输入标题", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Runs the lead check again because the target time may change after the lead option was
     * chosen. Picking one hour and then moving the target to twenty minutes from now fails here.
     */
    public void saveReminder() {

        if (!checkEdit())
            return;

        //是否合法
        long temp_mRepeatType = 0;
        // Unparseable text leaves 0, which skips the lead check.
        try {
            temp_mRepeatType = Long.parseLong(mRepeatType);
        } catch (Exception e) {
        }
        if (temp_mRepeatType != 0 && !leadTimeIsAhead(temp_mRepeatType)) {
            Toast.makeText(ReminderEditActivity.this, "提前时间不合法", Toast.LENGTH_SHORT).show();
            return;
        }

        //保存数据库

        ReminderDatabase rb = new ReminderDatabase(this);
        Reminder reminder = null;
        // The lunar flag is stored as "1" or "0", the encoding onCreate reads back. The displayed
        // label is saved next to the raw mSelectDate time.
        reminder = new Reminder(edit_title.getText().toString(), mSelectDate, mThingsType, edit_remark.getText().toString(), day_type, mIsLunar ? "1" : "0", tv_datetime.getText().toString(), "", "", "", "",
                mRepeatType, mActive, mColor, mBackgroundImage);


        rb.addReminder(reminder);

        Toast.makeText(getApplicationContext(), "已保存", Toast.LENGTH_SHORT).show();
        // Closes the screen only after the row is added.
        finish();


    }

    /**
     * Applies the same lead check as saveReminder, then copies every field onto the loaded
     * reminder and writes it back through rb.
     */
    public void updateReminder() {
        Log.e("埋点updateReminder",mSelectDate+"|"+mDateTime);
        long temp_mRepeatType = 0;
        try {
            temp_mRepeatType = Long.parseLong(mRepeatType);
        } catch (Exception e) {
        }
        if (temp_mRepeatType != 0 && !leadTimeIsAhead(temp_mRepeatType)) {
            Toast.makeText(ReminderEditActivity.this, "提前时间不合法", Toast.LENGTH_SHORT).show();
            return;
        }
        mReceivedReminder.setTitle(edit_title.getText().toString());
        // Falls back to mDateTime only when mSelectDate is null or empty. bindView normally fills
        // mSelectDate from the label first.
        if(mSelectDate!=null&&mSelectDate.length()>0){
            mReceivedReminder.setmDateTime(mSelectDate);
        }else{
            mReceivedReminder.setmDateTime(mDateTime);
        }

        // Without a new pick tv_datetime shows the stored time, so the stored lunar text stays.
        if (hasSelectTime) {
            mReceivedReminder.setmLunarStr(tv_datetime.getText().toString());
        }
        // Stored as "1" or "0", the same encoding onCreate reads.
        mReceivedReminder.setmIsLunar(mIsLunar ? "1" : "0");
        mReceivedReminder.setmDayType(day_type);
        mReceivedReminder.setmRemark(edit_remark.getText().toString());
        mReceivedReminder.setmThingsType(mThingsType);
        mReceivedReminder.setRepeatType(mRepeatType);
        mReceivedReminder.setActive(mActive);
        mReceivedReminder.setmTextColor(mColor);
        mReceivedReminder.setmBackImage(mBackgroundImage);

        // rb was assigned in onCreate's edit branch, which is the only path that leads here.
        rb.updateReminder(mReceivedReminder);
        Toast.makeText(getApplicationContext(), "修改成功", Toast.LENGTH_SHORT).show();
        finish();

    }

}
