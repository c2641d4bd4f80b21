/*
 * Asks the box server's update_info for the latest version code. If that code is higher than the
 * installed one, it shows a dialog whose update button opens the returned URL with an ACTION_VIEW
 * intent. The callback runs on the main thread because BoxApi posts success there.
 */
package org.cocos2dx.javascript.box.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;

import com.appbox.baseutils.LogUtils;

/**
 * 版本更新：盒子服务器的版本高于本机时弹框提示下载
 */
public class APKUpdateUtils {
    private static final APKUpdateUtils INSTANCE = new APKUpdateUtils();

    public static APKUpdateUtils instance() {
        return INSTANCE;
    }

    public void checkUpdate(Activity activity, String channelId) {
        BoxApi.get("update_info", json -> {
            long current;
            try {
                // getLongVersionCode needs API 28. If the installed version cannot be read, the
                // check stops without a dialog.
                current = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).getLongVersionCode();
            } catch (Exception e) {
                return;
            }
            LogUtils.log("APKUpdateUtils", channelId + " version " + current + " latest " + json.getLongValue("version_code"));
            // Skipped when the server code is equal or lower (server 12 against installed 12 shows
            // nothing) or when the activity is finishing, so no dialog is attached to a closing
            // page.
            if (json.getLongValue("version_code") <= current || activity.isFinishing()) {
                return;
            }
            new AlertDialog.Builder(activity)
                    .setTitle("发现新版本 " + json.getString("version_name"))
                    .setMessage(json.getString("desc"))
                    .setPositiveButton("更新", (d, w) -> activity.startActivity(
                            new Intent(Intent.ACTION_VIEW, Uri.parse(json.getString("url")))))
                    .setNegativeButton("稍后", null)
                    .show();
        }, error -> LogUtils.log("APKUpdateUtils", "checkUpdate error " + error.getMessage()));
    }
}
