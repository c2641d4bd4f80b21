/*
 * Checks whether the app's notifications are enabled and reports denied permissions as a
 * u_permission_denied event.
 */
package org.cocos2dx.javascript.box.utils.permission;

import android.app.NotificationManager;
import android.content.Context;

import org.cocos2dx.javascript.box.boxtracker.MultiProcessBoxTracker;

import java.util.HashMap;
import java.util.Map;

/**
 * 通知开关检查与拒绝权限的上报
 */
public class PhonePermissionUtils {
    public static boolean checkNotifySetting(Context context) {
        return context.getSystemService(NotificationManager.class).areNotificationsEnabled();
    }

    public static void reportPermissionDenied(boolean neverAsk, String[] permissions) {
        Map<String, String> params = new HashMap<>();
        params.put("never_ask", String.valueOf(neverAsk));
        // Permissions are joined with commas, so [A, B] becomes "A,B", and never_ask is sent as
        // the text true or false.
        params.put("permissions", String.join(",", permissions));
        MultiProcessBoxTracker.onEvent("u_permission_denied", params);
    }
}
