// Stand-in for the Cocos2d-x JS bridge (there is no JS engine here): each script that Java sends
// to the game is logged under the tag "JS".
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
    public static void evalString(String script) {
        Log.i("JS", script);
    }
}
