/*
 * Keeps a static map of activities keyed by name, so that one call can finish every registered
 * activity at once, as the login screen does after a successful login.
 */
package com.tormevo.jiushuixunjia;

import android.app.Activity;
import android.app.Application;

import java.util.HashMap;
import java.util.Map;

public class App extends Application {
    //需要统一关闭的activity
    private static Map<String, Activity> destoryMap = new HashMap<>();

    public static void addDestoryActivity(Activity activity, String activityName) {
        // Reusing a name replaces the earlier activity, and the replaced one is no longer finished
        // by delAllActivity.
        destoryMap.put(activityName, activity);
    }

    public static void delAllActivity() {
        for (Activity activity : destoryMap.values()) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        // Clearing the map drops its references, so finished activities are not held by this map.
        destoryMap.clear();
    }
}
