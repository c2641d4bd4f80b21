/*
 * Robolectric tests for AdCacheLoader. Each seeds the static AdCacheStore lists, calls a load
 * method with a fresh UnionAdSlot and a listener that records delivered ads, and then checks the
 * boolean result, the fields written back into the slot, the ad's AdInfo tags and what is left in
 * the cache. A served load takes the head of a list, so successive loads on one slot walk it in
 * list order.
 */
package com.lannevel.union.sdk.cache;

import static com.lannevel.union.sdk.cache.Ads.*;
import static org.junit.Assert.*;

import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** B1 and B2: reward and full-screen video from cache. */
@RunWith(RobolectricTestRunner.class)
public class AdCacheLoaderTest {
    /**
     * Collect every ad the loaders hand to their listener, in delivery order, across all loads in
     * one test.
     */
    private final List<UnionRewardVideoAd> rewards = new ArrayList<>();
    private final List<UnionFullScreenVideoAd> fullScreens = new ArrayList<>();

    @Before
    public void setUp() {
        reset();
    }

    /**
     * The false last argument is the normal case; timedOutOrUnheardLoadsLeaveTheCache shows that
     * true makes the load fail and keep the cache.
     */
    private boolean loadReward(UnionAdSlot slot) {
        return AdCacheLoader.loadRewardFromCache(slot, rewards::add, false);
    }

    @Test
    public void rewardLoadsServeEachCachedAdOnceBestFirst() {
        UnionRewardVideoAd low = reward(SLOT, "ks", "30"), high = reward(SLOT, "tt", "50");
        // The ads are listed high first, and the loader takes the head, so 50 is served before 30.
        AdCacheStore.biddingRewardCache.put(SLOT, list(high, low));
        UnionAdSlot slot = new UnionAdSlot(SLOT, 0, 0);

        assertTrue(loadReward(slot));
        assertEquals("50", slot.cpm);
        // wf_switch "1" and cache_time 1000 match the wfSwitch and cacheTime that Ads.info gives
        // the served ad.
        assertEquals("1", slot.wf_switch);
        assertEquals(1, slot.adCount);
        assertEquals(1000, slot.cache_time);
        // One served load is expected to leave cacheCount at 2 on a reward ad; the full-screen
        // test expects 1.
        assertEquals(2, high.getAdInfo().cacheCount);
        assertTrue(loadReward(new UnionAdSlot(SLOT, 0, 0)));
        assertFalse(loadReward(new UnionAdSlot(SLOT, 0, 0)));

        assertEquals(List.of(high, low), rewards);
        assertTrue(AdCacheStore.biddingRewardCache.get(SLOT).isEmpty());
        // One AdInfoReporter line per served ad; the failed third load adds none.
        assertEquals(2, logs("AdInfoReporter").size());
        assertTrue(logs("AdInfoReporter").get(0).contains("source=tt cpm=50"));
    }

    @Test
    public void pickTagsABiddingOrOtherSlotWinnerWithTheAskingSlot() {
        UnionRewardVideoAd bidding = reward(BIDDING, "gdt", "90"), other = reward(OTHER, "ks", "70");
        // SLOT's own tt 50 is cheaper than both the BIDDING head (90) and the OTHER head (70), so
        // the first load takes 90, the second 70, and SLOT's ad is never served.
        AdCacheStore.biddingRewardCache.put(SLOT, list(reward(SLOT, "tt", "50")));
        AdCacheStore.biddingRewardCache.put(BIDDING, list(bidding));
        AdCacheStore.biddingRewardCache.put(OTHER, list(other));

        loadReward(new UnionAdSlot(SLOT, 0, 0));
        loadReward(new UnionAdSlot(SLOT, 0, 0));

        assertEquals(List.of(bidding, other), rewards);
        // biddingWin marks a win taken from the BIDDING slot and otherSlotWin one from the OTHER
        // slot; both ads get SLOT as showSlotId because SLOT asked.
        assertTrue(bidding.getAdInfo().biddingWin);
        assertFalse(bidding.getAdInfo().otherSlotWin);
        assertTrue(other.getAdInfo().otherSlotWin);
        assertEquals(SLOT, bidding.getAdInfo().showSlotId);
        assertEquals(SLOT, other.getAdInfo().showSlotId);
        assertTrue(AdCacheStore.biddingRewardCache.get(BIDDING).isEmpty());
        assertEquals(1, AdCacheStore.biddingRewardCache.get(SLOT).size());
    }

