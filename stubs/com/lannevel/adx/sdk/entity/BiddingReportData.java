// Stand-in for the ad SDK's bidding report entity: the price and source of a win or loss notice.
package com.lannevel.adx.sdk.entity;

public class BiddingReportData {
    public double reportCpm;
    public String source;

    public void setReportCpm(double reportCpm) { this.reportCpm = reportCpm; }
    public void setSource(String source) { this.source = source; }
}
