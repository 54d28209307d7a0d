/*
 * Shows one reminder full-screen with a live countdown, and lets the user edit it, share a
 * screenshot of it, or set it as a live wallpaper. onCreate reads the reminder id, display strings
 * and starting seconds from the Intent, loads the stored Reminder, and then calls bindView to fill
 * the views. While the activity is registered with the application's countdown callbacks, each
 * onCountDown tick lowers cout_time and redraws it through getInterval1. getTimeInterval and
 * initNextBirthday are static helpers that turn a stored date string into seconds from now. For
 * birthday reminders more than a day past, they recompute the date in the next lunar year.
 */
package com.ixravo.remindauto.acitivity;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ixravo.remindauto.R;
import com.ixravo.remindauto.base.RemindApplication;
import com.ixravo.remindauto.callback.CountDownCallback;
import com.ixravo.remindauto.db.Reminder;
import com.ixravo.remindauto.db.ReminderDatabase;
import com.ixravo.remindauto.file.BitmapUtil;
import com.ixravo.remindauto.file.ImageSaveUtil;
import com.ixravo.remindauto.file.ScreenShotUtil;
import com.ixravo.remindauto.service.WallPaperService;
import com.ixravo.remindauto.utils.GetDataUtils;
import com.ixravo.remindauto.utils.LunarCalendar;
import com.zyyoona7.popup.EasyPopup;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Registers itself as a CountDownCallback so the application can push tick updates to it; the
 * registration is undone in onDestroy.
 */
public class FullScreenEditActivity extends AppCompatActivity implements CountDownCallback {


    @BindView(R.id.title_left_text)
    ImageView title_left_text;
    @BindView(R.id.title_content_text)
    TextView title_content_text;
    @BindView(R.id.title_right_edit)
    TextView title_right_edit;
    @BindView(R.id.title_right_share)
    TextView title_right_share;
    @BindView(com.twx.timeghj.R.id.tv_remind_countdowntime)
    TextView tv_remind_countdowntime;
    @BindView(com.twx.timeghj.R.id.tv_remind_title)
    TextView tv_remind_title;
    @BindView(com.twx.timeghj.R.id.tv_remind_time)
    TextView tv_remind_time;
    @BindView(R.id.tv_remind_remark)
    TextView tv_remind_remark;
    @BindView(R.id.ll_root)
    FrameLayout ll_root;
    @BindView(R.id.btn_setbackground)
    Button btn_setbackground;
    @BindView(R.id.rel_content)
    RelativeLayout rel_content;
    @BindView(com.twx.timeghj.R.id.iv_background)
    ImageView iv_background;


    /**
     * Request code for the live-wallpaper picker; onActivityResult uses it to tell that result
     * apart from the share request, which uses 1000.
     */
    private static final int TO_SET_WALL_PAPER = 0x209;
    //弹窗
    private EasyPopup typePop;

    private ReminderDatabase rb;
    private int mReceivedID;
    private Reminder mReceivedReminder;
    private String mTitle;
    private String dateTime;
    private String mRemark;
    private String mThingsType;//事件类型
    private String title;
    String mDate;
    String mColor;
    String mSize;
    String mLunaronth;
    String mLunarDay;
    String mBackgroundImage;
    /**
     * Seconds until the reminder (positive) or since it (negative). Starts from the "cout_time"
     * extra, defaulting to 0, and drops by one on each onCountDown.
     */
    long cout_time;

    /**
     * Screenshot taken by getScreenShot, kept in this field so later calls return the same image
     * instead of capturing again.
     */
    Bitmap bitmap = null;


