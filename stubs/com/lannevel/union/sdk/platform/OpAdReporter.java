// Stand-in for the op network's bidding notice (see BiddingNotice).
package com.lannevel.union.sdk.platform;

import com.lannevel.union.sdk.UnionRewardVideoAd;

public class OpAdReporter {
    public static void reportWin(long slotId, UnionRewardVideoAd winner, UnionRewardVideoAd second) {
        BiddingNotice.win("op", slotId, winner, second);
    }

    public static void reportLoss(long slotId, UnionRewardVideoAd winner, UnionRewardVideoAd loser, int reason) {
        BiddingNotice.loss("op", slotId, winner, loser, reason);
    }
}
