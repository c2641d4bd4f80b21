// Stand-in for the ad SDK's ad request: the slot, the size asked for, and the report fields that
// a load from cache fills.
package com.lannevel.union.sdk;

public class UnionAdSlot {
    private final long slotId;
    public final int width, height;
    public long cache_time;
    public String wf_switch;
    public int wf_sort;
    public String cpm;
    public int adCount;
    public boolean is_force;

    public UnionAdSlot(long slotId, int width, int height) {
        this.slotId = slotId;
        this.width = width;
        this.height = height;
    }

    public long getSlotId() { return slotId; }
    public boolean isIs_force() { return is_force; }
    public void setCache_time(long cache_time) { this.cache_time = cache_time; }
    public void setWf_switch(String wf_switch) { this.wf_switch = wf_switch; }
    public void setWf_sort(int wf_sort) { this.wf_sort = wf_sort; }
    public void setCpm(String cpm) { this.cpm = cpm; }
    public void setAdCount(int adCount) { this.adCount = adCount; }
}
