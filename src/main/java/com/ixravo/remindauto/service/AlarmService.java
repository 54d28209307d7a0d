/*
 * Runs a check about once a second over all stored reminders. For a due one it starts ringing and
 * vibration, schedules the AlarmReceiver broadcast, and stops all three about 20 s later. onCreate
 * opens the ReminderDatabase and posts a self-reposting Runnable on mhandler that calls hasTodo1
 * until onDestroy removes it. onStartCommand with ACTION_START_ALARM_SERVICE makes the service
 * foreground under a silent, low-importance notification. Between passes hasTodo1 keeps one value,
 * lastCheck, so that each reminder time falls into exactly one pass.
 */
package com.ixravo.remindauto.service;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.blankj.utilcode.util.SPUtils;
import com.ixravo.remindauto.MainActivity;
import com.ixravo.remindauto.R;
import com.ixravo.remindauto.db.Reminder;
import com.ixravo.remindauto.db.ReminderDatabase;
import com.ixravo.remindauto.receiver.AlarmMediaPlayer;
import com.ixravo.remindauto.receiver.AlarmReceiver;
import com.ixravo.remindauto.receiver.AlarmVibrateUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class AlarmService extends Service {

    private static final String TAG = "AlarmService";
    private static final int NOTIF_ID = 182;

    public static final String ACTION_START_ALARM_SERVICE = "ACTION_START_ALARM_SERVICE";
    private ReminderDatabase rb;
    private Intent startNotificationIntent;
    private NotificationCompat.Builder builder;
    private NotificationManager notificationManager;
    private Notification notification;
    private RemoteViews remoteViewsSmall;

    /**
     * The channel is identified by its id, "com.ixravo.remind.Id", not by the name;
     * AlarmReceiver's alert channel has the id "Default", so the two never share settings.
     */
    private static final String CHANNEL_NAME = "Default";
    private static final String CHANNEL_ID = "com.ixravo.remind.Id";

    private int ringTime=0;
    private static final String KEY_RINGTONE = "ring_tone";
    private PendingIntent pendingIntent;
    private AlarmManager alarmManager;
    // Wall-clock time of the previous check in hasTodo1.
    private long lastCheck = System.currentTimeMillis();

    /**
     * Built without a Looper argument while the service is constructed on the main thread, so the
     * polling Runnable, and hasTodo1 with its database read, run on the main thread.
     */
    Handler mhandler =new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        rb = new ReminderDatabase(getApplicationContext());
        // 每秒检查一次是否有到点的提醒
        mhandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                hasTodo1();
                mhandler.postDelayed(this, 1000);
            }
        }, 1000);
        Log.e(TAG, "服务启动！");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A system restart can deliver a null Intent; that case and any other action just reach
        // the default return.
        if (intent != null) {
            final String action = intent.getAction();
            if (action != null && !action.isEmpty()) {
                switch (action) {
                    case ACTION_START_ALARM_SERVICE:
                        startForegroundService();
                        break;
                }
            }

        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        // Removes the pending poll; without it the self-reposting Runnable would keep running
        // after the service is destroyed.
        mhandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /*
     单次提醒秒数误差小于2秒视作提醒
     */
    private void hasTodo() {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(System.currentTimeMillis());
        List<Reminder> todayTodo = rb.getTodayTodos(this);
        if (todayTodo != null) {
            try {
                for (Reminder todo : todayTodo) {
                    Log.e(TAG, "今天有提醒");
                    String dateTime = todo.getmDateTime();
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date date = sdf.parse(dateTime);
                    long alarmTime = date.getTime();
                    // Integer division makes this true only when alarmTime - now is 1000..1999 ms. For
                    // example, 1500 gives 1 and fires, while 999 gives 0 and does not.
                    if (((alarmTime - System.currentTimeMillis()) / 1000) < 2 &&
                            ((alarmTime - System.currentTimeMillis()) / 1000) > 0) {

                        Log.e(TAG, "被提醒了一条:" + dateTime);

                        // 创建提醒意图
                        startNotificationIntent = new Intent(this, AlarmReceiver.class);
                        // 携带提醒title和dsc
                        startNotificationIntent.putExtra("title", todo.getTitle());
                        startNotificationIntent.putExtra("dsc", todo.getmRemark());
                        startNotificationIntent.putExtra("ringTone", SPUtils.getInstance().getString("ring_tone", ""));

                        // 创建闹钟
                        alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                        pendingIntent = PendingIntent.getBroadcast(this, todo.getID(), startNotificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                        AlarmVibrateUtil.vibrate(getApplicationContext(), new long[]{500, 500}, 0);
                        AlarmMediaPlayer.playing(getApplicationContext());
                        alarmManager.set(AlarmManager.RTC_WAKEUP, alarmTime, pendingIntent);

                        Log.e(TAG, "发送单次提醒");
                        Log.e(TAG, "标题是:" + todo.getTitle());
                        Log.e(TAG, "时间是:" + alarmTime);
                        Log.e(TAG, "日期是:" + System.currentTimeMillis() / 1000 / 60 / 60 / 24);
                        Log.e(TAG, "铃声：" + SPUtils.getInstance().getString("ring_tone", ""));
                        alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarmTime,1000 * 60, pendingIntent);
                        Log.e("alarmManager", "setRepeating执行了设置的时间点a=" + alarmTime);
                        Timer timer = new Timer();
                        timer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                ringTime++;
                                if (ringTime > 20) {
                                    AlarmMediaPlayer.stop();
                                    AlarmVibrateUtil.cancelVirate();
                                    alarmManager.cancel(pendingIntent);
                                    ringTime=0;
                                    timer.cancel();
                                    Log.e("alarmManager", "alarmManager=" + alarmManager.toString());
                                }
                            }
                        }, 0, 1000);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Same check as above, but over all reminders whose alert is on, with each time moved earlier
     * by the advance notice in RepeatType, and caught once even by a late check.
     */
    private void hasTodo1() {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(System.currentTimeMillis());
        // All reminders are read again on each pass, so database edits take effect by the next
        // second.
        List<Reminder> AllTodo = rb.getAllReminders();
        String dateTime;
        try {
                // Any exception from one reminder, such as an unparseable date or a null
                // RepeatType in the switch, is caught outside the loop, so the reminders after it
                // are skipped for this pass.
                for (Reminder todo : AllTodo) {
                    dateTime = todo.getmDateTime();
                    String RepeatType = todo.getRepeatType();
                    // Dates must use "yyyy-MM-dd HH:mm:ss" and are read in the device's default
                    // time zone.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                    Date date = sdf.parse(dateTime);
                    long alarmTime = date.getTime();
                    // 按提前提醒的分钟数把提醒时间前移
                    switch (RepeatType) {
                        case "0":
                            break;
                        case "15":
                            alarmTime -= 15 * 60 * 1000;
                            break;
                        case "30":
                            alarmTime -= 30 * 60 * 1000;
                            break;
                        case "60":
                            alarmTime -= 60 * 60 * 1000;
                            break;
                        case "180":
                            alarmTime -= 3 * 60 * 60 * 1000;
                            break;
                        case "360":
                            alarmTime -= 6 * 60 * 60 * 1000;
                            break;
                        case "720":
                            alarmTime -= 12 * 60 * 60 * 1000;
                            break;
                        case "1440":
                            alarmTime -= 24 * 60 * 60 * 1000;
                            break;
                        case "4320":
                            // 3 * 24 * 60 * 60 * 1000 is 259,200,000 ms, inside int range, so the
                            // int product does not overflow.
                            alarmTime -= 3 *24 *60 * 60 * 1000;
                            break;
                    }
                    // With the reminder's alert switched on, fires on the first check that comes
                    // within 2 s of alarmTime (with the 1 s poll, when it is 1000..1999 ms ahead). A late
                    // check still fires it, and only once.
                    if ("true".equals(todo.getActive()) && alarmTime - c.getTimeInMillis() < 2000 && alarmTime - lastCheck >= 2000) {

                        Log.e(TAG, "被提醒了一条:" + dateTime);

                        // 创建提醒意图
                        startNotificationIntent = new Intent(this, AlarmReceiver.class);
                        // 携带提醒title和dsc
                        startNotificationIntent.putExtra("title", todo.getTitle());
                        startNotificationIntent.putExtra("dsc", todo.getmRemark());
                        startNotificationIntent.putExtra("ringTone", SPUtils.getInstance().getString("ring_tone", ""));

                        // 创建闹钟
                        alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                        // The reminder ID as request code gives each reminder its own
                        // PendingIntent, and FLAG_UPDATE_CURRENT refreshes its extras. This local
                        // hides the pendingIntent field, and the TimerTask below captures the
                        // local.
                        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, todo.getID(), startNotificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                        // Sound and vibration start right away, one to two seconds before
                        // alarmTime, without waiting for the broadcast; playing() first stops any
                        // ringtone already playing.
                        AlarmVibrateUtil.vibrate(getApplicationContext(), new long[]{500, 500}, 0);
                        AlarmMediaPlayer.playing(getApplicationContext());
                        alarmManager.set(AlarmManager.RTC_WAKEUP, alarmTime, pendingIntent);

                        Log.e(TAG, "发送单次提醒");
                        Log.e(TAG, "标题是:" + todo.getTitle());
                        Log.e(TAG, "时间是:" + alarmTime);
                        Log.e(TAG, "日期是:" + System.currentTimeMillis() / 1000 / 60 / 60 / 24);
                        Log.e(TAG, "铃声：" + SPUtils.getInstance().getString("ring_tone", ""));
                        // Replaces the set() above. From alarmTime on, the broadcast repeats every 60 s
                        // until the Timer cancels it.
                        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, alarmTime, 1000 * 60, pendingIntent);
                        Log.e("alarmManager", "setRepeating执行了设置的时间点a=" + alarmTime);
                        Timer timer = new Timer();
                        timer.schedule(new TimerTask() {
                            // Each reminder's timer counts its own seconds and cancels its own alarm.
                            private int ringTime = 0;

                            @Override
                            public void run() {
                                ringTime++;
                                // The task first runs at once and then every second, so ringTime
                                // passes 20 on the 21st run, about 20 s after firing.
                                if (ringTime > 20) {
                                    AlarmMediaPlayer.stop();
                                    AlarmVibrateUtil.cancelVirate();
                                    // Cancels this reminder's repeating broadcast about 20 s after
                                    // firing, before its 60 s repeat is due.
                                    alarmManager.cancel(pendingIntent);
                                    ringTime = 0;
                                    // Called from inside the task, so this run finishes and then
                                    // the Timer's thread ends.
                                    timer.cancel();
                                    Log.e("alarmManager", "alarmManager=" + alarmManager.toString());
                                }
                            }
                        }, 0, 1000);
                    }
                }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Set after the scan, even one that threw, to the time the scan compared against. Example:
        // lastCheck 10,000 and now 11,000 catch alarmTime 12,000..12,999. A 12,500 reminder fires
        // here, and on the next pass 12,500 - 11,000 = 1,500 < 2,000 keeps it from firing again.
        // Since the first lastCheck is the construction time, reminders already due when the
        // service starts do not fire.
        lastCheck = c.getTimeInMillis();
    }

    /**
     * This private no-arg method differs from Context.startForegroundService(Intent). On O and
     * later the channel has to exist before the notification built with CHANNEL_ID is shown.
     */
    private void startForegroundService() {
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel(CHANNEL_ID, CHANNEL_NAME);
        }

        remoteViewsSmall = new RemoteViews(getPackageName(), R.layout.layout_record_notification_small);
        remoteViewsSmall.setInt(R.id.container, "setBackgroundColor", Color.parseColor("#ffffff"));
        remoteViewsSmall.setTextViewText(R.id.appName, getApplicationContext().getApplicationInfo().loadLabel(getPackageManager()));
        remoteViewsSmall.setTextViewText(R.id.tv_title, "");
        remoteViewsSmall.setTextViewText(R.id.tv_desc, "");

        Intent notificationIntent = new Intent(getApplicationContext(), MainActivity.class);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, notificationIntent, 0);

        builder = new NotificationCompat.Builder(this, CHANNEL_ID);
        builder.setWhen(System.currentTimeMillis());
        builder.setSmallIcon(R.mipmap.ic_launcher);
        // PRIORITY_MIN, setOnlyAlertOnce, no defaults and no sound keep it quiet before O; from O
        // on the channel settings decide instead.
        builder.setPriority(NotificationCompat.PRIORITY_MIN);// 设置通知的重要程度

        builder.setContentIntent(pendingIntent);
        builder.setCustomContentView(remoteViewsSmall);
        builder.setOnlyAlertOnce(true);
        builder.setDefaults(0);
        builder.setSound(null);
        notification = builder.build();
        startForeground(NOTIF_ID, notification);
    }

    private String createNotificationChannel(String channelId, String channelName) {
        // The channel is created only when missing, so these settings are fixed once it exists;
        // the id passed in is returned unchanged.
        if (notificationManager.getNotificationChannel(channelId) == null) {
            NotificationChannel chan = new NotificationChannel(channelId, channelName,
                    NotificationManager.IMPORTANCE_LOW);
            chan.setLightColor(Color.BLUE);
            chan.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            // The channel has no sound and no vibration; on O and later this, rather than the
            // builder, keeps the notification silent.
            chan.setSound(null, null);
            chan.enableLights(false);//指示灯
            chan.enableVibration(false);//震动
            notificationManager.createNotificationChannel(chan);
        }
        return channelId;
    }
}
