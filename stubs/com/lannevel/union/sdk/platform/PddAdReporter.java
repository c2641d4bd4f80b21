// Stand-in for the pdd network's bidding notice (see BiddingNotice).
package com.lannevel.union.sdk.platform;

import com.lannevel.union.sdk.UnionRewardVideoAd;

public class PddAdReporter {
    public static void reportWin(long slotId, UnionRewardVideoAd winner, UnionRewardVideoAd second) {
        BiddingNotice.win("pdd", slotId, winner, second);
    }

    public static void reportLoss(long slotId, UnionRewardVideoAd winner, UnionRewardVideoAd loser, int reason) {
        BiddingNotice.loss("pdd", slotId, winner, loser, reason);
    }
}
