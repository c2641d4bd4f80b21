/*
 * Static helpers that prune the per-slot ad lists held in AdCacheStore for reward and full-screen
 * video ads. The pop methods log a list's cpm and cacheTime values and then remove the entry at
 * index 0. When an ad's bidding type is "2", they instead prune the third-party bidding list down
 * to entries that are ACTIVE and valid. Every method catches its own exceptions, so a failure
 * part-way leaves any earlier mutations in place and never reaches the caller.
 */
package com.lannevel.union.sdk.cache;

import android.util.Log;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.report.AdInfoReporter;

import java.util.Collections;

/** 广告缓存清理 */
public class AdCacheCleaner {

    /**
     * Empties six of the store's lists in order, then passes null to the ADX manager's
     * uploadConfig and resets the reporter; if any step throws, the later steps are skipped
     * silently.
     */
    public static void clearAllCache() {
        try {
            Log.d("WifiReceiver", "removeAllCacheAd");
            AdCacheStore.biddingRewardCache.clear();
            AdCacheStore.thirdPartyBiddingCache.clear();
            AdCacheStore.highPriceRewardCache.clear();
            AdCacheStore.fullScreenBiddingCache.clear();
            AdCacheStore.fullScreenThirdPartyBiddingCache.clear();
            AdCacheStore.fullScreenHighPriceCache.clear();
            AdTool.getAdTool().getAdxManager().uploadConfig(null);
            AdInfoReporter.reset();
        } catch (Exception exception) {
        }
    }

    public static void removeUnmarkedBidding(long slotId) {
        try {
            // A missing key, a null list and an empty list are all treated alike here: nothing is
            // logged or removed.
            if (AdCacheStore.thirdPartyBiddingCache.containsKey(slotId) && AdCacheStore.thirdPartyBiddingCache.get(slotId) != null && AdCacheStore.thirdPartyBiddingCache.get(slotId).size() > 0) {
                BLogger.d("UAD_BIDDING_CACHE_LOG", "启动bidding请求,cacheBiddingVideoAd.size=" + AdCacheStore.thirdPartyBiddingCache.get(slotId).size() + "删掉没有标记的bidding广告位");
                // The loop walks from the end so that remove(i) only shifts entries it has already
                // visited. For example, with [A active+valid, B inactive, C active+invalid], i=2
                // removes C, i=1 removes B and i=0 keeps A, leaving a size of 1.
                for (int i = AdCacheStore.thirdPartyBiddingCache.get(slotId).size() - 1; i >= 0; i--) {
                    // An entry survives only if both hold: its state is AdState.ACTIVE and
                    // isValid() returns true. Failing either one sends it to the else branch.
                    if (AdState.ACTIVE == AdCacheStore.thirdPartyBiddingCache.get(slotId).get(i).getAdInfo().getState() && AdCacheStore.thirdPartyBiddingCache.get(slotId).get(i).isValid()) {
                        BLogger.d("UAD_BIDDING_CACHE_LOG", "保留bidding缓存:cpm=" + AdCacheStore.thirdPartyBiddingCache.get(slotId).get(i).getAdInfo().getCpm() + " unitId=" + AdCacheStore.thirdPartyBiddingCache.get(slotId).get(i).getAdInfo().getUnitId());
                    } else {
                        BLogger.d("UAD_BIDDING_CACHE_LOG", "比价结束，清除bidding缓存:cpm=" + AdCacheStore.thirdPartyBiddingCache.get(slotId).get(i).getAdInfo().getCpm() + " unitId=" + AdCacheStore.thirdPartyBiddingCache.get(slotId).get(i).getAdInfo().getUnitId());
                        AdCacheStore.thirdPartyBiddingCache.get(slotId).remove(i);
                    }
                }
                BLogger.d("UAD_BIDDING_CACHE_LOG", "删掉没有标记的bidding广告位后,cacheBiddingVideoAd.size=" + AdCacheStore.thirdPartyBiddingCache.get(slotId).size());
            }
        } catch (Exception e) {
            // Unlike the pop methods, this catch logs the exception message instead of swallowing
            // it silently.
            BLogger.e("UAD_BIDDING_CACHE_LOG", "removeNCacheBiddingRewardAd Exception:" + e.getMessage());
        }
    }

