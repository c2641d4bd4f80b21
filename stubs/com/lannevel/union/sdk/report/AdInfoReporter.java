// Stand-in for the ad SDK's ad report (its server is not rebuilt): each report is logged under
// the tag "AdInfoReporter".
package com.lannevel.union.sdk.report;

import android.util.Log;

import com.lannevel.union.sdk.AdInfo;

public class AdInfoReporter {
    public static void reportCacheHit(AdInfo info) {
        Log.i("AdInfoReporter", "cache_hit slot=" + info.slotId + " show_slot=" + info.showSlotId
                + " source=" + info.source + " cpm=" + info.cpm + " cache_count=" + info.cacheCount);
    }

    public static void reset() {
        Log.i("AdInfoReporter", "reset");
    }
}
