/*
 * Each method looks up the list for slotId in AdCacheStore.newBiddingCache, picks one entry, and
 * passes it with the supplied rewardVideoAd to the reporter whose source string matches. A source
 * outside the seven handled strings gets no notice. Loss notices skip entries in state
 * AdState.CACHED, while the win path marks entry 0 as AdState.WON before dispatching. Every
 * exception, such as a missing slot list or an index out of range, is swallowed, so callers get no
 * signal of failure.
 */
package com.lannevel.union.sdk.cache;

import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.platform.GdtAdReporter;
import com.lannevel.union.sdk.platform.KsAdReporter;
import com.lannevel.union.sdk.platform.OpAdReporter;
import com.lannevel.union.sdk.platform.PddAdReporter;
import com.lannevel.union.sdk.platform.SspAdReporter;
import com.lannevel.union.sdk.platform.TtAdReporter;
import com.lannevel.union.sdk.platform.VvAdReporter;

/**
 * Sends win and loss notices for entries of AdCacheStore.newBiddingCache, choosing the platform
 * reporter by the entry's source string.
 */
public class BiddingResultReporter {

    /**
     * index selects the losing entry in the slot's list; rewardVideoAd is passed as the second
     * argument and the entry as the third, with the constant 1 last, identically for all seven
     * reporters.
     */
    public static void reportLossAt(long slotId, int index, UnionRewardVideoAd rewardVideoAd) {
        try {
            //被标记缓存的bidding暂不做竞败上报
            if (AdCacheStore.newBiddingCache.get(slotId).get(index).getAdInfo().getCacheState() != AdState.CACHED) {
                if ("gdt".equals(AdCacheStore.newBiddingCache.get(slotId).get(index).getAdInfo().getSource())) {
                    GdtAdReporter.reportLoss(slotId, rewardVideoAd, AdCacheStore.newBiddingCache.get(slotId).get(index), 1);
                } else if ("tt".equals(AdCacheStore.newBiddingCache.get(slotId).get(index).getAdInfo().getSource())) {
                    TtAdReporter.reportLoss(slotId, rewardVideoAd, AdCacheStore.newBiddingCache.get(slotId).get(index), 1);
                } else if ("ks".equals(AdCacheStore.newBiddingCache.get(slotId).get(index).getAdInfo().getSource())) {
                    KsAdReporter.reportLoss(slotId, rewardVideoAd, AdCacheStore.newBiddingCache.get(slotId).get(index), 1);
                } else if ("ssp".equals(AdCacheStore.newBiddingCache.get(slotId).get(index).getAdInfo().getSource())) {
                    SspAdReporter.reportLoss(slotId, rewardVideoAd, AdCacheStore.newBiddingCache.get(slotId).get(index), 1);
                } else if ("vv".equals(AdCacheStore.newBiddingCache.get(slotId).get(index).getAdInfo().getSource())) {
                    VvAdReporter.reportLoss(slotId, rewardVideoAd, AdCacheStore.newBiddingCache.get(slotId).get(index), 1);
                } else if ("op".equals(AdCacheStore.newBiddingCache.get(slotId).get(index).getAdInfo().getSource())) {
                    OpAdReporter.reportLoss(slotId, rewardVideoAd, AdCacheStore.newBiddingCache.get(slotId).get(index), 1);
                } else if ("pdd".equals(AdCacheStore.newBiddingCache.get(slotId).get(index).getAdInfo().getSource())) {
                    PddAdReporter.reportLoss(slotId, rewardVideoAd, AdCacheStore.newBiddingCache.get(slotId).get(index), 1);
                }
            }else {
                // Logs the held entry's cpm and unit id so skipped loss notices can be traced.
                BLogger.d("UAD_BIDDING_CACHE_LOG", "该bidding被标记缓存，暂不做竞败上报，" + "cpm=" + AdCacheStore.newBiddingCache.get(slotId).get(index).getCpm()+ " unitId="+ AdCacheStore.newBiddingCache.get(slotId).get(index).getAdInfo().getUnitId());
            }
        }catch (Exception e){}
    }

    /**
     * The winner is always taken from index 0, so the slot's list must already have the winning
     * entry at its head. Unlike reportLossAt, the entry is passed before rewardVideoAd here.
     */
    public static void reportWinner(long slotId, UnionRewardVideoAd rewardVideoAd) {
        try {
            // The state is set before dispatch, so the entry stays WON even when its source
            // matches no reporter or a reporter throws.
            AdCacheStore.newBiddingCache.get(slotId).get(0).getAdInfo().setCacheState(AdState.WON);
            if ("gdt".equals(AdCacheStore.newBiddingCache.get(slotId).get(0).getAdInfo().getSource())) {
                GdtAdReporter.reportWin(slotId, AdCacheStore.newBiddingCache.get(slotId).get(0), rewardVideoAd);
            } else if ("tt".equals(AdCacheStore.newBiddingCache.get(slotId).get(0).getAdInfo().getSource())) {
                TtAdReporter.reportWin(slotId, AdCacheStore.newBiddingCache.get(slotId).get(0), rewardVideoAd);
            } else if ("ks".equals(AdCacheStore.newBiddingCache.get(slotId).get(0).getAdInfo().getSource())) {
                KsAdReporter.reportWin(slotId, AdCacheStore.newBiddingCache.get(slotId).get(0), rewardVideoAd);
            } else if ("ssp".equals(AdCacheStore.newBiddingCache.get(slotId).get(0).getAdInfo().getSource())) {
                SspAdReporter.reportWin(slotId, AdCacheStore.newBiddingCache.get(slotId).get(0), rewardVideoAd);
            } else if ("vv".equals(AdCacheStore.newBiddingCache.get(slotId).get(0).getAdInfo().getSource())) {
                VvAdReporter.reportWin(slotId, AdCacheStore.newBiddingCache.get(slotId).get(0), rewardVideoAd);
            } else if ("op".equals(AdCacheStore.newBiddingCache.get(slotId).get(0).getAdInfo().getSource())) {
                OpAdReporter.reportWin(slotId, AdCacheStore.newBiddingCache.get(slotId).get(0), rewardVideoAd);
            } else if ("pdd".equals(AdCacheStore.newBiddingCache.get(slotId).get(0).getAdInfo().getSource())) {
                PddAdReporter.reportWin(slotId, AdCacheStore.newBiddingCache.get(slotId).get(0), rewardVideoAd);
            }
        }catch (Exception e){}
    }
}
