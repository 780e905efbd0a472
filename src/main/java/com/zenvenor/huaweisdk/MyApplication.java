package com.zenvenor.huaweisdk;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * The app's Application. It hands out the app info (AppConfig) and follows the activities'
 * lifecycle, so CustomAppActivity knows which activity is on top and whether the app has just come
 * back from the background.
 */
public class MyApplication extends Application implements Application.ActivityLifecycleCallbacks {
    private static MyApplication instance;
    private int startedActivities = 0;
    private boolean backFromBackground = false;
    private Activity topActivity;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        registerActivityLifecycleCallbacks(this);
    }

    public static MyApplication getInstance() {
        return instance;
    }

    public static AppConfig getAppInfo() {
        return AppConfig.getInstance(instance);
    }

    /**
     * True only when the app has come back from the background: its last started activity came to
     * the foreground with none of its activities started before.
     */
    public boolean canShowSplash() {
        return backFromBackground;
    }

    /** The activity last resumed. */
    public Activity getTopActivity() {
        return topActivity;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        backFromBackground = startedActivities == 0 && topActivity != null;
        startedActivities++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        topActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        backFromBackground = false;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedActivities--;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
