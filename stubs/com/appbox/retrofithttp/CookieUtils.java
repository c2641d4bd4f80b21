// Stand-in for the maker's http library: keeps cookies for the app's http connections.
package com.appbox.retrofithttp;

import java.net.CookieHandler;
import java.net.CookieManager;

public class CookieUtils {
    public static void init() {
        if (CookieHandler.getDefault() == null) {
            CookieHandler.setDefault(new CookieManager());
        }
    }
}
