/*
 * Vendor notch checks that probe each vendor's API by reflection or through a system feature. Any
 * failure to find or call that API counts as no notch.
 */
package org.cocos2dx.javascript.box.utils;

import android.content.Context;

/**
 * Android 9 以下各厂商的刘海屏判断，取不到时视为没有刘海
 */
public class Utils {
    public static boolean hasNotchHw(Context context) {
        try {
            Class<?> util = context.getClassLoader().loadClass("com.huawei.android.util.HwNotchSizeUtil");
            // The target method is static, so the receiver passed to invoke is ignored, and its
            // Boolean result is unboxed.
            return (Boolean) util.getMethod("hasNotchInScreen").invoke(util);
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean hasNotchXiaoMi(Context context) {
        try {
            Class<?> properties = context.getClassLoader().loadClass("android.os.SystemProperties");
            // Reads the ro.miui.notch system property with default 0; only the value 1 counts as a
            // notch.
            return (Integer) properties.getMethod("getInt", String.class, int.class).invoke(null, "ro.miui.notch", 0) == 1;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean hasNotchOPPO(Context context) {
        // No reflection here: the result is just whether the package manager reports this feature
        // flag.
        return context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }

    public static boolean hasNotchVIVO(Context context) {
        try {
            Class<?> feature = context.getClassLoader().loadClass("android.util.FtFeature");
            return (Boolean) feature.getMethod("isFeatureSupport", int.class).invoke(feature, 0x00000020);
        } catch (Exception e) {
            return false;
        }
    }
}
