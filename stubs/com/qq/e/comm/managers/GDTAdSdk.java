// Stand-in for the GDT ad SDK (the ad network is not rebuilt). Its manager offers to open or
// install the apps that its ads downloaded; this stand-in downloads none, so downloadedApps stays
// empty unless a caller adds one. A shown dialog is logged and waits for a button on
// dialogListener.
package com.qq.e.comm.managers;

import android.util.Log;

import com.qq.e.ads.dfa.GDTAppDialogClickListener;

import java.util.ArrayList;
import java.util.List;

public class GDTAdSdk {
    private static final Manager MANAGER = new Manager();

    public static Manager getGDTAdManger() {
        return MANAGER;
    }

    public static class Manager {
        public final List<String> downloadedApps = new ArrayList<>();
        public GDTAppDialogClickListener dialogListener;

        /** @return 1 when the dialog shows, 0 when there is no app to offer */
        public int showOpenOrInstallAppDialog(GDTAppDialogClickListener listener) {
            if (downloadedApps.isEmpty()) {
                return 0;
            }
            Log.i("GDTAdSdk", "install dialog " + downloadedApps);
            dialogListener = listener;
            return 1;
        }
    }
}
