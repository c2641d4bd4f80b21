/*
 * Defines three int status codes for cached ads and answers whether a cache map holds at least one
 * ad for a slot. Each public check picks a map from AdCacheStore and a slot id, then delegates to
 * has. The slot id comes from the passed UnionAdSlot, from the caller, or from the bidding, other
 * or highest slot id that the ADX manager reports through AdTool.
 */
package com.lannevel.union.sdk.cache;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.union.sdk.UnionAdSlot;

import java.util.List;
import java.util.Map;

/** 缓存广告的状态与各缓存是否有广告 */
public class AdState {
    // 竞价后标记保留
    public static final int ACTIVE = 1;
    // 标记缓存，暂不做竞败上报
    public static final int CACHED = 2;
    // 已竞胜
    public static final int WON = 3;

    /**
     * A missing key and an empty list both give false, so a slot mapped to an empty list reads as
     * having no cache.
     */
    private static boolean has(Map<Long, ? extends List<?>> cache, long slotId) {
        List<?> ads = cache.get(slotId);
        return ads != null && ads.size() > 0;
    }

    public static boolean hasRewardCache(UnionAdSlot adSlot) {
        return has(AdCacheStore.biddingRewardCache, adSlot.getSlotId());
    }

    /**
     * This method and hasOtherRewardCache both look in biddingRewardCache and differ only in which
     * slot id the ADX manager supplies.
     */
    public static boolean hasBiddingRewardCache() {
        return has(AdCacheStore.biddingRewardCache, AdTool.getAdTool().getAdxManager().getBiddingSlotId());
    }

    public static boolean hasOtherRewardCache() {
        return has(AdCacheStore.biddingRewardCache, AdTool.getAdTool().getAdxManager().getOtherAdSlotId());
    }

    public static boolean hasHighestRewardCache() {
        return has(AdCacheStore.highPriceRewardCache, AdTool.getAdTool().getAdxManager().getHighestSlotId());
    }

    public static boolean hasThirdPartyRewardCache(long slotId) {
        return has(AdCacheStore.thirdPartyBiddingCache, slotId);
    }

    public static boolean hasFullScreenCache(UnionAdSlot adSlot) {
        return has(AdCacheStore.fullScreenBiddingCache, adSlot.getSlotId());
    }

    public static boolean hasBiddingFullScreenCache() {
        return has(AdCacheStore.fullScreenBiddingCache, AdTool.getAdTool().getAdxManager().getBiddingSlotId());
    }
}
