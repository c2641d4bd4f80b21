/*
 * Serves rewarded and full-screen video ads to a caller's listener from the static lists in
 * AdCacheStore, keyed by slot id. Each public loader first needs a non-null listener, isTimeout
 * false and its AdState guards. It then picks an ad, copies its cache time, sort, switch and cpm
 * onto the UnionAdSlot, calls onLoad and removes the ad from its cache. The private pickers weigh
 * a slot's own head against heads stored under the bidding and other slot ids that the ADX manager
 * supplies, and tag the winner's ad info with the slot it is shown in. The guards of the three
 * rewarded loaders for slot, bidding and third-party lists use hasRewardCache and
 * hasBiddingRewardCache without overlap, so for one cache state at most one of them passes.
 */
package com.lannevel.union.sdk.cache;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.report.AdInfoReporter;
import com.lannevel.union.sdk.utils.ComparatorSort;

import java.util.Collections;
import java.util.List;

public class AdCacheLoader {

    /**
     * 从瀑布流、竞价和其他广告位缓存中取cpm最高的激励视频
     */
    private static UnionRewardVideoAd pickRewardCache(long slotId) {
        // Holds this slot's own head so the catch block can still return it when a later step
        // throws.
        UnionRewardVideoAd pickRewardAd = null;
        AdCacheStore.candidateRewardList.clear();
        try {
            // A slot with no list has no waterfall candidate, so the bidding and other-slot
            // candidates below still compete.
            if (AdCacheStore.biddingRewardCache.getOrDefault(slotId, Collections.emptyList()).size() > 0) {
                pickRewardAd = AdCacheStore.biddingRewardCache.get(slotId).get(0);
                // candidateRewardList is a shared static list, emptied at the start of each pick,
                // so only this call's candidates are sorted.
                AdCacheStore.candidateRewardList.add(pickRewardAd);
            }

            if (AdState.hasBiddingRewardCache()) {
                UnionRewardVideoAd biddingAd = AdCacheStore.biddingRewardCache.get(AdTool.getAdTool().getAdxManager().getBiddingSlotId()).get(0);
                AdCacheStore.candidateRewardList.add(biddingAd);
            }
            if (AdState.hasOtherRewardCache()) {
                long adOtherSlotId = AdTool.getAdTool().getAdxManager().getOtherAdSlotId();
                AdCacheStore.candidateRewardList.add(AdCacheStore.biddingRewardCache.get(adOtherSlotId).get(0));
            }
            // Ordering is whatever ComparatorSort defines; everything after this treats index 0 as
            // the winner.
            Collections.sort(AdCacheStore.candidateRewardList, new ComparatorSort());
            for (int i = 0; i < AdCacheStore.candidateRewardList.size(); i++) {
                BLogger.d("UAD_LOG", AdCacheStore.candidateRewardList.get(i).getAdInfo().getSlotId() + " 场景cpm最高缓存信息" +
                        " source=" + AdCacheStore.candidateRewardList.get(i).getAdInfo().getSource() +
                        " cpm=" + AdCacheStore.candidateRewardList.get(i).getAdInfo().getCpm() + " unitId=" + AdCacheStore.candidateRewardList.get(i).getAdInfo().getUnitId());
            }

            long biddingId = AdTool.getAdTool().getAdxManager().getBiddingSlotId();
            long noBiddingId = AdTool.getAdTool().getAdxManager().getOtherAdSlotId();

            // If no candidate was added, get(0) throws IndexOutOfBoundsException and the catch
            // returns pickRewardAd, which is then null. The head's own slot id shows which source
            // won: the bidding slot, the other slot, or the requested slot.
            if (AdCacheStore.candidateRewardList.get(0).getAdInfo().getSlotId() == biddingId) {
                AdCacheStore.candidateRewardList.get(0).getAdInfo().setBiddingWin(true);
                // showSlotId records the requesting slot, because the winning ad was taken from a
                // different slot's list.
                AdCacheStore.candidateRewardList.get(0).getAdInfo().setShowSlotId(slotId);
                BLogger.e("UAD_LOG", biddingId + " 场景自有竞价成功，继续和bidding比价");
            } else if (AdCacheStore.candidateRewardList.get(0).getAdInfo().getSlotId() == noBiddingId) {
                AdCacheStore.candidateRewardList.get(0).getAdInfo().setOtherSlotWin(true);
                // 下游渠道id，用于上报
                AdCacheStore.candidateRewardList.get(0).getAdInfo().setShowSlotId(slotId);
                BLogger.e("UAD_LOG", noBiddingId + " 场景自有竞价成功，继续和bidding比价");
            } else {
                BLogger.d("UAD_LOG", slotId + " 场景自有竞价成功，继续和bidding比价");
            }
            return AdCacheStore.candidateRewardList.get(0);
        } catch (Exception e) {
            return pickRewardAd;
        }
    }

