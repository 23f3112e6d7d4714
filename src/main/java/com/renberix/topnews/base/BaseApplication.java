/*
 * Holds the process-wide state that must exist before any screen: a static instance for code
 * without a Context, the image loader set-up, a network flag updated from broadcasts, and a list
 * of live activities filled by lifecycle callbacks. exitApp walks that list, and getLoginInfo
 * reads the stored login reply on each call.
 */
package com.renberix.topnews.base;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.renberix.topnews.constants.AppConstants;
import com.renberix.topnews.model.login.UserRegisterResponseVo;
import com.renberix.topnews.utils.FileObjectUtils;
import com.renberix.topnews.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The application. At start it sets up the image loader (ImageLoaderUtils pauses it while lists
 * scroll), follows the connectivity in AppConstants.isNetworkAvailable and keeps the open
 * activities so that exitApp can close them.
 */
public class BaseApplication extends Application {

    /**
     * Set in onCreate, so getInstance returns null until the application has been created.
     */
    private static BaseApplication instance;

    /** Set by MainActivity: true while it is in the foreground. */
    public boolean isUpdating;

    /**
     * Holds every activity between its onActivityCreated and onActivityDestroyed; a recreated
     * activity is removed as the old instance and added again as the new one.
     */
    private final List<Activity> activities = new ArrayList<>();

    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first so that code run by the later set-up steps can already reach getInstance.
        instance = this;
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        // The connectivity broadcast is sticky, so the flag is set at once and then on each change.
        registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                AppConstants.isNetworkAvailable = NetworkUtils.isConnected(context);
            }
        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activities.add(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activities.remove(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    /**
     * Finishes every open activity and ends the process.
     */
    public void exitApp() {
        // Loops over a copy, so an onActivityDestroyed removal during the loop cannot throw
        // ConcurrentModificationException.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        // finish only schedules each activity's destruction, so killing the process right after
        // may end it before those callbacks run.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * The user that login stored in the "loginInfo" file, or null when nobody is logged in.
     */
    public UserRegisterResponseVo getLoginInfo() {
        // Reads the file again on every call, so it reflects the latest write; the cast fails if
        // the file holds another type.
        return (UserRegisterResponseVo) FileObjectUtils.readObject(this, "loginInfo");
    }
}
