// Stand-in for the ad SDK's uploaded ad setting (the ad server's answer), not the SDK itself:
// only the parts that the cache package reads.
package com.lannevel.adx.sdk.entity;

import java.util.List;

public class AdSetting {
    public Data data;

    public static class Data {
        public As as;

        public static class As {
            public long bsid;          // bidding slot
            public long osid;          // other slot
            public long hsid;          // high-price slot
            public List<Long> wfbd;    // waterfall slots that bid
            public Brc brc;
            public List<Bdr> bdr;
            public List<Source> srcs;

            /** Bidding request control. */
            public static class Brc {
                public long sid;
                public int bbt, bst, brt, bmc;

                public long getSid() { return sid; }
                public int getBbt() { return bbt; }
                public int getBst() { return bst; }
                public int getBrt() { return brt; }
                public int getBmc() { return bmc; }
            }

            /** Bidding data report switch of one source. */
            public static class Bdr {
                public String source;
                public double swe;
                public List<Bx> bxs;

                public double getSwe() { return swe; }
                public List<Bx> getBxs() { return bxs; }
            }

            /** Coefficient band: mincpm <= cpm < maxcpm, maxcpm 0 is open. */
            public static class Bx {
                public double mincpm, maxcpm, xs, fxs;

                public double getMincpm() { return mincpm; }
                public double getMaxcpm() { return maxcpm; }
                public double getXs() { return xs; }
                public double getFxs() { return fxs; }
            }

            public static class Source {
                public String id;

                public String getId() { return id; }
            }
        }
    }
}
