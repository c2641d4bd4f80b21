// Stand-in for the ad SDK's entry point (the ad network is not rebuilt): it keeps the SDK's init
// state and, in its manager, the uploaded AdSetting that the cache package reads.
package com.lannevel.adx.sdk;

import android.content.Context;

import com.lannevel.adx.sdk.entity.AdSetting;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class AdTool {
    private static final AdTool INSTANCE = new AdTool();
    private final AdxManager adxManager = new AdxManager();
    private String appId;

    public static AdTool getAdTool() { return INSTANCE; }

    public AdxManager getAdxManager() { return adxManager; }

    public void init(Context context, String appId) { this.appId = appId; }

    public boolean isInit() { return appId != null; }

    public static class AdxManager {
        private AdSetting setting;

        public void uploadConfig(AdSetting setting) { this.setting = setting; }

        private AdSetting.Data.As as() {
            return setting == null || setting.data == null ? null : setting.data.as;
        }

        public long getBiddingSlotId() { return as() == null ? 0 : as().bsid; }

        public long getOtherAdSlotId() { return as() == null ? 0 : as().osid; }

        public long getHighestSlotId() { return as() == null ? 0 : as().hsid; }

        public boolean wfIsBd(long slotId) { return as() != null && as().wfbd != null && as().wfbd.contains(slotId); }

        public AdSetting.Data.As.Brc getBiddingRequestControl() { return as() == null ? null : as().brc; }

        public AdSetting.Data.As.Bdr getBiddingDataReportSwitch(String source) {
            if (as() == null || as().bdr == null) return null;
            for (AdSetting.Data.As.Bdr bdr : as().bdr) {
                if (bdr.source != null && bdr.source.equals(source)) return bdr;
            }
            return null;
        }

        /** A configured source other than the given one, at random; the given one when there is none. */
        public AdSetting.Data.As.Source chooseRandSource(String source) {
            List<AdSetting.Data.As.Source> others = new ArrayList<>();
            if (as() != null && as().srcs != null) {
                for (AdSetting.Data.As.Source s : as().srcs) {
                    if (!s.id.equals(source)) others.add(s);
                }
            }
            if (others.isEmpty()) {
                AdSetting.Data.As.Source same = new AdSetting.Data.As.Source();
                same.id = source;
                return same;
            }
            return others.get(new Random().nextInt(others.size()));
        }
    }
}
