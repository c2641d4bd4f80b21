/*
 * Robolectric tests for BiddingQueueManager's countdown and top-bid report,
 * BiddingReportCalculator's win and loss prices, and BiddingResultReporter's per-platform notices.
 * The countdown is driven by advancing the main Looper's clock, and notices are read back from the
 * BiddingNotice log tag. Prices come from the bdr bands of Ads.SETTING: gdt has xs 0.5 and fxs 0.1
 * below 100 and 0.8 and 0.2 from 100, and ks has 0.5 and 0.1 at every price.
 */
package com.lannevel.union.sdk.cache;

import static com.lannevel.union.sdk.cache.Ads.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.entity.BiddingReportData;
import com.lannevel.union.sdk.UnionRewardVideoAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

/** B4 to B6: the timed bidding queue, report prices and the platforms' notices. */
@RunWith(RobolectricTestRunner.class)
public class BiddingTest {
    /**
     * Counts countdown callbacks; JUnit makes a new instance per test, so it starts at zero each
     * time.
     */
    private int timeouts;

    @Before
    public void setUp() {
        reset();
        // BiddingQueueManager is a singleton, so pausing here gives each test a countdown that can
        // fire again, as the last part of countdownRunsWithinTheConfigAtMostBmcTimesUntilPaused
        // shows.
        BiddingQueueManager.getInstance().pauseCountdown();
    }

