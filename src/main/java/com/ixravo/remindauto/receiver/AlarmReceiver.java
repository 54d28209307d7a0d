/*
 * Handles the broadcast AlarmService schedules for a due reminder: posts a high-priority
 * notification from the "title" and "dsc" extras, then passes the same Intent on to
 * CountDownService. The sound follows the "ring_tone" preference, with an empty value meaning the
 * system default and anything else read as a ringtone Uri. Notifications use channel id "Default",
 * which differs from the "com.ixravo.remind.Id" channel AlarmService creates. As a result the
 * alert channel and the quiet foreground channel keep separate importance and sound settings.
 */
package com.ixravo.remindauto.receiver;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import com.blankj.utilcode.util.SPUtils;
import com.ixravo.remindauto.MainActivity;
import com.ixravo.remindauto.R;
import com.ixravo.remindauto.service.CountDownService;

/**
 * 广播接收器
 */
public class AlarmReceiver extends BroadcastReceiver {

    private static final String TAG = "AlarmReceiver";
    private static final int NOTIFICATION_ID_1 = 182;

    private static final String KEY_VIBRATE = "vibrator";
    private static final String KEY_RINGTONE = "ring_tone";
    /**
     * onReceive fills these before showNormal reads them, so showNormal relies on being called
     * after them.
     */
    private String ringTone;
    private String title, dsc;
    private String CHANNEL_ID = "Default";
    private String CHANNEL_NAME = "com.ixravo.remind.Id";


    @Override
    public void onReceive(Context context, Intent intent) {
        ringTone = intent.getStringExtra("ringTone");
        title = intent.getStringExtra("title");
        Log.e(TAG, title);
        dsc = intent.getStringExtra("dsc");
        showNormal(context);

        // 启动前台服务显示闹钟
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(context, CountDownService.class);
        // From O on, a background start needs startForegroundService, and CountDownService then
        // has to call startForeground in time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }


    /*
     * 通知
     * */
    private void showNormal(Context context) {
        // 点击的意图ACTION是跳转到Intent
        Intent resultIntent = new Intent(context, MainActivity.class);
        // Request code 0 with FLAG_UPDATE_CURRENT makes every notification share one PendingIntent
        // to MainActivity, used for both the full-screen and the tap action.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(
                context,
                0,
                resultIntent,
                PendingIntent.FLAG_UPDATE_CURRENT
        );

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // 创建通知
        Notification.Builder builder = new Notification.Builder(context);
        builder.setSmallIcon(R.mipmap.ic_launcher)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher))
                .setTicker("设定的时间到了！")
                .setContentInfo("提醒")
                .setContentTitle(title)
                .setContentText(dsc)
                .setAutoCancel(true)// 点击后自动消失
                .setPriority(Notification.PRIORITY_MAX)
                .setFullScreenIntent(resultPendingIntent, true) //横幅关键信息
                .setContentIntent(resultPendingIntent);

        // 对Builder进行配置
        if (SPUtils.getInstance().getString("ring_tone", "").equals("")) {
            builder.setDefaults(Notification.DEFAULT_ALL);//设置默认声音、震动
            Log.e(TAG, "默认铃声");
        } else {
            builder.setSound(Uri.parse(SPUtils.getInstance().getString("ring_tone", "")));
            builder.setDefaults(Notification.DEFAULT_VIBRATE);//设置默认震动
            Log.e(TAG, SPUtils.getInstance().getString("ring_tone", ""));
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder.setVisibility(Notification.VISIBILITY_PUBLIC); //锁屏可见
        }
        // createNotificationChannel does nothing if the channel exists, so its importance and sound
        // are fixed at first creation. From O on, they, not the builder's priority or sound, decide
        // how the notification alerts: high (heads-up) with the chosen ringtone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME,
                    NotificationManager.IMPORTANCE_HIGH);
            // A new channel gets the chosen ringtone only when one is set; with none it keeps the
            // system default notification sound.
            if (!SPUtils.getInstance().getString("ring_tone", "").equals("")) {
                notificationChannel.setSound(Uri.parse(SPUtils.getInstance().getString("ring_tone", "")), Notification.AUDIO_ATTRIBUTES_DEFAULT);
            }
            manager.createNotificationChannel(notificationChannel);
            builder.setChannelId(CHANNEL_ID);
        }

        // 利用NotificationManager发出通知
        manager.notify(NOTIFICATION_ID_1, builder.build());//发送通知

    }

}
