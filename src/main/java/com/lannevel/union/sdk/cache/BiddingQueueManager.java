/*
 * Keeps one shared instance that runs a randomized countdown from the bidding request control
 * settings and, when it finishes, counts the expiry and calls the caller's TimeoutListener. The
 * number of countdowns that may finish in a row is capped by the configured maximum, and
 * pauseCountdown cancels the timer and resets that count, so each shown ad reopens the budget.
 * reportTopBid gathers the cached ads for the configured slot id from four AdCacheStore maps into
 * the shared ads list and sorts them with ComparatorSort. It then hands the first entry to
 * BiddingLossReporter, asks AdCacheCleaner to prune the new-bidding cache, and empties the list
 * whatever happened.
 */
package com.lannevel.union.sdk.cache;

import android.os.CountDownTimer;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.utils.ComparatorSort;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class BiddingQueueManager {
    private CountDownTimer countDownTimer;
    /**
     * Number of countdowns that reached onFinish since the last pauseCountdown; startCountdown
     * refuses to start a new one once this reaches the configured maximum.
     */
    private int timeoutCount;
    /**
     * Scratch list filled and sorted only inside reportTopBid; it is emptied in that method's
     * finally block, so each call starts from an empty list.
     */
    public List<UnionRewardVideoAd> ads = new ArrayList<>();

    private static final BiddingQueueManager INSTANCE = new BiddingQueueManager();

    private BiddingQueueManager() {
    }

    public static BiddingQueueManager getInstance() {
        return INSTANCE;
    }

    // 开始随机倒计时，结束时回调listener
    public void startCountdown(final TimeoutListener listener) {
        // 销毁
        if (countDownTimer != null) {
            // Cancelling first leaves at most one live timer from this manager. If the method then
            // returns early for missing config or an exhausted count, the old countdown is gone
            // and no new one runs.
            countDownTimer.cancel();
        }
        // 获取配置
        AdSetting.Data.As.Brc brc = AdTool.getAdTool().getAdxManager().getBiddingRequestControl();
        // Without a control setting no countdown starts and the listener is never called.
        if (null == brc) return;
        int bbt = brc.getBbt();
        int bst = brc.getBst();
        int brt = brc.getBrt();
        int bmc = brc.getBmc();

        // 判断最大执行次数
        if (timeoutCount >= bmc) {
            // With bmc 3, three finished countdowns without a pause block further starts until
            // pauseCountdown resets the count; a bmc of 0 or less blocks every start.
            return;
        }
        // 实际倒计时时长
        int countDownTime = new Random().nextInt(Math.max(bbt - bst, 1)) + bst - brt;
        BLogger.e("UAD_BIDDING_NEW_LOG", "随机倒计时 时间:" + countDownTime);

        // The duration is in seconds and converted to milliseconds; the one-second ticks only feed
        // the log.
        countDownTimer = new CountDownTimer(countDownTime * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                BLogger.e("UAD_BIDDING_NEW_LOG", "开启倒计时 CountDownTimer onTick:" + millisUntilFinished);
            }
            @Override
            public void onFinish() {
                // The count rises before the listener runs, so a listener that calls
                // startCountdown again is checked against the updated count.
                timeoutCount++;
                if (listener != null) {
                    listener.onTimeout();
                }
            }
        };
        countDownTimer.start();
    }

    // 排序上报
    public void reportTopBid() {
        try {
            // 获取配置
            AdSetting.Data.As.Brc brc = AdTool.getAdTool().getAdxManager().getBiddingRequestControl();
            if (null == brc) return;
            long sid = brc.getSid();
            BLogger.d("UAD_BIDDING_NEW_LOG", "开始竞败上报 sid=" + sid);
            //汇总四个缓存中该sid的广告到一个list里面
            if (AdCacheStore.biddingRewardCache != null && AdCacheStore.biddingRewardCache.containsKey(sid) && AdCacheStore.biddingRewardCache.get(sid) != null && AdCacheStore.biddingRewardCache.get(sid).size() > 0) {
                // Collections.sort is stable, so ads that ComparatorSort treats as equal keep this
                // gathering order: bidding reward, high price, normal, then new bidding.
                ads.addAll(AdCacheStore.biddingRewardCache.get(sid));
            }
            if (AdCacheStore.highPriceRewardCache != null && AdCacheStore.highPriceRewardCache.containsKey(sid) && AdCacheStore.highPriceRewardCache.get(sid) != null && AdCacheStore.highPriceRewardCache.get(sid).size() > 0) {
                ads.addAll(AdCacheStore.highPriceRewardCache.get(sid));
            }
            if (AdCacheStore.normalCache != null && AdCacheStore.normalCache.containsKey(sid) && AdCacheStore.normalCache.get(sid) != null && AdCacheStore.normalCache.get(sid).size() > 0) {
                ads.addAll(AdCacheStore.normalCache.get(sid));
            }
            if (AdCacheStore.newBiddingCache != null && AdCacheStore.newBiddingCache.containsKey(sid) && AdCacheStore.newBiddingCache.get(sid) != null && AdCacheStore.newBiddingCache.get(sid).size() > 0) {
                ads.addAll(AdCacheStore.newBiddingCache.get(sid));
            }
            //比价排序
            Collections.sort(ads, new ComparatorSort());

            BLogger.d("UAD_BIDDING_NEW_LOG", "新bidding队列比价缓存大小 " + ads.size());
            for (int i = 0; i < ads.size(); i++) {
                BLogger.d("UAD_BIDDING_NEW_LOG", "遍历新bidding队列比价" + " source=" + ads.get(i).getAdInfo().getSource() + " cpm=" + ads.get(i).getAdInfo().getCpm() + " unitId="+ ads.get(i).getAdInfo().getUnitId());
            }

            //竞败上报
            BiddingLossReporter.reportLoss(sid, ads.get(0));

            // Reached only when ads.get(0) above succeeded; if all four caches are empty for this
            // sid, get(0) throws, the empty catch swallows it and no pruning happens.
            AdCacheCleaner.removeInvalidNewBidding(sid);

        }catch (Exception e){
        } finally {
            // Runs on every exit, including the early return for missing config, so the shared
            // list never carries ads into the next call.
            ads.clear();
        }
    }

    /**
     * 暂停倒计时，展示广告的时候调就行不管是否开启倒计时
     */
    public void pauseCountdown() {
        BLogger.e("UAD_BIDDING_NEW_LOG", "展示广告，暂停倒计时");
        // 销毁
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // The count is reset here rather than when a countdown finishes, so the bmc budget applies
        // to each stretch between shown ads.
        timeoutCount = 0;
    }

    /**
     * onTimeout is invoked from the timer's onFinish, after timeoutCount has been incremented.
     */
    public interface TimeoutListener {
        void onTimeout();
    }
}
