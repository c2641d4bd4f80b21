// Stand-in for the maker's base utils: logging.
package com.appbox.baseutils;

import android.util.Log;

public class LogUtils {
    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void print(String msg) {
        Log.d("LogUtils", msg);
    }
}