    /**
     * Drops the head of the full-screen bidding list keyed by the ad's own slot id; slotId and the
     * bidding slot id are only used for logging. A missing or empty list under the ad's slot id
     * throws inside the try and is swallowed, so nothing is removed.
     */
    public static void popFullScreenCache(UnionFullScreenVideoAd ad, long slotId) {
        try {
            // getOrDefault makes a missing list give a size of 0. The get(slotId) inside the loop
            // therefore runs only when a list exists.
            for (int i = 0; i < AdCacheStore.fullScreenBiddingCache.getOrDefault(slotId, Collections.emptyList()).size(); i++) {
                BLogger.e("UAD_LOG", slotId + "->瀑布流列表的 cpm=" + AdCacheStore.fullScreenBiddingCache.get(slotId).get(i).getCpm());
            }
            // The bidding slot id from the ADX manager is used only to choose which list to log.
            // Its list is never changed here.
            long biddingSlotId = AdTool.getAdTool().getAdxManager().getBiddingSlotId();
            if (AdCacheStore.fullScreenBiddingCache.containsKey(biddingSlotId) && AdCacheStore.fullScreenBiddingCache.get(biddingSlotId).size() > 0) {
                for (int j = 0; j < AdCacheStore.fullScreenBiddingCache.get(biddingSlotId).size(); j++) {
                    BLogger.e("UAD_LOG", "竞价列表排序后列表的 cpm=" + AdCacheStore.fullScreenBiddingCache.get(biddingSlotId).get(j).getCpm() + " cacheTime=" + AdCacheStore.fullScreenBiddingCache.get(biddingSlotId).get(j).getCacheTime());
                }
            }
            // The head is removed from the list under the ad's own slot id. If that list is empty,
            // remove(0) throws and the catch below discards it.
            AdCacheStore.fullScreenBiddingCache.get(ad.getAdInfo().getSlotId()).remove(0);
        } catch (Exception exception) {
        }
    }

    public static void popRewardCache(UnionRewardVideoAd ad, long slotId) {
        try {
            // Bidding type "2" selects pruning of the third-party list instead of popping a head
            // entry.
            if ("2".equals(ad.getAdInfo().getBiddingType())) {
                // If there is no list for slotId, get returns null and size() throws. The
                // exception is swallowed, so removeUnmarkedBidding is never reached.
                for (int i = 0; i < AdCacheStore.thirdPartyBiddingCache.get(slotId).size(); i++) {
                    BLogger.e("UAD_LOG", slotId + "->第三方bidding列表的 cpm=" + AdCacheStore.thirdPartyBiddingCache.get(slotId).get(i).getCpm() + " cacheTime=" + AdCacheStore.thirdPartyBiddingCache.get(slotId).get(i).getCacheTime());
                }
                removeUnmarkedBidding(slotId);
            } else {
                // In this branch the slotId argument is not used; the list that gets popped is the
                // one under the global bidding slot id.
                long biddingSlotId = AdTool.getAdTool().getAdxManager().getBiddingSlotId();
                for (int j = 0; j < AdCacheStore.biddingRewardCache.get(biddingSlotId).size(); j++) {
                    BLogger.e("UAD_LOG", "竞价列表排序后列表的 cpm=" + AdCacheStore.biddingRewardCache.get(biddingSlotId).get(j).getCpm() + " cacheTime=" + AdCacheStore.biddingRewardCache.get(biddingSlotId).get(j).getCacheTime());
                }
                // This removal is not guarded. A missing list (null) or an empty one throws, and
                // the catch discards the failure with nothing removed.
                AdCacheStore.biddingRewardCache.get(biddingSlotId).remove(0);
            }
        } catch (Exception exception) {
        }
    }

    public static void popHighPriceRewardCache(UnionRewardVideoAd ad, long slotId, long highPriceSlotId) {
        try {
            // This branch works the same as the type "2" path of popRewardCache, including the
            // skip when slotId has no list.
            if ("2".equals(ad.getAdInfo().getBiddingType())) {
                for (int i = 0; i < AdCacheStore.thirdPartyBiddingCache.get(slotId).size(); i++) {
                    BLogger.e("UAD_LOG", slotId + "->第三方bidding列表的 cpm=" + AdCacheStore.thirdPartyBiddingCache.get(slotId).get(i).getCpm() + " cacheTime=" + AdCacheStore.thirdPartyBiddingCache.get(slotId).get(i).getCacheTime());
                }
                removeUnmarkedBidding(slotId);
            } else if (AdCacheStore.highPriceRewardCache.containsKey(highPriceSlotId) && AdCacheStore.highPriceRewardCache.get(highPriceSlotId).size() > 0) {
                for (int j = 0; j < AdCacheStore.highPriceRewardCache.get(highPriceSlotId).size(); j++) {
                    BLogger.e("UAD_LOG", "高价列表排序后列表的 cpm=" + AdCacheStore.highPriceRewardCache.get(highPriceSlotId).get(j).getCpm() + " cacheTime=" + AdCacheStore.highPriceRewardCache.get(highPriceSlotId).get(j).getCacheTime());
                }
                // The highPriceSlotId argument alone picks the list; slotId matters only in the
                // type "2" branch.
                AdCacheStore.highPriceRewardCache.get(highPriceSlotId).remove(0);
            }
        } catch (Exception exception) {
        }
    }

