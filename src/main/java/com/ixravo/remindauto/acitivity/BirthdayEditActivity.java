/*
 * Drives a screen that creates or edits a birthday countdown reminder and writes it through
 * ReminderDatabase. onCreate builds the three pickers first. It then either loads the stored
 * Reminder named by the "reminder_id" extra into fields and views (edit), or saves a default
 * background image (add), and bindView finishes the views from those fields. The date dialog, the
 * unit popup and the lead-time popup each update shared draft fields such as mSelectDate,
 * mDateTime, day_type, mRepeatType and hasSelectTime. The confirm button passes those fields to
 * updateReminder or saveReminder according to mEditOrAdd, while ringtone and background choices
 * come back from two child screens through onActivityResult.
 */
package com.ixravo.remindauto.acitivity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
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
import com.ixravo.remindauto.db.Reminder;
import com.ixravo.remindauto.db.ReminderDatabase;
import com.ixravo.remindauto.utils.ChineseCalendar;
import com.ixravo.remindauto.utils.LunarCalendar;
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
import java.util.Calendar;
import java.util.Date;

/**
 * Draft values live in fields until confirm, and nothing reaches the database before saveReminder
 * or updateReminder runs. The views below are injected by ButterKnife.bind in onCreate, so no
 * method may touch them before that call.
 */
public class BirthdayEditActivity extends AppCompatActivity {
    @BindView(com.twx.timeghj.R.id.img_cancel)
    ImageView img_cancel;
    @BindView(com.twx.timeghj.R.id.img_confirm)
    ImageView img_confirm;
    @BindView(R.id.edit_title)
    MaterialEditText edit_title;
    @BindView(R.id.edit_remark)
    MaterialEditText edit_remark;
    @BindView(R.id.tv_repeat_type)
    TextView tv_repeat_type;
    @BindView(R.id.img_time_type)
    ImageView img_time_type;
    @BindView(R.id.tv_dhms)
    TextView tv_dhms;
    @BindView(R.id.tv_ringtong)
    TextView tv_ringtong;
    @BindView(R.id.sw_remind)
    Switch sw_remind;
    @BindView(R.id.iv_backimage)
    ImageView iv_backimage;
    @BindView(R.id.tv_datetime)
    TextView tv_datetime;
    @BindView(R.id.ll_type)
    LinearLayout ll_type;
    @BindView(R.id.ll_ring_tong)
    LinearLayout ll_ring_tong;
    @BindView(R.id.ll_repeat_type)
    LinearLayout ll_repeat_type;
    @BindView(R.id.ll_setbackground)
    LinearLayout ll_setbackground;
    @BindView(R.id.ll_ad_native)
    FrameLayout ll_ad_native;
    /**
     * Each popup is built once in onCreate and reused on every tap of its anchor row.
     */
    private EasyPopup mRepeatTypePop;
    private EasyPopup typePop;
    private EasyPopup timeTypePop;
    /**
     * Built by initTimeDate. Its callback is the only place that sets mSelectDate or turns
     * hasSelectTime on.
     */
    DateDayDialog timeDateDialog;
    /**
     * Lunar month and day as strings, loaded from the stored reminder on edit or set by each
     * accepted date pick. A picked month value above 12 is stored with 12 taken off.
     */
    private String lunarMonth;
    private String lunarDAY;
    private AdController adController;

    /**
     * Text colour and background image path. Both are saved with the reminder and replaced when
     * the background screen returns under request 303.
     */
    String mColor;
    String mBackgroundImage;

    private int mReceivedID;
    /**
     * Set only on the edit path, along with mReceivedReminder. updateReminder writes through it,
     * which is why confirm calls updateReminder only when mEditOrAdd is true.
     */
    private ReminderDatabase rb;
    private Reminder mReceivedReminder;

    private String mTitle;
    private String mDateTime;
    private String mRingtong;
    /**
     * Full yyyy-MM-dd HH:mm:ss target from an accepted pick. It stays null until a pick, and
     * updateReminder uses that to keep the stored date.
     */
    String mSelectDate;
    private String mRemark;
    /**
     * Held as the strings "true" or "false" rather than a boolean, and kept in step with sw_remind
     * by the listener that bindView installs.
     */
    private String mActive = "false";
    /**
     * Saved as "1" when true and "0" when false. Each date pick overwrites it with the dialog's
     * mode.
     */
    private boolean mIsLunar = true;
    /**
     * True only after a stored reminder was loaded. On confirm it chooses update over insert.
     */
    private boolean mEditOrAdd = false;
    private String mThingsType = null;
    /**
     * Countdown display units. Each zero adds one of days, hours, minutes and seconds in that
     * order, so "0000" shows all four and "0" shows days only.
     */
    private String day_type = "0000";
    /**
     * Lead time in minutes, held as a string. "0" means on time and skips the lead check on
     * confirm.
     */
    private String mRepeatType = "0";

