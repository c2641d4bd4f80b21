// Stand-in for the ks network's bidding notice (see BiddingNotice).
package com.lannevel.union.sdk.platform;

import com.lannevel.union.sdk.UnionRewardVideoAd;

public class KsAdReporter {
    public static void reportWin(long slotId, UnionRewardVideoAd winner, UnionRewardVideoAd second) {
        BiddingNotice.win("ks", slotId, winner, second);
    }

    public static void reportLoss(long slotId, UnionRewardVideoAd winner, UnionRewardVideoAd loser, int reason) {
        BiddingNotice.loss("ks", slotId, winner, loser, reason);
    }
}