    /**
     * 取瀑布流缓存的全屏视频，场景支持竞价时与竞价缓存比价
     */
    private static UnionFullScreenVideoAd pickFullScreenAd(long slotId) {
        UnionFullScreenVideoAd normalAd = null;
        try {
            // A slot with no list or an empty one has no waterfall head, so the bidding ad can win
            // alone below.
            List<UnionFullScreenVideoAd> normalAds = AdCacheStore.fullScreenBiddingCache.get(slotId);
            normalAd = normalAds == null || normalAds.isEmpty() ? null : normalAds.get(0);
            // When wfIsBd is false for this slot, no comparison happens and the slot's own head,
            // or null, is returned at the end.
            boolean wfIsBd = AdTool.getAdTool().getAdxManager().wfIsBd(slotId);
            //场景支持竞价，则用竞胜的结果传递
            if (AdState.hasBiddingFullScreenCache() && wfIsBd) {
                UnionFullScreenVideoAd biddingAd = AdCacheStore.fullScreenBiddingCache.get(AdTool.getAdTool().getAdxManager().getBiddingSlotId()).get(0);
                // With no own head, the bidding ad wins by default and is tagged as a bidding win
                // shown in slotId.
                if (normalAd == null && biddingAd != null) {
                    if (biddingAd.getAdInfo() != null) {
                        biddingAd.getAdInfo().setBiddingWin(true);
                        biddingAd.getAdInfo().setShowSlotId(slotId);
                    }
                    return biddingAd;
                }
                // Both cpm strings are parsed as doubles and only a strictly higher bid wins: 5.2
                // against 5.0 returns the bidding ad, while 5.0 against 5.0 returns normalAd. A
                // non-numeric cpm throws NumberFormatException, which the catch turns into a
                // return of normalAd.
                if (biddingAd != null && Double.parseDouble(biddingAd.getCpm()) > Double.parseDouble(normalAd.getCpm())) {
                    BLogger.d("UAD_LOG", "全屏视频竞价成功，展示竞价广告");
                    if (biddingAd.getAdInfo() != null) {
                        biddingAd.getAdInfo().setBiddingWin(true);
                        biddingAd.getAdInfo().setShowSlotId(slotId);
                    }
                    return biddingAd;
                } else {
                    BLogger.d("UAD_LOG", "全屏视频竞价失败，展示非竞价广告");
                    if (biddingAd != null) {
                        BLogger.d("UAD_LOG", "竞价CPM=" + biddingAd.getCpm() + " 非竞价CPM=" + normalAd.getCpm());
                    }
                    // Also reached when both heads are null, so null is returned.
                    return normalAd;
                }
            }
        } catch (Exception e) {
        }
        // Reached when bidding does not apply or a step threw; normalAd is this slot's head or
        // null.
        return normalAd;
    }

