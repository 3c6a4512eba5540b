/*
 * Keeps one shared, lazily created list of open activities, which callers add to when an activity
 * opens and remove from when it closes. Remove drops only the first equal entry, so an activity
 * added twice stays listed once.
 */
package com.zenratra.gxmb.utils;

import android.app.Activity;

import java.util.LinkedList;
import java.util.List;

/**
 * 记录打开着的 Activity
 */
public class ActivitiesManager {
    private static ActivitiesManager mInstance;
    private final List<Activity> mActivities = new LinkedList<>();

    private ActivitiesManager() {
    }

    public static ActivitiesManager getInstance() {
        if (mInstance == null) {
            mInstance = new ActivitiesManager();
        }
        return mInstance;
    }

    public void addActivity(Activity activity) {
        mActivities.add(activity);
    }

    public void removeActivity(Activity activity) {
        mActivities.remove(activity);
    }
}
