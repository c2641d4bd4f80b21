// Stand-in for the ssp network's bidding notice (see BiddingNotice).
package com.lannevel.union.sdk.platform;

import com.lannevel.union.sdk.UnionRewardVideoAd;

public class SspAdReporter {
    public static void reportWin(long slotId, UnionRewardVideoAd winner, UnionRewardVideoAd second) {
        BiddingNotice.win("ssp", slotId, winner, second);
    }

    public static void reportLoss(long slotId, UnionRewardVideoAd winner, UnionRewardVideoAd loser, int reason) {
        BiddingNotice.loss("ssp", slotId, winner, loser, reason);
    }
}
