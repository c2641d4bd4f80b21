/*
 * Thin wrappers over VivoUnionSDK that initialize it with the configured app id, start login on an
 * activity, and log the missed orders for a user id.
 */
package org.cocos2dx.javascript.box.utils;

import android.app.Activity;
import android.content.Context;

import com.appbox.baseutils.LogUtils;
import com.vivo.unionsdk.open.VivoUnionSDK;

import org.cocos2dx.javascript.box.appconfig.AppConfigManager;

import java.util.List;

/**
 * vivo 联运 SDK：初始化、登录与补单查询
 */
public class VivoUnionHelper {
    public static void initSdk(Context context, boolean isDebug) {
        VivoUnionSDK.initSdk(context, AppConfigManager.getInstance().getVivoAppId(), isDebug);
    }

    public static void login(Activity activity) {
        VivoUnionSDK.login(activity);
    }

    /** 查询登录账号漏掉的订单 */
    public static void queryMissOrderResult(String uid) {
        // The order list is only logged; nothing here acts on it.
        List<String> orders = VivoUnionSDK.queryMissOrderResult(uid);
        LogUtils.log("VivoUnionHelper", "missed orders of " + uid + ": " + orders);
    }
}
