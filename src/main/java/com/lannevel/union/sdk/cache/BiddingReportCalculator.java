/*
 * Derives the price and source placed in win and loss notices for bidding ads. Each public method
 * parses the cpm strings of two ads, takes a coefficient from the ranges configured for a source
 * key, and blends or scales the winning cpm. When the relevant ad's bid type is not "2", the value
 * is rounded down to a step of 5, or of 100 from 1000 upward, with a fallback when rounding
 * crosses the winning cpm. The loss path may also swap the reported source for a random one at the
 * configured swe percentage. A null ad or any exception yields a fresh BiddingReportData with
 * nothing set.
 */
package com.lannevel.union.sdk.cache;

import android.util.Log;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.adx.sdk.entity.BiddingReportData;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionRewardVideoAd;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class BiddingReportCalculator {
    /**
     * 根据胜出cpm值获取上报系数,规则：mincpm<=cpm<maxcpm，maxcpm为0时不设上限
     *
     * @param winCpm       胜出cpm
     * @param winSourceKey 胜出Source
     * @return 命中区间的系数，未命中返回0
     */
    private static double getWinCoefficient(double winCpm, String winSourceKey) {

        // Ranges come from the setting for winSourceKey and are scanned in list order, so with
        // overlapping ranges the first match decides. Example: ranges [0,10) with xs 0.3 and [10,
        // no upper) with xs 0.5 give 0.5 for winCpm 12.
        AdSetting.Data.As.Bdr biddingDataReportSwitch = AdTool.getAdTool().getAdxManager().getBiddingDataReportSwitch(winSourceKey);

        //防止配置异常报错
        if (biddingDataReportSwitch == null || biddingDataReportSwitch.getBxs() == null || biddingDataReportSwitch.getBxs().size() <= 0) {
            return 0f;
        }

        for (int i = 0; i < biddingDataReportSwitch.getBxs().size(); i++) {
            if (biddingDataReportSwitch.getBxs().get(i).getMaxcpm() == 0 ? (winCpm >= biddingDataReportSwitch.getBxs().get(i).getMincpm()) : (winCpm >= biddingDataReportSwitch.getBxs().get(i).getMincpm() && winCpm < biddingDataReportSwitch.getBxs().get(i).getMaxcpm())) {
                return biddingDataReportSwitch.getBxs().get(i).getXs();
            }
        }

        // An unmatched cpm returns 0, which makes the blended value equal loseCpm before rounding.
        return 0f;
    }

    /**
     * 获取竞胜上报data
     *
     * @param winSourceKey 胜出Source
     * @param firstAd      竞胜最高广告
     * @param secondAd     竞败次高广告
     * @return 上报数据，出错时为空数据
     */
    public static BiddingReportData getWinReportData(String winSourceKey, UnionRewardVideoAd firstAd, UnionRewardVideoAd secondAd) {
        BiddingReportData biddingReportData = new BiddingReportData();
        if (firstAd == null || secondAd == null) {
            return biddingReportData;
        }
        try {
            double winCpm = Double.parseDouble(firstAd.getAdInfo().getCpm());
            String winSource = firstAd.getAdInfo().getSource();
            double loseCpm = Double.parseDouble(secondAd.getAdInfo().getCpm());
            String reportSource = secondAd.getAdInfo().getSource();
            // xs weights the blend toward the winner: winCpm 20, loseCpm 10, xs 0.3 gives 20*0.3 +
            // 10*0.7 = 13.0, cut down (not rounded) to two decimals.
            double xs = getWinCoefficient(winCpm, winSourceKey);
            //原始上报的reportCpm
            double reportCpm = new BigDecimal(winCpm * xs + loseCpm * (1d - xs)).setScale(2, RoundingMode.DOWN).doubleValue();

            // Bid type "2" on the second ad keeps the blended two-decimal value without step
            // rounding.
            if ("2".equals(secondAd.getAdInfo().getBidType())) {

                BLogger.d("UAD_BIDDING_LOG", "getWinReportData 情况2：第二高的cpm是bidding cpm,按公式处理即可,report_cpm=" + reportCpm + " failed_cpm=" + loseCpm);

            } else {
                BLogger.d("UAD_BIDDING_LOG", "getWinReportData 情况1：竞胜且第二高广告位是传统瀑布流广告位，sucess_source=" + winSource + " report_cpm=" + reportCpm + " failed_cpm=" + loseCpm);

                // When the winning source key matches the second ad's source, the coefficient is
                // ignored and loseCpm is reported exactly.
                if (winSourceKey.equals(secondAd.getAdInfo().getSource())) {
                    BLogger.d("UAD_BIDDING_LOG", "getWinReportData source相同,不做处理");
                    reportCpm = loseCpm;
                } else {
                    //圆整上报的reportCpm
                    int temp = (int) reportCpm;
                    //cpm是否超过1000
                    if (reportCpm >= 1000) {
                        // Integer division drops the last two digits: 1234.56 becomes 1234, then
                        // 1200.
                        reportCpm = temp / 100 * 100;
                    } else {
                        int mod = temp % 10;
                        // The unit digit chooses the step of 5: 13.0 gives digit 3 and becomes 10,
                        // while 17.9 gives 17, digit 7, and becomes 15.
                        if (mod / 5 == 0) {
                            reportCpm = temp / 10 * 10;
                        } else {
                            reportCpm = temp / 10 * 10 + 5;
                        }
                    }
                    //圆整后超过winCpm则回退为loseCpm
                    if (reportCpm > winCpm) {
                        BLogger.d("UAD_BIDDING_LOG", "getWinReportData report_cpm超出边界，不做处理");
                        reportCpm = loseCpm;
                    }
                }
            }

            // The price is the adjusted value, but the source is always the second ad's source,
            // never the winner's.
            biddingReportData.setReportCpm(reportCpm);
            biddingReportData.setSource(reportSource);

            BLogger.d("UAD_BIDDING_LOG", winSourceKey + " getWinReportData 原始failed_cpm=" + loseCpm + "最终reportCpm=" + reportCpm + " reportSource=" + reportSource);

            return biddingReportData;
        } catch (Exception e) {
            // Unparseable cpm strings and a null winSourceKey reaching the equals call end here,
            // returning the empty data.
            Log.e("UAD_BIDDING_LOG", winSourceKey + " getWinReportData error" + e.getMessage());
            return biddingReportData;
        }
    }

    /**
     * 根据竞败cpm值获取上报系数,规则：mincpm<=cpm<maxcpm，maxcpm为0时不设上限
     *
     * @param loseCpm       丢失cpm
     * @param loseSourceKey 丢失Source
     * @return 命中区间的系数，未命中返回0
     */
    private static double getLossCoefficient(double loseCpm, String loseSourceKey) {

        // Same range scan as the win path, keyed by loseSourceKey and matched against the losing
        // cpm, but it returns fxs instead of xs.
        AdSetting.Data.As.Bdr biddingDataReportSwitch = AdTool.getAdTool().getAdxManager().getBiddingDataReportSwitch(loseSourceKey);

        //防止配置异常报错
        if (biddingDataReportSwitch == null || biddingDataReportSwitch.getBxs() == null || biddingDataReportSwitch.getBxs().size() <= 0) {
            return 0f;
        }

        //遍历竞败cpm值落在哪一段区间
        for (int i = 0; i < biddingDataReportSwitch.getBxs().size(); i++) {
            if (biddingDataReportSwitch.getBxs().get(i).getMaxcpm() == 0 ? (loseCpm >= biddingDataReportSwitch.getBxs().get(i).getMincpm()) : (loseCpm >= biddingDataReportSwitch.getBxs().get(i).getMincpm() && loseCpm < biddingDataReportSwitch.getBxs().get(i).getMaxcpm())) {
                return biddingDataReportSwitch.getBxs().get(i).getFxs();
            }
        }

        // An unmatched cpm returns 0, so the raw reported cpm equals winCpm.
        return 0f;
    }

    /**
     * 获取bidding竞败上报
     *
     * @param loseSourceKey 输出bidding的source
     * @param firstAd       竞胜最高广告
     * @param failAd        竞败次高广告
     * @return 上报数据，出错时为空数据
     */
    public static BiddingReportData getLossReportData(String loseSourceKey, UnionRewardVideoAd firstAd, UnionRewardVideoAd failAd) {
        BiddingReportData biddingReportData = new BiddingReportData();

        if (firstAd == null || failAd == null) {
            return biddingReportData;
        }
        try {
            double winCpm = Double.parseDouble(firstAd.getAdInfo().getCpm());
            String winSource = firstAd.getAdInfo().getSource();

            double loseCpm = Double.parseDouble(failAd.getAdInfo().getCpm());
            // The loss notice names the winning ad's source, unless it is swapped further down.
            String reportSource = firstAd.getAdInfo().getSource();

            double xs = getLossCoefficient(loseCpm, loseSourceKey);
            BLogger.d("UAD_BIDDING_NEW_LOG", "新队列bidding，上报cpm的系数=" + xs);
            //未圆整的上报cpm
            double rawReportCpm = (xs + 1d) * winCpm;
            // fxs scales the winning cpm upward: winCpm 20 with fxs 0.25 gives raw 25.0; the
            // two-decimal copy is cut toward zero, while rawReportCpm stays exact.
            double reportCpm = new BigDecimal(rawReportCpm).setScale(2, RoundingMode.DOWN).doubleValue();

            // Bid type "2" on the winning ad keeps the scaled value without step rounding.
            if ("2".equals(firstAd.getAdInfo().getBidType())) {
                BLogger.d("UAD_BIDDING_LOG", "getLossReportCpm 情况2：竞胜的cpm是bidding cpm,按公式处理即可,report_cpm=" + reportCpm + " failed_cpm=" + loseCpm);
            } else {
                BLogger.d("UAD_BIDDING_LOG", "getLossReportCpm 情况1：竞胜的cpm是传统瀑布流中的cpm，sucess_source=" + winSource + " report_cpm=" + reportCpm + " failed_cpm=" + loseCpm);
                //相同source 且 非新队列不做处理
                if (loseSourceKey.equals(reportSource) && !failAd.getAdInfo().isNewQueueBidding()) {
                    BLogger.d("UAD_BIDDING_LOG", "getLossReportCpm source相同,不做处理");
                    // Same source outside the new queue reports the exact winning cpm and drops
                    // the coefficient.
                    reportCpm = winCpm;
                } else {
                    //圆整上报的reportCpm
                    int temp = (int) reportCpm;
                    //cpm是否超过1000
                    if (reportCpm >= 1000) {
                        reportCpm = temp / 100 * 100;
                    } else {
                        int mod = temp % 10;
                        if (mod / 5 == 0) {
                            reportCpm = temp / 10 * 10;
                        } else {
                            reportCpm = temp / 10 * 10 + 5;
                        }
                    }
                    //圆整后低于winCpm则使用未圆整的值
                    if (reportCpm < winCpm) {
                        // Rounding down can fall below winCpm: winCpm 24 with fxs 0 gives 24,
                        // rounded to 20, so raw 24.0 is used; winCpm 23 with fxs 0.1 gives 25.3,
                        // rounded to 25, which is kept.
                        reportCpm = rawReportCpm;
                    }
                }
            }
            BLogger.d(failAd.getAdInfo().isNewQueueBidding() ? "UAD_BIDDING_NEW_LOG" : "UAD_BIDDING_LOG","bidding的source：" + failAd.getAdInfo().getSource() + " reportSource：" + reportSource + " 是否是新队列bidding：" + failAd.getAdInfo().isNewQueueBidding());

            //按swe概率随机替换上报source
            AdSetting.Data.As.Bdr biddingDataReportSwitch = AdTool.getAdTool().getAdxManager().getBiddingDataReportSwitch(loseSourceKey);
            //bidding随机
            double probabilityRePort = Math.random() * 100;
            // The draw lies in [0,100), and the swap applies only to new-queue bidding ads whose
            // own source equals the winner's and only when a setting exists. swe 30 swaps about 30
            // percent of such reports, and swe 100 swaps every one of them.
            if (failAd.getAdInfo().isNewQueueBidding() && reportSource.equals(failAd.getAdInfo().getSource()) && biddingDataReportSwitch != null && biddingDataReportSwitch.getSwe() >= probabilityRePort) {
                //随机获取一个source上报
                reportSource = AdTool.getAdTool().getAdxManager().chooseRandSource(reportSource).getId();
                BLogger.d("UAD_BIDDING_NEW_LOG", "新队列bidding，上报source=" + reportSource);
            }

            // The price comes from the rounding rules above, and the source is the winner's or the
            // random replacement.
            biddingReportData.setReportCpm(reportCpm);
            biddingReportData.setSource(reportSource);
            BLogger.d(failAd.getAdInfo().isNewQueueBidding() ? "UAD_BIDDING_NEW_LOG" : "UAD_BIDDING_LOG", loseSourceKey + " getLossReportCpm 原始sucess_cpm=" + winCpm + "最终reportCpm=" + reportCpm + " reportSource=" + reportSource);
            return biddingReportData;
        } catch (Exception e) {
            // failAd is known to be non-null here because of the null check before the try.
            Log.e(!failAd.getAdInfo().isNewQueueBidding() ? "UAD_BIDDING_LOG" : "UAD_BIDDING_NEW_LOG", loseSourceKey + " getLossReportCpm error" + e.getMessage());
            return biddingReportData;
        }
    }

}