    @Test
    public void timedOutOrUnheardLoadsLeaveTheCache() {
        AdCacheStore.biddingRewardCache.put(SLOT, list(reward(SLOT, "tt", "50")));
        AdCacheStore.fullScreenBiddingCache.put(SLOT, list(fullScreen(SLOT, "20")));

        // A true last argument fails the load and the head stays cached.
        assertFalse(AdCacheLoader.loadRewardFromCache(new UnionAdSlot(SLOT, 0, 0), rewards::add, true));
        // A null listener also fails the load instead of consuming the ad.
        assertFalse(AdCacheLoader.loadRewardFromCache(new UnionAdSlot(SLOT, 0, 0), null, false));
        assertFalse(AdCacheLoader.loadFullScreenFromCache(new UnionAdSlot(SLOT, 0, 0), fullScreens::add, true));

        assertEquals(1, AdCacheStore.biddingRewardCache.get(SLOT).size());
        assertEquals(1, AdCacheStore.fullScreenBiddingCache.get(SLOT).size());
    }

    @Test
    public void fallbackLoadersRunOnlyWhenTheCachesBeforeThemAreEmpty() {
        UnionRewardVideoAd bidding = reward(BIDDING, "gdt", "90");
        AdCacheStore.biddingRewardCache.put(SLOT, list(reward(SLOT, "tt", "50")));
        AdCacheStore.biddingRewardCache.put(BIDDING, list(bidding));
        AdCacheStore.thirdPartyBiddingCache.put(SLOT, list(reward(SLOT, "ks", "35"), reward(SLOT, "ks", "30")));
        AdCacheStore.biddingRewardCache.get(SLOT).get(0).getAdInfo().wfSwitch = "2";

        // While SLOT's bidding list still holds an ad, both fallbacks decline and deliver nothing.
        assertFalse(AdCacheLoader.loadRewardFromThirdParty(new UnionAdSlot(SLOT, 0, 0), rewards::add, false));
        assertFalse(AdCacheLoader.loadRewardFromBiddingList(new UnionAdSlot(SLOT, 0, 0), rewards::add, false));

        AdCacheStore.biddingRewardCache.remove(SLOT);
        // With SLOT's list gone, the list fallback still declines while the BIDDING slot holds an
        // ad; the third-party loader is expected to deliver that BIDDING head at 90 instead.
        assertFalse(AdCacheLoader.loadRewardFromBiddingList(new UnionAdSlot(SLOT, 0, 0), rewards::add, false));
        UnionAdSlot thirdPartySlot = new UnionAdSlot(SLOT, 0, 0);
        assertTrue(AdCacheLoader.loadRewardFromThirdParty(thirdPartySlot, rewards::add, false));
        assertEquals("90", thirdPartySlot.cpm);
        assertTrue(AdCacheStore.biddingRewardCache.get(BIDDING).isEmpty());

        // With only the slot's third-party list left, the last fallback delivers its head and
        // drops the list after it.
        UnionRewardVideoAd head = AdCacheStore.thirdPartyBiddingCache.get(SLOT).get(0);
        UnionAdSlot listSlot = new UnionAdSlot(SLOT, 0, 0);
        assertTrue(AdCacheLoader.loadRewardFromBiddingList(listSlot, rewards::add, false));
        assertEquals("35", listSlot.cpm);
        // listSlot.wf_switch is expected to be "2" although Ads.info gave the delivered ks ad a
        // wfSwitch of "1".
        assertEquals("2", listSlot.wf_switch);
        assertEquals(List.of(bidding, head), rewards);
        assertEquals(2, head.getAdInfo().cacheCount);
        assertTrue(AdCacheStore.thirdPartyBiddingCache.get(SLOT).isEmpty());
    }

