// Stand-in for the ad SDK's feed ad (see UnionExpressAd): green, and kept per slot when preloaded.
package com.lannevel.union.sdk;

import android.content.Context;
import android.graphics.Color;

import java.util.HashMap;
import java.util.Map;

public class UnionFeedAd extends UnionExpressAd {
    private static final Map<Long, UnionFeedAd> preloaded = new HashMap<>();
    private DislikeCallback dislikeCallback;

    private UnionFeedAd(Context context, UnionAdSlot slot) {
        super(context, slot, "FEED AD", Color.rgb(46, 125, 50));
    }

    public static void preload(Context context, UnionAdSlot slot) {
        fill(() -> new UnionFeedAd(context, slot), ad -> preloaded.put(slot.getSlotId(), ad), (code, message) -> { });
    }

    public static void load(Context context, UnionAdSlot slot, LoadListener listener) {
        fill(() -> {
            UnionFeedAd ad = preloaded.remove(slot.getSlotId());
            if (ad == null) {
                return new UnionFeedAd(context, slot);
            }
            ad.slot = slot;
            return ad;
        }, listener::onLoad, listener::onError);
    }

    public void setDislikeCallback(DislikeCallback callback) {
        dislikeCallback = callback;
    }

    @Override
    void onDislike() {
        if (dislikeCallback != null) dislikeCallback.onSelected(0, "不感兴趣", false);
    }

    public interface LoadListener {
        void onLoad(UnionFeedAd ad);

        void onError(int code, String message);
    }

    public interface DislikeCallback {
        void onShow();

        void onSelected(int position, String value, boolean enforce);

        void onCancel();

        void onRefuse();
    }
}
