// Stand-in for the ad SDK's express ads (the ad network is not rebuilt): a filled ad is a plain
// placeholder view of one colour with its name on it, filled on the main thread once the SDK is
// initialised; a click on it picks "not interested" in its dislike menu.
package com.lannevel.union.sdk;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lannevel.adx.sdk.AdTool;

import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Supplier;

public abstract class UnionExpressAd {
    private final TextView view;
    private final String name;
    UnionAdSlot slot;

    UnionExpressAd(Context context, UnionAdSlot slot, String name, int color) {
        this.slot = slot;
        this.name = name;
        view = new TextView(context);
        view.setBackgroundColor(color);
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER);
        view.setOnClickListener(v -> onDislike());
    }

    static <T extends UnionExpressAd> void fill(Supplier<T> make, Consumer<T> onLoad, BiConsumer<Integer, String> onError) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (AdTool.getAdTool().isInit()) {
                onLoad.accept(make.get());
            } else {
                onError.accept(-1, "sdk not init");
            }
        });
    }

    public View getView() {
        return view;
    }

    public void render() {
        view.setText(name + " " + slot.getSlotId());
        view.setLayoutParams(new ViewGroup.LayoutParams(slot.width > 0 ? slot.width : ViewGroup.LayoutParams.MATCH_PARENT,
                slot.height > 0 ? slot.height : 150));
    }

    abstract void onDislike();
}
