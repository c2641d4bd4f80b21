/*
 * Logs a single init of the safety SDK with the channel. Later calls return at once because isInit
 * is set on the first call.
 */
package org.cocos2dx.javascript.box.utils;

import android.content.Context;

import com.appbox.baseutils.LogUtils;

/**
 * 安全 SDK 的初始化入口：本游戏未打包安全 SDK，只记下一次初始化
 */
public class TTSafeSDKUtils {
    private static boolean isInit = false;

    public static void initSafeSDK(Context context, String channel) {
        if (isInit) {
            return;
        }
        isInit = true;
        LogUtils.log("TTSafeSDKUtils", "initSafeSDK channel=" + channel);
    }
}
