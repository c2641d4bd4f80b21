/*
 * Robolectric tests of the start-up that JS triggers with JavaScriptHelper.initSdk. They cover the
 * OAID answer or its 1.5 s fallback, each SDK initialised once, the replay of cached tracker
 * events, the switch_config flags that decide which parts start, the basic permission request and
 * its spacing, and the vivo login. Each test serves files from a BoxServer at the app's configured
 * URL, runs with no server, or runs with a deliberately slow one. Results are observed through the
 * log tags that Shell reads. tearDown stops only the server field, so a server held in a local
 * variable is stopped in that test's own finally block.
 */
package org.cocos2dx.javascript;

import static org.cocos2dx.javascript.Shell.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;

import boxserver.BoxServer;

import com.appbox.baseutils.SpUtils;
import com.huix.game.R;
import com.lannevel.adx.sdk.AdTool;
import com.lannevel.union.sdk.UnionFeedAd;
import com.sun.net.httpserver.HttpServer;

import org.cocos2dx.javascript.box.appconfig.AppConfigManager;
import org.cocos2dx.javascript.box.utils.SensorBdEventUtil;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSensor;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

/** A2 SDK init, A3 switch config, A4 permissions, A14 vivo account. */
@RunWith(RobolectricTestRunner.class)
public class SdkInitTest {
    private static final String OAID = "window.callAndroid.onGetOAID()";
    private static final String AUTHORITY = "window.callAndroid.onGetAuthorityFinish()";
    /**
     * Set by initSdk or by a test. tearDown stops it after every test.
     */
    private BoxServer server;

    @After
    public void tearDown() {
        if (server != null) server.stop();
    }

    /**
     * Serves oaid_config, the given switch_config and an update_info offering version 2, then
     * starts the activity. It lets a second pass before calling initSdk, then waits in real time
     * until any get_config event, success or error, is logged.
     */
    private AppActivity initSdk(String config) throws Exception {
        server = boxServer("oaid_config", "{}", "switch_config", config, "update_info", "{\"version_code\": 2, \"desc\": \"new\"}");
        AppActivity activity = start().get();
        idleFor(1000);
        JavaScriptHelper.initSdk();
        waitFor(() -> events().stream().anyMatch(e -> e.startsWith("get_config")));
        return activity;
    }

    @Test
    public void initSdkOnTheOaidAnswerInitialisesOnceAndReplaysCachedEvents() throws Exception {
        reset();
        // Two cached events are stored: one whose params are a JSON string with escaped quotes,
        // and one with no params. Each must be replayed exactly once.
        SpUtils.putString("file_user_data", "key_tracker_cache",
                "[{\"event_name\": \"u_cached\", \"params\": \"{\\\"k\\\": \\\"v\\\"}\"}, {\"event_name\": \"u_bare\"}]");
        initSdk(config(false, true));
        // The check is against "-", the default for a missing key, so an empty result means the
        // cache key was written back as empty.
        waitFor(() -> SpUtils.getString("file_user_data", "key_tracker_cache", "-").isEmpty());
        // 2000 ms also passes the 1500 ms fallback, so the single counts below show that the
        // answer and the fallback together start each part only once.
        idleFor(2000);

        assertEquals(1, count(js(), OAID));
        assertEquals(1, countStart(logs("TalkingData"), "init talking-data-key"));
        assertTrue(AdTool.getAdTool().isInit());
        // preloaded is a private static map on UnionFeedAd. One entry means exactly one feed
        // preload.
        assertEquals(1, ((Map<?, ?>) get(UnionFeedAd.class, "preloaded", null)).size());
        assertEquals(1, countStart(events(), "get_config_success"));
        assertEquals(1, events().stream().filter(e -> e.startsWith("u_cached {") && e.contains("k=v")).count());
        assertEquals(1, countStart(events(), "u_bare {"));
        // is_first_enter is still true: no Bugly, no Meiqia
        assertTrue(logs("MQConfig").isEmpty());
        // notifications are on: the update check 10 s later offers version 2
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        idleFor(10000);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // The dialog message is the desc field of update_info.
        assertEquals("new", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void aLateOaidAnswerAfterTheFallbackRepeatsNothing() throws Exception {
        reset();
        // The latch holds every request on the slow server until the test releases it, after the
        // fallback has fired.
        CountDownLatch answer = new CountDownLatch(1);
        // The slow server binds the port from the box server URL on loopback, so the app's
        // requests reach it in place of a BoxServer.
        HttpServer slow = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(),
                URI.create(AppConfigManager.getInstance().getBoxServerUrl()).getPort()), 0);
        slow.createContext("/", exchange -> {
            try {
                answer.await();
            } catch (InterruptedException e) {
                return;
            }
            // The length 2 matches the two-byte body "{}".
            exchange.sendResponseHeaders(200, 2);
            exchange.getResponseBody().write("{}".getBytes());
            exchange.close();
        });
        slow.start();
        try {
            start();
            idleFor(1000);
            JavaScriptHelper.initSdk();
            // The fallback fires exactly 1500 ms after initSdk: nothing at 1499 ms, and one
            // onGetOAID at 1500 ms.
            idleFor(1499);
            assertFalse(js().contains(OAID));
            idleFor(1);
            assertEquals(1, count(js(), OAID));
            answer.countDown();
            // The late answer is stored, yet onGetOAID and the TalkingData init each still appear
            // only once.
            waitFor(() -> !SpUtils.getString("file_user_data", "key_oaid_config", "").isEmpty());
            idleFor(100);
            assertEquals(1, count(js(), OAID));
            assertEquals(1, countStart(logs("TalkingData"), "init"));
        } finally {
            slow.stop(0);
        }
    }

