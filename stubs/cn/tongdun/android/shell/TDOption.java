// Stand-in for the TongDun SDK's options.
package cn.tongdun.android.shell;

import cn.tongdun.android.shell.inter.FMCallback;

public class TDOption {
    final boolean production;
    final String appName;
    final FMCallback callback;

    TDOption(boolean production, String appName, FMCallback callback) {
        this.production = production;
        this.appName = appName;
        this.callback = callback;
    }
}
