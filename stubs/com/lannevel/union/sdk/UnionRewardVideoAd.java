// Stand-in for the ad SDK's reward video ad.
package com.lannevel.union.sdk;

public class UnionRewardVideoAd extends UnionVideoAd {
    public UnionRewardVideoAd(AdInfo adInfo) { super(adInfo); }

    public interface UnionRewardVideoAdListener {
        void onLoad(UnionRewardVideoAd ad);
    }
}
