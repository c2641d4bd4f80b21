/*
 * Robolectric tests for AdCacheCleaner that seed the static AdCacheStore maps directly, call
 * cleaner methods, and read the maps back. Each test starts from Ads.reset, since the maps and the
 * AdTool singleton are static and would otherwise carry ads and the setting from earlier tests.
 */
package com.lannevel.union.sdk.cache;

import static com.lannevel.union.sdk.cache.Ads.*;
import static org.junit.Assert.*;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** B3: cache upkeep. */
@RunWith(RobolectricTestRunner.class)
public class AdCacheCleanerTest {
    @Before
    public void setUp() {
        reset();
    }

    @Test
    public void clearAllCacheEmptiesTheCachesAndTheSettingButNotTheNewQueue() {
        AdCacheStore.biddingRewardCache.put(SLOT, list(reward(SLOT, "tt", "50")));
        AdCacheStore.thirdPartyBiddingCache.put(SLOT, list(reward(SLOT, "ks", "40")));
        AdCacheStore.highPriceRewardCache.put(HIGHEST, list(reward(HIGHEST, "tt", "90")));
        AdCacheStore.fullScreenBiddingCache.put(SLOT, list(fullScreen(SLOT, "20")));
        // Seeded so the test can show that clearAllCache leaves this map alone while it clears the
        // four above.
        AdCacheStore.newBiddingCache.put(SLOT, list(reward(SLOT, "gdt", "80")));

        AdCacheCleaner.clearAllCache();

        assertTrue(AdCacheStore.biddingRewardCache.isEmpty());
        assertTrue(AdCacheStore.thirdPartyBiddingCache.isEmpty());
        assertTrue(AdCacheStore.highPriceRewardCache.isEmpty());
        assertTrue(AdCacheStore.fullScreenBiddingCache.isEmpty());
        assertEquals(1, AdCacheStore.newBiddingCache.get(SLOT).size());
        // The bidding request control, loaded from the brc block of Ads.SETTING, is expected to be
        // dropped as well.
        assertNull(AdTool.getAdTool().getAdxManager().getBiddingRequestControl());
        assertEquals(List.of("reset"), logs("AdInfoReporter"));
    }

    @Test
    public void pruningKeepsOnlyActiveValidAds() {
        // kept and expired sit in both lists as the same objects, so one state change applies to
        // both caches.
        UnionRewardVideoAd kept = reward(SLOT, "ks", "40"), expired = reward(SLOT, "ks", "45");
        kept.getAdInfo().state = AdState.ACTIVE;
        expired.getAdInfo().state = AdState.ACTIVE;
        // One millisecond in the past is enough to make an otherwise ACTIVE ad count as invalid.
        expired.getAdInfo().expireTime = System.currentTimeMillis() - 1;
        // The first ad never gets state ACTIVE, so it goes; kept, whose expireTime is never set,
        // is expected to stay.
        AdCacheStore.thirdPartyBiddingCache.put(SLOT, list(reward(SLOT, "ks", "50"), kept, expired));
        AdCacheStore.newBiddingCache.put(SLOT, list(expired, kept, reward(SLOT, "ks", "50")));

        AdCacheCleaner.removeUnmarkedBidding(SLOT);
        AdCacheCleaner.removeInvalidNewBidding(SLOT);
        // OTHER has no third-party list, and the call must return without throwing.
        AdCacheCleaner.removeUnmarkedBidding(OTHER);

        assertEquals(List.of(kept), AdCacheStore.thirdPartyBiddingCache.get(SLOT));
        assertEquals(List.of(kept), AdCacheStore.newBiddingCache.get(SLOT));
    }

    @Test
    public void popsTakeTheHeadOfTheRightListOrPruneThirdPartyAds() {
        UnionRewardVideoAd biddingHead = reward(BIDDING, "gdt", "90"), highHead = reward(HIGHEST, "tt", "150");
        AdCacheStore.biddingRewardCache.put(BIDDING, list(biddingHead, reward(BIDDING, "gdt", "60")));
        AdCacheStore.highPriceRewardCache.put(HIGHEST, list(highHead, reward(HIGHEST, "tt", "120")));
        UnionRewardVideoAd thirdParty = reward(SLOT, "ks", "40");
        thirdParty.getAdInfo().biddingType = "2";
        AdCacheStore.thirdPartyBiddingCache.put(SLOT, list(thirdParty));

        // The shown ad is a fresh SLOT ad that sits in no list, and SLOT has no biddingRewardCache
        // entry; the test expects the BIDDING list's head (90) to be the one removed, leaving 60
        // first.
        AdCacheCleaner.popRewardCache(reward(SLOT, "tt", "50"), SLOT);
        AdCacheCleaner.popHighPriceRewardCache(highHead, SLOT, HIGHEST);
        // With biddingType "2" the pop is expected to empty SLOT's third-party list and leave the
        // BIDDING list untouched.
        AdCacheCleaner.popRewardCache(thirdParty, SLOT);

        assertEquals("60", AdCacheStore.biddingRewardCache.get(BIDDING).get(0).getCpm());
        assertEquals("120", AdCacheStore.highPriceRewardCache.get(HIGHEST).get(0).getCpm());
        assertTrue(AdCacheStore.thirdPartyBiddingCache.get(SLOT).isEmpty());
    }

    @Test
    public void popsDropTheShownAdWhenTheAskedSlotHasNoList() {
        UnionRewardVideoAd reward = reward(BIDDING, "gdt", "90");
        UnionFullScreenVideoAd fullScreen = fullScreen(BIDDING, "35");
        AdCacheStore.biddingRewardCache.put(BIDDING, list(reward));
        AdCacheStore.fullScreenBiddingCache.put(BIDDING, list(fullScreen));

        // SLOT has no list in either cache, so each pop is expected to remove the shown ad from
        // the BIDDING list where it actually sits.
        AdCacheCleaner.popRewardCacheFromSlot(reward, SLOT);
        AdCacheCleaner.popFullScreenCache(fullScreen, SLOT);

        assertTrue(AdCacheStore.biddingRewardCache.get(BIDDING).isEmpty());
        assertTrue(AdCacheStore.fullScreenBiddingCache.get(BIDDING).isEmpty());
    }
}
