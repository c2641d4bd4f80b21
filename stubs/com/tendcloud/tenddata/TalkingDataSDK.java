// Stand-in for the TalkingData SDK (its analytics service is not rebuilt): calls are logged under
// the tag "TalkingData".
package com.tendcloud.tenddata;

import android.content.Context;
import android.util.Log;

public class TalkingDataSDK {
    public static void init(Context context, String appId, String channel, String custom) {
        Log.i("TalkingData", "init " + appId + " " + channel);
    }

    public static void setVerboseLogDisable() {
    }

    public static void onPageBegin(Context context, String page) {
        Log.i("TalkingData", "pageBegin " + page);
    }

    public static void onPageEnd(Context context, String page) {
        Log.i("TalkingData", "pageEnd " + page);
    }
}
