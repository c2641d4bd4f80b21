/*
 * Shared helpers for the Robolectric tests of AppActivity. reset puts static state back, start
 * builds and sets up the activity, boxServer serves JSON files at the app's box server URL, and
 * waitFor and idleFor drive the paused main looper. Tests read results from ShadowLog: js() gives
 * the scripts logged under JS, events() the tracker events under ReportHandler, and logs() any
 * tag, with count and countStart to tally them. set and get reach private fields by reflection, so
 * a renamed field fails at run time with NoSuchFieldException.
 */
package org.cocos2dx.javascript;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import boxserver.BoxServer;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.union.sdk.UnionSplashAd;
import com.qq.e.comm.managers.GDTAdSdk;

import org.cocos2dx.javascript.box.appconfig.AppConfigManager;
import org.cocos2dx.javascript.box.boxtracker.MultiProcessBoxTracker;
import org.cocos2dx.javascript.box.utils.ConfigHelper;
import org.cocos2dx.javascript.box.utils.TTSafeSDKUtils;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Test helper: the game shell's static state, the box server, the main looper and the JS calls. */
public class Shell {

    /** Puts the statics that outlive one activity back to a fresh process's values. */
    static void reset() throws Exception {
        set(AppActivity.class, "isAdInit", false);
        set(AppActivity.class, "isInit", false);
        set(AppActivity.class, "isSMInit", false);
        set(AppActivity.class, "isGetConfigSuccess", false);
        set(AppActivity.class, "isCocosCall", false);
        set(AppActivity.class, "configEnt", null);
        set(AppActivity.class, "isSelected", false);
        set(AdTool.class, "appId", null, AdTool.getAdTool());
        set(TTSafeSDKUtils.class, "isInit", false);
        // Public statics are assigned directly. fetchMillis goes back to 300, so a test that
        // changed it does not affect the next one.
        ConfigHelper.configEntity = null;
        JavaScriptHelper.isShowGdtDialog = 0;
        UnionSplashAd.fetchMillis = 300;
        GDTAdSdk.getGDTAdManger().downloadedApps.clear();
        ((java.util.Map<?, ?>) get(MultiProcessBoxTracker.class, "commonParams", null)).clear();
    }

    /** A fresh process's statics, then AppActivity as Android starts it. */
    static ActivityController<AppActivity> start() throws Exception {
        // reset runs first, so every activity started here sees fresh statics. A test that needs a
        // static set before setup, like the hot start, builds the activity itself.
        reset();
        return Robolectric.buildActivity(AppActivity.class).setup();
    }

    /**
     * Every feature flag takes on, req_perm_flag takes its own value, and per_dialog_delay is
     * fixed at 7200. For example, config(false, true) gives every flag false and req_perm_flag
     * true.
     */
    static String config(boolean on, boolean reqPermFlag) {
        return "{\"sm_flag\": " + on + ", \"td_flag\": " + on + ", \"vv_flag\": " + on + ", \"hs_flag\": " + on
                + ", \"tly_flag\": " + on + ", \"dir_flag\": " + on + ", \"location_flag\": " + on + ", \"ck_flag\": " + on
                + ", \"req_perm_flag\": " + reqPermFlag + ", \"per_dialog_delay\": 7200}";
    }

    static void set(Class<?> type, String name, Object value) throws Exception {
        set(type, name, value, null);
    }

    /**
     * A null target means a static field. setAccessible allows private fields to be written.
     */
    static void set(Class<?> type, String name, Object value, Object target) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }

    static Object get(Class<?> type, String name, Object target) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(target);
    }

    /**
     * Only the message text is kept, in the order it was logged.
     */
    static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).toList();
    }

    /** Starts the box server on the app's setting with the given files (name to JSON). */
    static BoxServer boxServer(String... files) throws Exception {
        // Files come in name and JSON pairs: ("a", "{}") writes a.json. An odd count throws
        // ArrayIndexOutOfBoundsException when it reaches the last name.
        Path dir = Files.createTempDirectory("box");
        for (int i = 0; i < files.length; i += 2) {
            Files.writeString(dir.resolve(files[i] + ".json"), files[i + 1]);
        }
        return new BoxServer(AppConfigManager.getInstance().getBoxServerUrl(), dir);
    }

    /** Runs the main looper, with real time for the http threads, until the condition holds. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Ten seconds of real time, after which the test fails with "timed out".
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            // idle() runs only the tasks already due, without moving the looper clock. The 10 ms
            // sleep gives http threads time to post their results.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    static void idleFor(long millis) {
        // Advances the looper clock by millis and runs every task due up to then. idleFor(0) runs
        // only what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The scripts sent to JS so far. */
    static List<String> js() {
        // Trimmed, so scripts logged with surrounding whitespace equal the plain strings the tests
        // compare against.
        return logs("JS").stream().map(String::trim).toList();
    }

    static List<String> events() {
        return logs("ReportHandler");
    }

    static long count(List<String> lines, String line) {
        return lines.stream().filter(l -> l.equals(line)).count();
    }

    static long countStart(List<String> lines, String prefix) {
        return lines.stream().filter(l -> l.startsWith(prefix)).count();
    }

    /** The shown views below root with their text, one line each. */
    static List<String> shown(View root) {
        List<String> lines = new ArrayList<>();
        describe(root, "", lines);
        return lines;
    }

    private static void describe(View view, String indent, List<String> lines) {
        // A view that is not VISIBLE is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) return;
        String id = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId());
        // Any TextView subclass, such as a Button, also prints its text in quotes.
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        lines.add(indent + view.getClass().getSimpleName() + (id.isEmpty() ? "" : " #" + id) + text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Each level adds two spaces of indent.
                describe(((ViewGroup) view).getChildAt(i), indent + "  ", lines);
            }
        }
    }
}