    @Test
    public void highestRewardComesFromTheHighPriceSlotTagged() {
        UnionRewardVideoAd highest = reward(HIGHEST, "tt", "150");
        // The high-price list is keyed by HIGHEST, not by the asking SLOT; the loader is expected
        // to find it there, serve its head 150 and leave 120.
        AdCacheStore.highPriceRewardCache.put(HIGHEST, list(highest, reward(HIGHEST, "ks", "120")));
        UnionAdSlot slot = new UnionAdSlot(SLOT, 0, 0);

        assertTrue(AdCacheLoader.loadHighestRewardFromCache(slot, rewards::add, false));

        assertEquals(List.of(highest), rewards);
        assertTrue(highest.getAdInfo().highestCache);
        assertEquals(SLOT, highest.getAdInfo().showSlotId);
        assertEquals("150", slot.cpm);
        assertEquals(1, AdCacheStore.highPriceRewardCache.get(HIGHEST).size());
    }

    @Test
    public void fullScreenShowsTheWaterfallAdUnlessBiddingPaysMore() {
        UnionFullScreenVideoAd waterfall = fullScreen(SLOT, "20"), tie = fullScreen(BIDDING, "20");
        AdCacheStore.fullScreenBiddingCache.put(SLOT, list(waterfall));
        // Equal prices of 20: the waterfall ad on SLOT is expected to win the tie, so the BIDDING
        // ad stays cached.
        AdCacheStore.fullScreenBiddingCache.put(BIDDING, list(tie));
        UnionAdSlot slot = new UnionAdSlot(SLOT, 0, 0);

        assertTrue(AdCacheLoader.loadFullScreenFromCache(slot, fullScreens::add, false));
        assertEquals("20", slot.cpm);
        assertEquals(1, waterfall.getAdInfo().cacheCount);
        assertTrue(logs("AdInfoReporter").get(0).contains("cpm=20"));
        assertEquals(List.of(tie), AdCacheStore.fullScreenBiddingCache.get(BIDDING));

        UnionFullScreenVideoAd better = fullScreen(BIDDING, "35");
        // A fresh SLOT ad replaces the list, since waterfall itself was consumed by the first
        // load.
        AdCacheStore.fullScreenBiddingCache.put(SLOT, list(fullScreen(SLOT, "20")));
        // 35 beats 20, so this time the BIDDING ad is served and tagged biddingWin.
        AdCacheStore.fullScreenBiddingCache.put(BIDDING, list(better));
        AdCacheLoader.loadFullScreenFromCache(new UnionAdSlot(SLOT, 0, 0), fullScreens::add, false);

        assertEquals(List.of(waterfall, better), fullScreens);
        assertTrue(better.getAdInfo().biddingWin);
        assertFalse(waterfall.getAdInfo().biddingWin);
    }

    @Test
    public void fullScreenFromBiddingOnlyWhenTheSlotHasNone() {
        UnionFullScreenVideoAd bidding = fullScreen(BIDDING, "35");
        AdCacheStore.fullScreenBiddingCache.put(SLOT, list(fullScreen(SLOT, "20")));
        AdCacheStore.fullScreenBiddingCache.put(BIDDING, list(bidding, fullScreen(BIDDING, "25")));

        // SLOT's own list still has an ad, so the bidding fallback declines.
        assertFalse(AdCacheLoader.loadFullScreenFromBidding(new UnionAdSlot(SLOT, 0, 0), fullScreens::add, false));
        // Clearing leaves an empty list under SLOT rather than removing the key; an empty list is
        // enough for the fallback to serve from BIDDING.
        AdCacheStore.fullScreenBiddingCache.get(SLOT).clear();
        UnionAdSlot slot = new UnionAdSlot(SLOT, 0, 0);
        assertTrue(AdCacheLoader.loadFullScreenFromBidding(slot, fullScreens::add, false));

        assertEquals(List.of(bidding), fullScreens);
        assertEquals("35", slot.cpm);
        // Only the head 35 is taken; 25 remains.
        assertEquals(1, AdCacheStore.fullScreenBiddingCache.get(BIDDING).size());
    }
}
