// Stand-in for the Meiqia customer-service SDK (its service is not rebuilt): init answers with a
// new client id.
package com.meiqia.meiqiasdk.util;

import android.content.Context;
import android.util.Log;

import com.meiqia.core.callback.OnInitCallback;

import java.util.UUID;

public class MQConfig {
    public static void init(Context context, String appKey, OnInitCallback callback) {
        Log.i("MQConfig", "init " + appKey);
        callback.onSuccess(UUID.randomUUID().toString());
    }
}
