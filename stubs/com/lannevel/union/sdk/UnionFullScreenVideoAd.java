// Stand-in for the ad SDK's full-screen video ad.
package com.lannevel.union.sdk;

public class UnionFullScreenVideoAd extends UnionVideoAd {
    public UnionFullScreenVideoAd(AdInfo adInfo) { super(adInfo); }

    public interface UnionFullScreenVideoAdListener {
        void onLoad(UnionFullScreenVideoAd ad);
    }
}
