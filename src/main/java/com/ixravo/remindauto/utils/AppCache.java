package com.ixravo.remindauto.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The open activities, kept by RemindApplication's lifecycle callbacks.
 */
public class AppCache {
    private static final AppCache INSTANCE = new AppCache();
    private final List<Activity> activities = new ArrayList<>();

    public static AppCache get() {
        return INSTANCE;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * Finishes every open activity, top first, which closes the app.
     */
    public void clearStack() {
        List<Activity> open = new ArrayList<>(activities);
        for (int i = open.size() - 1; i >= 0; i--) {
            open.get(i).finish();
        }
        activities.clear();
    }
}