    /**
     * 全屏视频瀑布流加载
     */
    public static boolean loadFullScreenFromCache(UnionAdSlot adSlot,
                                                  UnionFullScreenVideoAd.UnionFullScreenVideoAdListener listener, boolean isTimeout) {
        // With isTimeout true or a null listener, nothing is read or removed and false is
        // returned.
        if (AdState.hasFullScreenCache(adSlot) && listener != null && !isTimeout) {
            BLogger.e("UAD_LOG", "读取瀑布流缓存全屏视频内容 cpm= " + AdCacheStore.fullScreenBiddingCache.get(adSlot.getSlotId()).get(0).getCpm() + "cacheTime="
                    + AdCacheStore.fullScreenBiddingCache.get(adSlot.getSlotId()).get(0).getCacheTime() + "wfSort=" + AdCacheStore.fullScreenBiddingCache.get(adSlot.getSlotId()).get(0).getWfSort());
            // The result can be the bidding slot's head rather than this slot's, when
            // pickFullScreenAd finds a higher bid.
            UnionFullScreenVideoAd fullScreenVideoAd = pickFullScreenAd(adSlot.getSlotId());
            // A null pick returns false before the slot or any cache is changed.
            if (fullScreenVideoAd == null) {
                return false;
            }
            adSlot.setCache_time(fullScreenVideoAd.getCacheTime());
            // Switch "1" is set for every ad served through this path, a bidding winner included.
            adSlot.setWf_switch("1");
            adSlot.setWf_sort(fullScreenVideoAd.getWfSort());
            adSlot.setCpm(fullScreenVideoAd.getCpm());
            adSlot.setAdCount(1);
            if (fullScreenVideoAd.getAdInfo() != null) {
                fullScreenVideoAd.getAdInfo().setForce(adSlot.isIs_force());
                // cacheCount is the slot list's size before the pop below, so it includes the
                // served ad: a list of three gives 3.
                if (AdCacheStore.fullScreenBiddingCache.containsKey(adSlot.getSlotId())) {
                    if (AdCacheStore.fullScreenBiddingCache.get(adSlot.getSlotId()) != null) {
                        if (AdCacheStore.fullScreenBiddingCache.get(adSlot.getSlotId()).size() > 0) {
                            fullScreenVideoAd.getAdInfo().setCacheCount(AdCacheStore.fullScreenBiddingCache.get(adSlot.getSlotId()).size());
                        }
                    }
                }
            }
            AdInfoReporter.reportCacheHit(fullScreenVideoAd.getAdInfo());
            // onLoad runs before the ad is removed, so the cache still holds it while the listener
            // runs.
            listener.onLoad(fullScreenVideoAd);
            AdCacheCleaner.popFullScreenCache(fullScreenVideoAd, adSlot.getSlotId());
            return true;
        }
        return false;
    }

    /**
     * 从高价瀑布流缓存加载激励视频
     */
    public static boolean loadHighestRewardFromCache(UnionAdSlot adSlot, UnionRewardVideoAd.UnionRewardVideoAdListener listener, boolean isTimeout) {

        if (AdState.hasHighestRewardCache() && listener != null && !isTimeout) {
            // The ad comes from the high-price list stored under the manager's highest slot id,
            // not from adSlot's own list.
            long highestSlotId = AdTool.getAdTool().getAdxManager().getHighestSlotId();
            BLogger.e("UAD_LOG", "读取高价瀑布流缓存激励视频内容 cpm= " + AdCacheStore.highPriceRewardCache.get(highestSlotId).get(0).getCpm() + "cacheTime="
                    + AdCacheStore.highPriceRewardCache.get(highestSlotId).get(0).getCacheTime() + "wfSort=" + AdCacheStore.highPriceRewardCache.get(highestSlotId).get(0).getWfSort());
            // The cached ad's info is tagged before wrapping, marking it a high-price cache hit to
            // be shown in adSlot's slot.
            if (AdCacheStore.highPriceRewardCache.get(highestSlotId).get(0).getAdInfo() != null) {
                AdCacheStore.highPriceRewardCache.get(highestSlotId).get(0).getAdInfo().setHighestCache(true);
                AdCacheStore.highPriceRewardCache.get(highestSlotId).get(0).getAdInfo().setShowSlotId(adSlot.getSlotId());
            }
            // wrapRewardAd binds the cached ad to the requesting slot id; a null result returns
            // false with the cache left as it was.
            UnionRewardVideoAd rewardVideoAd = AdWrapper.wrapRewardAd(adSlot.getSlotId(), AdCacheStore.highPriceRewardCache.get(highestSlotId).get(0));
            if (rewardVideoAd == null) {
                return false;
            }
            adSlot.setCache_time(rewardVideoAd.getCacheTime());
            adSlot.setWf_switch(rewardVideoAd.getAdInfo().getWfSwitch());
            adSlot.setWf_sort(rewardVideoAd.getWfSort());
            adSlot.setCpm(rewardVideoAd.getCpm());
            adSlot.setAdCount(1);
            BLogger.d("UAD_LOG", "ad_show_source=" + rewardVideoAd.source());
            rewardVideoAd.getAdInfo().setForce(adSlot.isIs_force());

            // Ads whose source is adx or ctest get neither a cacheCount nor a cache-hit report;
            // the listener is still called and the ad still popped.
            if (!("adx".equals(rewardVideoAd.source()) || "ctest".equals(rewardVideoAd.source()))) {
                if (rewardVideoAd.getAdInfo() != null) {
                    // cacheCount is read from highPriceRewardCache under highestSlotId, where the ad
                    // was taken from.
                    if (AdCacheStore.highPriceRewardCache.containsKey(highestSlotId)) {
                        if (AdCacheStore.highPriceRewardCache.get(highestSlotId) != null) {
                            if (AdCacheStore.highPriceRewardCache.get(highestSlotId).size() > 0) {
                                rewardVideoAd.getAdInfo().setCacheCount(AdCacheStore.highPriceRewardCache.get(highestSlotId).size());
                            }
                        }
                    }
                }
                AdInfoReporter.reportCacheHit(rewardVideoAd.getAdInfo());
            }

            listener.onLoad(rewardVideoAd);
            // Both slot ids are passed because the ad is stored under highestSlotId but served for
            // adSlot.
            AdCacheCleaner.popHighPriceRewardCache(rewardVideoAd, adSlot.getSlotId(), highestSlotId);

            return true;
        }
        return false;
    }

