/*
 * Runs the main reminder screen: a countdown list of stored reminders, a drawer of settings and
 * account actions, and ads. Reminders flow from ReminderDatabase into mDateList, one TimeCountBean
 * of remaining seconds each. They then pass through RemindsAdapter.generateData into mItems,
 * mTotalItems and IDmap, which ties rows to database IDs. mDateList must be filled first, as
 * generateData reads it by stored position. Each onCountDown tick lowers every bean by one second,
 * formats it by day type and copies the text into the rows. Sort mode, held in isLongclick, swaps
 * row layouts, stops the countdown service and rewrites the stored order when rows move.
 */
package com.ixravo.remindauto;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.MotionEventCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ixravo.remindauto.acitivity.BirthdayEditActivity;
import com.ixravo.remindauto.acitivity.BuyVipActivity;
import com.ixravo.remindauto.acitivity.FeedBackActivity;
import com.ixravo.remindauto.acitivity.FullScreenEditActivity;
import com.ixravo.remindauto.acitivity.LoginActivity;
import com.ixravo.remindauto.acitivity.MemoriesActivity;
import com.ixravo.remindauto.acitivity.ReminderEditActivity;
import com.ixravo.remindauto.acitivity.TextSettingActivity;
import com.ixravo.remindauto.ads.AdController;
import com.ixravo.remindauto.ads.LogUtils;
import com.ixravo.remindauto.ads.PackageUtils;
import com.ixravo.remindauto.ads.TypeBean;
import com.ixravo.remindauto.base.RemindApplication;
import com.ixravo.remindauto.bean.RegAndCheckCode;
import com.ixravo.remindauto.bean.ReminderItem;
import com.ixravo.remindauto.bean.TimeCountBean;
import com.ixravo.remindauto.bean.UserBean;
import com.ixravo.remindauto.callback.CountDownCallback;
import com.ixravo.remindauto.db.Reminder;
import com.ixravo.remindauto.db.ReminderDatabase;
import com.ixravo.remindauto.service.CountDownService;
import com.ixravo.remindauto.utils.BlurTransformation;
import com.ixravo.remindauto.utils.ChineseCalendar;
import com.ixravo.remindauto.utils.CleanMessageUtil;
import com.ixravo.remindauto.utils.DateTimeSorter;
import com.ixravo.remindauto.utils.GetDataUtils;
import com.ixravo.remindauto.utils.GsonUtils;
import com.ixravo.remindauto.utils.HttpUtils;
import com.ixravo.remindauto.utils.LoginUtils;
import com.ixravo.remindauto.utils.LunarCalendar;
import com.ixravo.remindauto.utils.PhotoUtils;
import com.ixravo.remindauto.utils.SPUtil;
import com.ixravo.remindauto.utils.TimeUtils;
import com.ixravo.remindauto.utils.ToastUtils;
import com.ixravo.remindauto.wiget.DialogDeleteUser;
import com.ixravo.remindauto.wiget.DialogExitLogin;
import com.ixravo.remindauto.wiget.ExitDialog;
import com.ixravo.remindauto.wiget.GiftPopup;
import com.feisukj.base.widget.loaddialog.LoadingDialog;
import com.umeng.analytics.MobclickAgent;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.yanzhenjie.recyclerview.touch.OnItemMoveListener;
import com.zyyoona7.popup.EasyPopup;
import com.zyyoona7.popup.XGravity;
import com.zyyoona7.popup.YGravity;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Acts as both the gift popup's item listener, which opens the editors, and a CountDownCallback.
 * The callback is registered in onCreate and removed in onDestroy, so ticks reach the activity
 * only while it exists.
 */
public class MainActivity extends AppCompatActivity implements GiftPopup.OnGiftItemClickListenner, CountDownCallback {
    private GiftPopup mGiftPopup;
    private RemindsAdapter mAdapter;
    private EasyPopup typePop;
    private Reminder mReminder;
    /**
     * Maps each adapter row to the database ID of the reminder it shows. generateData fills it
     * with rows 0, 1, 2 in stored order, selectType rebuilds it for the filtered rows, and a drag
     * rewrites its values after the re-add. Row taps and the delete buttons read it to find the
     * stored reminder.
     */
    private LinkedHashMap<Integer, Integer> IDmap = new LinkedHashMap<>();
    private SimpleDateFormat mFormatter2 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    private SimpleDateFormat mFormatter3 = new SimpleDateFormat("yyyy-MM-dd HH");
    private SimpleDateFormat mFormatter4 = new SimpleDateFormat("yyyy-MM-dd");
    private SimpleDateFormat mFormatter1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    //用来更新计时的TImeCountBean
    ArrayList<TimeCountBean> mDateList = new ArrayList<>();
    ArrayList<TimeCountBean> mTargetDateList = new ArrayList<>();
    //缓存大小
    String cacheSize = "0.0";

