/*
 * Runnable walkthrough that prints, rather than asserts, how the loader's calls move ads through
 * the static caches: three reward loads on a two-ad list, one full-screen load in which a bidding
 * ad competes, then a top-bid report over the new bidding queue. It calls Ads.reset itself, since
 * there is no @Before.
 */
package com.lannevel.union.sdk.cache;

import static com.lannevel.union.sdk.cache.Ads.*;

import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionRewardVideoAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The cache package as the ad SDK's loader calls it: caches and setting from Ads, two reward loads
 * and one full-screen load from cache, then the timed bidding queue's report.
 */
@RunWith(RobolectricTestRunner.class)
public class CacheExample {
    @Test
    public void run() {
        reset();
        System.out.println("== Setting uploaded: bidding slot 900, other slot 800, queue slot 101");
        AdCacheStore.biddingRewardCache.put(SLOT, list(reward(SLOT, "tt", "50"), reward(SLOT, "ks", "30")));
        System.out.println("== Reward slot 101 caches tt cpm 50 and ks cpm 30");
        UnionRewardVideoAd.UnionRewardVideoAdListener print = ad -> System.out.println(
                "  loaded " + ad.source() + " cpm " + ad.getCpm() + " for slot " + ad.getAdInfo().showSlotId);
        // The list holds two ads, so the third load prints false.
        for (int i = 1; i <= 3; i++) {
            UnionAdSlot slot = new UnionAdSlot(SLOT, 0, 0);
            System.out.println("Load " + i + ": " + AdCacheLoader.loadRewardFromCache(slot, print, false)
                    + " (slot cpm " + slot.cpm + ", wf_switch " + slot.wf_switch + ")");
        }

        AdCacheStore.fullScreenBiddingCache.put(SLOT, list(fullScreen(SLOT, "20")));
        // 35 from the BIDDING slot beats 20, so the listener should print slot 900 with bidding
        // win true, as AdCacheLoaderTest expects for the same prices.
        AdCacheStore.fullScreenBiddingCache.put(BIDDING, list(fullScreen(BIDDING, "35")));
        System.out.println("== Full-screen slot 101 caches cpm 20, the bidding slot cpm 35");
        UnionAdSlot fullSlot = new UnionAdSlot(SLOT, 0, 0);
        AdCacheLoader.loadFullScreenFromCache(fullSlot, ad -> System.out.println(
                "  loaded cpm " + ad.getCpm() + " from slot " + ad.getAdInfo().slotId + ", bidding win " + ad.getAdInfo().biddingWin), false);

        AdCacheStore.newBiddingCache.put(SLOT, list(reward(SLOT, "gdt", "80"), reward(SLOT, "ks", "120"), reward(SLOT, "tt", "60")));
        AdCacheStore.newBiddingCache.get(SLOT).get(0).getAdInfo().state = AdState.ACTIVE;
        AdCacheStore.newBiddingCache.get(SLOT).get(1).getAdInfo().state = AdState.ACTIVE;
        // The CACHED tt ad is not ACTIVE, so the report leaves it out and prunes it, while gdt,
        // below ks, gets a loss notice.
        AdCacheStore.newBiddingCache.get(SLOT).get(2).getAdInfo().cacheState = AdState.CACHED;
        System.out.println("== Bidding queue of slot 101: gdt 80 and ks 120 active, tt 60 cached and not active; reportTopBid");
        BiddingQueueManager.getInstance().reportTopBid();
        logs("BiddingNotice").forEach(line -> System.out.println("  " + line));
        // BiddingTest expects 2 ads left for this same queue.
        System.out.println("== Queue after the report: " + AdCacheStore.newBiddingCache.get(SLOT).size() + " ads");
    }
}
