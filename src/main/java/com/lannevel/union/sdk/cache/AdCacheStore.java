/*
 * Holds the shared ad caches as static maps from a slot id to a list of ads. Reward-video and
 * full-screen ads are kept in separate maps for each bidding source, and there is one flat
 * candidate list. The maps are plain mutable HashMaps shared by every caller. AdState reads them
 * to tell whether a slot has ads, and BiddingLossReporter walks newBiddingCache.
 */
package com.lannevel.union.sdk.cache;

import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** 广告缓存：每个广告位id对应一个按cpm排序的广告列表 */
public class AdCacheStore {
    // 瀑布流、竞价位和其他广告位的激励视频
    public static Map<Long, List<UnionRewardVideoAd>> biddingRewardCache = new HashMap<>();
    // 第三方bidding激励视频
    public static Map<Long, List<UnionRewardVideoAd>> thirdPartyBiddingCache = new HashMap<>();
    // 高价瀑布流激励视频
    public static Map<Long, List<UnionRewardVideoAd>> highPriceRewardCache = new HashMap<>();
    // 普通激励视频
    public static Map<Long, List<UnionRewardVideoAd>> normalCache = new HashMap<>();
    // 新bidding定时队列
    public static Map<Long, List<UnionRewardVideoAd>> newBiddingCache = new HashMap<>();
    // 瀑布流和竞价位的全屏视频
    public static Map<Long, List<UnionFullScreenVideoAd>> fullScreenBiddingCache = new HashMap<>();
    /**
     * Full-screen counterpart of thirdPartyBiddingCache, keyed by slot id.
     */
    public static Map<Long, List<UnionFullScreenVideoAd>> fullScreenThirdPartyBiddingCache = new HashMap<>();
    /**
     * Full-screen counterpart of highPriceRewardCache, keyed by slot id.
     */
    public static Map<Long, List<UnionFullScreenVideoAd>> fullScreenHighPriceCache = new HashMap<>();
    // 一次取缓存时参与比价的激励视频
    public static List<UnionRewardVideoAd> candidateRewardList = new ArrayList<>();
}