    private void runCountdown() {
        BiddingQueueManager.getInstance().startCountdown(() -> timeouts++);
        // bst - brt = 8 s at the least, bbt - brt = 28 s at the most
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(22));
    }

    @Test
    public void countdownRunsWithinTheConfigAtMostBmcTimesUntilPaused() {
        runCountdown();
        assertEquals(1, timeouts);
        // With bmc 2 the second run fires but the third does not, so the count stays at 2.
        runCountdown();
        runCountdown();
        assertEquals(2, timeouts);

        // Pausing lifts that cap, so the next run fires once more.
        BiddingQueueManager.getInstance().pauseCountdown();
        runCountdown();
        assertEquals(3, timeouts);
    }

    @Test
    public void countdownFiresNoSoonerThanItsShortestTime() {
        BiddingQueueManager.getInstance().startCountdown(() -> timeouts++);
        // 7.9 s stays 100 ms under the 8 s floor.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(7900));
        assertEquals(0, timeouts);
    }

    @Test
    public void countdownWithNoSpreadRunsItsShortestTime() {
        // bbt 10 equals bst 10, so the floor and ceiling are both 8 s, and the countdown fires at
        // exactly 8 s.
        AdTool.getAdTool().getAdxManager().getBiddingRequestControl().bbt = 10;
        BiddingQueueManager.getInstance().startCountdown(() -> timeouts++);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        assertEquals(1, timeouts);
    }

    @Test
    public void reportTopBidSendsLossNoticesBelowTheTopAndPrunes() {
        UnionRewardVideoAd gdt = reward(SLOT, "gdt", "80"), top = reward(SLOT, "ks", "120"), cached = reward(SLOT, "tt", "60");
        gdt.getAdInfo().state = AdState.ACTIVE;
        top.getAdInfo().state = AdState.ACTIVE;
        cached.getAdInfo().cacheState = AdState.CACHED;
        // gdt 80 and ks 120 are ACTIVE; tt 60 is only CACHED, so it takes no part in the report
        // and is pruned from the queue.
        AdCacheStore.newBiddingCache.put(SLOT, list(gdt, top, cached));
        // op 100 in the older cache is below ks 120 and draws no notice.
        AdCacheStore.biddingRewardCache.put(SLOT, list(reward(SLOT, "op", "100")));

        BiddingQueueManager.getInstance().reportTopBid();

        // ks 120 is on top, so gdt gets a loss notice priced at (1 + 0.1) * 120 = 132, rounded to
        // 130, reported under ks's name.
        assertEquals(List.of("gdt loss slot=101 unit=gdt-80 reason=1 price=130.0 source=ks"), logs("BiddingNotice"));
        assertEquals(List.of(gdt, top), AdCacheStore.newBiddingCache.get(SLOT));
        // The manager's own ads list is expected to be emptied by the report.
        assertTrue(BiddingQueueManager.getInstance().ads.isEmpty());
    }

    @Test
    public void winPriceBlendsByBandAndRoundsToFivesOrHundreds() {
        // 0.5 * 60 + 0.5 * 17 = 38.5 -> 35
        assertEquals(35, win("gdt", "60", "tt", "17", null).reportCpm, 0);
        // 0.8 * 1500 + 0.2 * 1000 = 1400 -> 1400; the band from 100 has no upper limit
        assertEquals(1400, win("gdt", "1500", "tt", "1000", null).reportCpm, 0);
        // 0.5 * 49 + 0.5 * 48 = 48.5 -> 45, a 5 step
        assertEquals(45, win("gdt", "49", "tt", "48", null).reportCpm, 0);
        // a second bid keeps the blend unrounded: 38.5
        assertEquals(38.5, win("gdt", "60", "tt", "17", "2").reportCpm, 0);
        // the same source as the second ad reports the second price
        assertEquals(17, win("gdt", "60", "gdt", "17", null).reportCpm, 0);
        // no band for the source: the loser's price, rounded to 15
        BiddingReportData none = win("vv", "60", "tt", "17", null);
        assertEquals(15, none.reportCpm, 0);
        assertEquals("tt", none.source);
        // a cpm that is not a number gives empty data
        assertNull(win("gdt", "x", "tt", "17", null).source);
    }

    @Test
    public void winPriceAboveTheWinnerFallsBackAndBandsEndBelowTheirMax() {
        // 0.5 * 10 + 0.5 * 30 = 20 -> 20, above the winner: the loser's 30
        assertEquals(30, win("gdt", "10", "tt", "30", null).reportCpm, 0);
        // the band [0, 100) ends below 100: 0.5 * 99.99 + 0.5 * 50 = 74.99 -> 70
        assertEquals(70, win("gdt", "99.99", "tt", "50", null).reportCpm, 0);
        // a winner at exactly 100 takes the next band's 0.8: 80 + 10 = 90
        assertEquals(90, win("gdt", "100", "tt", "50", null).reportCpm, 0);
    }

    /**
     * Builds a gdt winner at winCpm and a loser of loseSource at loseCpm on SLOT; the key, not the
     * winner's source, selects the band, as the vv case shows.
     */
    private static BiddingReportData win(String key, String winCpm, String loseSource, String loseCpm, String bidType) {
        UnionRewardVideoAd second = reward(SLOT, loseSource, loseCpm);
        // bidType is null in most cases; "2" is the case the test expects left unrounded.
        second.getAdInfo().bidType = bidType;
        return BiddingReportCalculator.getWinReportData(key, reward(SLOT, "gdt", winCpm), second);
    }

    @Test
    public void lossPriceRaisesTheWinnerByTheLosersBandAndSwapsTheSource() {
        // The loss price uses the winner's cpm and the fxs of the loser's band: gdt at 80 falls in
        // [0, 100), so 0.1.
        UnionRewardVideoAd winner = reward(SLOT, "ks", "120"), loser = reward(SLOT, "gdt", "80");
        // (1 + 0.1) * 120 = 132 -> 130, the winner's source
        BiddingReportData data = BiddingReportCalculator.getLossReportData("gdt", winner, loser);
        assertEquals(130, data.reportCpm, 0);
        assertEquals("ks", data.source);
        // (1 + 0.1) * 101 = 111.1 -> 110, at or above the winner
        assertEquals(110, BiddingReportCalculator.getLossReportData("gdt", reward(SLOT, "ks", "101"), loser).reportCpm, 0);
        // (1 + 0.1) * 8 = 8.8 -> 5 below the winner: the unrounded price
        assertEquals(8.8, BiddingReportCalculator.getLossReportData("gdt", reward(SLOT, "ks", "8"), loser).reportCpm, 0.001);
        // same source, old queue: the winner's price
        assertEquals(120, BiddingReportCalculator.getLossReportData("ks", winner, reward(SLOT, "ks", "80")).reportCpm, 0);

        // a new-queue bid of the winner's source with swe 100 always reports another source
        UnionRewardVideoAd newQueue = reward(SLOT, "ks", "80");
        // The swapped source is drawn from the other srcs entries, so the test accepts gdt or tt
        // rather than one fixed value.
        newQueue.getAdInfo().newQueueBidding = true;
        BiddingReportData swapped = BiddingReportCalculator.getLossReportData("ks", winner, newQueue);
        assertNotEquals("ks", swapped.source);
        assertTrue(List.of("gdt", "tt").contains(swapped.source));
        assertEquals(130, swapped.reportCpm, 0);
    }

    @Test
    public void winnerIsMarkedWonAndEachPlatformGetsItsNotice() {
        // Seven sources, one per platform the reporter notifies; the log must hold one win line
        // for each, in this order.
        String[] sources = {"gdt", "tt", "ks", "ssp", "vv", "op", "pdd"};
        UnionRewardVideoAd second = reward(SLOT, "tt", "40");
        for (String source : sources) {
            UnionRewardVideoAd head = reward(SLOT, source, "60");
            // put replaces the previous list, so each loop's head is the only queued ad.
            AdCacheStore.newBiddingCache.put(SLOT, list(head));
            BiddingResultReporter.reportWinner(SLOT, second);
            assertEquals(AdState.WON, head.getAdInfo().cacheState);
        }
        List<String> notices = logs("BiddingNotice");
        assertEquals(sources.length, notices.size());
        for (int i = 0; i < sources.length; i++) assertTrue(notices.get(i).startsWith(sources[i] + " win slot=101"));
        // For gdt at 60 against tt at 40: 0.5 * 60 + 0.5 * 40 = 50, reported under tt.
        assertTrue(notices.get(0).endsWith("price=50.0 source=tt"));
    }

    @Test
    public void lossNoticesSkipCachedEntriesUnknownSourcesAndBadIndexes() {
        UnionRewardVideoAd cached = reward(SLOT, "pdd", "50");
        cached.getAdInfo().cacheState = AdState.CACHED;
        // Index 0 has a known source, 1 is CACHED, 2 has the unknown source "other", and 3 is past
        // the end, so only index 0 may produce a notice.
        AdCacheStore.newBiddingCache.put(SLOT, list(reward(SLOT, "ssp", "50"), cached, reward(SLOT, "other", "50")));
        UnionRewardVideoAd winner = reward(SLOT, "tt", "90");

        for (int i = 0; i < 4; i++) BiddingResultReporter.reportLossAt(SLOT, i, winner);
        // OTHER has no queue, so this call must neither throw nor log.
        BiddingResultReporter.reportLossAt(OTHER, 0, winner);

        assertEquals(1, logs("BiddingNotice").size());
        assertTrue(logs("BiddingNotice").get(0).startsWith("ssp loss slot=101 unit=ssp-50"));
    }
}
