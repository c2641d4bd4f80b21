/*
 * Game-side ad entry point. It starts the ad SDK with the configured app id, reads slot ids from
 * integer resources, and loads feed, banner and splash ads through the union SDK. Each load wraps
 * the SDK listener and forwards to a simpler callback interface, dropping the error code and
 * message. Every call goes through BaseApplication.getContext, so the application's onCreate must
 * already have run.
 */
package org.cocos2dx.javascript.ad;

import android.view.ViewGroup;

import com.huix.game.R;
import com.lannevel.adx.sdk.AdTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionBannerAd;
import com.lannevel.union.sdk.UnionFeedAd;
import com.lannevel.union.sdk.UnionSplashAd;

import org.cocos2dx.javascript.BaseApplication;
import org.cocos2dx.javascript.box.appconfig.AppConfigManager;

/**
 * 游戏的广告入口：广告位id来自配置，广告由广告SDK加载
 */
public class AdManager {
    private static final AdManager INSTANCE = new AdManager();

    public static AdManager getInstance() {
        return INSTANCE;
    }

    public void init() {
        // Must run before the loads below; the app id comes from config.xml through
        // AppConfigManager.
        AdTool.getAdTool().init(BaseApplication.getContext(), AppConfigManager.getInstance().getAdAppId());
    }

    public static int getAdIdImg() {
        // Read from resources on each call rather than cached.
        return BaseApplication.getContext().getResources().getInteger(R.integer.ad_id_img);
    }

    public static int getAdIdSplash() {
        return BaseApplication.getContext().getResources().getInteger(R.integer.ad_id_splash);
    }

    /**
     * Splash slot id read from its own resource, separate from getAdIdSplash; the caller chooses
     * which one to pass to loadSplashAd.
     */
    public static int getHotAdIdSplash() {
        return BaseApplication.getContext().getResources().getInteger(R.integer.ad_id_hot_splash);
    }

    /** 按给定宽高加载信息流广告 */
    public void showNativeAd(int width, int height, OnImgAdListener listener) {
        // The slot is built from the feed id and the given size. onAdShow here fires when the ad
        // has loaded and hands over the ad object; actually displaying it is up to the listener.
        UnionFeedAd.load(BaseApplication.getContext(), new UnionAdSlot(getAdIdImg(), width, height), new UnionFeedAd.LoadListener() {
            @Override
            public void onLoad(UnionFeedAd ad) {
                listener.onAdShow(ad);
            }

            @Override
            public void onError(int code, String message) {
                listener.onError();
            }
        });
    }

    /** 屏幕宽、高度自适应的信息流广告 */
    public void showNativeAd(OnImgAdListener listener) {
        // Height 0 passes through unchanged: a 1080-pixel-wide screen requests a 1080 x 0 slot.
        showNativeAd(BaseApplication.getContext().getResources().getDisplayMetrics().widthPixels, 0, listener);
    }

    public void showBannerViewAd(int width, int height, OnBannerAdListener listener) {
        // The banner slot id is looked up inline on each call, unlike the feed and splash ids,
        // which have getters.
        int id = BaseApplication.getContext().getResources().getInteger(R.integer.ad_id_banner);
        UnionBannerAd.load(BaseApplication.getContext(), new UnionAdSlot(id, width, height), new UnionBannerAd.LoadListener() {
            @Override
            public void onLoad(UnionBannerAd ad) {
                listener.onAdShow(ad);
            }

            @Override
            public void onError(int code, String message) {
                listener.onError();
            }
        });
    }

    public static void loadSplashAd(int id, ViewGroup container, OnSplashAdListener listener) {
        // The slot takes the container's current size. Called before layout, a view reports 0 for
        // both width and height.
        UnionSplashAd.load(new UnionAdSlot(id, container.getWidth(), container.getHeight()), container, new UnionSplashAd.SplashListener() {
            @Override
            public void onAdShow() {
                listener.onAdShow();
            }

            @Override
            public void onAdSkip() {
                listener.onAdSkip();
            }

            @Override
            public void onAdFinish() {
                listener.onAdFinish();
            }

            @Override
            public void onAdTimeOver() {
                listener.onAdTimeOver();
            }

            @Override
            public void onError(int code, String message) {
                listener.onError();
            }
        });
    }

    /**
     * Callback for feed loads: onAdShow gets the loaded ad, onError gets no details.
     */
    public interface OnImgAdListener {
        void onAdShow(UnionFeedAd unionFeedAd);

        void onError();
    }

    /**
     * Callback for banner loads, shaped like OnImgAdListener.
     */
    public interface OnBannerAdListener {
        void onAdShow(UnionBannerAd unionBannerAd);

        void onError();
    }

    /**
     * Splash callbacks are passed through one to one, except onError, which loses the code and
     * message.
     */
    public interface OnSplashAdListener {
        void onAdSkip();

        void onAdFinish();

        void onAdTimeOver();

        void onError();

        void onAdShow();
    }
}
