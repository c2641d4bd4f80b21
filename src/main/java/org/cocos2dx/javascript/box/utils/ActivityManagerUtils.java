/*
 * Lifecycle callback, registered by BaseApplication, that tracks the most recently resumed
 * activity through a weak reference. It also stores the phone-permission outcome as a boolean in
 * shared preferences.
 */
package org.cocos2dx.javascript.box.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.appbox.baseutils.SpUtils;

import java.lang.ref.WeakReference;

/**
 * 记录当前页面与电话权限的结果
 */
public class ActivityManagerUtils implements Application.ActivityLifecycleCallbacks {
    private static final ActivityManagerUtils INSTANCE = new ActivityManagerUtils();
    /**
     * Starts empty, so getCurrentActivity returns null until an activity resumes. The weak
     * reference lets a finished activity be collected, after which it returns null again.
     */
    private WeakReference<Activity> current = new WeakReference<>(null);

    public static ActivityManagerUtils getInstance() {
        return INSTANCE;
    }

    public Activity getCurrentActivity() {
        return current.get();
    }

    public void grantedPhoneStatus() {
        // Uses the same file and key as deniedPhoneStatus, so whichever call came last decides the
        // stored value.
        SpUtils.putBoolean("file_user_data", "key_phone_status_granted", true);
    }

    public void deniedPhoneStatus() {
        SpUtils.putBoolean("file_user_data", "key_phone_status_granted", false);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Only resume updates the reference. Pause and destroy leave it on the old activity until
        // another activity resumes or the old one is collected.
        current = new WeakReference<>(activity);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) { }

    @Override
    public void onActivityStarted(Activity activity) { }

    @Override
    public void onActivityPaused(Activity activity) { }

    @Override
    public void onActivityStopped(Activity activity) { }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }

    @Override
    public void onActivityDestroyed(Activity activity) { }
}