    /**
     * FullScreen场景下bidding自身缓存
     */
    public static boolean loadFullScreenFromBidding(UnionAdSlot adSlot,
                                                    UnionFullScreenVideoAd.UnionFullScreenVideoAdListener listener, boolean isTimeout) {
        // 场景支持bidding，则做竞价
        if (AdState.hasBiddingFullScreenCache() && listener != null && !isTimeout && !AdState.hasFullScreenCache(adSlot)) {
            // The guard requires this slot to have no full-screen cache of its own, so a bidding
            // head can only come back when wfIsBd holds for the slot; a null pick returns false
            // with nothing changed.
            UnionFullScreenVideoAd fullScreenVideoAd = pickFullScreenAd(adSlot.getSlotId());
            if (fullScreenVideoAd == null) {
                return false;
            }
            adSlot.setCache_time(fullScreenVideoAd.getCacheTime());
            adSlot.setWf_switch("1");
            adSlot.setWf_sort(fullScreenVideoAd.getWfSort());
            adSlot.setCpm(fullScreenVideoAd.getCpm());
            adSlot.setAdCount(1);
            BLogger.d("UAD_LOG", "ad_show_source=" + fullScreenVideoAd.source());
            if (fullScreenVideoAd.getAdInfo() != null) {
                fullScreenVideoAd.getAdInfo().setForce(adSlot.isIs_force());
                // When this slot has no list or an empty one, cacheCount stays unset.
                if (AdCacheStore.fullScreenBiddingCache.containsKey(adSlot.getSlotId())) {
                    if (AdCacheStore.fullScreenBiddingCache.get(adSlot.getSlotId()) != null) {
                        if (AdCacheStore.fullScreenBiddingCache.get(adSlot.getSlotId()).size() > 0) {
                            fullScreenVideoAd.getAdInfo().setCacheCount(AdCacheStore.fullScreenBiddingCache.get(adSlot.getSlotId()).size());
                        }
                    }
                }
            }

            AdInfoReporter.reportCacheHit(fullScreenVideoAd.getAdInfo());
            listener.onLoad(fullScreenVideoAd);
            long biddingSlotId = AdTool.getAdTool().getAdxManager().getBiddingSlotId();
            // Logs every entry of the bidding slot's list, the head just served included, before
            // it is removed.
            for (int i = 0; i < AdCacheStore.fullScreenBiddingCache.get(biddingSlotId).size(); i++) {
                BLogger.e("UAD_LOG", "竞价列表排序后列表的 cpm=" +
                        AdCacheStore.fullScreenBiddingCache.get(biddingSlotId).get(i).getCpm() + " cacheTime=" +
                        AdCacheStore.fullScreenBiddingCache.get(biddingSlotId).get(i).getCacheTime());
            }
            // The served ad is taken out by removing index 0 of the bidding slot's list directly,
            // without AdCacheCleaner, and only after onLoad has run.
            AdCacheStore.fullScreenBiddingCache.get(biddingSlotId).remove(0);
            return true;
        }
        return false;
    }

