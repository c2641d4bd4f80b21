/*
 * Shared fixture for the cache tests: reset puts the static caches and the AdTool singleton back
 * to a known state, and the factories build reward and full-screen ads whose AdInfo has fixed
 * defaults. logs reads back what the code under test wrote to Robolectric's ShadowLog, so tests
 * can assert on reporter and notice lines.
 */
package com.lannevel.union.sdk.cache;

import com.alibaba.fastjson.JSON;
import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.union.sdk.AdInfo;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;

import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Test helper: ads and the uploaded setting, as the ad SDK's loader hands them to the cache. */
class Ads {
    static final long SLOT = 101, BIDDING = 900, OTHER = 800, HIGHEST = 700;
    /**
     * bsid, osid and hsid equal BIDDING, OTHER and HIGHEST, and wfbd holds SLOT. gdt's second band
     * and ks's only band have maxcpm 0, which the bidding tests treat as having no upper limit;
     * brc gives BiddingTest its countdown bounds.
     */
    static final String SETTING = """
            {"data": {"as": {"bsid": 900, "osid": 800, "hsid": 700, "wfbd": [101],
              "brc": {"sid": 101, "bbt": 30, "bst": 10, "brt": 2, "bmc": 2},
              "bdr": [{"source": "gdt", "swe": 0, "bxs": [{"mincpm": 0, "maxcpm": 100, "xs": 0.5, "fxs": 0.1},
                                                          {"mincpm": 100, "maxcpm": 0, "xs": 0.8, "fxs": 0.2}]},
                      {"source": "ks", "swe": 100, "bxs": [{"mincpm": 0, "maxcpm": 0, "xs": 0.5, "fxs": 0.1}]}],
              "srcs": [{"id": "gdt"}, {"id": "tt"}, {"id": "ks"}]}}}""";

    /** Empty caches and the setting above, uploaded. */
    static void reset() {
        // Clears every cache map the tests touch, because AdCacheStore's maps are static and
        // outlive each test.
        AdCacheStore.biddingRewardCache.clear();
        AdCacheStore.thirdPartyBiddingCache.clear();
        AdCacheStore.highPriceRewardCache.clear();
        AdCacheStore.normalCache.clear();
        AdCacheStore.newBiddingCache.clear();
        AdCacheStore.fullScreenBiddingCache.clear();
        AdCacheStore.candidateRewardList.clear();
        // fastjson parses SETTING into an AdSetting, which is uploaded to the singleton's adx
        // manager, replacing whatever an earlier test left there.
        AdTool.getAdTool().getAdxManager().uploadConfig(JSON.parseObject(SETTING, AdSetting.class));
    }

    static AdInfo info(long slot, String source, String cpm) {
        AdInfo info = new AdInfo();
        info.slotId = slot;
        info.source = source;
        info.cpm = cpm;
        // unitId joins source and cpm, so a gdt ad at 80 has unit gdt-80, the form BiddingNotice
        // lines print.
        info.unitId = source + "-" + cpm;
        info.wfSwitch = "1";
        info.cacheTime = 1000;
        info.wfSort = 1;
        return info;
    }

    static UnionRewardVideoAd reward(long slot, String source, String cpm) {
        return new UnionRewardVideoAd(info(slot, source, cpm));
    }

    static UnionFullScreenVideoAd fullScreen(long slot, String cpm) {
        return new UnionFullScreenVideoAd(info(slot, "tt", cpm));
    }

    @SafeVarargs
    static <T> List<T> list(T... ads) {
        // Copied into an ArrayList because Arrays.asList is fixed-size, and the code under test
        // removes ads from these lists.
        return new ArrayList<>(Arrays.asList(ads));
    }

    static List<String> logs(String tag) {
        List<String> lines = new ArrayList<>();
        // Messages come back in the order they were logged under that tag.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) lines.add(item.msg);
        return lines;
    }
}
