// Stand-in for the maker's base utils: holds the application context.
package com.appbox.baseutils;

import android.content.Context;

public class ContextHolder {
    private static Context context;

    public static void init(Context appContext) {
        context = appContext.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
