// Stand-in for the gdt network's bidding notice (see BiddingNotice).
package com.lannevel.union.sdk.platform;

import com.lannevel.union.sdk.UnionRewardVideoAd;

public class GdtAdReporter {
    public static void reportWin(long slotId, UnionRewardVideoAd winner, UnionRewardVideoAd second) {
        BiddingNotice.win("gdt", slotId, winner, second);
    }

    public static void reportLoss(long slotId, UnionRewardVideoAd winner, UnionRewardVideoAd loser, int reason) {
        BiddingNotice.loss("gdt", slotId, winner, loser, reason);
    }
}
