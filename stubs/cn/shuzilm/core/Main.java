// Stand-in for the ShuZiLM device SDK (its service is not rebuilt): init is logged.
package cn.shuzilm.core;

import android.content.Context;
import android.util.Log;

public class Main {
    public static void init(Context context, String key) {
        Log.i("ShuZiLM", "init " + key);
    }
}