    /**
     * 瀑布流准备加载一次激励视频
     */
    public static boolean loadRewardFromCache(UnionAdSlot adSlot, UnionRewardVideoAd.UnionRewardVideoAdListener listener, boolean isTimeout) {
        // isSuccess is the only result: false when the guard fails or wrapping yields null, true
        // once the slot fields are copied.
        boolean isSuccess = false;
        if ((AdState.hasRewardCache(adSlot)) && listener != null && !isTimeout) {
            // Logs this slot's own head, although pickRewardCache may choose a bidding or
            // other-slot ad instead.
            BLogger.e("UAD_LOG", "读取瀑布流缓存激励视频内容 cpm= " + AdCacheStore.biddingRewardCache.get(adSlot.getSlotId()).get(0).getCpm() + "cacheTime="
                    + AdCacheStore.biddingRewardCache.get(adSlot.getSlotId()).get(0).getCacheTime() + "wfSort=" + AdCacheStore.biddingRewardCache.get(adSlot.getSlotId()).get(0).getWfSort());
            // pickRewardCache weighs this slot's head against the bidding and other-slot heads and
            // tags the winner before it is wrapped.
            UnionRewardVideoAd rewardVideoAd = AdWrapper.wrapRewardAd(adSlot.getSlotId(), pickRewardCache(adSlot.getSlotId()));
            if (rewardVideoAd == null) {
                return isSuccess;
            }
            adSlot.setCache_time(rewardVideoAd.getCacheTime());
            adSlot.setWf_switch(rewardVideoAd.getAdInfo().getWfSwitch());
            adSlot.setWf_sort(rewardVideoAd.getWfSort());
            adSlot.setCpm(rewardVideoAd.getCpm());
            isSuccess = true;
            adSlot.setAdCount(1);
            BLogger.d("UAD_LOG", "ad_show_source=" + rewardVideoAd.source());
            rewardVideoAd.getAdInfo().setForce(adSlot.isIs_force());
            // As in loadHighestRewardFromCache, adx and ctest sources skip the count and the
            // cache-hit report.
            if (!("adx".equals(rewardVideoAd.source()) || "ctest".equals(rewardVideoAd.source()))) {
                if (rewardVideoAd.getAdInfo() != null) {
                    if (AdCacheStore.biddingRewardCache.containsKey(adSlot.getSlotId())) {
                        if (AdCacheStore.biddingRewardCache.get(adSlot.getSlotId()) != null) {
                            if (AdCacheStore.biddingRewardCache.get(adSlot.getSlotId()).size() > 0) {
                                rewardVideoAd.getAdInfo().setCacheCount(AdCacheStore.biddingRewardCache.get(adSlot.getSlotId()).size());
                            }
                        }
                    }
                }
                AdInfoReporter.reportCacheHit(rewardVideoAd.getAdInfo());
            }
            listener.onLoad(rewardVideoAd);
            // popRewardCacheFromSlot receives the served ad, which may have come from another
            // slot's list, together with this slot's id.
            AdCacheCleaner.popRewardCacheFromSlot(rewardVideoAd, adSlot.getSlotId());
        }
        return isSuccess;
    }

    /**
     * 瀑布流无缓存而竞价有缓存时加载激励视频
     */
    public static boolean loadRewardFromThirdParty(UnionAdSlot adSlot, UnionRewardVideoAd.UnionRewardVideoAdListener listener, boolean isTimeout) {
        // Runs when AdState finds no reward cache for this slot but some for the bidding slot, so
        // pickRewardCache chooses among whichever heads exist.
        if (!AdState.hasRewardCache(adSlot) && AdState.hasBiddingRewardCache() && listener != null && !isTimeout) {
            UnionRewardVideoAd rewardVideoAd = AdWrapper.wrapRewardAd(adSlot.getSlotId(), pickRewardCache(adSlot.getSlotId()));
            if(rewardVideoAd == null){
                return false;
            }
            adSlot.setCache_time(rewardVideoAd.getCacheTime());
            adSlot.setWf_switch(rewardVideoAd.getAdInfo().getWfSwitch());
            adSlot.setWf_sort(rewardVideoAd.getWfSort());
            adSlot.setCpm(rewardVideoAd.getCpm());
            adSlot.setAdCount(1);
            BLogger.d("UAD_LOG", "ad_show_source=" + rewardVideoAd.source());
            if(rewardVideoAd.getAdInfo() != null){
                rewardVideoAd.getAdInfo().setForce(adSlot.isIs_force());
                if (AdCacheStore.thirdPartyBiddingCache.containsKey(adSlot.getSlotId())) {
                    if (AdCacheStore.thirdPartyBiddingCache.get(adSlot.getSlotId()) != null) {
                        if (AdCacheStore.thirdPartyBiddingCache.get(adSlot.getSlotId()).size() > 0) {
                            // cacheCount is taken from the third-party list only for ads whose
                            // switch is "2"; any other switch leaves it unset.
                            if ("2".equals(rewardVideoAd.getAdInfo().getWfSwitch())) {
                                rewardVideoAd.getAdInfo().setCacheCount(AdCacheStore.thirdPartyBiddingCache.get(adSlot.getSlotId()).size());
                            }
                        }
                    }
                }
            }

            // Unlike the two loaders above, a cache hit is reported here for every source, adx and
            // ctest included.
            AdInfoReporter.reportCacheHit(rewardVideoAd.getAdInfo());
            listener.onLoad(rewardVideoAd);
            AdCacheCleaner.popRewardCache(rewardVideoAd, adSlot.getSlotId());

            return true;
        }
        return false;
    }

