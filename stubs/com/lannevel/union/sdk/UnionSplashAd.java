// Stand-in for the ad SDK's splash ad (the ad network is not rebuilt): after fetchMillis, an
// orange placeholder with a grey "SKIP" button fills the container and counts down five seconds.
// A click on the ad finishes it, a click on SKIP skips it; before the SDK's init it fails.
package com.lannevel.union.sdk;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lannevel.adx.sdk.AdTool;

public class UnionSplashAd {
    /** How long the ad network takes to fill a splash. */
    public static long fetchMillis = 300;
    public static final long COUNTDOWN_MILLIS = 5000;

    public static void load(UnionAdSlot slot, ViewGroup container, SplashListener listener) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(() -> {
            if (!AdTool.getAdTool().isInit()) {
                listener.onError(-1, "sdk not init");
                return;
            }
            FrameLayout ad = new FrameLayout(container.getContext());
            TextView body = new TextView(container.getContext());
            body.setText("SPLASH AD " + slot.getSlotId());
            body.setTextColor(Color.BLACK);
            body.setGravity(Gravity.CENTER);
            body.setBackgroundColor(Color.rgb(255, 167, 38));
            TextView skip = new TextView(container.getContext());
            skip.setText("SKIP");
            skip.setTextColor(Color.WHITE);
            skip.setBackgroundColor(Color.rgb(97, 97, 97));
            skip.setPadding(24, 12, 24, 12);
            ad.addView(body, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            ad.addView(skip, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
            Runnable timeOver = () -> {
                container.removeView(ad);
                listener.onAdTimeOver();
            };
            body.setOnClickListener(v -> {
                handler.removeCallbacks(timeOver);
                container.removeView(ad);
                listener.onAdFinish();
            });
            skip.setOnClickListener(v -> {
                handler.removeCallbacks(timeOver);
                container.removeView(ad);
                listener.onAdSkip();
            });
            container.addView(ad, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            listener.onAdShow();
            handler.postDelayed(timeOver, COUNTDOWN_MILLIS);
        }, fetchMillis);
    }

    public interface SplashListener {
        void onAdShow();

        void onAdSkip();

        void onAdFinish();

        void onAdTimeOver();

        void onError(int code, String message);
    }
}
