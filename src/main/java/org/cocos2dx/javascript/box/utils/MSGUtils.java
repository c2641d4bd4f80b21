/*
 * Collects device brand, model, OS release, SDK level, screen size and density, and sends them as
 * a single u_msg_report event through the box tracker.
 */
package org.cocos2dx.javascript.box.utils;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import org.cocos2dx.javascript.box.boxtracker.MultiProcessBoxTracker;

import java.util.HashMap;
import java.util.Map;

/**
 * 设备信息上报
 */
public class MSGUtils {
    public static void startMSGReport(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        Map<String, String> params = new HashMap<>();
        params.put("brand", Build.BRAND);
        params.put("model", Build.MODEL);
        params.put("os_version", Build.VERSION.RELEASE);
        params.put("sdk_int", String.valueOf(Build.VERSION.SDK_INT));
        // Width x height in pixels for the current orientation, for example "1080x2340".
        params.put("screen", metrics.widthPixels + "x" + metrics.heightPixels);
        params.put("density", String.valueOf(metrics.density));
        MultiProcessBoxTracker.onEvent("u_msg_report", params);
    }
}
