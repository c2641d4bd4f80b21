/*
 * Static entry points called from JS that forward work to the AppActivity stored through
 * setContext, running it on that activity's UI thread. setContext must be called before initSdk or
 * loadNewSplash, since both use the stored activity.
 */
package org.cocos2dx.javascript;

import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionFeedAd;

/**
 * 供 JS 调用的静态入口，转交给 AppActivity
 */
public class JavaScriptHelper {
    private static final JavaScriptHelper INSTANCE = new JavaScriptHelper();
    // JS 设为 1 时返回键先弹出广点通安装弹窗
    public static int isShowGdtDialog = 0;
    private AppActivity activity;

    public static JavaScriptHelper getInstance() {
        return INSTANCE;
    }

    public void setContext(AppActivity activity) {
        this.activity = activity;
    }

    /** 预加载信息流广告 */
    public static void preLoadImgAd(int adId) {
        // Preloads a feed ad slot as wide as the screen in pixels, with height 0.
        UnionFeedAd.preload(BaseApplication.getContext(),
                new UnionAdSlot(adId, BaseApplication.getContext().getResources().getDisplayMetrics().widthPixels, 0));
    }

    public static void initSdk() {
        // Posts to the UI thread, so the activity's initSdk runs after this call returns.
        INSTANCE.activity.runOnUiThread(INSTANCE.activity::initSdk);
    }

    public static void loadNewSplash(int type, int bottom) {
        INSTANCE.activity.runOnUiThread(() -> INSTANCE.activity.loadNewSplash(type, bottom));
    }
}