    /**
     * Path of the PNG that the share action hands to FileProvider; every getScreenShot call sets a
     * new timestamped value.
     */
    private String screenPath;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_full_screen);

        // Hides the status bar so the reminder fills the whole screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        ButterKnife.bind(this);
        // The callback list is reached through RemindApplication, so this registration must be
        // undone in onDestroy, or ticks would keep reaching a finished activity.
        RemindApplication.mCountDownCallbacks.addCountDownCallback(this);

        // The id arrives as a decimal string rather than an int extra; a missing or non-numeric
        // value makes parseInt throw and the activity fails to start.
        mReceivedID = Integer.parseInt(getIntent().getStringExtra("reminder_id"));
        dateTime = getIntent().getStringExtra("date_time");
        title = getIntent().getStringExtra("title");
        mSize = getIntent().getStringExtra("text_size");
        String textColor = getIntent().getStringExtra("text_color");

        // The stored Reminder supplies the type, lunar month and day, color and background image,
        // while the title and date text come from the Intent. getReminder must find a row for this
        // id, since its getters are called directly.
        rb = new ReminderDatabase(this);
        mReceivedReminder = rb.getReminder(mReceivedID);
        mThingsType = mReceivedReminder.getmThingsType();
        mLunaronth = mReceivedReminder.getmLunarMonth();
        mLunarDay = mReceivedReminder.getmLunarDay();
        mDate = mReceivedReminder.getmDateTime();
        mColor = mReceivedReminder.getmTextColor();
        mBackgroundImage = mReceivedReminder.getmBackImage();

        cout_time = getIntent().getLongExtra("cout_time", 0);

        initTypePop();
        //提醒没有保存颜色时，使用传入的颜色
        if (mColor == null || mColor.length() <= 0) {
            mColor = textColor;
        }

        // Runs after mColor has its fallback applied, because bindView parses that color for every
        // text view.
        bindView();
        Log.e("FullScreenEditActivity",  cout_time + "");



    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void bindView() {
        // The first draw uses the same formatter as each tick, so the text is right before the
        // first callback arrives.
        tv_remind_countdowntime.setText(getInterval1(cout_time, mThingsType));
        tv_remind_title.setText(title);
        tv_remind_time.setText(dateTime);
        tv_remind_remark.setText(mReceivedReminder.getmRemark());
        // Color.parseColor throws on a null or malformed string, so mColor must hold a valid color
        // such as "#RRGGBB" by this point.
        tv_remind_title.setTextColor(Color.parseColor(mColor));
        tv_remind_time.setTextColor(Color.parseColor(mColor));
        tv_remind_remark.setTextColor(Color.parseColor(mColor));
        tv_remind_countdowntime.setTextColor(Color.parseColor(mColor));

        // mSize must not be null. Levels "1" to "5" raise every size in steps of 5: countdown from
        // 15 to 35, title from 20 to 40, date from 5 to 25. Any other value gets the sizes of
        // level "3". The remark keeps its layout size.
        if (mSize.equals("1")){
            tv_remind_countdowntime.setTextSize(15);
            tv_remind_title.setTextSize(20);
            tv_remind_time.setTextSize(5);
        }else if (mSize.equals("2")){
            tv_remind_countdowntime.setTextSize(20);
            tv_remind_title.setTextSize(25);
            tv_remind_time.setTextSize(10);
        }else if (mSize.equals("3")){
            tv_remind_countdowntime.setTextSize(25);
            tv_remind_title.setTextSize(30);
            tv_remind_time.setTextSize(15);
        }else if (mSize.equals("4")){
            tv_remind_countdowntime.setTextSize(30);
            tv_remind_title.setTextSize(35);
            tv_remind_time.setTextSize(20);
        }else if (mSize.equals("5")){
            tv_remind_countdowntime.setTextSize(35);
            tv_remind_title.setTextSize(40);
            tv_remind_time.setTextSize(25);
        }else {
            tv_remind_countdowntime.setTextSize(25);
            tv_remind_title.setTextSize(30);
            tv_remind_time.setTextSize(15);
        }

        // Loads the stored background path into iv_background and shows the default main
        // background while it loads.
        Glide.with(this)
                .load(mBackgroundImage)
                .placeholder(R.mipmap.main_background)
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .into(iv_background);

    }

    @Override
    public void onCountDown() {
        // Each callback takes one second off, and the text is rebuilt from the new count, not from
        // the clock.
        cout_time = cout_time - 1;
        // Skips the update once the view field has been cleared by unbind.
        if (tv_remind_countdowntime != null) {

            tv_remind_countdowntime.setText(getInterval1(cout_time, mThingsType));

            // Passes the same title, remaining seconds and date text to the application on every
            // tick.
            RemindApplication.setWallData(title,cout_time,dateTime);

        }
    }

    /**
     * Formats a signed second count as days, hours, minutes and seconds with Chinese unit labels;
     * for example, 90061 becomes 1天1小时1分1秒. type must not be null.
     */
    public String getInterval1(long time, String type) {
        String re_time = null;
        // Birthdays (type "2"): a count of zero, or fewer than 86400 seconds past, shows the
        // greeting. Further in the past, the count is replaced by the seconds until next year's
        // lunar birthday.
        if (type.equals("2")) {
            Log.e("FullScreengetInterval1", "时间差" + "time=" + time + "TimeCountBean的time=");
            if (time > 0) {

                re_time = time / 86400 + "天" + time % 86400 / 3600 + "小时" + time % 3600 / 60 + "分" + (time) % 60 + "秒";

            } else {
                long time1 = 0 - time;
                long day = time1 / 86400;//天
                if (time1 == 0 || time1 < 86400) {
                    re_time = "生日快乐！";
                } else {
                    // Computes a fresh count from the stored lunar month and day; the time passed
                    // in is ignored here.
                    long re_timebirth = initNextBirthday(type, mLunaronth, mLunarDay);
                    day = re_timebirth / 86400;//天
                    long hour = re_timebirth % 86400 / 3600;//小时
                    long min = re_timebirth % 3600 / 60;//分
                    long second = re_timebirth % 60;//秒
                    re_time = day + "天" + hour + "小时" + min + "分" + second + "秒";
                }
            }

        } else {
            // Other types show only the size of the count, so an event 90061 seconds past renders
            // the same as one 90061 seconds ahead.
            if (time >= 0) {
                long day = time / 86400;//天
                long hour = time % 86400 / 3600;//小时
                long min = time % 3600 / 60;//分
                long second = (time) % 60;//秒
                re_time = day + "天" + hour + "小时" + min + "分" + second + "秒";
                Log.e("FullScreengetInterval1", time + "-----" + day + "日-" + hour + "时-" + min + "分-" + second + "秒-");
            } else {
                long time1 = 0 - time;
                long day = time1 / 86400;//天
                long hour = time1 % 86400 / 3600;//小时
                long min = time1 % 3600 / 60;//分
                long second = time1 % 60;//秒
                Log.e("FullScreengetInterval1", time1 + "-----" + day + "日-" + hour + "时-" + min + "分-" + second + "秒-");
                re_time = day + "天" + hour + "小时" + min + "分" + second + "秒";
            }
        }
        return re_time;
    }

    /**
     * Returns the seconds from now until timeString, which is read as yyyy-MM-dd HH:mm:ss in the
     * device's default time zone. The result is negative once that moment has passed. A string
     * that fails to parse yields 0, because re_time keeps its initial value.
     */
    public static long getTimeInterval(String timeString, String type, String LunarMonth, String lunarDay) {
        long re_time = 0;
        if (type.equals("2")) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {

                Date d = new Date();//系统时间
                Date date = format.parse(timeString);//目标时间
                Log.e("FullScreenget生日", timeString + "|" + LunarMonth + "月" + lunarDay + "日");
                long a = date.getTime();
                long b = d.getTime();
                Log.e("FullScreenget生日开始结束时间", "a=" + a + "|b=" + b);
                //大数的减法
                BigDecimal re1 = new BigDecimal(a).subtract(new BigDecimal(b));
                // Integer division truncates toward zero, so 1999 ms ahead counts as 1 second and
                // 1999 ms behind as -1.
                re_time = re1.longValue() / 1000;//秒
                // Up to one day after the birthday, the negative count is returned as it is, and
                // getInterval1 shows it as the greeting. Beyond that, the result is taken from
                // next year's date.
                if (re_time < 0 && Math.abs(re_time) > 86400) {
                    //说明已经过生日了，就计算第二年的。
                    Log.e("getTimeInterval今年生日已过", timeString + LunarMonth + "月" + lunarDay + "日");
                    return initNextBirthday(type, LunarMonth, lunarDay);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
            Log.e("FullScreengetTimeInterval结果", re_time + "");
            return re_time;
        } else if (type.equals("1")) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {

                Date d = new Date();//系统时间
                long a = format.parse(timeString).getTime();//目标时间
                long b = d.getTime();
                //大数的减法
                BigDecimal re1 = new BigDecimal(a).subtract(new BigDecimal(b));
                re_time = re1.longValue() / 1000;//秒
                Log.e("FullScreengetTimeInterval", timeString + "时间差" + re_time + "a=" + a + "b=" + b + "re=" + re1.longValue());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            return re_time;
        } else {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {

                Date d = new Date();//系统时间
                long a = format.parse(timeString).getTime();//目标时间
                long b = d.getTime();
                //大数的减法
                BigDecimal re1 = new BigDecimal(a).subtract(new BigDecimal(b));
                re_time = re1.longValue() / 1000;//秒

                Log.e("FullScreengetTimeInterval", timeString + "时间差" + re_time + "a=" + a + "b=" + b + "re=" + re1.longValue());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            return re_time;
        }
    }

    /**
     * Converts the stored lunar month and day, in the year after the current one, into a solar
     * date. It formats that date as midnight and measures it with getTimeInterval. Both strings
     * must be integers, or parseInt throws.
     */
    private static long initNextBirthday(String type, String LunarMonth, String lunarDay) {
        //计算明年农历生日对应的公历日期
        int year = Calendar.getInstance().get(Calendar.YEAR) + 1;

        //公历
        //数组0位年，1位月，2位日
        int[] date = LunarCalendar.lunarToSolar(year, Integer.parseInt(LunarMonth), Integer.parseInt(lunarDay), false/*isLeap: the stored month is an ordinary one*/);
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(date[0]).append("-");
        // Month and day are padded to two digits, so 3 becomes "03", matching the MM and dd fields
        // of the parse pattern.
        if (date[1] < 10) {
            //xx月不足两位，追加0
            stringBuffer.append("0" + date[1]);
        } else {
            stringBuffer.append(date[1]);
        }
        stringBuffer.append("-");
        if (date[2] < 10) {
            //xx日不足两位，追加0
            stringBuffer.append("0" + date[2]);
        } else {
            stringBuffer.append(date[2]);
        }
        // Appends the hour "00"; with the ":00:00" suffix, the string ends in 00:00:00, midnight.
        stringBuffer.append(" ").append("0" + 0);//xx时不足两位，追加0
        String birthdayTime = stringBuffer+":00:00";
        //根据日期计算时间
        return getTimeInterval(birthdayTime, type, LunarMonth, lunarDay);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Mirrors the registration in onCreate, so ticks stop reaching this activity after it is
        // destroyed.
        RemindApplication.mCountDownCallbacks.removeCountDownCallback(this);
    }
    /**
     * Builds the type popup from layout_things_type, focusable and closable by an outside touch,
     * with the window behind dimmed at 0.4.
     */
    private void initTypePop() {
        typePop = EasyPopup.create()
                .setContentView(this, R.layout.layout_things_type)
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimValue(0.4f)
                .setOnViewListener(new EasyPopup.OnViewListener() {
                    @Override
                    public void initViews(View view, EasyPopup basePopup) {

                    }
                })
                .apply();
    }

    /**
     * Handles clicks on the bound views; title_content_text is wired here but has no case, so its
     * clicks do nothing.
     */
    @OnClick({R.id.title_left_text, R.id.title_content_text, R.id.title_right_edit, R.id.title_right_share, R.id.btn_setbackground})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_left_text:
                finish();
                break;
            case R.id.title_right_edit:
                // The reminder type picks the editor: "1" opens MemoriesActivity, "2" opens
                // BirthdayEditActivity, and any other value opens ReminderEditActivity. Each
                // editor gets the id as a string plus the texts now shown on screen.
                if (mThingsType.equals("1")) {
                    Intent startIntent1 = new Intent(FullScreenEditActivity.this, MemoriesActivity.class);
                    startIntent1.putExtra("reminder_id", String.valueOf(mReceivedID));
                    startIntent1.putExtra("things_type", mThingsType);
                    startIntent1.putExtra("title", tv_remind_title.getText().toString());
                    startIntent1.putExtra("counttime", tv_remind_countdowntime.getText().toString());
                    startIntent1.putExtra("dateTime", tv_remind_time.getText().toString());
                    startActivity(startIntent1);
                } else if (mThingsType.equals("2")) {
                    Intent startIntent1 = new Intent(FullScreenEditActivity.this, BirthdayEditActivity.class);
                    startIntent1.putExtra("reminder_id", String.valueOf(mReceivedID));
                    startIntent1.putExtra("things_type", mThingsType);
                    startIntent1.putExtra("title", tv_remind_title.getText().toString());
                    startIntent1.putExtra("counttime", tv_remind_countdowntime.getText().toString());
                    startIntent1.putExtra("dateTime", tv_remind_time.getText().toString());

                    startActivity(startIntent1);
                } else {
                    Intent startIntent1 = new Intent(FullScreenEditActivity.this, ReminderEditActivity.class);
                    startIntent1.putExtra("reminder_id", String.valueOf(mReceivedID));
                    startIntent1.putExtra("things_type", mThingsType);
                    startIntent1.putExtra("title", tv_remind_title.getText().toString());
                    startIntent1.putExtra("counttime", tv_remind_countdowntime.getText().toString());
                    startIntent1.putExtra("dateTime", tv_remind_time.getText().toString());

                    startActivity(startIntent1);
                }
                // This screen closes after launching the editor, so going back from the editor
                // does not return here.
                finish();
                break;
            case R.id.title_right_share:
                //获取屏幕截图，保存到文件
                getScreenShot();
                //构建分享intent
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                // getScreenShot above must run first, because it sets screenPath. The authority is
                // the package name plus ".app_file_provider" and must match a provider declared
                // for the app; the content Uri lets the receiving app read the file.
                Uri imgUri = FileProvider.getUriForFile(FullScreenEditActivity.this,
                        getApplicationContext().getPackageName() + ".app_file_provider",
                        new File(screenPath));//通过FileProvider 创建一个content类型的Uri(android 7.0需要这样的方法跨应用访问)
                //设置分享内容的mimeType 为图片类型
                shareIntent.setType("image/*");
                //设置分享的图片uri(通过FileProvider 创建一个content类型的uri(android 7.0需要这样的方法才能跨应用访问)
                shareIntent.putExtra(Intent.EXTRA_STREAM, imgUri);
                // Request code 1000 makes onActivityResult close this screen when the share sheet
                // returns.
                startActivityForResult(shareIntent, 1000);
                break;
            case R.id.btn_setbackground:
                // Only VIP users reach the wallpaper picker; other users are sent to
                // BuyVipActivity.
                if (GetDataUtils.isVip()) {
                    startService(WallPaperService.class);
                } else {
                    Intent tintent = new Intent(getApplicationContext(), BuyVipActivity.class);
                    startActivity(tintent);
                }
                break;
        }
    }

    /**
     * Captures ll_root to a new PNG under the app's external files dir, passing its width and
     * height to capture in that order. If the view has no size yet, it reads back from
     * screenPath instead of capturing.
     */
    public Bitmap getScreenShot() {
        // Width and height are 0 before the first layout pass, and that case selects the file read
        // at the end.
        int width = ll_root.getWidth();
        int height = ll_root.getHeight();
        screenPath = getExternalFilesDir("") + "/remindauto_" +
                System.currentTimeMillis() + ".png";
        Log.e("getScreenShot", "h=" + height + "w=" + width);
        if (width != 0 && height != 0) {
            if (bitmap == null) {
                // Captured with ARGB_4444, which uses two bytes per pixel, then saved as PNG at
                // screenPath.
                bitmap = ScreenShotUtil.capture(ll_root, width, height, true, Bitmap.Config.ARGB_4444);
                ImageSaveUtil.saveBitmapPng(bitmap, screenPath);
            }
            return bitmap;
        }
        return BitmapUtil.loadFromFile(screenPath);
    }


    //设置动态壁纸
    private void startService(Class serviceName) {
            // The drawing cache holds the image iv_background shows now. It is handed to the
            // application together with the id and the database before the picker opens.
            iv_background.buildDrawingCache();
            Bitmap map = iv_background.getDrawingCache();
            Log.e("墙纸bitmap对象服务前", map.toString());
            RemindApplication.setmSelectReminder(mReceivedID, rb, map);

            // The picker intent names serviceName as the live wallpaper component to preview.
            final Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
            intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(FullScreenEditActivity.this, serviceName));
            try {
            // If the background file does not decode, nothing is written. An IOException is only
            // logged, and the picker is still launched.
            Bitmap wallpaper = BitmapFactory.decodeFile(mBackgroundImage);
            if (wallpaper != null) {
                try (FileOutputStream out = new FileOutputStream(WallPaperService.getPreviewWallPaper())) {
                    // PNG is lossless, so the quality value 100 is ignored.
                    wallpaper.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
            }
        } catch (final IOException e) {
            e.printStackTrace();
        }
            // The picker's answer returns to onActivityResult under TO_SET_WALL_PAPER.
            startActivityForResult(intent, TO_SET_WALL_PAPER);

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // On success, the background is also written to the file WallPaperService.getWallPaper()
        // returns, unless the background file does not decode.
        if (requestCode == TO_SET_WALL_PAPER && resultCode == RESULT_OK) {
            Toast.makeText(FullScreenEditActivity.this, "设置背景成功", Toast.LENGTH_SHORT).show();
            try {
                Bitmap wallpaper = BitmapFactory.decodeFile(mBackgroundImage);
                if (wallpaper != null) {
                    try (FileOutputStream out = new FileOutputStream(WallPaperService.getWallPaper())) {
                        wallpaper.compress(Bitmap.CompressFormat.PNG, 100, out);
                    }
                }
            } catch (final IOException e) {
                e.printStackTrace();
            }
        } else if (requestCode == 1000) {
            // When the share sheet returns, this screen closes whatever the result code.
            finish();
        } else {
            // Any other outcome, such as a cancelled picker, shows the cancel toast.
            Toast.makeText(FullScreenEditActivity.this, "取消设置背景", Toast.LENGTH_SHORT).show();
        }
    }
}
