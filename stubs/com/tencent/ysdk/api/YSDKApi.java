// Stand-in for YSDK (Tencent's game services are not rebuilt): results are logged.
package com.tencent.ysdk.api;

import android.content.Intent;
import android.util.Log;

public class YSDKApi {
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i("YSDKApi", "onActivityResult " + requestCode + " " + resultCode);
    }
}
