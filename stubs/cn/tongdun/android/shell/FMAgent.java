// Stand-in for the TongDun anti-fraud SDK (its service is not rebuilt): init hands a new black box
// to the callback on the main thread.
package cn.tongdun.android.shell;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import cn.tongdun.android.shell.inter.FMCallback;

import java.util.UUID;

public class FMAgent {
    public static void init(Context context, TDOption option) {
        Log.i("FMAgent", "init " + option.appName);
        String blackBox = UUID.randomUUID().toString();
        new Handler(Looper.getMainLooper()).post(() -> option.callback.onEvent(blackBox));
    }

    public static class Builder {
        private boolean production;
        private String appName;
        private FMCallback callback;

        public Builder production(boolean production) { this.production = production; return this; }

        public Builder appName(String appName) { this.appName = appName; return this; }

        public Builder callback(FMCallback callback) { this.callback = callback; return this; }

        public TDOption build() { return new TDOption(production, appName, callback); }
    }
}