    /**
     * Current filter code from the type popup; "-1" means all reminders. The other values are the
     * things-type codes that selectType matches against each item.
     */
    private String mSlectThingsType = "-1";
    private ArrayList<ReminderItem> mSlelectTypeItems = new ArrayList<>();
    /**
     * Every reminder as a ReminderItem in stored database order, rebuilt by generateData. Its
     * index serves as a reminder's stored position, both when filtering and when a drag swaps two
     * stored entries.
     */
    private ArrayList<ReminderItem> mTotalItems = new ArrayList<>();
    /**
     * The list the adapter shows. It is first created by the RemindsAdapter constructor, so code
     * that reads it must run after initRecyclerView. setItemCount refills it in place, while
     * setData points it at another list.
     */
    private ArrayList<ReminderItem> mItems;
    /**
     * True while the list is in sort mode. It decides which row layout onCreateViewHolder
     * inflates, makes row taps do nothing, lets onItemMove reorder rows and shows the delete
     * buttons. Every path that sets it back to false also restarts the countdown service.
     */
    private boolean isLongclick = false;
    /**
     * Global text size and colour handed to the full-screen editor. Both start with defaults and
     * are replaced by the values returned from the text setting screen; mColor also colours any
     * row whose own colour is empty.
     */
    String mSize = "3";
    String mColor = "#FFFFFF";//默认文字颜色
    String userDisplayName = "";
    int debugFlag = 0;
    int time = 0;
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };
    private TypeBean pageBean;
    /**
     * Custom title typed in the dialog for type code "9", passed to the editor under ownTitle.
     */
    private String ownTitle;
    @BindView(R.id.rel_zx)
    RelativeLayout rel_zx;
    @BindView(R.id.drawer_layout)
    DrawerLayout drawer_layout;
    @BindView(R.id.iv_main_back)
    ImageView iv_main_back;
    @BindView(R.id.ll_dragTag)
    LinearLayout ll_dragTag;
    @BindView(R.id.sw_notifyopen)
    Switch sw_notifyopen;
    @BindView(R.id.sw_bjxhopen)
    Switch sw_bjxhopen;
    @BindView(R.id.sw_recentopen)
    Switch sw_recentopen;
    @BindView(R.id.ll_ad_load)
    LinearLayout ll_ad_load;
    @BindView(R.id.rel_feedback)
    RelativeLayout rel_feedback;
    @BindView(R.id.rel_fwxy)
    RelativeLayout rel_fwxy;
    @BindView(R.id.rel_yszc)
    RelativeLayout rel_yszc;
    @BindView(R.id.rel_vip)
    RelativeLayout rel_vip;
    @BindView(R.id.tv_cache_size)
    TextView tv_cache_size;
    @BindView(R.id.rel_clear)
    RelativeLayout rel_clear;
    @BindView(R.id.rel_sort)
    RelativeLayout rel_sort;
    @BindView(R.id.rel_textSize)
    RelativeLayout rel_textSize;
    @BindView(R.id.recycler_view)
    SwipeRecyclerView recycler_view;

    @BindView(R.id.title_content_text)
    TextView title_content_text;
    @BindView(R.id.title_left_text)
    ImageView title_left_text;
    @BindView(R.id.title_right_text)
    ImageView title_right_text;
    @BindView(R.id.title_right_drag)
    TextView title_right_drag;

    @BindView(R.id.ll_ad_native)
    FrameLayout ll_ad_native;

    @BindView(R.id.tv_me_tip)
    TextView tv_me_tip;

    @BindView(R.id.tv_main_login)
    TextView tv_main_login;

    @BindView(R.id.tv_user_name)
    TextView tv_user_name;

    @BindView(R.id.iv_user_avatar)
    ImageView iv_user_avatar;
    AdController builder;

    ProgressDialog progressDialog;
    private AdController adController;

    @BindView(R.id.ad_container_setting_fl)
    FrameLayout ad_container_setting_fl;

    LoadingDialog loadingDialog;

    private ReminderDatabase rb;
    String mBackgroundImage;

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // Listeners and the header are rebuilt on every resume, so a login or purchase made in
        // another screen shows up when the user returns. The avatar and the login text act alike:
        // when signed in they open the sign-out dialog, otherwise the login screen.
        iv_user_avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SPUtil.getInstance().getBoolean("islogin", false)) {
                    exitLogin();
                } else {
                    startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                }
            }
        });

        tv_main_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SPUtil.getInstance().getBoolean("islogin", false)) {
                    exitLogin();
                } else {
                    startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                }
            }
        });

        // The VIP entry opens the purchase screen only when GetDataUtils.isVip() is false; a VIP
        // user gets a short toast instead.
        rel_vip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (GetDataUtils.isVip()) {
                    ToastUtils.getInstance(getApplicationContext()).showShortToast("您已是VIP");
                } else {
                    startActivity(new Intent(getApplicationContext(), BuyVipActivity.class));
                }
            }
        });

        // otherName stays null only if reading the stored third-party name throws; the stored
        // default passed to the read is an empty string.
        String otherName = null;
        try {
            otherName = SPUtil.getInstance().getString("othername", "");
        } catch (Exception e) {
        }

        // Guest header: name and tip hidden and the default avatar shown. The else branch builds
        // the signed-in header from stored values and switches to the second avatar.
        if (!SPUtil.getInstance().getBoolean("islogin", false) && otherName != null) {
            gone(tv_user_name, tv_me_tip);
            iv_user_avatar.setImageResource(R.mipmap.icon_user_avatar_1);
        } else {
            //登录状态
            gone(tv_main_login);
            visible(tv_me_tip, tv_user_name);
            // Display name: with no stored username and a third-party login, the stored
            // third-party name is used or, when that is empty, "用户" plus the id parsed from the
            // stored userbean JSON. Example: username "", othername "", id 42 gives "用户42". Any
            // other case shows the stored username.
            if (SPUtil.getInstance().getString("username", "").equals("") && SPUtil.getInstance().getBoolean("isloginbythird", false)) {
                if (TextUtils.isEmpty(otherName)) {
                    userDisplayName = "用户" + GsonUtils.parseObject(SPUtil.getInstance().getString("userbean"), UserBean.class).getData().getId();
                } else {
                    userDisplayName = otherName;
                }
            } else {
                userDisplayName = SPUtil.getInstance().getString("username", "");
            }
            tv_user_name.setText(userDisplayName);
            iv_user_avatar.setImageResource(R.mipmap.icon_user_avatar_2);

            //VIP提示
            if (!GetDataUtils.isVip()) {
                // A non-VIP user gets a prompt, and tapping either the name or the tip opens the
                // purchase screen.
                tv_me_tip.setText("开通VIP享受更多服务");
                tv_user_name.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startActivity(new Intent(getApplicationContext(), BuyVipActivity.class));
                    }
                });
                tv_me_tip.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startActivity(new Intent(getApplicationContext(), BuyVipActivity.class));
                    }
                });
            } else {
                // The expiry text keeps everything before the last space of vipExpireTime, so a
                // "yyyy-MM-dd HH:mm:ss" value shows as its date part. If anything in the block
                // throws, expireTime stays empty and only the label is shown.
                String expireTime = "";
                try {
                    expireTime = GetDataUtils.vipExpireTime().substring(0, GetDataUtils.vipExpireTime().lastIndexOf(" "));
                    if (expireTime.substring(0, expireTime.indexOf("-")).equals("2023")) {
                        expireTime = "永久";
                    }
                } catch (Exception e) {

                }
                tv_me_tip.setText("会员到期时间： " + expireTime);
            }
        }

        // Account deletion is offered whether or not a user is signed in; deleteUser asks for
        // confirmation before anything is sent.
        visible(rel_zx);
        rel_zx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteUser();
            }
        });
    }

    /**
     * Varargs helpers: visible and gone set every passed view to VISIBLE or GONE, so several
     * header views switch in one call.
     */
    public void visible(View... views) {
        for (View view : views) {
            view.setVisibility(View.VISIBLE);
        }
    }

    public void gone(View... views) {
        for (View view : views) {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the sign-out confirmation. On yes, deleteDate wipes the stored session and the header
     * switches to the login prompt; no only closes the dialog. No server call is made for
     * sign-out.
     */
    private void exitLogin() {
        DialogExitLogin dialog = new DialogExitLogin();
        dialog.show(getSupportFragmentManager(), "退出登录");
        dialog.setLoginListener(new DialogExitLogin.DialogExitLoginListener() {
            @Override
            public void yes() {
                deleteDate();
                dialog.dismiss();
                Toast.makeText(getApplicationContext(), "退出成功", Toast.LENGTH_SHORT).show();
                gone(tv_user_name, tv_me_tip);
                visible(tv_main_login);
            }

            @Override
            public void no() {
                dialog.dismiss();
            }
        });
    }

    /**
     * Account deletion: on confirm, the user id is taken from the stored userbean JSON, left empty
     * if parsing fails, and sent to passport.unregister while the loading dialog shows. Only a
     * reply whose msg is "OK" clears the session; any other reply or a request failure reports
     * failure.
     */
    private void deleteUser() {
        DialogDeleteUser dialog = new DialogDeleteUser();
        dialog.show(getSupportFragmentManager(), "注销");
        dialog.setZhuXiaoListener(new DialogDeleteUser.DialogDeleteUserListener() {
            @Override
            public void yes() {
                String id = "";
                try {
                    id = GsonUtils.parseObject(SPUtil.getInstance().getString("userbean"), UserBean.class).getData().getId() + "";
                } catch (Exception e) {
                }
                Map<String, String> map = new TreeMap<>();
                map.put("id", id);
                loadingDialog.setTitleText("注销中...");
                loadingDialog.show();
                HttpUtils.getData(map, "passport.unregister", new HttpUtils.RequestCallback() {
                    @Override
                    public void onSuccess(String data) {
                        LogUtils.e("注销------------->" + data);
                        RegAndCheckCode regAndCheckCode = GsonUtils.parseObject(data, RegAndCheckCode.class);
                        if (regAndCheckCode.getMsg().equals("OK")) {
                            deleteDate();
                            // Results go through msg and handler instead of touching views here,
                            // so the dialogs and header are changed on the looper of the thread
                            // that built the activity, the main thread.
                            msg(0);
                        } else {
                            msg(1);
                        }
                    }

                    @Override
                    public void onFailure(String failMsg, Exception e) {
                        msg(1);
                    }
                });
                // The confirm dialog closes as soon as the request is sent; the loading dialog
                // stays up until handler receives the outcome.
                dialog.dismiss();
            }

            @Override
            public void no() {
                dialog.dismiss();
            }
        });
    }

    /**
     * Posts an outcome code to handler: 0 for a confirmed deletion, 1 for any failure.
     */
    private void msg(int what) {
        Message message = Message.obtain();
        message.what = what;
        handler.sendMessage(message);
    }

    /**
     * Handles msg codes on the main thread. The loading dialog is dismissed for every code before
     * the toast, and code 0 also switches the header to the login prompt. Returning false lets
     * Handler run its own handleMessage afterwards, which is not overridden here.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message message) {
            loadingDialog.dismiss();
            switch (message.what) {
                case 0:
                    ToastUtils.getInstance(getApplicationContext()).showShortToast("注销成功");
                    gone(tv_user_name, tv_me_tip);
                    visible(tv_main_login);
                    break;
                case 1:
                    ToastUtils.getInstance(getApplicationContext()).showShortToast("注销失败");
                    break;
            }
            return false;
        }
    });

    /**
     * Clears every stored login, VIP and credential key so the next resume builds the guest
     * header. It is called from the sign-out dialog and from the unregister success callback.
     */
    private void deleteDate() {
        SPUtil.getInstance().putBoolean("islogin", false);
        SPUtil.getInstance().putBoolean("iscode", false);
        SPUtil.getInstance().putBoolean("isrememberpwd", false);
        SPUtil.getInstance().putBoolean("isrememberuser", false);
        SPUtil.getInstance().putBoolean("isloginbythird", false);
        SPUtil.getInstance().putBoolean("isvip", false);
        SPUtil.getInstance().putString("openid", "");
        SPUtil.getInstance().putString("logintype", "");
        SPUtil.getInstance().putString("userbean", "");
        SPUtil.getInstance().putString("username", "");
        SPUtil.getInstance().putString("userpwd", "");
        SPUtil.getInstance().putString("othername", "");

        // The avatar change is posted to the UI thread because this method may run inside the HTTP
        // callback. The isDestroyed check keeps it from touching views after the activity is gone.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isDestroyed()) {
                    return;
                } else {
                    iv_user_avatar.setImageResource(R.mipmap.icon_user_avatar_1);
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Setup order matters: LoadingDialog exists before any account action, and
        // ButterKnife.bind fills the views before bindView uses them. bindView creates mAdapter
        // through initRecyclerView. The database handle and the first-run reminder must exist
        // before startCountDown reads all reminders and calls setItemCount.
        loadingDialog = new LoadingDialog(this);
        setContentView(R.layout.activity_main);
        //沉浸式状态栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ButterKnife.bind(this);
        //注册倒计时接口
        RemindApplication.mCountDownCallbacks.addCountDownCallback(this);
        // rb is the one database handle used by every load, reorder, delete and birthday update in
        // this class.
        rb = new ReminderDatabase(getApplicationContext());

        bindView();
        initTypePop();
        initGiftPop();

        // is_first_in is false on the first launch, so the default reminder is added once and the
        // flag is then stored as true.
        if (SPUtil.getInstance().getBoolean("is_first_in") == false) {
            addFirstInDefaultReminder();
            SPUtil.getInstance().putBoolean("is_first_in",true);
        }

        startCountDown();

        // A stored session is renewed at start with the method used last time, either third-party
        // login or mobile login.
        if (SPUtil.getInstance().getBoolean("islogin")) {
            if (SPUtil.getInstance().getBoolean("isloginbythird")) {
                LoginUtils.otherLogin();
            } else {
                LoginUtils.loginByMobile();
            }
        }

        // The native ad goes into ll_ad_native for the named page; adController is destroyed in
        // onDestroy.
        adController = new AdController.Builder(this).setNativeAdLayout(ll_ad_native).setPage("release_event_page").create();
        adController.show();


        //appBar 备案链接
        TextView appBeianView = findViewById(R.id.appBeiAn);
        // Shows a fixed filing number in the app bar; tapping the beian view opens a fixed public
        // web page in the browser through ACTION_VIEW.
        View beianView = findViewById(R.id.beian);
        String beiAnTxt = "粤ICP备19125317号-25A";
        appBeianView.setText(beiAnTxt);
        beianView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Uri uri = Uri.parse("https://beian.miit.gov.cn/#/Integrated/recordQuery");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });
    }

    private void addFirstInDefaultReminder() {
        // Builds the first-run reminder: today's lunar year is found, lunar month 12 day 30 of
        // that year is converted to a solar date, and the date is stored at midnight in
        // "yyyy-MM-dd 00:00:00" form. The leap flag passed is whether LunarCalendar.leapMonth
        // reports a leap month for that lunar year.
        Calendar nowCal = Calendar.getInstance();
        int year = nowCal.get(Calendar.YEAR);
        int month = nowCal.get(Calendar.MONTH) + 1;
        int day = nowCal.get(Calendar.DAY_OF_MONTH);
        int[] lunarToday;
        int[] solarDate;
        lunarToday = LunarCalendar.solarToLunar(year, month, day);
        solarDate = LunarCalendar.lunarToSolar(lunarToday[0], 12, 30, LunarCalendar.leapMonth(lunarToday[0]) != 0);
        StringBuffer BD = new StringBuffer();
        // Month and day are zero-padded to two digits, so solar {y, 1, 9} becomes "y-01-09".
        BD.append(solarDate[0]).append("-").append(solarDate[1] < 10 ? "0" + solarDate[1] : solarDate[1]).append("-").append(solarDate[2] < 10 ? "0" + solarDate[2] : solarDate[2]);
        StringBuilder sb = new StringBuilder();
        sb.append(BD).append(" ").append((0 < 10 ? "0" + 0 : 0));
        StringBuilder SBT = new StringBuilder();
        SBT.append(sb).append(":00:00");
        String dateTime = SBT.toString();
        Date birthday = null;
        try {
            // Only the date part is parsed, giving ChineseCalendar the day whose lunar text, with
            // "子时" appended, becomes the reminder's lunar string.
            birthday = new SimpleDateFormat("yyyy-MM-dd").parse(BD.toString());
        } catch (Exception e) {
        }
        ChineseCalendar cc = new ChineseCalendar(birthday);
        // The bundled background is copied to main_background.jpg in internal storage, and that
        // file path is saved with the reminder as its background image.
        PhotoUtils.savaImage(MainActivity.this, "main_background.jpg", BitmapFactory.decodeResource(getResources(), R.mipmap.main_background));
        String imagePath = getFilesDir() + "/" + "main_background.jpg";
        rb.addReminder(new Reminder("除夕倒计时", dateTime, "6", "新年", "0000", "1", cc.toLunarString() + "子时", String.valueOf(12), String.valueOf(30), "", "", "", "true", "#FFFFFF", imagePath));
    }

    private void startCountDown() {
        // Builds mDateList from every stored reminder in database order. i is passed as the stored
        // position so a birthday rollover updates the right record, and the first reminder's
        // background image becomes the screen background.
        List<Reminder> reminders = rb.getAllReminders();
        for (int i = 0; i < reminders.size(); i++) {
            Reminder mReminder = reminders.get(i);
            String date = mReminder.getmDateTime();
            long timeinterval = getTimeInterval(date, mReminder.getmThingsType(), mReminder.getmLunarMonth(), mReminder.getmLunarDay(), i);
            mDateList.add(new TimeCountBean(date, timeinterval, mReminder.getmDayType(), mReminder.getmThingsType(), mReminder.getmLunarMonth(), mReminder.getmLunarDay(), mReminder.getmTextColor(), mReminder.getmBackImage()));

            Log.e("onActivityResult-date", date);
            if (i == 0) {
                mBackgroundImage = mReminder.getmBackImage();
            }
        }

        // Glide shows the bundled main_background while loading. This first load is never blurred;
        // reCountdown reapplies the blur setting when onResume follows.
        Glide.with(this).load(mBackgroundImage).placeholder(R.mipmap.main_background).diskCacheStrategy(DiskCacheStrategy.RESULT).into(iv_main_back);

        // setItemCount must follow the loop, since generateData reads mDateList by stored position
        // to fill each row's countdown text.
        mAdapter.setItemCount(getDefaultItemCount());

        startCountDownService();
    }

    private void startCountDownService() {
        // Starts CountDownService with the start action. The first stored reminder's title and
        // remark go in as "title" and "dsc"; with no reminders the intent carries only the action.
        Intent intent = new Intent(getApplicationContext(), CountDownService.class);
        intent.setAction("ACTION_START_REMIND_SERVICE");
        List<Reminder> reminders = rb.getAllReminders();
        if (reminders.size() > 0) {
            String title = reminders.get(0).getTitle();
            String desc = reminders.get(0).getmRemark();
            intent.putExtra("title", title);
            intent.putExtra("dsc", desc);
        }
        startService(intent);
    }

    private void reStartCountDownService() {
        // Same intent as startCountDownService but with the restart action, sent whenever sort
        // mode ends.
        Intent intent = new Intent(getApplicationContext(), CountDownService.class);
        intent.setAction("RESTART_COUNT_REMIND_SERVICE");
        List<Reminder> reminders = rb.getAllReminders();
        if (reminders.size() > 0) {
            String title = reminders.get(0).getTitle();
            String desc = reminders.get(0).getmRemark();
            intent.putExtra("title", title);
            intent.putExtra("dsc", desc);
        }
        startService(intent);
    }

    private void stopCountDownService() {
        // The stop request is also delivered through startService and carries only the stop
        // action; it is sent when sort mode begins.
        Intent intent = new Intent(getApplicationContext(), CountDownService.class);
        intent.setAction("STOP_COUNT_REMIND_SERVICE");
        startService(intent);
    }

    @Override
    public void onCountDown() {
        // Runs once per tick from the application's callback list. Each bean's remaining seconds
        // drop by one and are reformatted by day type: "0" gives days, "00" days and hours, "000"
        // adds minutes, "0000" adds seconds. Example: 90061 s formats as "1天1小时1分1秒" under "0000"
        // and "1天" under "0". A day type outside these four leaves the text "null".
        for (int i = 0; i < mDateList.size(); i++) {
            TimeCountBean mTimeCountBean = mDateList.get(i);
            long time = mTimeCountBean.getTime();
            String mThingsType = mTimeCountBean.getThingsType();
            time--;
            // A filtered row's item is mTotalItems' own, at the reminder's stored position; in the
            // full list the row is the stored position.
            int stored = mTotalItems.indexOf(mItems.get(i));
            int index = stored >= 0 ? stored : i;
            String timeStr = "null";
            // Set before formatting: a birthday rollover there replaces it with the new seconds.
            mTimeCountBean.setTime(time);
            switch (mTimeCountBean.getDayType()) {
                case "0":
                    timeStr = getInterval4(time, mThingsType, mTimeCountBean, index);
                    break;
                case "00":
                    timeStr = getInterval3(time, mThingsType, mTimeCountBean, index);
                    break;
                case "000":
                    timeStr = getInterval2(time, mThingsType, mTimeCountBean, index);
                    break;
                case "0000":
                    timeStr = getInterval1(time, mThingsType, mTimeCountBean, index);
                    break;
            }

            mTimeCountBean.setTimeStr(timeStr);
            if (i != 0) {
                Log.e("TimeCount", "共有" + mDateList.size());
                Log.e("TimeCount", time + "||" + timeStr);
            }
        }
        // coutDownDate copies each bean's text into the row at the same index and redraws the
        // whole list, so mDateList and mItems must stay in the same row order.
        mAdapter.coutDownDate(mDateList);
    }

    @Override
    public void onGiftItemClick(int position, View view) {
        // Closes the drawer and the popup, then opens an editor for the chosen type. Positions 0
        // to 8 pass their own number as things_type: 1 opens MemoriesActivity, 2
        // BirthdayEditActivity and the rest ReminderEditActivity. Position 9 asks for a custom
        // title first. Every launch uses request code 111, which makes onActivityResult rebuild
        // the list.
        if (drawer_layout.isDrawerOpen(Gravity.START)) {
            drawer_layout.closeDrawer(Gravity.START);
        }
        if (mGiftPopup.isShowing()) {
            mGiftPopup.dismiss();
        }
        switch (position) {
            case 0:
                Intent intent = new Intent(MainActivity.this, ReminderEditActivity.class);
                intent.putExtra("things_type", "0");
                startActivityForResult(intent, 111);
                break;
            case 1:
                Intent intent1 = new Intent(MainActivity.this, MemoriesActivity.class);
                intent1.putExtra("things_type", "1");
                startActivityForResult(intent1, 111);
                break;
            case 2:
                Intent intent2 = new Intent(MainActivity.this, BirthdayEditActivity.class);
                intent2.putExtra("things_type", "2");
                startActivityForResult(intent2, 111);
                break;
            case 3:
                Intent intent3 = new Intent(MainActivity.this, ReminderEditActivity.class);
                intent3.putExtra("things_type", "3");
                startActivityForResult(intent3, 111);
                break;
            case 4:
                Intent intent4 = new Intent(MainActivity.this, ReminderEditActivity.class);
                intent4.putExtra("things_type", "4");
                startActivityForResult(intent4, 111);
                break;
            case 5:
                Intent intent5 = new Intent(MainActivity.this, ReminderEditActivity.class);
                intent5.putExtra("things_type", "5");
                startActivityForResult(intent5, 111);
                break;
            case 6:
                Intent intent6 = new Intent(MainActivity.this, ReminderEditActivity.class);
                intent6.putExtra("things_type", "6");
                startActivityForResult(intent6, 111);
                break;
            case 7:
                Intent intent7 = new Intent(MainActivity.this, ReminderEditActivity.class);
                intent7.putExtra("things_type", "7");
                startActivityForResult(intent7, 111);
                break;
            case 8:
                Intent intent8 = new Intent(MainActivity.this, ReminderEditActivity.class);
                intent8.putExtra("things_type", "8");
                startActivityForResult(intent8, 111);
                break;
            case 9:
                showCustomTitleDialog(this);
                break;
        }
    }

    public void showCustomTitleDialog(Context context) {
        // Length is checked on the untrimmed text. Empty text only sets ownTitle to "自定义" and
        // warns, more than three characters warns, and one to three open ReminderEditActivity with
        // type "9" and the trimmed title. Example: " ab" passes as length 3 and is sent as "ab";
        // "abcd" is rejected. The positive button closes the dialog in every case, so a rejected
        // title must be entered again from the popup.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("请输入自定义标题");
        final EditText input = new EditText(this);
        builder.setView(input);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                int titleLength = input.getText().toString().length();
                if (input.getText().toString().length() == 0) {
                    ownTitle = "自定义";
                    Toast.makeText(MainActivity.this, "请输入自定义的标题", Toast.LENGTH_SHORT).show();
                } else {
                    if (titleLength > 3) {
                        Toast.makeText(MainActivity.this, "请输入不超过三个字符", Toast.LENGTH_SHORT).show();
                    } else {
                        ownTitle = input.getText().toString().trim();
                        Intent intent = new Intent(MainActivity.this, ReminderEditActivity.class);
                        intent.putExtra("things_type", "9");
                        intent.putExtra("ownTitle", ownTitle);
                        startActivityForResult(intent, 111);
                    }
                }
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.show();
    }

    private void initGiftPop() {
        // The gift popup closes on outside touch and dims the background; its item taps arrive in
        // onGiftItemClick.
        mGiftPopup = GiftPopup.create()
                .setContext(this)
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .apply();
        mGiftPopup.setOnItemClickListenner(this);
    }

    private void initTypePop() {
        // Builds the filter popup. Each entry stores its type code in mSlectThingsType, sets the
        // title text and filters through selectType. The codes used are "0" 工作, "1" 纪念日, "2" 生日,
        // "3" 娱乐, "4" 学习, "5" 爱情, "6" 节日, "7" 事件, "8" 生活 and "9" 自定义.
        typePop = EasyPopup.create()
                .setContentView(this, R.layout.layout_main_type)
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimValue(0.4f)
                .setOnViewListener(new EasyPopup.OnViewListener() {
                    @Override
                    public void initViews(View view, EasyPopup mEasyPopup) {
                        view.findViewById(R.id.tv_type_all).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The all entry does not filter. It rebuilds mDateList from the
                                // database in stored order and regenerates rows with setItemCount,
                                // which also refills IDmap with stored positions.
                                mSlectThingsType = "-1";
                                title_content_text.setText("全部");
                                List<Reminder> reminders = rb.getAllReminders();
                                mDateList.clear();
                                for (int i = 0; i < reminders.size(); i++) {
                                    Reminder mReminder = reminders.get(i);
                                    String date = mReminder.getmDateTime();
                                    mDateList.add(new TimeCountBean(date, getTimeInterval(date, mReminder.getmThingsType(), mReminder.getmLunarMonth(), mReminder.getmLunarDay(), i), mReminder.getmDayType(), mReminder.getmThingsType(), mReminder.getmLunarMonth(), mReminder.getmLunarDay(), mReminder.getmTextColor(), mReminder.getmBackImage()));
                                }
                                mAdapter.setItemCount(getDefaultItemCount());
                                mEasyPopup.dismiss();
                            }
                        });
                        view.findViewById(R.id.tv_type_work).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mSlectThingsType = "0";
                                title_content_text.setText("工作");
                                selectType(mSlectThingsType);
                                mEasyPopup.dismiss();
                            }
                        });
                        view.findViewById(R.id.tv_type_birth).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mSlectThingsType = "2";
                                title_content_text.setText("生日");
                                selectType(mSlectThingsType);
                                mEasyPopup.dismiss();
                            }
                        });
                        view.findViewById(R.id.tv_type_jnr).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mSlectThingsType = "1";
                                title_content_text.setText("纪念日");
                                selectType(mSlectThingsType);
                                mEasyPopup.dismiss();
                            }
                        });
                        view.findViewById(R.id.tv_type_study).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mSlectThingsType = "4";
                                title_content_text.setText("学习");
                                selectType(mSlectThingsType);
                                mEasyPopup.dismiss();
                            }
                        });
                        view.findViewById(R.id.tv_type_play).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mSlectThingsType = "3";
                                title_content_text.setText("娱乐");
                                selectType(mSlectThingsType);
                                mEasyPopup.dismiss();
                            }
                        });
                        view.findViewById(R.id.tv_type_holiday).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mSlectThingsType = "6";
                                title_content_text.setText("节日");
                                selectType(mSlectThingsType);
                                mEasyPopup.dismiss();
                            }
                        });
                        view.findViewById(R.id.tv_type_love).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mSlectThingsType = "5";
                                title_content_text.setText("爱情");
                                selectType(mSlectThingsType);
                                mEasyPopup.dismiss();
                            }
                        });
                        view.findViewById(R.id.tv_type_life).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mSlectThingsType = "8";
                                title_content_text.setText("生活");
                                selectType(mSlectThingsType);
                                mEasyPopup.dismiss();
                            }
                        });
                        view.findViewById(R.id.tv_type_things).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mSlectThingsType = "7";
                                title_content_text.setText("事件");
                                selectType(mSlectThingsType);
                                mEasyPopup.dismiss();
                            }
                        });
                        view.findViewById(R.id.tv_type_myown).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mSlectThingsType = "9";
                                title_content_text.setText("自定义");
                                selectType(mSlectThingsType);
                                mEasyPopup.dismiss();
                            }
                        });
                    }
                })
                .apply();
    }

    /**
     * Filters mTotalItems by type code and rebuilds mDateList and IDmap with the filtered index, so
     * the lists line up again. After setData, mItems is the same list object as mSlelectTypeItems. A
     * later clear of either one empties both.
     */
    private void selectType(String selectThingsType) {
        mSlelectTypeItems.clear();
        mDateList.clear();
        // mTotalItems is in getAllReminders order, so the same index gives the reminder's id.
        List<Reminder> reminders = rb.getAllReminders();
        IDmap.clear();
        // IDmap keys are the filtered row numbers, taken as the list size before each add.
        // Example: stored types ["2", "0", "2"] with filter "2" give rows 0 and 1, mapped to the
        // IDs of stored entries 0 and 2.
        for (ReminderItem reminderItem : mTotalItems) {
            if (reminderItem.getmThingsType().equals(selectThingsType)) {
                IDmap.put(mSlelectTypeItems.size(), reminders.get(mTotalItems.indexOf(reminderItem)).getID());
                mSlelectTypeItems.add(reminderItem);
            }
        }
        for (int i = 0; i < mSlelectTypeItems.size(); i++) {
            ReminderItem mReminderItem = mSlelectTypeItems.get(i);
            String date = mReminderItem.getmDateTime();
            // The index passed is the reminder's stored position (its place in mTotalItems), not the
            // position in the filtered list.
            mDateList.add(new TimeCountBean(date, getTimeInterval(date, mReminderItem.getmThingsType(), mReminderItem.getmLunarMonth(), mReminderItem.getmLunarDay(), mTotalItems.indexOf(mReminderItem)), mReminderItem.getmDayType(), mReminderItem.getmThingsType(), mReminderItem.getmLunarMonth(), mReminderItem.getmLunarDay(), mReminderItem.getmColor(), mReminderItem.getmImage()));

            // debugFlag starts at 0 and no code here changes it, so these extra logs stay off.
            if (debugFlag != 0) {
                Log.e("onActivityResult-date", getTimeInterval(date, mReminderItem.getmThingsType(), mReminderItem.getmLunarMonth(), mReminderItem.getmLunarDay(), mTotalItems.indexOf(mReminderItem)) + "--" + date);
            }
        }

        mAdapter.setData(mSlelectTypeItems);
    }

    //设置

    private void bindView() {
        // Switches are restored from stored values before their listeners are attached, so
        // restoring fires no listener, writes nothing back and does not reload the background.
        sw_notifyopen.setChecked(SPUtil.getInstance().getBoolean("notify_open"));
        sw_bjxhopen.setChecked(SPUtil.getInstance().getBoolean("bjxh_open"));
        sw_recentopen.setChecked(SPUtil.getInstance().getBoolean("recent_top_open"));
        sw_notifyopen.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                SPUtil.getInstance().putBoolean("notify_open", isChecked);
            }
        });
        sw_bjxhopen.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                SPUtil.getInstance().putBoolean("bjxh_open", isChecked);
                // Turning blur on or off stores the choice and reloads the current background at
                // once in the matching form.
                loadBackground(isChecked);
            }
        });
        sw_recentopen.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                SPUtil.getInstance().putBoolean("recent_top_open", isChecked);
            }
        });

        // initRecyclerView creates mAdapter here; startCountDown and every later refresh depend on
        // it.
        initRecyclerView();
        try {
            // If the cache size cannot be read, "0.0MB" is shown.
            cacheSize = CleanMessageUtil.getTotalCacheSize(MainActivity.this);
        } catch (Exception e) {
            cacheSize = "0.0MB";
        }
        tv_cache_size.setText(cacheSize);

        drawer_layout.setDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {
            }

            @Override
            public void onDrawerOpened(@NonNull View drawerView) {
                // Opening the drawer ends sort mode with the same steps as the done button and
                // onStop. setAdapter is called again so existing view holders are dropped and
                // onCreateViewHolder inflates the normal layout now that isLongclick is false.
                if (isLongclick) {
                    isLongclick = false;
                    recycler_view.setAdapter(mAdapter);
                    if (ll_dragTag.getVisibility() == View.VISIBLE) {
                        ll_dragTag.setVisibility(View.GONE);
                        title_right_drag.setVisibility(View.GONE);
                        title_right_text.setVisibility(View.VISIBLE);
                    }
                    reStartCountDownService();
                }
            }

            @Override
            public void onDrawerClosed(@NonNull View drawerView) {
            }

            @Override
            public void onDrawerStateChanged(int newState) {
            }
        });
    }

    private void initRecyclerView() {
        // Vertical list with long-press dragging from the library. Moves only take effect in sort
        // mode, where onItemMove returns true; outside it false refuses the move.
        recycler_view.setLayoutManager(getLayoutManager());
        mAdapter = new RemindsAdapter();
        recycler_view.setAdapter(mAdapter);
        recycler_view.setLongPressDragEnabled(true);
        recycler_view.setOnItemMoveListener(new OnItemMoveListener() {
            @Override
            public boolean onItemMove(RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder) {
                if (isLongclick) {
                    // Row positions are swapped in both mItems and mDateList so each row's text
                    // and countdown stay paired.
                    int fromPosition = srcHolder.getAdapterPosition();
                    int toPosition = targetHolder.getAdapterPosition();
                    Collections.swap(mItems, fromPosition, toPosition);
                    Collections.swap(mDateList, fromPosition, toPosition);

                    //同步数据库
                    List<Reminder> reminders = rb.getAllReminders();
                    // The rows' own reminders by IDmap: in a filtered list rows are not stored positions.
                    List<Integer> ids = new ArrayList<>();
                    for (Reminder reminder : reminders) {
                        ids.add(reminder.getID());
                    }
                    // Example in the full list: stored IDs [a, b, c], row 1 dragged onto row 2.
                    // from is 1 and to is 2, so the stored order becomes [a, c, b]. After the
                    // re-add the new IDs are a', c', b' and newIds maps each old ID to its new
                    // one. IDmap becomes {0→a', 1→b', 2→c'}, and the swap below makes it {0→a',
                    // 1→c', 2→b'}, matching the rows on screen.
                    int from = ids.indexOf(IDmap.get(fromPosition)), to = ids.indexOf(IDmap.get(toPosition));
                    Collections.swap(reminders, from, to);
                    // mTotalItems keeps the stored order that selectType filters by.
                    Collections.swap(mTotalItems, from, to);

                    for (Reminder reminder : reminders) {
                        rb.deleteReminder(reminder);
                    }
                    // Re-adding gives every reminder a new id: IDmap follows, and the two rows trade.
                    Map<Integer, Integer> newIds = new TreeMap<>();
                    for (Reminder reminder : reminders) {
                        newIds.put(reminder.getID(), rb.addReminder(reminder));
                    }
                    for (Map.Entry<Integer, Integer> row : IDmap.entrySet()) {
                        row.setValue(newIds.get(row.getValue()));
                    }
                    // put returns the value it replaces, so row toPosition takes row
                    // fromPosition's ID and row fromPosition takes the old toPosition ID in one
                    // statement.
                    IDmap.put(fromPosition, IDmap.put(toPosition, IDmap.get(fromPosition)));
                    mAdapter.notifyItemMoved(fromPosition, toPosition);
                    // The screen background follows whichever reminder is now first, loaded
                    // unblurred here.
                    mBackgroundImage = mItems.get(0).getmImage();
                    Glide.with(MainActivity.this).load(mBackgroundImage).placeholder(R.mipmap.main_background).diskCacheStrategy(DiskCacheStrategy.RESULT).into(iv_main_back);
                    return true;// 返回true表示处理了并可以换位置，返回false表示你没有处理并不能换位置。
                }
                return false;
            }

            @Override
            public void onItemDismiss(RecyclerView.ViewHolder srcHolder) {
            }
        });
    }

    protected RecyclerView.LayoutManager getLayoutManager() {
        // Vertical and not reversed; protected so a subclass may supply another layout manager.
        return new LinearLayoutManager(this, OrientationHelper.VERTICAL, false);
    }

    @Override
    protected void onResume() {
        // Every return to this screen recomputes all countdowns from the stored dates and the
        // current clock through reCountdown, and hides the ad loading view. MobclickAgent.onResume
        // pairs with the onPause call for analytics sessions.
        super.onResume();
        MobclickAgent.onResume(this);
        reCountdown();
        ll_ad_load.setVisibility(View.GONE);
    }

    private void reCountdown() {
        // Reads the stored reminders afresh and clears mDateList, so ticked values from before are
        // replaced by values computed from the current clock.
        List<Reminder> reminders = rb.getAllReminders();
        mDateList.clear();
        if (debugFlag != 0) {
            Log.e("条目总数", reminders.size() + "|" + mTotalItems.size());
        }

        //添加一条时将该条数据添置于首位

        int fromPosition = reminders.size() - 1;
        int toPosition = 0;
        // A reminder just added is stored last. When the database holds more reminders than the
        // list knew about at its last rebuild, the last entry is moved to the front and the whole
        // order is rewritten. That puts the new one on top. Example: 4 stored and 3 known gives
        // fromPosition 3, so index 3 becomes index 0 and the others move down one, keeping their
        // order. At least two reminders are needed for the move.
        if (fromPosition >= 1 && reminders.size() > mTotalItems.size()) {
            reminders.add(toPosition, reminders.remove(fromPosition));
            // The stored order is changed by deleting every reminder and adding them back in the
            // new sequence.
            for (Reminder reminder : reminders) {
                rb.deleteReminder(reminder);
            }
            for (Reminder reminder : reminders) {
                rb.addReminder(reminder);
            }
        }

        //获取倒计时时间
        for (int i = 0; i < reminders.size(); i++) {
            Reminder mReminder = reminders.get(i);
            String date = mReminder.getmDateTime();
            // i is the stored position after any rewrite above, which keeps a birthday rollover
            // pointed at the right record. The first reminder supplies the background image.
            long timeInterval = getTimeInterval(date, mReminder.getmThingsType(), mReminder.getmLunarMonth(), mReminder.getmLunarDay(), i);
            mDateList.add(new TimeCountBean(date, timeInterval, mReminder.getmDayType(), mReminder.getmThingsType(), mReminder.getmLunarMonth(), mReminder.getmLunarDay(), mReminder.getmTextColor(), mReminder.getmBackImage()));
            if (debugFlag != 0) {
                Log.e("onActivityResult", "时间:" + timeInterval + "|");
            }
            if (i == 0) {
                mBackgroundImage = mReminder.getmBackImage();
            }
        }
        // setItemCount regenerates rows, mTotalItems and IDmap from the database, so mTotalItems'
        // size becomes the count the next call compares against.
        mAdapter.setItemCount(getDefaultItemCount());
        // The background follows the blur switch (bjxh_open), as the switch itself loads it.
        loadBackground(SPUtil.getInstance().getBoolean("bjxh_open"));
    }

    /**
     * Loads mBackgroundImage as the screen background, blurred or not.
     */
    private void loadBackground(boolean blurred) {
        if (blurred) {
            // The blurred form runs BlurTransformation through Glide and cross-fades in; both
            // forms show the bundled background while loading.
            Glide.with(MainActivity.this).load(mBackgroundImage).placeholder(R.mipmap.main_background).transform(new BlurTransformation(MainActivity.this)).crossFade().diskCacheStrategy(DiskCacheStrategy.RESULT).into(iv_main_back);
        } else {
            Glide.with(MainActivity.this).load(mBackgroundImage).placeholder(R.mipmap.main_background).diskCacheStrategy(DiskCacheStrategy.RESULT).into(iv_main_back);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @OnClick({R.id.title_left_text, R.id.title_right_text,
            R.id.rel_sort, R.id.title_content_text, R.id.rel_textSize, R.id.rel_clear,
            R.id.title_right_drag, R.id.rel_feedback, R.id.rel_fwxy, R.id.rel_yszc})
    public void onViewClicked(View view) {
        // ButterKnife routes taps on the listed views here. Each tap first hides the ad loading
        // view.
        ll_ad_load.setVisibility(View.GONE);
        switch (view.getId()) {
            case R.id.rel_yszc:
                WebViewActivity.Companion.gotoPrivacyPolicy(this);
                break;
            case R.id.rel_fwxy:
                WebViewActivity.Companion.gotoUserAgreement(this);
                break;
            case R.id.rel_feedback:
                startActivity(new Intent(this, FeedBackActivity.class));
                break;
            case R.id.rel_clear:
                showClearCacheDialog();
                break;
            case R.id.rel_textSize:
                // Text settings open with the stored size and colour; request code 413 brings the
                // chosen values back into mSize and mColor.
                String textsize = SPUtil.getInstance().getString("text_size");
                String textcolor = SPUtil.getInstance().getString("text_color");
                Intent intent = new Intent(this, TextSettingActivity.class);
                intent.putExtra("text_size", textsize);
                intent.putExtra("text_color", textcolor);
                startActivityForResult(intent, 413);
                break;
            case R.id.title_left_text:
                // The left title button opens the drawer and, if the list is in sort mode, ends it
                // with the same steps as opening the drawer by swipe.
                if (drawer_layout.isDrawerOpen(Gravity.START)) {
                    drawer_layout.closeDrawer(Gravity.START);
                }
                drawer_layout.openDrawer(Gravity.START);
                if (isLongclick) {
                    isLongclick = false;
                    recycler_view.setAdapter(mAdapter);
                    if (ll_dragTag.getVisibility() == View.VISIBLE) {
                        ll_dragTag.setVisibility(View.GONE);
                        title_right_drag.setVisibility(View.GONE);
                        title_right_text.setVisibility(View.VISIBLE);
                    }
                    reStartCountDownService();
                }
                break;
            case R.id.title_right_text:
                // The add button opens the gift popup at the bottom of the window.
                mGiftPopup.showAtLocation(view, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.rel_sort:
                // The sort entry closes the drawer, enters sort mode and tells the user to
                // long-press and drag rows.
                if (drawer_layout.isDrawerOpen(Gravity.START)) {
                    drawer_layout.closeDrawer(Gravity.START);
                }
                goToLongclickState();
                Toast.makeText(this, "长按条目上下拖动进行排序", Toast.LENGTH_SHORT).show();
                break;
            case R.id.title_content_text:
                // Tapping the title shows the type filter popup below it, centred.
                typePop.showAtAnchorView(view, YGravity.BELOW, XGravity.CENTER);
                break;
            case R.id.title_right_drag:
                // Done button of sort mode: leaves it, restores the normal layout and restarts the
                // countdown service.
                isLongclick = false;
                recycler_view.setAdapter(mAdapter);
                if (ll_dragTag.getVisibility() == View.VISIBLE) {
                    ll_dragTag.setVisibility(View.GONE);
                    title_right_drag.setVisibility(View.GONE);
                    title_right_text.setVisibility(View.VISIBLE);
                }
                reStartCountDownService();
                break;
        }
    }

    private void goToLongclickState() {
        stopCountDownService();//长按条目时停止倒计时
        // Sort mode swaps the add button for the done button, resets the adapter so rows after the
        // first are rebuilt with the drag layout, and shows the drag hint bar.
        isLongclick = true;
        title_right_text.setVisibility(View.GONE);
        title_right_drag.setVisibility(View.VISIBLE);
        recycler_view.setAdapter(mAdapter);
        if (ll_dragTag.getVisibility() == View.GONE) {
            ll_dragTag.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Leaving the screen in sort mode ends it, so the countdown service stopped on entry is
        // restarted instead of staying off.
        if (isLongclick) {
            isLongclick = false;
            recycler_view.setAdapter(mAdapter);
            if (ll_dragTag.getVisibility() == View.VISIBLE) {
                ll_dragTag.setVisibility(View.GONE);
                title_right_drag.setVisibility(View.GONE);
                title_right_text.setVisibility(View.VISIBLE);
            }
            reStartCountDownService();
        }
    }

    public void refreshUI() {
        // Runs 200 ms later on the application's handler. It closes the progress dialog, confirms
        // the clear and shows the recomputed cache size, or "0.0MB" if it cannot be read.
        RemindApplication.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissProgresDialog();
                Toast.makeText(MainActivity.this, "清除成功", Toast.LENGTH_SHORT).show();
                try {
                    cacheSize = CleanMessageUtil.getTotalCacheSize(MainActivity.this);
                } catch (Exception e) {
                    cacheSize = "0.0MB";
                }
                tv_cache_size.setText(cacheSize);
            }
        }, 200);
    }

    public void dismissProgresDialog() {
        // progressDialog is null until showProgressDialog first runs, hence the null check.
        if ((progressDialog != null) && (progressDialog.isShowing() == true)) {
            progressDialog.dismiss();
        }
    }

    public void showProgressDialog(String content) {
        // A new, non-cancellable dialog is made on each call and replaces the field, so the user
        // waits until refreshUI closes it.
        progressDialog = new ProgressDialog(this, 0);
        progressDialog.setMessage(content);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public void showClearCacheDialog() {
        // Confirmation for cache clearing. Confirm closes it, shows the progress dialog, calls
        // CleanMessageUtil.clearAllCache and schedules refreshUI; cancel only closes it.
        final Dialog dialog = new Dialog(this, R.style.my_dialog);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.item_tip_dialog, null);
        TextView tvCancel = dialogView.findViewById(R.id.tv_cancel);
        TextView tvSure = dialogView.findViewById(R.id.tv_sure);
        TextView tvTitle = dialogView.findViewById(R.id.tv_title);
        tvTitle.setText("确定清除缓存？");
        tvCancel.setOnClickListener(v -> dialog.dismiss());
        tvSure.setOnClickListener(v -> {
            dialog.dismiss();
            showProgressDialog("清除中...");
            CleanMessageUtil.clearAllCache(MainActivity.this);
            refreshUI();
        });
        dialog.setContentView(dialogView);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        dialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Code 111 comes from every editor launched here and rebuilds the list through
        // reCountdown. Code 413 comes from text settings; each value is taken only when that extra
        // is present, so a missing one keeps the current setting.
        if (requestCode == 111) {
            reCountdown();
        }
        if (requestCode == 413) {
            if (intent.getStringExtra("text_size") != null) {
                mSize = intent.getStringExtra("text_size");
            }
            if (intent.getStringExtra("text_color") != null) {
                mColor = intent.getStringExtra("text_color");
            }
        }
    }

    /**
     * reminderId is the database ID from IDmap, sent as text under reminder_id. cout_time is
     * the remaining seconds.
     */
    private void selectReminder(int reminderId, long time, String mDateTime, String title) {
        Intent intent = new Intent(this, FullScreenEditActivity.class);
        intent.putExtra("reminder_id", Integer.toString(reminderId));
        intent.putExtra("cout_time", time);
        Log.e("selectReminder", "跳转之前的时间差time=" + time);
        intent.putExtra("date_time", mDateTime);
        intent.putExtra("title", title);
        // The global text size and colour go along with the reminder, and request code 111
        // rebuilds the list when the editor returns.
        intent.putExtra("text_size", mSize);
        intent.putExtra("text_color", mColor);
        startActivityForResult(intent, 111);
    }

    public long getTimeInterval(String date, String TYPE, String LunarMonth, String LunarDay, int index) {
        // Returns seconds from now to the "yyyy-MM-dd HH:mm:ss" date: positive in the future,
        // negative in the past, 0 if the date cannot be parsed. Division truncates toward zero, so
        // a target 1500 ms ago gives -1. Birthdays (type "2") more than one day past are moved to
        // the next lunar year's date through initNextBirthday.
        if (TYPE.equals("2")) {//生日类型
            SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            long timeinterval = 0;
            try {
                Date curDate = new Date();  //获取当前的日期
                Date inputDate = inputFormat.parse(date);    //输入的日期
                Log.e("getTimeInterval生日", date + "|" + LunarMonth + "月" + LunarDay + "日");
                long a = inputDate.getTime();  //输入的日期转换为毫秒数
                long b = curDate.getTime();    //系统当前日期转换为毫秒数
                Log.e("getTimeInterval生日开始结束时间", "a=" + a + "|b=" + b);
                BigDecimal a1 = new BigDecimal(a);
                BigDecimal b1 = new BigDecimal(b);
                BigDecimal re1 = a1.subtract(b1);
                timeinterval = re1.longValue() / 1000;//a-b是输入的日期和当前系统日期的差数，再除以1000是转换为秒数
                // Example: a birthday 3600 s past returns -3600, which the formatters show as the
                // greeting. One 172800 s past is rolled over and the interval to the new date is
                // returned instead.
                if (timeinterval < 0 && Math.abs(timeinterval) > 86400) {//小于0说明时间已经过了今年的生日
                    //这里可以重新设置下次生日
                    Log.e("getTimeInterval今年生日已过", date + LunarMonth + "月" + LunarDay + "日");
                    return initNextBirthday(TYPE, LunarMonth, LunarDay, index);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
            Log.e("getTimeInterval结果", timeinterval + "");
            return timeinterval;
        } else {//其他类型
            // Types other than "2" compute the same difference; the two branches below differ only
            // in their log text.
            if (TYPE.equals("1")) {//纪念日
                SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                long timeinterval = 0;
                try {
                    Date curDate = new Date();  //获取当前的日期
                    Date mDate = inputFormat.parse(date);
                    long a = mDate.getTime();
                    long b = curDate.getTime();
                    BigDecimal a1 = new BigDecimal(a);
                    BigDecimal b1 = new BigDecimal(b);
                    BigDecimal re1 = a1.subtract(b1);
                    timeinterval = re1.longValue() / 1000;//a-b是输入的日期和当前系统日期的差数，再除以1000是转换为秒数
                    Log.e("getTimeInterval", date + "时间差" + timeinterval + "a=" + a + "b=" + b + "re=" + re1.longValue());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                return timeinterval;
            } else {
                SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                long timeinterval = 0;
                try {
                    Date curDate = new Date();  //获取当前的日期
                    Date inputDate = inputFormat.parse(date);    //输入的日期
                    long a = inputDate.getTime();  //输入的日期转换为毫秒数
                    long b = curDate.getTime();    //系统当前日期转换为毫秒数
                    BigDecimal a1 = new BigDecimal(a);
                    BigDecimal b1 = new BigDecimal(b);
                    BigDecimal re1 = a1.subtract(b1);
                    timeinterval = re1.longValue() / 1000;//a-b是输入的日期和当前系统日期的差数，再除以1000是转换为秒数
                    Log.e("getTimeInterval纪念日", date + "时间差" + timeinterval + "a=" + a + "b=" + b + "re=" + re1.longValue());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                Log.e("getTimeInterval结果", timeinterval + "");
                return timeinterval;
            }
        }
    }

    private long initNextBirthday(String TYPE, String LunarMonth, String LunarDay, int index) {
        // Without a stored lunar month and day there is nothing to roll over, so 0 is returned and
        // the record is left unchanged. Non-numeric values make Integer.parseInt throw.
        if (LunarMonth == null || LunarMonth.length() == 0) return 0;
        if (LunarDay == null || LunarDay.length() == 0) return 0;

        //如果今年生日已过,需要根据农历生日自动把下年生日写入数据库
        Calendar nowCal = Calendar.getInstance();
        int year = nowCal.get(Calendar.YEAR);
        int month = nowCal.get(Calendar.MONTH) + 1;
        int day = nowCal.get(Calendar.DAY_OF_MONTH);
        int[] lunarToday;
        int[] solarDate = {0, 0, 0};
        lunarToday = LunarCalendar.solarToLunar(year, month, day);//当前日期对应的农历日期
        // The new date is the stored lunar month and day in the year after today's lunar year,
        // converted to solar.
        int birthDayMonth = Integer.parseInt(LunarMonth);
        int birthDay = Integer.parseInt(LunarDay);
        // The stored birthday carries no leap flag and is an ordinary-month date, so it is
        // converted as one.
        solarDate = LunarCalendar.lunarToSolar(lunarToday[0] + 1, birthDayMonth, birthDay, false);
        Log.e("initNextBirthday", "明年的农历生日是:" + (lunarToday[0] + 1) + "年" + birthDayMonth + "月" + birthDay + "日");
        //获得明年的阳历生日
        StringBuffer BD = new StringBuffer();
        BD.append(solarDate[0]).append("-").append(solarDate[1] < 10 ? "0" + solarDate[1] : solarDate[1]).append("-").append(solarDate[2] < 10 ? "0" + solarDate[2] : solarDate[2]);
        StringBuilder sb = new StringBuilder();
        // The conditional always yields "00", so the stored time is midnight. Example: solarDate
        // {y, 2, 5} gives "y-02-05 00:00:00".
        sb.append(BD).append(" ").append((0 < 10 ? "0" + 0 : 0));
        StringBuilder SBT = new StringBuilder();
        SBT.append(sb).append(":00:00");
        String dateTime = SBT.toString();
        Log.e("initNextBirthday", "明年的阳历生日是:" + (solarDate[0] + 1) + "年" + solarDate[1] + "月" + solarDate[2] + "日");
        // The stored record at index gets the new date first; the returned interval is then
        // computed from that same date string by getTimeInterval.
        updateNextBirthReminder(index, dateTime);
        return getTimeInterval(dateTime, TYPE, LunarMonth, LunarDay, index);
    }

    public String getInterval1(long time, String TYPE, TimeCountBean mTimeCountBean, int index) {
        // Formats seconds as days, hours, minutes and seconds. For birthdays (type "2") a positive
        // value counts down; zero or less than a day past gives "生日快乐！"; further past, the
        // birthday is rolled over, the bean takes the new seconds and those are formatted. Other
        // types format the absolute value, so a past event shows elapsed time and the row title
        // tells which. Example: -3725 gives "0天1小时2分5秒".
        String interval = null;
        if (TYPE.equals("2")) {//生日的要特殊处理
            Log.e("getInterval1", "时间差time=" + time + "TimeCountBean的time=" + mTimeCountBean.getTime());
            if (time > 0) {
                long day1 = time / (24 * 60 * 60);//以天数为单位取整
                long hour1 = (time % (24 * 60 * 60) / (60 * 60));//以小时为单位取整
                long min1 = (time % (60 * 60) / 60);       //以分钟为单位取整
                long s = (time % 60);       //以秒为单位取整
                interval = day1 + "天" + hour1 + "小时" + min1 + "分" + s + "秒";
            } else {//小于0说明时间已经过生日了
                time = Math.abs(time);
                long day1 = time / (24 * 60 * 60);//以天数为单位取整
                if (time == 0 || time < 1 * 24 * 60 * 60) {
                    interval = "生日快乐！";
                    return interval;
                } else {
                    //这里可以重新设置下次生日
                    time = initNextBirthday(mTimeCountBean.getThingsType(), mTimeCountBean.getLunarMonth(), mTimeCountBean.getLunarDay(), index);

                    mTimeCountBean.setTime(time);//此处已经设置下次生日,只是界面优先展示,需要更新TimeCountBean的内容
                    day1 = time / (24 * 60 * 60);//以天数为单位取整
                    long hour1 = (time % (24 * 60 * 60) / (60 * 60));//以小时为单位取整
                    long min1 = (time % (60 * 60) / 60);       //以分钟为单位取整
                    long s = (time % 60);       //以秒为单位取整
                    interval = day1 + "天" + hour1 + "小时" + min1 + "分" + s + "秒";
                }
            }
        } else {//其他类型的处理
            if (time >= 0) {
                long day = time / (24 * 60 * 60);//以天数为单位取整
                long hour = (time % (24 * 60 * 60) / (60 * 60));//以小时为单位取整
                long min = (time % (60 * 60) / 60);       //以分钟为单位取整
                long s = (time % 60);       //以秒为单位取整
                interval = day + "天" + hour + "小时" + min + "分" + s + "秒";
                if (debugFlag != 0) {
                    Log.e("getinterval", time + "-----" + day + "日-" + hour + "时-" + min + "分-" + s + "秒-");
                }
            } else {
                time = Math.abs(time);
                long day = time / (24 * 60 * 60);//以天数为单位取整
                long hour = (time % (24 * 60 * 60) / (60 * 60));//以小时为单位取整
                long min = (time % (60 * 60) / 60);       //以分钟为单位取整
                long s = (time % 60);       //以秒为单位取整
                if (debugFlag != 0) {
                    Log.e("getinterval", time + "-----" + day + "日-" + hour + "时-" + min + "分-" + s + "秒-");
                }
                interval = day + "天" + hour + "小时" + min + "分" + s + "秒";
            }
        }
        return interval;
    }

    public String getInterval2(long time, String TYPE, TimeCountBean mTimeCountBean, int index) {
        // Same rules as getInterval1, but the text stops at minutes and leftover seconds are
        // dropped. Example: 3725 gives "0天1小时2分"; 59 gives "0天0小时0分".
        String interval = null;
        if (TYPE.equals("2")) {//生日的要特殊处理
            Log.e("getInterval1", "时间差time=" + time + "TimeCountBean的time=" + mTimeCountBean.getTime());
            if (time > 0) {
                long day1 = time / (24 * 60 * 60);//以天数为单位取整
                long hour1 = (time % (24 * 60 * 60) / (60 * 60));//以小时为单位取整
                long min1 = (time % (60 * 60) / 60);       //以分钟为单位取整
                long s = (time % 60);       //以秒为单位取整
                interval = day1 + "天" + hour1 + "小时" + min1 + "分";
            } else {//小于0说明时间已经过生日了
                time = Math.abs(time);
                long day1 = time / (24 * 60 * 60);//以天数为单位取整
                if (time == 0 || time < 1 * 24 * 60 * 60) {
                    interval = "生日快乐！";
                    return interval;
                } else {
                    //这里可以重新设置下次生日
                    time = initNextBirthday(mTimeCountBean.getThingsType(), mTimeCountBean.getLunarMonth(), mTimeCountBean.getLunarDay(), index);
                    mTimeCountBean.setTime(time);//此处已经设置下次生日,只是界面优先展示,需要更新TimeCountBean的内容
                    day1 = time / (24 * 60 * 60);//以天数为单位取整
                    long hour1 = (time % (24 * 60 * 60) / (60 * 60));//以小时为单位取整
                    long min1 = (time % (60 * 60) / 60);       //以分钟为单位取整
                    long s = (time % 60);       //以秒为单位取整
                    interval = day1 + "天" + hour1 + "小时" + min1 + "分";
                }
            }
        } else {//其他类型的处理
            if (time >= 0) {
                long day = time / (24 * 60 * 60);//以天数为单位取整
                long hour = (time % (24 * 60 * 60) / (60 * 60));//以小时为单位取整
                long min = (time % (60 * 60) / 60);       //以分钟为单位取整
                long s = (time % 60);       //以秒为单位取整
                interval = day + "天" + hour + "小时" + min + "分";
            } else {
                time = Math.abs(time);
                long day = time / (24 * 60 * 60);//以天数为单位取整
                long hour = (time % (24 * 60 * 60) / (60 * 60));//以小时为单位取整
                long min = (time % (60 * 60) / 60);       //以分钟为单位取整
                long s = (time % 60);       //以秒为单位取整
                interval = day + "天" + hour + "小时" + min + "分";
            }
        }
        return interval;
    }

    public String getInterval3(long time, String TYPE, TimeCountBean mTimeCountBean, int index) {
        // Same rules, shown as days and hours only. Example: 3725 gives "0天1小时" and 90061 gives
        // "1天1小时".
        String interval = null;
        if (TYPE.equals("2")) {//生日的要特殊处理
            Log.e("getInterval1", "时间差time=" + time + "TimeCountBean的time=" + mTimeCountBean.getTime());
            if (time > 0) {
                long day1 = time / (24 * 60 * 60);//以天数为单位取整
                long hour1 = (time % (24 * 60 * 60) / (60 * 60));//以小时为单位取整
                long min1 = (time % (60 * 60) / 60);       //以分钟为单位取整
                long s = (time % 60);       //以秒为单位取整
                interval = day1 + "天" + hour1 + "小时";
            } else {//小于0说明时间已经过生日了
                time = Math.abs(time);
                long day1 = time / (24 * 60 * 60);//以天数为单位取整
                if (time == 0 || time < 1 * 24 * 60 * 60) {
                    interval = "生日快乐！";
                    return interval;
                } else {
                    //这里可以重新设置下次生日
                    time = initNextBirthday(mTimeCountBean.getThingsType(), mTimeCountBean.getLunarMonth(), mTimeCountBean.getLunarDay(), index);
                    mTimeCountBean.setTime(time);//此处已经设置下次生日,只是界面优先展示,需要更新TimeCountBean的内容
                    day1 = time / (24 * 60 * 60);//以天数为单位取整
                    long hour1 = (time % (24 * 60 * 60) / (60 * 60));//以小时为单位取整
                    long min1 = (time % (60 * 60) / 60);       //以分钟为单位取整
                    long s = (time % 60);       //以秒为单位取整
                    interval = day1 + "天" + hour1 + "小时";
                }
            }
        } else {//其他类型的处理
            if (time >= 0) {
                long day = time / (24 * 60 * 60);//以天数为单位取整
                long hour = (time % (24 * 60 * 60) / (60 * 60));//以小时为单位取整
                long min = (time % (60 * 60) / 60);       //以分钟为单位取整
                long s = (time % 60);       //以秒为单位取整
                interval = day + "天" + hour + "小时";
            } else {
                time = Math.abs(time);
                long day = time / (24 * 60 * 60);//以天数为单位取整
                long hour = (time % (24 * 60 * 60) / (60 * 60));//以小时为单位取整
                long min = (time % (60 * 60) / 60);       //以分钟为单位取整
                long s = (time % 60);       //以秒为单位取整
                interval = day + "天" + hour + "小时";
            }
        }
        return interval;
    }

    public String getInterval4(long time, String TYPE, TimeCountBean mTimeCountBean, int index) {
        // Same rules, shown as whole days only. Example: 90061 gives "1天" and 86399 gives "0天".
        String interval = null;
        if (TYPE.equals("2")) {//生日的要特殊处理
            Log.e("getInterval1", "时间差time=" + time + "TimeCountBean的time=" + mTimeCountBean.getTime());
            if (time > 0) {
                long day1 = time / (24 * 60 * 60);//以天数为单位取整
                long hour1 = (time % (24 * 60 * 60) / (60 * 60));//以小时为单位取整
                long min1 = (time % (60 * 60) / 60);       //以分钟为单位取整
                long s = (time % 60);       //以秒为单位取整
                interval = day1 + "天";
            } else {//小于0说明时间已经过生日了
                time = Math.abs(time);
                long day1 = time / (24 * 60 * 60);//以天数为单位取整
                if (time == 0 || time < 1 * 24 * 60 * 60) {
                    interval = "生日快乐！";
                    return interval;
                } else {
                    //这里可以重新设置下次生日
                    time = initNextBirthday(mTimeCountBean.getThingsType(), mTimeCountBean.getLunarMonth(), mTimeCountBean.getLunarDay(), index);
                    mTimeCountBean.setTime(time);//此处已经设置下次生日,只是界面优先展示,需要更新TimeCountBean的内容
                    day1 = time / (24 * 60 * 60);//以天数为单位取整
                    long hour1 = (time % (24 * 60 * 60) / (60 * 60));//以小时为单位取整
                    long min1 = (time % (60 * 60) / 60);       //以分钟为单位取整
                    long s = (time % 60);       //以秒为单位取整
                    interval = day1 + "天";
                }
            }
        } else {//其他类型的处理
            if (time >= 0) {
                long day = time / (24 * 60 * 60);//以天数为单位取整
                long hour = (time % (24 * 60 * 60) / (60 * 60));//以小时为单位取整
                long min = (time % (60 * 60) / 60);       //以分钟为单位取整
                long s = (time % 60);       //以秒为单位取整
                interval = day + "天";
            } else {
                time = Math.abs(time);
                long day = time / (24 * 60 * 60);//以天数为单位取整
                long hour = (time % (24 * 60 * 60) / (60 * 60));//以小时为单位取整
                long min = (time % (60 * 60) / 60);       //以分钟为单位取整
                long s = (time % 60);       //以秒为单位取整
                interval = day + "天";
            }
        }
        return interval;
    }

    public void updateNextBirthReminder(int position, String dateTime) {
        // position indexes the stored order from getAllReminders, so callers pass the stored
        // position and never a filtered row; an index past the end throws. Only the date differs
        // from what was read before rb.updateReminder writes the record, and mReminder keeps that
        // reminder afterwards.
        List<Reminder> reminders = rb.getAllReminders();
        mReminder = reminders.get(position);
        String title = mReminder.getTitle();
        mReminder.setTitle(title);
        mReminder.setmDateTime(dateTime);
        mReminder.setmDayType(mReminder.getmDayType());
        mReminder.setmRemark(mReminder.getmRemark());
        mReminder.setmIsLunar(mReminder.getmIsLunar());
        mReminder.setmLunarStr(mReminder.getmLunarStr());
        mReminder.setmLunarMonth(mReminder.getmLunarMonth());
        mReminder.setmLunarDay(mReminder.getmLunarDay());
        mReminder.setActive(mReminder.getActive());
        rb.updateReminder(mReminder);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer; only with the drawer closed does the default back
        // behaviour run.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);
        } else {
            super.onBackPressed();
        }
    }

    /* 格式化时间，获取星期几 */
    public static String getWeek(String pTime) {
        // Static helper returning the weekday label for the date at the start of pTime.
        // SimpleDateFormat.parse(String) ignores text after the date, so "yyyy-MM-dd HH:mm:ss"
        // values work. If parsing fails the Calendar keeps the current time and today's weekday is
        // returned.
        String Week = "";
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c = Calendar.getInstance();
        try {
            c.setTime(format.parse(pTime));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        int wek = c.get(Calendar.DAY_OF_WEEK);

        if (wek == Calendar.SUNDAY) {
            Week += "周日";
        }
        if (wek == Calendar.MONDAY) {
            Week += "周一";
        }
        if (wek == Calendar.TUESDAY) {
            Week += "周二";
        }
        if (wek == Calendar.WEDNESDAY) {
            Week += "周三";
        }
        if (wek == Calendar.THURSDAY) {
            Week += "周四";
        }
        if (wek == Calendar.FRIDAY) {
            Week += "周五";
        }
        if (wek == Calendar.SATURDAY) {
            Week += "周六";
        }
        return Week;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mDateList is saved under count_down_list, so the last computed countdowns stay in
        // storage after the screen is gone. Removing the callback stops ticks from reaching a
        // destroyed activity, and the ad controllers are then released.
        SPUtil.getInstance().putListData("count_down_list", mDateList);
        //销毁倒计时接口
        RemindApplication.mCountDownCallbacks.removeCountDownCallback(this);


        if (builder != null) {
            builder.destroy();
        }
        if (adController != null) {
            adController.destroy();
        }
    }

    private Bitmap blurBitmap(Bitmap bitmap) {
        // Returns null for null input. Otherwise it blurs 16 times at radius 25, the largest
        // ScriptIntrinsicBlur accepts, each pass blurring the previous result for a stronger
        // effect. The bitmap passed in is recycled in the first pass, so the caller must not use
        // it afterwards; the RenderScript context is destroyed before returning.
        if (bitmap == null) {
            return null;
        }
        RenderScript rs = RenderScript.create(this);
        Bitmap outBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight());
        //多次模糊以加深效果
        for (int i = 0; i < 16; i++) {
            ScriptIntrinsicBlur blurScript = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
            Allocation allIn = Allocation.createFromBitmap(rs, bitmap);
            Allocation allOut = Allocation.createFromBitmap(rs, outBitmap);
            blurScript.setRadius(25.0f);
            blurScript.setInput(allIn);
            blurScript.forEach(allOut);
            allOut.copyTo(outBitmap);
            bitmap.recycle();
            bitmap = Bitmap.createBitmap(outBitmap, 0, 0, outBitmap.getWidth(), outBitmap.getHeight());
        }
        rs.destroy();
        return outBitmap;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key without calling super.onKeyDown, so the exit dialog
        // replaces the default back handling. Only when the UMENG_CHANNEL meta-data is "_huawei"
        // does the key reach super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {//非华为渠道才显示退出弹窗
            if (!(PackageUtils.getAppMetaData(this, "UMENG_CHANNEL").equals("_huawei"))) {
                new ExitDialog(this).show();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    protected int getDefaultItemCount() {
        return 100;
    }

    /**
     * Inner adapter sharing the activity's mItems, mDateList, IDmap and isLongclick. Its
     * constructor creates mItems, so that list exists only once initRecyclerView has run.
     */
    public class RemindsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        RemindsAdapter() {
            mItems = new ArrayList<ReminderItem>();
        }

        void setItemCount(int count) {
            // Refills mItems in place from generateData, which also rebuilds mTotalItems and
            // IDmap, then redraws every row.
            mItems.clear();
            mItems.addAll(generateData(count));
            notifyDataSetChanged();
        }

        void onDeleteItem(int count) {
            mItems.clear();
            mItems.addAll(generateData(count));
        }

        void removeItemSelected(int pos) {
            // An empty list is left alone; otherwise pos must be a valid row, and the removal is
            // animated with notifyItemRemoved.
            if (mItems.isEmpty()) return;
            mItems.remove(pos);
            notifyItemRemoved(pos);
        }

        public void coutDownDate(ArrayList<TimeCountBean> mDateList) {
            // Called on every tick: row texts are copied from mDateList, then all rows are
            // rebound.
            coutDownTime(mDateList);
            notifyDataSetChanged();
        }

        /**
         * Holder for rows in sort mode. The row itself gets no click or long-click listener, so
         * tapping it does nothing; only its delete button reacts.
         */
        public class VerticalItemHolderDrag extends RecyclerView.ViewHolder {
            View view;
            TextView tv_title;
            TextView tv_datetime;
            TextView tv_count_down_time;
            ImageView img_delete;

            public VerticalItemHolderDrag(View itemView) {
                super(itemView);
                view = itemView;
                tv_title = itemView.findViewById(R.id.tv_title);
                tv_datetime = itemView.findViewById(R.id.tv_datetime);
                tv_count_down_time = itemView.findViewById(R.id.tv_count_down_time);
                img_delete = itemView.findViewById(R.id.img_delete);
            }
        }

        /**
         * Holder for the top row and for normal rows. A tap opens the full-screen editor for the
         * row's reminder; a long press enters sort mode.
         */
        public class VerticalItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
            View view;
            TextView tv_title;
            TextView tv_datetime;
            TextView tv_count_down_time;
            ImageView img_delete;

            public VerticalItemHolder(View itemView) {
                super(itemView);
                itemView.setOnClickListener(this);
                itemView.setOnLongClickListener(this);
                itemView.setLongClickable(true);
                view = itemView;
                tv_title = itemView.findViewById(R.id.tv_title);
                tv_datetime = itemView.findViewById(R.id.tv_datetime);
                tv_count_down_time = itemView.findViewById(R.id.tv_count_down_time);
                img_delete = itemView.findViewById(R.id.img_delete);
            }

            @Override
            public void onClick(View v) {
                if (isLongclick) {
                    return;
                }

                // IDmap.get returns null for a row it lacks, and unboxing that null into int
                // throws NullPointerException, which ends the tap quietly.
                int position = recycler_view.getChildAdapterPosition(v);

                int reminderId;
                try {
                    reminderId = IDmap.get(position);
                } catch (NullPointerException e) {
                    return;
                }

                // The editor receives the row's current remaining seconds and the title and date
                // text as shown, title suffix included.
                VerticalItemHolder holder = (VerticalItemHolder) recycler_view.findViewHolderForAdapterPosition(position);
                selectReminder(reminderId, mDateList.get(position).getTime(), holder.tv_datetime.getText().toString(), holder.tv_title.getText().toString());
            }

            @Override
            public boolean onLongClick(View v) {
                if (isLongclick) { //防止重复长按
                    return true;
                }

                stopCountDownService();//长按条目时停止倒计时
                // Same steps as goToLongclickState. Returning true consumes the long press, so no
                // click follows it.
                isLongclick = true;
                if (isLongclick) {
                    title_right_text.setVisibility(View.GONE);
                    title_right_drag.setVisibility(View.VISIBLE);
                }
                recycler_view.setAdapter(mAdapter);
                if (ll_dragTag.getVisibility() == View.GONE) {
                    ll_dragTag.setVisibility(View.VISIBLE);
                }
                return true;
            }

            public void setReminderTitle(String title) {
                tv_title.setText(title);
                if (title != null && !title.isEmpty()) {
                    String key = title.substring(0, 1);
                }
            }
        }

        /**
         * Orders DateTimeSorter items by their date string. A ParseException is rethrown as
         * IllegalArgumentException because compare cannot throw checked exceptions.
         */
        public class DateTimeComparator implements Comparator {
            DateFormat format = new SimpleDateFormat("yyyy-MM-dd hh:mm");

            @Override
            public int compare(Object first, Object second) {
                String dateTime1 = ((DateTimeSorter) first).getDateTime();
                String dateTime2 = ((DateTimeSorter) second).getDateTime();
                try {
                    return format.parse(dateTime1).compareTo(format.parse(dateTime2));
                } catch (ParseException e) {
                    throw new IllegalArgumentException(e);
                }
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Row 0 always uses the large top layout, since getItemViewType gives it type 1. Other
            // rows take the drag layout while isLongclick is true and the normal one otherwise.
            // Holders are reused, so the mode switches call setAdapter again to have them rebuilt.
            if (viewType == 1) {
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.reminds_adapter_top, parent, false);
                return new VerticalItemHolder(itemView);
            }
            if (isLongclick) {
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.reminds_adapter_drag, parent, false);
                return new VerticalItemHolderDrag(itemView);
            }
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.reminds_adapter, parent, false);
            return new VerticalItemHolder(itemView);
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return 1;
            } else {
                return 2;
            }
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder vh, final int position) {
            // Each row's text comes from mItems, and its title suffix from the sign of mDateList's
            // seconds at the same position: 还有 for zero or more, 已过 below zero. Colour is the
            // global mColor unless the item has its own, and Color.parseColor throws for text it
            // cannot read.
            if (position > 0) {
                if (isLongclick) {//长按排序的时候
                    final VerticalItemHolderDrag holderDrag = (VerticalItemHolderDrag) vh;
                    ReminderItem mReminderItem = mItems.get(position);
                    //初始化字体颜色
                    holderDrag.tv_title.setTextColor(Color.parseColor(mColor));
                    holderDrag.tv_datetime.setTextColor(Color.parseColor(mColor));
                    holderDrag.tv_count_down_time.setTextColor(Color.parseColor(mColor));
                    String color = mReminderItem.getmColor();
                    if ((color == null) || (color.length() <= 0)) {//为空的颜色则使用全局配色
                        color = mColor;
                    }
                    holderDrag.tv_title.setTextColor(Color.parseColor(color));
                    holderDrag.tv_datetime.setTextColor(Color.parseColor(color));
                    holderDrag.tv_count_down_time.setTextColor(Color.parseColor(color));
                    if (mDateList.get(position).getTime() >= 0) {
                        holderDrag.tv_title.setText(mReminderItem.getmTitle() + "还有");
                    } else {
                        holderDrag.tv_title.setText(mReminderItem.getmTitle() + "已过");
                    }
                    // Date line: items with mIsLunar "0" show the solar date plus weekday; any
                    // other value shows the stored lunar text.
                    if (mReminderItem.getmIsLunar().equals("0")) {
                        holderDrag.tv_datetime.setText(TimeUtils.DateToStr(TimeUtils.StrToDate(mReminderItem.getmDateTime())) + " " + getWeek(mReminderItem.getmDateTime()));
                    } else {
                        holderDrag.tv_datetime.setText(mReminderItem.getmLunarStr());
                    }
                    holderDrag.tv_count_down_time.setText(mReminderItem.getmCountDownTime());

                    // In sort mode the row is handed to the drag helper at bind time and again on
                    // each touch down while sort mode lasts; returning false leaves the touch to
                    // normal handling.
                    recycler_view.startDrag(holderDrag);
                    holderDrag.itemView.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View view, MotionEvent motionEvent) {
                            if (MotionEventCompat.getActionMasked(motionEvent) == MotionEvent.ACTION_DOWN) {
                                if (isLongclick) {
                                    recycler_view.startDrag(holderDrag);
                                }
                            }
                            return false;
                        }
                    });

                    // The loop deletes only the entry at the row's current position, which a drag may
                    // have changed since binding. The IDmap value is the database ID, and the
                    // matching mItems and mDateList entries are removed so the lists stay aligned.
                    holderDrag.img_delete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            //删除当前条目
                            int count = IDmap.size();
                            for (int i = count; i >= 0; i--) {
                                if (i == holderDrag.getAdapterPosition()) {
                                    int reminderId = IDmap.get(i);
                                    Reminder reminder = rb.getReminder(reminderId);
                                    rb.deleteReminder(reminder);
                                    mAdapter.removeItemSelected(i);
                                    mAdapter.notifyDataSetChanged();
                                    mDateList.remove(i);
                                }
                            }
                            // After a delete the database holds fewer reminders than mTotalItems,
                            // so reCountdown skips its move-to-front step and only rebuilds the
                            // lists and countdowns.
                            reCountdown();
                            Toast.makeText(MainActivity.this.getApplicationContext(), "删除成功", Toast.LENGTH_SHORT).show();
                        }
                    });

                } else {
                    final VerticalItemHolder holderOne = (VerticalItemHolder) vh;
                    recycler_view.startDrag(holderOne);
                    ReminderItem mReminderItem = mItems.get(position);
                    //初始化字体颜色
                    holderOne.tv_title.setTextColor(Color.parseColor(mColor));
                    holderOne.tv_datetime.setTextColor(Color.parseColor(mColor));
                    holderOne.tv_count_down_time.setTextColor(Color.parseColor(mColor));
                    String color = mReminderItem.getmColor();

                    if ((color == null) || (color.length() <= 0)) {//为空的颜色则使用全局配色
                        color = mColor;
                    }
                    if (debugFlag != 0) {
                        Log.e("背景界面设置的颜色", color);
                    }
                    holderOne.tv_title.setTextColor(Color.parseColor(color));
                    holderOne.tv_datetime.setTextColor(Color.parseColor(color));
                    holderOne.tv_count_down_time.setTextColor(Color.parseColor(color));

                    if (mDateList.get(position).getTime() >= 0) {
                        holderOne.tv_title.setText(mReminderItem.getmTitle() + "还有");
                    } else {
                        holderOne.tv_title.setText(mReminderItem.getmTitle() + "已过");
                    }
                    if (mReminderItem.getmIsLunar().equals("0")) {
                        holderOne.tv_datetime.setText(TimeUtils.DateToStr(TimeUtils.StrToDate(mReminderItem.getmDateTime())) + " " + getWeek(mReminderItem.getmDateTime()));
                    } else {
                        holderOne.tv_datetime.setText(mReminderItem.getmLunarStr());
                    }
                    holderOne.tv_count_down_time.setText(mReminderItem.getmCountDownTime());

                    holderOne.itemView.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View view, MotionEvent motionEvent) {
                            if (MotionEventCompat.getActionMasked(motionEvent) == MotionEvent.ACTION_DOWN) {
                                if (isLongclick) {
                                    recycler_view.startDrag(holderOne);
                                }
                            }
                            return false;
                        }
                    });
                }
            } else {//最上面的大图事项
                final VerticalItemHolder holderOne = (VerticalItemHolder) vh;
                recycler_view.startDrag(holderOne);
                ReminderItem mReminderItem = mItems.get(position);
                //初始化字体颜色
                if (mColor.equals("3")) {
                    // A global colour of "3" is turned into white here, and the field keeps the
                    // change, so later rows also get white.
                    mColor = "#FFFFFF";//默认文字颜色
                }
                holderOne.tv_title.setTextColor(Color.parseColor(mColor));
                holderOne.tv_datetime.setTextColor(Color.parseColor(mColor));
                holderOne.tv_count_down_time.setTextColor(Color.parseColor(mColor));
                //独立设置颜色
                String color = mReminderItem.getmColor();
                if (color.length() <= 0) {//为空的颜色则使用全局配色
                    color = mColor;
                }
                if (debugFlag != 0) {
                    Log.e("背景界面设置的颜色", color);
                }
                holderOne.tv_title.setTextColor(Color.parseColor(color));
                holderOne.tv_datetime.setTextColor(Color.parseColor(color));
                holderOne.tv_count_down_time.setTextColor(Color.parseColor(color));

                if (mDateList.get(position).getTime() >= 0) {
                    holderOne.tv_title.setText(mReminderItem.getmTitle() + "还有");
                } else {
                    holderOne.tv_title.setText(mReminderItem.getmTitle() + "已过");
                }
                if (mReminderItem.getmIsLunar().equals("0")) {
                    holderOne.tv_datetime.setText(TimeUtils.DateToStr(TimeUtils.StrToDate(mReminderItem.getmDateTime())) + " " + getWeek(mReminderItem.getmDateTime()));
                } else {
                    holderOne.tv_datetime.setText(mReminderItem.getmLunarStr());
                }
                holderOne.tv_count_down_time.setText(mReminderItem.getmCountDownTime());
                // Only in sort mode does the top row show its delete button, which deletes the
                // same way as the drag rows' button.
                if (isLongclick) {
                    holderOne.img_delete.setVisibility(View.VISIBLE);
                    holderOne.img_delete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //删除当前条目
                            int count = IDmap.size();
                            for (int i = count; i >= 0; i--) {
                                if (i == holderOne.getAdapterPosition()) {
                                    int reminderId = IDmap.get(i);
                                    Reminder reminder = rb.getReminder(reminderId);
                                    rb.deleteReminder(reminder);
                                    mAdapter.removeItemSelected(i);
                                    mAdapter.notifyDataSetChanged();
                                    mDateList.remove(i);
                                }
                            }
                            reCountdown();
                            Toast.makeText(MainActivity.this.getApplicationContext(), "删除成功", Toast.LENGTH_SHORT).show();
                        }
                    });
                } else {
                    holderOne.img_delete.setVisibility(View.GONE);
                }

                holderOne.itemView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        if (MotionEventCompat.getActionMasked(motionEvent) == MotionEvent.ACTION_DOWN) {
                            if (isLongclick) {
                                recycler_view.startDrag(holderOne);
                            }
                        }
                        return false;
                    }
                });
            }
        }

        void setData(ArrayList<ReminderItem> mslelectTypeItems) {
            mItems = mslelectTypeItems;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return mItems.size();
        }

        public void coutDownTime(ArrayList<TimeCountBean> mDateList) {
            // Pairs row i with bean i, so mDateList must hold at least as many entries as mItems.
            for (int i = 0; i < mItems.size(); i++) {
                mItems.get(i).setmCountDownTime(mDateList.get(i).getTimeStr());
            }
        }

        public List<ReminderItem> generateData(int count) {
            // Builds one row per stored reminder, read in stored order. mTotalItems is cleared and
            // gets its own ReminderItem per reminder, separate from the one returned for display,
            // and IDmap row n gets the n-th reminder's ID. Each row's countdown text is read from
            // mDateList at the stored position, so mDateList must already be filled in that order.
            ArrayList<ReminderItem> items = new ArrayList<>();
            mTotalItems.clear();
            List<Reminder> reminders = rb.getAllReminders();
            //数据库中的提醒内容
            List<String> titles = new ArrayList<>();
            List<String> repeats = new ArrayList<>();
            List<String> repeatNos = new ArrayList<>();
            List<String> repeatTypes = new ArrayList<>();
            List<String> actives = new ArrayList<>();
            List<String> dateTimes = new ArrayList<>();
            List<String> thingsTypes = new ArrayList<>();
            List<String> dayTypes = new ArrayList<>();
            List<String> isLunars = new ArrayList<>();
            List<String> lunarStrs = new ArrayList<>();
            List<String> lunarMonths = new ArrayList<>();
            List<String> lunarDays = new ArrayList<>();
            List<String> mTextColors = new ArrayList<>();
            List<String> mBackImages = new ArrayList<>();
            List<TimeCountBean> mdateLists = new ArrayList<>();
            List<Integer> ids = new ArrayList<>();
            List<DateTimeSorter> sorters = new ArrayList<>();

            // Every column is copied into parallel lists, so one index pos gives all fields of one
            // reminder.
            for (Reminder rm : reminders) {
                titles.add(rm.getTitle());
                dateTimes.add(rm.getmDateTime());
                thingsTypes.add(rm.getmThingsType());
                dayTypes.add(rm.getmDayType());
                isLunars.add(rm.getmIsLunar());
                lunarStrs.add(rm.getmLunarStr());
                lunarMonths.add(rm.getmLunarMonth());
                lunarDays.add(rm.getmLunarDay());
                repeats.add(rm.getRepeat());
                repeatNos.add(rm.getRepeatNo());
                repeatTypes.add(rm.getRepeatType());
                actives.add(rm.getActive());
                mTextColors.add(rm.getmTextColor());
                mBackImages.add(rm.getmBackImage());
                ids.add(rm.getID());
            }

            // sorters keeps insertion order, so the position index matches the reminders list
            // one to one.
            int index = 0;
            for (int i = 0; i < titles.size(); i++) {
                if (dateTimes.size() > i) {
                    sorters.add(new DateTimeSorter(index, dateTimes.get(i)));
                }
                index++;
            }
            int row = 0;
            for (final DateTimeSorter sorter : sorters) {
                final int pos = sorter.getIndex();
                if (dateTimes.size() < pos) {
                    continue;
                }
                mTotalItems.add(new ReminderItem(titles.get(pos), dateTimes.get(pos), thingsTypes.get(pos), mDateList.get(pos).getTimeStr(), dayTypes.get(pos), isLunars.get(pos), lunarStrs.get(pos), lunarMonths.get(pos), lunarDays.get(pos), repeats.get(pos), repeatNos.get(pos), repeatTypes.get(pos), actives.get(pos), mTextColors.get(pos), mBackImages.get(pos)));
                items.add(new ReminderItem(titles.get(pos), dateTimes.get(pos), thingsTypes.get(pos), mDateList.get(pos).getTimeStr(), dayTypes.get(pos), isLunars.get(pos), lunarStrs.get(pos), lunarMonths.get(pos), lunarDays.get(pos), repeats.get(pos), repeatNos.get(pos), repeatTypes.get(pos), actives.get(pos), mTextColors.get(pos), mBackImages.get(pos)));
                // row counts only the rows actually built, so IDmap keys run 0, 1, 2 without gaps.
                IDmap.put(row, ids.get(pos));
                row++;
                if (debugFlag != 0) {
                    Log.e("generateData-dateList", mDateList.get(pos).getTimeStr() + "--" + mDateList.get(pos).getTime() + "--" + mDateList.get(pos).getLunarMonth() + "-" + mDateList.get(pos).getLunarDay() + "-" + mDateList.get(pos).getColor() + "-" + mDateList.get(pos).getImage());
                }
            }
            for (ReminderItem reminderItem : items) {
                if (debugFlag != 0) {
                    Log.e("generateData-mItems", reminderItem.getmTitle() + "--" + reminderItem.getmDateTime());
                }
            }
            return items;
        }
    }
}
