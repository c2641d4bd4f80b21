// Stand-in for the ad SDK's banner ad (see UnionExpressAd): blue.
package com.lannevel.union.sdk;

import android.content.Context;
import android.graphics.Color;

public class UnionBannerAd extends UnionExpressAd {
    private DislikeCallback dislikeCallback;

    private UnionBannerAd(Context context, UnionAdSlot slot) {
        super(context, slot, "BANNER AD", Color.rgb(21, 101, 192));
    }

    public static void load(Context context, UnionAdSlot slot, LoadListener listener) {
        fill(() -> new UnionBannerAd(context, slot), listener::onLoad, listener::onError);
    }

    public void setDislikeCallback(DislikeCallback callback) {
        dislikeCallback = callback;
    }

    @Override
    void onDislike() {
        if (dislikeCallback != null) dislikeCallback.onSelected(0, "不感兴趣", false);
    }

    public interface LoadListener {
        void onLoad(UnionBannerAd ad);

        void onError(int code, String message);
    }

    public interface DislikeCallback {
        void onShow();

        void onSelected(int position, String value, boolean enforce);

        void onCancel();
    }
}