    /**
     * 瀑布流和竞价均无缓存时，从第三方bidding缓存加载激励视频，加载后清空该缓存
     */
    public static boolean loadRewardFromBiddingList(UnionAdSlot adSlot, UnionRewardVideoAd.UnionRewardVideoAdListener listener, boolean isTimeout) {
        // Last fallback: runs only when both waterfall and bidding caches are empty and this slot
        // has third-party cache; it delivers the head of that list.
        if (!AdState.hasRewardCache(adSlot) && !AdState.hasBiddingRewardCache() && AdState.hasThirdPartyRewardCache(adSlot.getSlotId()) && listener != null && !isTimeout) {
            // The third-party head is wrapped as is, with no cpm comparison and no win tags.
            UnionRewardVideoAd rewardVideoAd = AdWrapper.wrapRewardAd(adSlot.getSlotId(), AdCacheStore.thirdPartyBiddingCache.get(adSlot.getSlotId()).get(0));
            if(rewardVideoAd == null){
                return false;
            }
            adSlot.setCache_time(rewardVideoAd.getCacheTime());
            // Switch "2" is fixed here, the same value loadRewardFromThirdParty checks before
            // counting third-party cache.
            adSlot.setWf_switch("2");
            adSlot.setWf_sort(rewardVideoAd.getWfSort());
            adSlot.setCpm(rewardVideoAd.getCpm());
            adSlot.setAdCount(1);
            BLogger.d("UAD_LOG", "ad_show_source=" + rewardVideoAd.source());
            if(rewardVideoAd.getAdInfo() != null){
                rewardVideoAd.getAdInfo().setForce(adSlot.isIs_force());
                if (AdCacheStore.thirdPartyBiddingCache.containsKey(adSlot.getSlotId())) {
                    if (AdCacheStore.thirdPartyBiddingCache.get(adSlot.getSlotId()) != null) {
                        if (AdCacheStore.thirdPartyBiddingCache.get(adSlot.getSlotId()).size() > 0) {
                            // Counted before the clear below: a list of four gives cacheCount 4.
                            rewardVideoAd.getAdInfo().setCacheCount(AdCacheStore.thirdPartyBiddingCache.get(adSlot.getSlotId()).size());
                        }
                    }
                }
            }

            AdInfoReporter.reportCacheHit(rewardVideoAd.getAdInfo());
            listener.onLoad(rewardVideoAd);
            // Any exception while logging or clearing is swallowed; true is returned either way.
            try {
                for (int i = 0; i < AdCacheStore.thirdPartyBiddingCache.get(adSlot.getSlotId()).size(); i++) {
                    BLogger.e("UAD_LOG", "第三方bidding列表排序后列表的 cpm=" +
                            AdCacheStore.thirdPartyBiddingCache.get(adSlot.getSlotId()).get(i).getCpm() + " cacheTime=" +
                            AdCacheStore.thirdPartyBiddingCache.get(adSlot.getSlotId()).get(i).getCacheTime());
                }
                // Clearing empties the whole list, not just the served head, so with four entries
                // all four are dropped and the next call for this slot finds the list empty.
                AdCacheStore.thirdPartyBiddingCache.get(adSlot.getSlotId()).clear();
            } catch (Exception e) {
            }
            return true;
        }
        return false;
    }
}