    /**
     * This applies the same keep rule as removeUnmarkedBidding, but to newBiddingCache, and logs
     * only the sizes before and after.
     */
    public static void removeInvalidNewBidding(long slotId) {
        try {
            if (AdCacheStore.newBiddingCache.containsKey(slotId) && AdCacheStore.newBiddingCache.get(slotId) != null && AdCacheStore.newBiddingCache.get(slotId).size() > 0) {
                BLogger.d("UAD_BIDDING_CACHE_LOG", "启动bidding定时请求,cacheBiddingVideoAdNew.size=" + AdCacheStore.newBiddingCache.get(slotId).size() + "删掉没有标记的bidding广告位");
                // The reverse iteration serves the same purpose as in removeUnmarkedBidding:
                // removing by index never skips an unvisited entry.
                for (int i = AdCacheStore.newBiddingCache.get(slotId).size() - 1; i >= 0; i--) {
                    // The negated condition removes every entry that is not both ACTIVE and valid.
                    if (!(AdState.ACTIVE == AdCacheStore.newBiddingCache.get(slotId).get(i).getAdInfo().getState() && AdCacheStore.newBiddingCache.get(slotId).get(i).isValid())) {
                        AdCacheStore.newBiddingCache.get(slotId).remove(i);
                    }
                }
                BLogger.d("UAD_BIDDING_CACHE_LOG", "启动bidding定时请求,cacheBiddingVideoAdNew.size=" + AdCacheStore.newBiddingCache.get(slotId).size());
            }
        } catch (Exception e) {
            BLogger.e("UAD_BIDDING_CACHE_LOG", "removeCacheNewBiddingRewardAd Exception:" + e.getMessage());
        }
    }

    /**
     * Logs the waterfall list for slotId and the bidding list, then pops the head of the list
     * keyed by the ad's own slot id, also when slotId has no list.
     */
    public static void popRewardCacheFromSlot(UnionRewardVideoAd ad, long slotId) {
        try {
            // For type "2", the behaviour matches popRewardCache. Any other type logs two lists
            // and pops a head.
            if ("2".equals(ad.getAdInfo().getBiddingType())) {
                for (int i = 0; i < AdCacheStore.thirdPartyBiddingCache.get(slotId).size(); i++) {
                    BLogger.e("UAD_LOG", slotId + "->第三方bidding列表的 cpm=" + AdCacheStore.thirdPartyBiddingCache.get(slotId).get(i).getCpm() + " cacheTime=" + AdCacheStore.thirdPartyBiddingCache.get(slotId).get(i).getCacheTime());
                }
                removeUnmarkedBidding(slotId);
            } else {
                // getOrDefault lets a slotId with no waterfall list log nothing instead of
                // throwing before the pop below.
                for (int j = 0; j < AdCacheStore.biddingRewardCache.getOrDefault(slotId, Collections.emptyList()).size(); j++) {
                    BLogger.e("UAD_LOG", slotId + "->瀑布流列表的 cpm=" + AdCacheStore.biddingRewardCache.get(slotId).get(j).getCpm() + " cacheTime=" + AdCacheStore.biddingRewardCache.get(slotId).get(j).getCacheTime());
                }
                long biddingSlotId = AdTool.getAdTool().getAdxManager().getBiddingSlotId();
                // The bidding list is only logged, and only when present and non-empty.
                if (AdCacheStore.biddingRewardCache.containsKey(biddingSlotId) && AdCacheStore.biddingRewardCache.get(biddingSlotId).size() > 0) {
                    for (int j = 0; j < AdCacheStore.biddingRewardCache.get(biddingSlotId).size(); j++) {
                        BLogger.e("UAD_LOG", "竞价列表排序后列表的 cpm=" + AdCacheStore.biddingRewardCache.get(biddingSlotId).get(j).getCpm() + " cacheTime=" + AdCacheStore.biddingRewardCache.get(biddingSlotId).get(j).getCacheTime());
                    }
                }
                // The key here is the ad's own slot id rather than slotId or the bidding slot id.
                // A missing or empty list there throws and is swallowed.
                AdCacheStore.biddingRewardCache.get(ad.getAdInfo().getSlotId()).remove(0);
            }
        } catch (Exception exception) {
        }
    }
}
