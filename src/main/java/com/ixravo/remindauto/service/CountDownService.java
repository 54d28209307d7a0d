/*
 * Keeps a foreground notification up and, when asked, runs a repeating one-second tick on the main
 * looper that calls RemindApplication.mCountDownCallbacks.countDown(). Each start command either
 * stops the tick, or rebuilds the notification from the intent's "title" and "dsc" extras. For the
 * start and restart actions it also reschedules the tick. The tick runnable posts itself again
 * each time, so it stops only when it is removed from the handler, which happens on the stop
 * action and in onDestroy.
 */
package com.ixravo.remindauto.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import androidx.core.app.NotificationCompat;

import com.ixravo.remindauto.MainActivity;
import com.ixravo.remindauto.R;
import com.ixravo.remindauto.base.RemindApplication;

/**
 * The once-a-second countdown tick for every screen in RemindApplication.mCountDownCallbacks,
 * run as a foreground service whose notification shows a reminder's title and remark.
 * ACTION_START_REMIND_SERVICE / RESTART_COUNT_REMIND_SERVICE (re)start the tick,
 * STOP_COUNT_REMIND_SERVICE stops it (sort mode). A start without an action (AlarmReceiver, via
 * startForegroundService) only updates the notification.
 */
public class CountDownService extends Service {
    private static final String ACTION_START = "ACTION_START_REMIND_SERVICE";
    private static final String ACTION_RESTART = "RESTART_COUNT_REMIND_SERVICE";
    private static final String ACTION_STOP = "STOP_COUNT_REMIND_SERVICE";
    private static final String CHANNEL_ID = "com.ixravo.remind.countdown";
    private static final String CHANNEL_NAME = "倒计时";
    private static final int NOTIF_ID = 183;

    /**
     * Built on the main looper, so countDown and the screens' callbacks run on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            RemindApplication.mCountDownCallbacks.countDown();
            // The next tick is scheduled one second after this one finishes its callbacks.
            mHandler.postDelayed(this, 1000);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String action = intent.getAction();
        if (ACTION_STOP.equals(action)) {
            // This stops only the tick; the service and any notification it already posted stay.
            mHandler.removeCallbacks(mTick);
            return START_NOT_STICKY;
        }
        // Runs for every start except a stop, including starts with no action, so a start sent
        // through startForegroundService still puts the service in the foreground. Reusing the
        // same id replaces the notification instead of adding a second one.
        startForeground(NOTIF_ID, buildNotification(intent.getStringExtra("title"), intent.getStringExtra("dsc")));
        if (ACTION_START.equals(action) || ACTION_RESTART.equals(action)) {
            // Removing any pending tick first keeps a repeated start from running two tick chains,
            // which would call countDown twice a second.
            mHandler.removeCallbacks(mTick);
            mHandler.postDelayed(mTick, 1000);
        }
        return START_NOT_STICKY;
    }

    private Notification buildNotification(String title, String dsc) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel that already exists does not make a duplicate, so doing this on
            // every build is harmless.
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_LOW);
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(channel);
        }
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
                new Intent(this, MainActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);
        // setOnlyAlertOnce stops repeated updates under the same id from alerting again, and
        // setOngoing keeps the notification from being swiped away.
        return new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setContentText(dsc)
                .setContentIntent(contentIntent)
                .setOnlyAlertOnce(true)
                .setOngoing(true)
                .build();
    }

    @Override
    public void onDestroy() {
        // Without this, the posted tick would keep calling countDown after the service is
        // destroyed.
        mHandler.removeCallbacks(mTick);
        super.onDestroy();
    }
}
