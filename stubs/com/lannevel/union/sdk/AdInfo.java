// Stand-in for the ad SDK's ad info: what the ad server says of one filled ad, and the report
// fields that the cache package sets on it.
package com.lannevel.union.sdk;

public class AdInfo {
    public long slotId;
    public long showSlotId;
    public String source;
    public String cpm;
    public String unitId;
    public String wfSwitch;
    public int wfSort;
    public long cacheTime;
    public long expireTime = Long.MAX_VALUE;
    public String biddingType;
    public String bidType;
    public int state;
    public int cacheState;
    public boolean newQueueBidding;
    public boolean biddingWin;
    public boolean otherSlotWin;
    public boolean highestCache;
    public boolean force;
    public int cacheCount;

    public long getSlotId() { return slotId; }
    public String getSource() { return source; }
    public String getCpm() { return cpm; }
    public String getUnitId() { return unitId; }
    public String getWfSwitch() { return wfSwitch; }
    public String getBiddingType() { return biddingType; }
    public String getBidType() { return bidType; }
    public int getState() { return state; }
    public int getCacheState() { return cacheState; }
    public boolean isNewQueueBidding() { return newQueueBidding; }
    public void setCacheState(int cacheState) { this.cacheState = cacheState; }
    public void setShowSlotId(long showSlotId) { this.showSlotId = showSlotId; }
    public void setBiddingWin(boolean biddingWin) { this.biddingWin = biddingWin; }
    public void setOtherSlotWin(boolean otherSlotWin) { this.otherSlotWin = otherSlotWin; }
    public void setHighestCache(boolean highestCache) { this.highestCache = highestCache; }
    public void setForce(boolean force) { this.force = force; }
    public void setCacheCount(int cacheCount) { this.cacheCount = cacheCount; }
}
