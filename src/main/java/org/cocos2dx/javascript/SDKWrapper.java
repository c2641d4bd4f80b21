/*
 * Lifecycle hooks for game SDKs, reached through one shared instance. Every method only writes a
 * debug log line tagged SDKWrapper, so the hooks can be called in any order without side effects.
 */
package org.cocos2dx.javascript;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.util.Log;

/**
 * 游戏的 SDK 生命周期入口：本游戏没有登记 SDK 服务，各步只记录日志
 */
public class SDKWrapper {
    private static final SDKWrapper INSTANCE = new SDKWrapper();
    private static final String TAG = "SDKWrapper";

    public static SDKWrapper getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        Log.d(TAG, "init");
    }

    public void setGLSurfaceView(GLSurfaceView view, Context context) {
        Log.d(TAG, "setGLSurfaceView");
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Logs the request and result codes only; data is ignored.
        Log.d(TAG, "onActivityResult " + requestCode + " " + resultCode);
    }

    public void onNewIntent(Intent intent) {
        // Logs the intent's "action" string extra, which appears as null when it is absent.
        Log.d(TAG, "onNewIntent " + intent.getStringExtra("action"));
    }

    public void onConfigurationChanged(Configuration newConfig) {
        // Logs only the orientation constant of the new configuration.
        Log.d(TAG, "onConfigurationChanged " + newConfig.orientation);
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
        Log.d(TAG, "onRestoreInstanceState");
    }

    public void onSaveInstanceState(Bundle outState) {
        Log.d(TAG, "onSaveInstanceState");
    }

    /**
     * The lifecycle hooks from here on log their own name and nothing more.
     */
    public void onStart() { Log.d(TAG, "onStart"); }

    public void onRestart() { Log.d(TAG, "onRestart"); }

    public void onStop() { Log.d(TAG, "onStop"); }

    public void onBackPressed() { Log.d(TAG, "onBackPressed"); }

    public void onResume() { Log.d(TAG, "onResume"); }

    public void onPause() { Log.d(TAG, "onPause"); }

    public void onDestroy() { Log.d(TAG, "onDestroy"); }
}
