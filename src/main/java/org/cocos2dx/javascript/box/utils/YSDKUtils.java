/*
 * Holder with one shared instance and an isInit flag that this class never sets. Both timer
 * methods are empty, so calling them has no effect.
 */
package org.cocos2dx.javascript.box.utils;

/**
 * YSDK：本游戏不初始化 YSDK，isInit 保持 false
 */
public class YSDKUtils {
    private static final YSDKUtils INSTANCE = new YSDKUtils();
    public static boolean isInit = false;

    public static YSDKUtils instance() {
        return INSTANCE;
    }

    public void startTimer() {
    }

    public void stopTimer() {
    }
}
