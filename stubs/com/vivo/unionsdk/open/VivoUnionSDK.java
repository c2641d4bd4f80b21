// Stand-in for the vivo union SDK (vivo's account and billing services are not rebuilt): login
// signs in a local account at once, exit asks in a dialog, and the billing side has no missed
// orders.
package com.vivo.unionsdk.open;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class VivoUnionSDK {
    private static VivoAccountCallback accountCallback;

    public static void initSdk(Context context, String appId, boolean isDebug) {
        Log.i("VivoUnionSDK", "init " + appId);
    }

    public static void registerAccountCallback(Activity activity, VivoAccountCallback callback) {
        accountCallback = callback;
    }

    public static void login(Activity activity) {
        String openid = UUID.randomUUID().toString();
        activity.runOnUiThread(() -> accountCallback.onVivoAccountLogin(openid, "token-" + openid, "vivo-user"));
    }

    public static List<String> queryMissOrderResult(String uid) {
        return new ArrayList<>();
    }

    public static void exit(Activity activity, VivoExitCallback callback) {
        new AlertDialog.Builder(activity)
                .setMessage("确定退出游戏吗？")
                .setPositiveButton("退出", (d, w) -> callback.onExitConfirm())
                .setNegativeButton("取消", (d, w) -> callback.onExitCancel())
                .show();
    }
}