    @Test
    public void withNoBoxServerTheFallbackInitsBuglyAndMeiqiaOnceFirstEnterIsOver() throws Exception {
        reset();
        // is_first_enter is false before start, which, together with the 334 comment, marks the
        // difference from the first test: here MQConfig logs an init and Bugly's end line appears.
        SpUtils.putBoolean("file_user_data", "is_first_enter", false);
        start();
        idleFor(1000);
        // Notifications are turned off before initSdk, and after the 10 s update delay nothing is
        // logged under APKUpdateUtils.
        shadowOf((NotificationManager) BaseApplication.getContext().getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        JavaScriptHelper.initSdk();
        idleFor(1500);
        // With no server listening on the URL, the config fetch fails and logs get_config_error.
        waitFor(() -> events().stream().anyMatch(e -> e.startsWith("get_config_error")));

        assertEquals(1, count(js(), OAID));
        assertEquals(1, countStart(logs("MQConfig"), "init mq-app-key"));
        assertTrue(logs("test_start").contains("appboxapplication initBugLy--------------end"));
        // the error path: SM, safe SDK and the finish callback without a dialog
        assertEquals(1, countStart(logs("ShuZiLM"), "init"));
        assertEquals(1, logs("TTSafeSDKUtils").size());
        assertTrue(js().contains(AUTHORITY));
        idleFor(11000);
        assertTrue(logs("APKUpdateUtils").isEmpty());
    }

    @Test
    public void everyFlagOnStartsEverySwitchedPart() throws Exception {
        reset();
        SensorManager sensors = (SensorManager) BaseApplication.getContext().getSystemService(Context.SENSOR_SERVICE);
        // A gravity sensor lets SensorBdEventUtil register as a listener. READ_PHONE_STATE is
        // granted before the activity starts.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_GRAVITY));
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // Every feature flag on, with req_perm_flag off.
        AppActivity activity = initSdk(config(true, false));
        waitFor(() -> events().stream().anyMatch(e -> e.startsWith("u_get_td_id")));

        assertEquals(1, countStart(logs("ShuZiLM"), "init sm-key"));
        assertEquals(1, logs("TTSafeSDKUtils").size());
        assertEquals(1, countStart(logs("VivoUnionSDK"), "init vivo-app-id"));
        assertTrue(shadowOf(sensors).hasListener(SensorBdEventUtil.instance()));
        // The last request uses BASIC_PERMISSION_REQUEST_CODE and asks for three permissions, and
        // the description view is shown.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(AppActivity.BASIC_PERMISSION_REQUEST_CODE, request.requestCode);
        assertEquals(3, request.requestedPermissions.length);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.permission_desc).getVisibility());
        // No u_msg_report by 4.9 s of looper time, and exactly one by about 15 s. The real sleep
        // lets background threads post their work before the looper runs again.
        idleFor(4900);
        Thread.sleep(100);
        assertEquals(0, countStart(events(), "u_msg_report"));
        idleFor(10100);
        waitFor(() -> countStart(events(), "u_msg_report") == 1);
    }

    @Test
    public void everyFlagOffStartsNoneAndFinishesThePermissionStep() throws Exception {
        reset();
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // Every feature flag off, with req_perm_flag on.
        AppActivity activity = initSdk(config(false, true));
        // 16 s of looper time and a real pause give every delay seen in the other tests time to
        // fire.
        idleFor(16000);
        Thread.sleep(100);
        idleFor(0);

        assertTrue(logs("ShuZiLM").isEmpty());
        assertTrue(logs("FMAgent").isEmpty());
        assertTrue(logs("TTSafeSDKUtils").isEmpty());
        assertTrue(logs("VivoUnionSDK").isEmpty());
        assertEquals(0, countStart(events(), "u_msg_report"));
        // No permission request is made, yet the authority callback is sent once.
        assertNull(shadowOf(activity).getLastRequestedPermission());
        assertEquals(1, count(js(), AUTHORITY));
    }

    @Test
    public void systemRequestKeepsItsSpacingShowsTheDescAndEachResultFinishes() throws Exception {
        AppActivity activity = start().get();
        View desc = activity.findViewById(R.id.permission_desc);
        String[] phone = {Manifest.permission.READ_PHONE_STATE};

        // The first call requests READ_PHONE_STATE alone and shows the description view.
        AppActivity.requestBasicPermission(false, false, 7200);
        ShadowActivity.PermissionsRequest first = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(phone, first.requestedPermissions);
        assertEquals(View.VISIBLE, desc.getVisibility());
        // A second call within the 7200 s spacing makes no new request and sends no callback.
        AppActivity.requestBasicPermission(false, false, 7200);
        assertSame(first, shadowOf(activity).getLastRequestedPermission());
        assertFalse(js().contains(AUTHORITY));

        // A grant result hides the description. After two grant results, the callback has been
        // sent once.
        activity.onRequestPermissionsResult(AppActivity.BASIC_PERMISSION_REQUEST_CODE, phone, new int[]{0});
        assertEquals(View.GONE, desc.getVisibility());
        activity.onRequestPermissionsResult(AppActivity.BASIC_PERMISSION_REQUEST_CODE, phone, new int[]{0});
        assertEquals(1, count(js(), AUTHORITY));

        // The description is made visible again to show that a denial hides it too.
        desc.setVisibility(View.VISIBLE);
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(phone[0], true);
        // Each denial sends the callback and one u_permission_denied event. never_ask is false
        // while a rationale would still be shown, and true once it would not.
        activity.onRequestPermissionsResult(AppActivity.BASIC_PERMISSION_REQUEST_CODE, phone, new int[]{-1});
        assertEquals(View.GONE, desc.getVisibility());
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(phone[0], false);
        activity.onRequestPermissionsResult(AppActivity.BASIC_PERMISSION_REQUEST_CODE, phone, new int[]{-1});
        assertEquals(3, count(js(), AUTHORITY));
        assertEquals(1, events().stream().filter(e -> e.startsWith("u_permission_denied") && e.contains("never_ask=false")).count());
        assertEquals(1, events().stream().filter(e -> e.startsWith("u_permission_denied") && e.contains("never_ask=true")).count());

        // With true as its first argument, the call sends the callback at once, which makes four.
        AppActivity.requestBasicPermission(true, false, 7200);
        assertEquals(4, count(js(), AUTHORITY));
        // two hours on, the system request is made again
        SpUtils.putLong("file_user_data", "permission_dialog_show_last_time", System.currentTimeMillis() - 7200 * 1000 - 1);
        AppActivity.requestBasicPermission(false, false, 7200);
        assertNotSame(first, shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void aSecondInstanceOverTheTaskLeavesTheRequestToTheFirst() throws Exception {
        AppActivity first = start().get();
        ActivityController<AppActivity> second = Robolectric.buildActivity(AppActivity.class);
        // The second activity is marked as not the task root before setup. The static request
        // still lands on the first instance.
        shadowOf(second.get()).setIsTaskRoot(false);
        second.setup();

        AppActivity.requestBasicPermission(false, false, 7200);
        assertNotNull(shadowOf(first).getLastRequestedPermission());
    }

    @Test
    public void requestPermissionBeforeTheConfigOnlyRecordsThenFollowsItsFlags() throws Exception {
        start();
        idleFor(1000);
        // Before any config exists, requestPermission only sets the private static isCocosCall and
        // sends nothing to JS.
        AppActivity.requestPermission();
        assertTrue((Boolean) get(AppActivity.class, "isCocosCall", null));
        assertFalse(js().contains(AUTHORITY));

        server = boxServer("oaid_config", "{}", "switch_config", config(false, true));
        JavaScriptHelper.initSdk();
        // Once initSdk gets the config, the recorded call is answered. A later call then follows
        // the flags at once, giving two callbacks.
        waitFor(() -> js().contains(AUTHORITY));
        AppActivity.requestPermission();
        assertEquals(2, count(js(), AUTHORITY));
    }

    @Test
    public void vivoLoginKeepsTheUidQueriesMissedOrdersAndRunsOnce() throws Exception {
        reset();
        AppActivity activity = initSdk(config(true, true));
        String uid = (String) get(AppActivity.class, "mUid", activity);

        // With every flag on, the vivo login runs during initSdk. mUid holds a uid starting with
        // "token-", and the helper logs one missed-order query with an empty list.
        assertTrue(uid.startsWith("token-"));
        assertEquals(java.util.List.of("missed orders of " + uid + ": []"), logs("VivoUnionHelper"));
        activity.loginVivoAccount();
        // Calling loginVivoAccount directly afterwards adds no log line.
        assertEquals(1, logs("VivoUnionHelper").size());
    }
}
