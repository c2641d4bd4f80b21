// Stand-in for the ad SDK's event tracker (its upload server is not rebuilt): each core event is
// logged under the tag "ReportHandler" as "name {params}".
package com.lannevel.adx.sdk.tracker;

import android.util.Log;

import java.util.Map;

public class ReportHandler {
    public static void onCoreEvent(String event, Map<String, String> params) {
        Log.i("ReportHandler", event + " " + params);
    }
}
