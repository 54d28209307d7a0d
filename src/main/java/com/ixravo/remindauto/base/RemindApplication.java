package com.ixravo.remindauto.base;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.blankj.utilcode.util.Utils;
import com.ixravo.remindauto.callback.CountDownCallback;
import com.ixravo.remindauto.db.ReminderDatabase;
import com.ixravo.remindauto.utils.AppCache;

import java.util.ArrayList;
import java.util.List;

public class RemindApplication extends Application {
    public static RemindApplication sInstance;
    /**
     * Main-thread handler.
     */
    public static Handler handler;
    public static final CountDownCallbacks mCountDownCallbacks = new CountDownCallbacks();

    // Set by the splash ad when the user has dealt with it.
    public static boolean isHandle;
    // Ad-free time left after a reward video, e.g. "1小时30分".
    public static String leftVideoTimeStr;

    // What the live wallpaper shows: set by the full-screen view each tick.
    public static String mWalltitle;
    public static long mCountTime;
    public static String mDateTime;
    public static boolean isWallPaperShow;
    private static int sSelectReminderId;
    private static ReminderDatabase sReminderDatabase;

    /**
     * True while at least one activity is started.
     */
    public boolean isForeground;
    private int startedActivities;

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        handler = new Handler(Looper.getMainLooper());
        // utilcodex initialises itself through a manifest provider, which is not merged here.
        Utils.init(this);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                AppCache.get().addActivity(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                startedActivities++;
                isForeground = true;
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                startedActivities--;
                isForeground = startedActivities > 0;
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                AppCache.get().removeActivity(activity);
            }
        });
    }

    public static RemindApplication getInstance() {
        return sInstance;
    }

    public static RemindApplication getsInstance() {
        return sInstance;
    }

    public int getScreenWidth() {
        return getResources().getDisplayMetrics().widthPixels;
    }

    public int getScreenHeight() {
        return getResources().getDisplayMetrics().heightPixels;
    }

    public static void setWallData(String title, long countTime, String dateTime) {
        mWalltitle = title;
        mCountTime = countTime;
        mDateTime = dateTime;
    }

    /**
     * The reminder the live wallpaper shows. The wallpaper draws its background from the files
     * FullScreenEditActivity saves, so the bitmap is not kept.
     */
    public static void setmSelectReminder(int id, ReminderDatabase db, Bitmap bitmap) {
        sSelectReminderId = id;
        sReminderDatabase = db;
    }

    public static int getSelectReminderId() {
        return sSelectReminderId;
    }

    public static ReminderDatabase getmReminderDatabase() {
        return sReminderDatabase;
    }

    /**
     * The screens that show a countdown. CountDownService calls countDown() once a second on the
     * main thread.
     */
    public static class CountDownCallbacks {
        private final List<CountDownCallback> callbacks = new ArrayList<>();

        public void addCountDownCallback(CountDownCallback callback) {
            if (!callbacks.contains(callback)) {
                callbacks.add(callback);
            }
        }

        public void removeCountDownCallback(CountDownCallback callback) {
            callbacks.remove(callback);
        }

        public void countDown() {
            for (CountDownCallback callback : new ArrayList<>(callbacks)) {
                callback.onCountDown();
            }
        }
    }
}
