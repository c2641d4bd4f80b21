/*
 * Application subclass that keeps a static handle to itself as the app-wide Context and records
 * the process name. At startup it also sets up the context holder and registers the activity
 * tracker.
 */
package org.cocos2dx.javascript;

import android.app.Application;
import android.content.Context;

import com.appbox.baseutils.ContextHolder;

import org.cocos2dx.javascript.box.utils.ActivityManagerUtils;

public class BaseApplication extends Application {
    public static String processName;
    private static Context context;

    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first in onCreate so getContext works for the steps that follow. Before onCreate
        // runs, getContext returns null.
        context = this;
        processName = getProcessName();
        ContextHolder.init(this);
        registerActivityLifecycleCallbacks(ActivityManagerUtils.getInstance());
    }
}
