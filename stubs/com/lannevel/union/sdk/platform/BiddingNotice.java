// Stand-in for the ad networks' bidding notices (the networks are not rebuilt): the price comes
// from BiddingReportCalculator and the notice is logged under the tag "BiddingNotice".
package com.lannevel.union.sdk.platform;

import android.util.Log;

import com.lannevel.adx.sdk.entity.BiddingReportData;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.cache.BiddingReportCalculator;

class BiddingNotice {
    static void win(String network, long slotId, UnionRewardVideoAd winner, UnionRewardVideoAd second) {
        BiddingReportData data = BiddingReportCalculator.getWinReportData(network, winner, second);
        Log.i("BiddingNotice", network + " win slot=" + slotId + " unit=" + winner.getAdInfo().getUnitId()
                + " price=" + data.reportCpm + " source=" + data.source);
    }

    static void loss(String network, long slotId, UnionRewardVideoAd winner, UnionRewardVideoAd loser, int reason) {
        BiddingReportData data = BiddingReportCalculator.getLossReportData(network, winner, loser);
        Log.i("BiddingNotice", network + " loss slot=" + slotId + " unit=" + loser.getAdInfo().getUnitId()
                + " reason=" + reason + " price=" + data.reportCpm + " source=" + data.source);
    }
}
