/*
 * Sends a loss report for every ad in a slot's new-bidding queue except the winning one.
 */
package com.lannevel.union.sdk.cache;

import com.lannevel.union.sdk.UnionRewardVideoAd;

import java.util.List;

/** 新bidding队列的竞败上报 */
public class BiddingLossReporter {

    /**
     * 对广告位竞价队列中除最高价广告外的每条做竞败上报
     */
    public static void reportLoss(long slotId, UnionRewardVideoAd topAd) {
        List<UnionRewardVideoAd> queue = AdCacheStore.newBiddingCache.get(slotId);
        // With no queue for the slot there is nothing to report.
        if (queue == null) {
            return;
        }
        for (int i = 0; i < queue.size(); i++) {
            // Compares by identity, so the winner is skipped only if that exact object is queued.
            // Each loser is reported by its index: the queue [A, top, B] reports indices 0 and 2.
            if (queue.get(i) != topAd) {
                BiddingResultReporter.reportLossAt(slotId, i, topAd);
            }
        }
    }
}
