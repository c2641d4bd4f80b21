/*
 * Runs the whole start-up once against the stubs/boxserver files and prints what happens instead
 * of asserting. It plays the game script's calls in order: initSdk, then the permission request,
 * image and banner ads, and a splash. It then grants every permission that was asked for. Finally
 * it prints the visible view tree before and after 16 s, any dialog still showing, the tracker
 * events and the JS callbacks.
 */
package org.cocos2dx.javascript;

import static org.cocos2dx.javascript.Shell.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import boxserver.BoxServer;

import org.cocos2dx.javascript.box.appconfig.AppConfigManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.nio.file.Paths;

/**
 * The start command: the box server on stubs/boxserver, AppActivity as Android starts it, and the
 * game script's part played by its calls; prints the JS callbacks and what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        // The relative path is resolved against the working directory, so the run must start where
        // stubs/boxserver exists.
        BoxServer server = new BoxServer(AppConfigManager.getInstance().getBoxServerUrl(), Paths.get("stubs/boxserver"));
        try {
            AppActivity activity = Shell.start().get();
            idleFor(1000);
            System.out.println("== JS: initSdk");
            JavaScriptHelper.initSdk();
            // Both the OAID callback and a config result must arrive before the next calls are
            // made.
            waitFor(() -> js().contains("window.callAndroid.onGetOAID()"));
            waitFor(() -> events().stream().anyMatch(e -> e.startsWith("get_config")));
            System.out.println("== JS: requestPermission, showAdImg, showBannerAd, loadNewSplash");
            AppActivity.requestPermission();
            AppActivity.showAdImg(0, 120, 0, 0, 600, 300);
            AppActivity.showBannerAd(0, 0, 0, 0, 720, 120);
            JavaScriptHelper.loadNewSplash(1, 160);
            idleFor(1000);
            // If no request was made after these calls, this line fails with a
            // NullPointerException.
            String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
            System.out.println("== Android: the user grants " + String.join(", ", asked));
            for (String permission : asked) shadowOf(activity.getApplication()).grantPermissions(permission);
            // A new int array is all zeros, and zero is PERMISSION_GRANTED, so every permission is
            // reported as granted.
            int[] granted = new int[asked.length];
            activity.onRequestPermissionsResult(AppActivity.BASIC_PERMISSION_REQUEST_CODE, asked, granted);
            System.out.println("== What shows");
            shown(activity.getWindow().getDecorView()).forEach(System.out::println);
            // Sixteen one-second steps, each with a real 50 ms sleep, let timers of up to 16 s
            // fire and background threads post between steps.
            for (int i = 0; i < 16; i++) {
                idleFor(1000);
                Thread.sleep(50);
            }
            System.out.println("== What shows after 16 s");
            shown(activity.getWindow().getDecorView()).forEach(System.out::println);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            // Only a dialog that is still showing is printed.
            if (dialog != null && dialog.isShowing()) {
                System.out.println("Dialog \"" + shadowOf(dialog).getTitle() + "\": " + shadowOf(dialog).getMessage());
            }
            System.out.println("== Tracker events");
            events().forEach(System.out::println);
            System.out.println("== JS callbacks, in order");
            js().forEach(System.out::println);
        } finally {
            server.stop();
        }
    }
}