    /**
     * Read from the intent only on edit, and only forwarded to the background screen.
     */
    private String counttime;
    /**
     * Turned on only by a date pick accepted in this session. Even on edit, the lead options and
     * checkEdit refuse until the date is picked again.
     */
    private boolean hasSelectTime = false;

    public static final String EXTRA_REMINDER_ID = "Reminder_ID";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acitivity_remind_edit_births);
        ButterKnife.bind(this);

        // The pickers are built before any stored data is loaded. initTimeDate therefore reads
        // tv_datetime's layout text as the dialog default, not the stored date.
        initTypePop();
        initRepeatType();
        initTimeDate();
        // On add, the event type comes from the caller. On edit, the stored value replaces it a
        // few lines below.
        mThingsType = getIntent().getStringExtra("things_type");
        //从主界面进行编辑而来，传消息初始化界面
        if (getIntent().getStringExtra("reminder_id") != null) {
            // The id arrives as a string. A non-numeric value makes parseInt throw
            // NumberFormatException out of onCreate.
            mReceivedID = Integer.parseInt(getIntent().getStringExtra("reminder_id"));
            //创建数据库对象
            rb = new ReminderDatabase(this);
            mReceivedReminder = rb.getReminder(mReceivedID);
            mTitle = mReceivedReminder.getTitle();
            mDateTime = mReceivedReminder.getmDateTime();
            mRemark = mReceivedReminder.getmRemark();
            mThingsType = mReceivedReminder.getmThingsType();
            mRepeatType = mReceivedReminder.getRepeatType();
            mActive = mReceivedReminder.getActive();
            day_type = mReceivedReminder.getmDayType();
            // "1" means lunar. Any other value, null included, means solar.
            mIsLunar = "1".equals(mReceivedReminder.getmIsLunar());
            // Only the exact string "true" turns the switch on. Every other stored value leaves it
            // off.
            if (mActive.equals("true")) {
                sw_remind.setChecked(true);
            } else {
                sw_remind.setChecked(false);
            }
            //背景图片
            mColor = mReceivedReminder.getmTextColor();
            mBackgroundImage = mReceivedReminder.getmBackImage();
            lunarMonth = mReceivedReminder.getmLunarMonth();
            lunarDAY = mReceivedReminder.getmLunarDay();
            //设置数据到界面
            edit_title.setText(mTitle);
            // The keys are minutes of lead time, matching initRepeatType. Any other value leaves
            // the label with its layout text.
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
                    tv_repeat_type.setText("提前三天");
                    break;
            }
            // A lunar birthday shows its stored lunar text, as after a lunar pick, so a save
            // without a new pick writes that text back.
            tv_datetime.setText(mIsLunar ? mReceivedReminder.getmLunarStr() : mDateTime);

            // The ringtone label comes from the shared preference "ring_tone", not from the
            // reminder, and an absent preference shows an empty string.
            mRingtong = SPUtils.getInstance().getString("ring_tone", "");
            tv_ringtong.setText(mRingtong);

            counttime = getIntent().getStringExtra("counttime");
            // From here on, confirm routes to updateReminder.
            mEditOrAdd = true;
        } else {
            //存入默认图片
            PhotoUtils.savaImage(this, "main_background.jpg", BitmapFactory.decodeResource(getResources(), R.mipmap.main_background));
            mBackgroundImage = getFilesDir() + "/main_background.jpg";
            // New reminders default to white text.
            mColor = "#FFFFFF";
            mEditOrAdd = false;
        }
        bindView();

    }

    private void bindView() {
        // mRemark is only set on the edit path, so on add it is null and the field starts empty.
        edit_remark.setText(mRemark);

        edit_remark.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Losing focus hides the soft keyboard for that view's window. The
                // getSystemService result is null-checked before use.
                if (!hasFocus){
                    InputMethodManager imm = (InputMethodManager) getSystemService(BirthdayEditActivity.this.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
            }
        });

        sw_remind.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Keeps mActive as the string form of the switch, which both save paths write to
                // the reminder.
                if (isChecked) {
                    mActive = "true";
                } else {
                    mActive = "false";
                }
            }
        });

        edit_title.setHint("生日倒数写下你的祝福");

        // Maps the unit code to its label, using the same codes that initTypePop sets. Any other
        // code keeps the layout's text.
        if (day_type.equals("0000")) {
            tv_dhms.setText("天时分秒");
        } else if (day_type.equals("000")) {
            tv_dhms.setText("天时分");
        } else if (day_type.equals("00")) {
            tv_dhms.setText("天时");
        } else if (day_type.equals("0")) {
            tv_dhms.setText("天");
        }
        //加载背景图片
        Glide.with(this).load(mBackgroundImage)
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .into(iv_backimage);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Opens the analytics session for this screen. onPause closes it.
        MobclickAgent.onResume(this);
        // A new controller is built on every resume. The one it replaces is released first, and
        // onDestroy releases the last one.
        if (this.adController != null) {
            this.adController.destroy();
        }
        this.adController = new AdController.Builder(this)
                .setNativeAdLayout(ll_ad_native)
                .setPage("release_event_page")
                .create();
        this.adController.show();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    //时间比较
    private boolean leadTimeIsAhead(long min) {
        // Returns true when the target time minus the lead of min minutes is still now or later.
        // It parses mDateTime, set on edit and by each date pick; a null or unparsable value throws
        // and lands in the catch, returning false without the toast.
        try {
            SimpleDateFormat nformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date targetDate = nformat.parse(mDateTime);
            // min is a long, so the product is computed in long. The three-day option subtracts
            // 4320 × 60 000 = 259 200 000 ms from the target.
            long from = targetDate.getTime() - 1000 * 60 * min;
            long to = System.currentTimeMillis();
            // Division truncates toward zero, so a lead that ends less than one second in the past
            // still yields 0 and passes. With the target 20 minutes away and min 30, from is 10
            // minutes before now, seconds is -600, and the method toasts and returns false.
            long seconds = (from - to) / 1000;
            if (seconds >= 0) {
                return true;
            } else {
                Toast.makeText(BirthdayEditActivity.this, "提前时间小于当前时间不合法", Toast.LENGTH_SHORT).show();
                return false;
            }
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 初始化重复类型弹窗
     */
    private void initRepeatType() {
        // Every lead option first requires a picked date. On success it stores the lead in minutes
        // as the repeat type. On failure it resets the repeat type and the label to on time.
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
                                // hasSelectTime is false until a date pick is accepted, so the
                                // option only toasts and closes the popup, leaving mRepeatType
                                // unchanged.
                                if (!hasSelectTime){
                                    Toast.makeText(BirthdayEditActivity.this, "请先选择目标时间", Toast.LENGTH_SHORT).show();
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
                                if (!hasSelectTime){
                                    Toast.makeText(BirthdayEditActivity.this, "请先选择目标时间", Toast.LENGTH_SHORT).show();
                                    popup.dismiss();
                                    return;
                                }
                                // On failure, leadTimeIsAhead has already shown its own toast
                                // before this branch shows its second one and falls back to on
                                // time.
                                if (leadTimeIsAhead(15)) {
                                    tv_repeat_type.setText("提前15分钟");
                                    mRepeatType = "15";
                                    popup.dismiss();
                                } else {
                                    Toast.makeText(BirthdayEditActivity.this, "提前时间不合法", Toast.LENGTH_SHORT).show();
                                    tv_repeat_type.setText("准时");
                                    mRepeatType = "0";
                                    popup.dismiss();
                                }
                            }
                        });
                        view.findViewById(R.id.tv_before_30min).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!hasSelectTime){
                                    Toast.makeText(BirthdayEditActivity.this, "请先选择目标时间", Toast.LENGTH_SHORT).show();
                                    popup.dismiss();
                                    return;
                                }
                                if (leadTimeIsAhead(30)) {
                                    tv_repeat_type.setText("提前30分钟");
                                    mRepeatType = "30";
                                    popup.dismiss();
                                } else {
                                    Toast.makeText(BirthdayEditActivity.this, "提前时间不合法", Toast.LENGTH_SHORT).show();
                                    tv_repeat_type.setText("准时");
                                    mRepeatType = "0";
                                    popup.dismiss();
                                }
                            }
                        });
                        view.findViewById(R.id.tv_before_60min).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!hasSelectTime){
                                    Toast.makeText(BirthdayEditActivity.this, "请先选择目标时间", Toast.LENGTH_SHORT).show();
                                    popup.dismiss();
                                    return;
                                }
                                if (leadTimeIsAhead(60)) {
                                    tv_repeat_type.setText("提前1小时");
                                    mRepeatType = "60";
                                    popup.dismiss();
                                } else {
                                    Toast.makeText(BirthdayEditActivity.this, "提前时间不合法", Toast.LENGTH_SHORT).show();
                                    tv_repeat_type.setText("准时");
                                    mRepeatType = "0";
                                    popup.dismiss();
                                }
                            }
                        });
                        view.findViewById(R.id.tv_before_180min).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!hasSelectTime){
                                    Toast.makeText(BirthdayEditActivity.this, "请先选择目标时间", Toast.LENGTH_SHORT).show();
                                    popup.dismiss();
                                    return;
                                }
                                if (leadTimeIsAhead(180)) {
                                    tv_repeat_type.setText("提前3小时");
                                    mRepeatType = "180";
                                    popup.dismiss();
                                } else {
                                    Toast.makeText(BirthdayEditActivity.this, "提前时间不合法", Toast.LENGTH_SHORT).show();
                                    tv_repeat_type.setText("准时");
                                    mRepeatType = "0";
                                    popup.dismiss();
                                }
                            }
                        });
                        view.findViewById(R.id.tv_before_360min).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!hasSelectTime){
                                    Toast.makeText(BirthdayEditActivity.this, "请先选择目标时间", Toast.LENGTH_SHORT).show();
                                    popup.dismiss();
                                    return;
                                }
                                if (leadTimeIsAhead(360)) {
                                    tv_repeat_type.setText("提前6小时");
                                    mRepeatType = "360";
                                    popup.dismiss();
                                } else {
                                    Toast.makeText(BirthdayEditActivity.this, "提前时间不合法", Toast.LENGTH_SHORT).show();
                                    tv_repeat_type.setText("准时");
                                    mRepeatType = "0";
                                    popup.dismiss();
                                }
                            }
                        });
                        view.findViewById(R.id.tv_before_720min).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!hasSelectTime){
                                    Toast.makeText(BirthdayEditActivity.this, "请先选择目标时间", Toast.LENGTH_SHORT).show();
                                    popup.dismiss();
                                    return;
                                }
                                if (leadTimeIsAhead(720)) {
                                    tv_repeat_type.setText("提前12小时");
                                    mRepeatType = "720";
                                    popup.dismiss();
                                } else {
                                    Toast.makeText(BirthdayEditActivity.this, "提前时间不合法", Toast.LENGTH_SHORT).show();
                                    tv_repeat_type.setText("准时");
                                    mRepeatType = "0";
                                    popup.dismiss();
                                }
                            }
                        });
                        view.findViewById(R.id.tv_before_1day).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!hasSelectTime){
                                    Toast.makeText(BirthdayEditActivity.this, "请先选择目标时间", Toast.LENGTH_SHORT).show();
                                    popup.dismiss();
                                    return;
                                }
                                if (leadTimeIsAhead(1440)) {
                                    tv_repeat_type.setText("提前1天");
                                    mRepeatType = "1440";
                                    popup.dismiss();
                                } else {
                                    Toast.makeText(BirthdayEditActivity.this, "提前时间不合法", Toast.LENGTH_SHORT).show();
                                    tv_repeat_type.setText("准时");
                                    mRepeatType = "0";
                                    popup.dismiss();
                                }
                            }
                        });
                        view.findViewById(R.id.tv_before_3day).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!hasSelectTime){
                                    Toast.makeText(BirthdayEditActivity.this, "请先选择目标时间", Toast.LENGTH_SHORT).show();
                                    popup.dismiss();
                                    return;
                                }
                                // 1440 × 3 gives 4320 minutes, the same number stored as the
                                // repeat type and matched in onCreate's label switch.
                                if (leadTimeIsAhead(1440 * 3)) {
                                    tv_repeat_type.setText("提前三天");
                                    mRepeatType = "4320";
                                    popup.dismiss();
                                } else {
                                    Toast.makeText(BirthdayEditActivity.this, "提前时间不合法", Toast.LENGTH_SHORT).show();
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

    @OnClick({R.id.ll_type, R.id.ll_repeat_type, R.id.ll_ring_tong, R.id.ll_setbackground,
            com.twx.timeghj.R.id.img_confirm, com.twx.timeghj.R.id.img_cancel, R.id.tv_datetime
            , R.id.img_time_type
    })
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case com.twx.timeghj.R.id.img_cancel:
                finish();
                break;
            case com.twx.timeghj.R.id.img_confirm:
                //添加事件
                if (mEditOrAdd) {
                    // Only the edit path has rb and mReceivedReminder set, so the flag must pick
                    // the update route after a load.
                    updateReminder();
                } else {
                    saveReminder();
                }
                break;
            case R.id.tv_datetime:
                // The dialog's default date was fixed when initTimeDate built it in onCreate.
                timeDateDialog.show();
                timeDateDialog.setLunar();
                break;
            case R.id.ll_type:
                typePop.showAtAnchorView(view, YGravity.BELOW, XGravity.CENTER);
                break;
            case R.id.ll_repeat_type:
                mRepeatTypePop.showAtAnchorView(view, YGravity.BELOW, XGravity.CENTER);
                break;
            case R.id.ll_ring_tong:
                Intent intent = new Intent(this, RingtongSettingsActivity.class);
                // Request code 119 is the one onActivityResult matches to read back the
                // "ring_tong" extra.
                startActivityForResult(intent, 119);
                break;
            case R.id.ll_setbackground:

                // The background screen receives the current colour, image, title, counttime and
                // date. Its result comes back under request 303 with "color" and "image" extras.
                Intent intent2 = new Intent(this, BackgroundActivity.class);
                intent2.putExtra("color",mColor);
                intent2.putExtra("image",mBackgroundImage);
                intent2.putExtra("title",edit_title.getText().toString());
                intent2.putExtra("counttime",counttime);
                intent2.putExtra("dateTime",mDateTime);
                startActivityForResult(intent2, 303);
                break;
        }

    }

    /**
     * 创建保存新事件
     */
    public void saveReminder() {
        // Requires an accepted date pick and a non-empty title. On failure checkEdit has already
        // shown its toast.
        if (!checkEdit()) {
            return;
        }
        // A non-numeric repeat type leaves l at 0 and skips the lead check. "60", for example,
        // checks a 60-minute lead again, because the clock has moved on since the option was
        // picked.
        long l=0;
        try {
            l = Long.parseLong(mRepeatType);
        } catch (Exception e) {

        }
        if (!(l==0)) {
            if (!leadTimeIsAhead(l)) {
                Toast.makeText(BirthdayEditActivity.this, "提前时间不合法", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        ReminderDatabase rb = new ReminderDatabase(this);
        Reminder reminder;
        // mSelectDate is non-null here because checkEdit required a pick. The date label's current
        // text goes into the lunar-text slot whichever mode was picked.
        reminder = new Reminder(edit_title.getText().toString(), mSelectDate, mThingsType,
                edit_remark.getText().toString(), day_type, mIsLunar ? "1" : "0", tv_datetime.getText().toString(),
                lunarMonth, lunarDAY, "", "", mRepeatType, mActive, mColor, mBackgroundImage);

        // Add Reminder
        rb.addReminder(reminder);

        Toast.makeText(getApplicationContext(), "已保存", Toast.LENGTH_SHORT).show();
        // Leaves the screen once the insert is done.
        this.onBackPressed();
    }

    private boolean checkEdit() {
        String title = edit_title.getText().toString();
        // The date is checked before the title, so when both are missing only the date toast
        // shows.
        if (!hasSelectTime){
            Toast.makeText(BirthdayEditActivity.this, "请选择目标时间", Toast.LENGTH_SHORT).show();
            return false;
        }
        // Only zero length fails, so a title of spaces passes.
        if (title.length() == 0 || title == null) {
            Toast.makeText(BirthdayEditActivity.this, "请输入标题", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    //初始化得事件类型
    private void initTypePop() {
        typePop = EasyPopup.create()
                .setContentView(this, R.layout.layout_things_type)
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimValue(0.4f)
                .setOnViewListener(new EasyPopup.OnViewListener() {
                    @Override
                    public void initViews(View view, final EasyPopup popup) {

                        // Each option sets the unit label and the matching code together, using
                        // the same codes that bindView maps back to labels on edit.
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

    //初始化
    private void initTimeDate() {
        // On edit this still runs before the stored date is set, so the text here is the layout's.
        // Text longer than three characters loses its last two: a 12-character label keeps its
        // first 10, and three or fewer characters pass whole.
        String defaultDateTime = tv_datetime.getText().toString().trim();
        //截取掉字符,只拿实际时间
        if (defaultDateTime != null && defaultDateTime.length() > 3) {
            defaultDateTime = defaultDateTime.substring(0, defaultDateTime.length() - 2);
        }
        timeDateDialog = new DateDayDialog(this, defaultDateTime, new DateDayDialog.DateDialogValue() {
            @Override
            public boolean findDateDialogValue(String d, DateDetail dateDetail, boolean isLunar) {
                // The dialog's mode overwrites mIsLunar before the date is validated, so a
                // rejected pick still changes the flag.
                mIsLunar = isLunar;
                if (isLunar) {
                    Calendar today = Calendar.getInstance();
                    int nyear = today.get(Calendar.YEAR);
                    int nmonth = today.get(Calendar.MONTH) + 1;
                    int nday = today.get(Calendar.DATE);
                    //当前农历日期
                    int[] todayLunar = LunarCalendar.solarToLunar(nyear, nmonth, nday);

                    //选中的月份和日
                    int nLunarMonth = dateDetail.getMonth();
                    // A month value above 12 is reduced by 12, and the over-12 condition goes to
                    // lunarToSolar as its last argument. A value of 16, for example, becomes month
                    // 4 with true.
                    if (nLunarMonth > 12) {
                        nLunarMonth = nLunarMonth - 12;
                    }
                    int day = dateDetail.getDay();
                    int hour = dateDetail.getHour();

                    //选中的农历时间转为阳历日期
                    int[] solar = LunarCalendar.lunarToSolar(todayLunar[0], nLunarMonth, day
                            , dateDetail.getMonth() > 12);
                    StringBuffer stringBuffer = new StringBuffer();
                    // Builds yyyy-MM-dd HH with zero padding. Solar month 3, day 7 and hour 9 give
                    // "-03-07 09" after the year, and ":00:00" is appended on acceptance to match
                    // leadTimeIsAhead's pattern.
                    stringBuffer.append(solar[0]).append("-")
                            .append(solar[1] < 10 ? "0" + solar[1] : solar[1]).append("-")
                            .append(solar[2] < 10 ? "0" + solar[2] : solar[2]).append(" ")
                            .append(hour < 10 ? "0" + hour : hour);
                    String hourName = "";
                    // Names the twelve traditional two-hour periods. Hours 23 and 0 map to the
                    // first, each later pair maps to the next, and 21 and 22 both give the last.
                    // Hours outside 0 to 23 get no name.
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
                            hourName = "亥时";
                            break;
                        case 22:
                            hourName = "亥时";
                            break;
                        default:
                            hourName ="";
                            break;
                    }
                    // The pick is accepted only when TimeUtils' day difference between d and
                    // today's yyyy-MM-dd is 0 or more. Otherwise it shows a toast and returns
                    // false, leaving every other field unchanged.
                    if (  Long.valueOf(TimeUtils.getDaysOfTowDiffDate( d ,
                            (new SimpleDateFormat("yyyy-MM-dd").format(new Date()))))>=0) {
                        mSelectDate = stringBuffer.toString() + ":00:00";
                        mDateTime = mSelectDate;
                        Date pickedDay = null;
                        try {
                            // parse(String) reads the leading yyyy-MM-dd part of d and ignores any
                            // trailing hour text. If it fails, pickedDay stays null.
                            pickedDay = new SimpleDateFormat("yyyy-MM-dd").parse(d);
                        } catch (Exception ex) {

                        }
                        ChineseCalendar c = new ChineseCalendar(pickedDay);
                        // The label shows the lunar form of the day picked in the dialog plus the
                        // hour name, while mSelectDate holds the converted solar date and hour.
                        tv_datetime.setText(c.toLunarString() +hourName);
                        hasSelectTime = true;
                        // Keeps the lunar month already reduced by 12 and the picked lunar day.
                        lunarMonth = String.valueOf(nLunarMonth);
                          lunarDAY = String.valueOf( day );
                        return true;
                    } else {
                        MessageTools.showToast(BirthdayEditActivity.this, "请设置今天之前的日期");
                        return false;
                    }

                } else {

                    if (  Long.valueOf(TimeUtils.getDaysOfTowDiffDate( d ,
                            (new SimpleDateFormat("yyyy-MM-dd").format(new Date()))))>=0) {
                        // d is stored with ":00:00" appended, so it must carry yyyy-MM-dd HH for
                        // leadTimeIsAhead to parse it. This branch leaves the date label
                        // unchanged.
                        mSelectDate = d + ":00:00";
                        mDateTime = mSelectDate;
                        hasSelectTime = true;
                        // The same over-12 reduction as the lunar branch applies to the month
                        // saved here.
                        int nLunarMonth = dateDetail.getMonth();
                        if (nLunarMonth > 12) {
                            nLunarMonth = nLunarMonth - 12;
                        }
                        int day = dateDetail.getDay();
                        lunarMonth = String.valueOf(nLunarMonth);
                        lunarDAY = String.valueOf( day );
                        return true;
                    } else {
                        MessageTools.showToast(BirthdayEditActivity.this, "请设置今天之前的日期");
                        return false;
                    }
                }

            }
        }).builder()
                .setPositiveButton("确定", null)
                .setNegativeButton("取消", null);
    }

    //页面返回更新内容
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not checked, so any return that carries a data Intent applies. Returning
        // without data leaves the current ringtone.
        if (requestCode == 119) {
            if (data == null) {
                return;
            }
            mRingtong = data.getStringExtra("ring_tong");
            tv_ringtong.setText(mRingtong);

        }
        // Both values are replaced together from the extras, and the preview image is reloaded
        // from the new path.
        if (requestCode == 303) {
            if (data == null) {
                return;
            }
            mColor =data.getStringExtra("color");
            mBackgroundImage =data.getStringExtra("image");

            //加载背景图片
            Glide.with(this).load(mBackgroundImage)
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .into(iv_backimage);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 释放资源
        typePop.dismiss();
        // Releases the last ad controller created by onResume.
        if (adController != null) {
            adController.destroy();
        }
    }


    /**
     * 更新事件
     */
    public void updateReminder() {

        // Same lead re-check as saveReminder: a non-numeric value leaves i at 0 and skips it, and
        // any other value is checked again against the current time.
        long i = 0;
        try {
            i = Long.parseLong(mRepeatType);
        } catch (Exception e) {

        }
        if (i != 0) {
            if (!leadTimeIsAhead(i)) {
                Toast.makeText(BirthdayEditActivity.this, "提前时间不合法", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        // checkEdit is not called here, so an empty title is accepted and no new date pick is
        // needed.
        mReceivedReminder.setTitle(edit_title.getText().toString());
        // Without a new pick this session, the stored date stays, with the lunar flag, text, month
        // and day loaded in onCreate.
        if (mSelectDate != null && mSelectDate.length() > 0) {
            mReceivedReminder.setmDateTime(mSelectDate);
        } else {
            mReceivedReminder.setmDateTime(mDateTime);
        }
        mReceivedReminder.setmDayType(day_type);
        mReceivedReminder.setmRemark((edit_remark.getText().toString()));
        mReceivedReminder.setmIsLunar(mIsLunar?"1":"0");
        // The date label's text is stored as the lunar text in both modes. On edit without a new
        // pick, onCreate filled the label from the stored lunar text or the stored date.
        mReceivedReminder.setmLunarStr(tv_datetime.getText().toString());
        mReceivedReminder.setmLunarMonth(lunarMonth);
        mReceivedReminder.setmLunarDay(lunarDAY);
        mReceivedReminder.setRepeatType(mRepeatType);
        mReceivedReminder.setActive(mActive);
        mReceivedReminder.setmTextColor(mColor);
        mReceivedReminder.setmBackImage(mBackgroundImage);

        // rb is the database instance opened on onCreate's edit path, and mReceivedReminder keeps
        // the id it was loaded with.
        rb.updateReminder(mReceivedReminder);
        Toast.makeText(getApplicationContext(), "修改成功", Toast.LENGTH_SHORT).show();
        finish();
    }
}
