// Stand-in for the ad SDK's filled video ad (the ad network is not rebuilt): it carries its AdInfo
// and is valid until the AdInfo's expireTime.
package com.lannevel.union.sdk;

public class UnionVideoAd {
    private final AdInfo adInfo;

    public UnionVideoAd(AdInfo adInfo) { this.adInfo = adInfo; }

    public AdInfo getAdInfo() { return adInfo; }
    public String getCpm() { return adInfo.cpm; }
    public long getCacheTime() { return adInfo.cacheTime; }
    public int getWfSort() { return adInfo.wfSort; }
    public String source() { return adInfo.source; }
    public boolean isValid() { return System.currentTimeMillis() < adInfo.expireTime; }
}
