/*
 * Stamps the slot that will show an ad onto the cached reward ad's info and returns that same
 * object.
 */
package com.lannevel.union.sdk.cache;

import com.lannevel.union.sdk.UnionRewardVideoAd;

/** 把缓存中取出的广告交给请求的广告位 */
public class AdWrapper {

    /**
     * @return 带上展示广告位id的广告，没有广告时为null
     */
    public static UnionRewardVideoAd wrapRewardAd(long slotId, UnionRewardVideoAd cachedAd) {
        if (cachedAd == null) {
            return null;
        }
        // With no ad info the ad is still returned, just without a show slot id.
        if (cachedAd.getAdInfo() != null) {
            cachedAd.getAdInfo().setShowSlotId(slotId);
        }
        return cachedAd;
    }
}
