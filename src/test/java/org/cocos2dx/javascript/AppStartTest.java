/*
 * Robolectric tests that start AppActivity and check what it builds and sends to JS: the overlay
 * views beside the GL view, the splash-close broadcast, the delayed config fetch on a hot start,
 * one JS call per lifecycle step, and the notch and status bar values read on attach. Results are
 * read from the log tags that Shell.js and Shell.events collect. Time moves only through idleFor
 * on the paused main looper, so each "nothing yet" check depends on the looper clock not yet
 * reaching the activity's delay.
 */
package org.cocos2dx.javascript;

import static org.cocos2dx.javascript.Shell.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import boxserver.BoxServer;

import com.appbox.baseutils.SpUtils;
import com.huix.game.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/** A1 start, A8 lifecycle, A13 notch and status bar. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void startBuildsTheOverlayBesideTheGlViewAndRegistersTheReceiver() throws Exception {
        AppActivity activity = start().get();

        View root = activity.findViewById(R.id.root_view);
        // The GL surface view and root share one parent, so root is an overlay laid beside the GL
        // view, not a child of it.
        assertSame(activity.getGLSurfaceView().getParent(), root.getParent());
        // Each of the four ad, splash and permission-description views must hang directly under
        // root and start GONE.
        for (int id : new int[]{R.id.express_container_img, R.id.express_container_banner, R.id.splash_view, R.id.permission_desc}) {
            assertSame(root, activity.findViewById(id).getParent());
            assertEquals(View.GONE, activity.findViewById(id).getVisibility());
        }
        assertEquals(Color.TRANSPARENT, activity.getWindow().getStatusBarColor());

        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("splash_ad_close"));
        // LocalBroadcastManager delivers on the main looper, so idleFor(0) runs the registered
        // receiver before the JS log is read.
        idleFor(0);
        assertTrue(js().contains("window.callAndroid.onSplashAdFinish()"));
        // a cold start waits for JS's initSdk: nothing after 800 ms
        idleFor(1000);
        // After Shell.start resets isAdInit to false, a full second passes with no get_config
        // event. In the hot start test the fetch fires at 800 ms.
        assertTrue(events().stream().noneMatch(e -> e.startsWith("get_config")));
    }

    @Test
    public void hotStartPreloadsRunsTheSwitchConfigAndRefreshesTheOaidConfig() throws Exception {
        // The server gives switch_config every feature flag off with req_perm_flag on, and gives
        // oaid_config a cert value that later appears in the stored preference.
        BoxServer server = boxServer("switch_config", config(false, true), "oaid_config", "{\"cert\": \"c2\"}");
        try {
            reset();
            // isAdInit is set after reset and before setup to make this a hot start. Shell.start
            // is not used here because its reset would clear the flag again.
            AppActivity.isAdInit = true;
            org.robolectric.Robolectric.buildActivity(AppActivity.class).setup();
            // 799 ms with no fetch, then 1 ms more, pins the delayed config fetch to exactly 800
            // ms after setup.
            idleFor(799);
            assertTrue(events().stream().noneMatch(e -> e.startsWith("get_config")));
            idleFor(1);
            // waitFor sleeps in real time, so the http thread that fetches the config can finish
            // and post its result.
            waitFor(() -> events().stream().anyMatch(e -> e.startsWith("get_config_success")));
            waitFor(() -> SpUtils.getString("file_user_data", "key_oaid_config", "").contains("c2"));
            assertTrue(js().contains("window.callAndroid.onGetAuthorityFinish()"));
            // On this hot start the authority callback is sent, but onGetOAID is not.
            assertFalse(js().contains("window.callAndroid.onGetOAID()"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void eachLifecycleStepTellsJsAndThePageTimeIsReported() throws Exception {
        ActivityController<AppActivity> controller = start();
        // is_first_enter is cleared after the first resume, so only later resumes and pauses reach
        // the TalkingData tag.
        SpUtils.putBoolean("file_user_data", "is_first_enter", false);
        // The reported duration is asserted to be at least 60, so 60 ms of real time must pass
        // between the first resume and pause. The looper clock does not advance real time.
        Thread.sleep(60);
        controller.pause().stop();
        controller.restart().resume();
        controller.get().onBackPressed();
        controller.configurationChange(new Configuration());
        controller.saveInstanceState(new Bundle());
        controller.pause().stop().destroy();

        assertEquals(List.of("window.callAndroid.onAppStart()", "window.callAndroid.onAppResume()",
                "window.callAndroid.onAppPause()", "window.callAndroid.onAppStop()", "window.callAndroid.onAppRestart()",
                "window.callAndroid.onAppStart()", "window.callAndroid.onAppResume()", "window.callAndroid.onBackPressed()",
                "window.callAndroid.onAppPause()", "window.callAndroid.onAppStop()", "window.callAndroid.onAppDestory()"), js());
        String leave = events().stream().filter(e -> e.startsWith("b_leave_page")).findFirst().orElseThrow();
        assertTrue(leave, leave.matches("b_leave_page \\{duration=\\d+, page_id=AppActivity}"));
        // The duration holds the only digits in the event, so removing every non-digit yields it.
        // For example, "b_leave_page {duration=63, page_id=AppActivity}" gives 63.
        assertTrue(leave, Long.parseLong(leave.replaceAll("\\D", "")) >= 60);
        // One enter event for each of the two resumes.
        assertEquals(2, count(events(), "b_enter_page {page_id=AppActivity}"));
        // TalkingData pages once is_first_enter is false: the second resume and both pauses
        assertEquals(List.of("pageEnd AppActivity", "pageBegin AppActivity", "pageEnd AppActivity"), logs("TalkingData"));
        List<String> wrapper = logs("SDKWrapper");
        assertTrue(wrapper.contains("onConfigurationChanged 0"));
        assertTrue(wrapper.contains("onSaveInstanceState"));
        assertTrue(wrapper.contains("onBackPressed"));
    }

    @Test
    public void attachingToTheWindowReadsTheNotchAndStatusBarHeight() throws Exception {
        // Both statics are seeded with values the activity must overwrite on attach, so the checks
        // below fail if attach does not read the real values.
        AppActivity.hasNotchInScreen = true;
        AppActivity.statusBarHeight = 52;
        AppActivity activity = start().get();

        assertFalse(AppActivity.hasNotchInScreen);
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        assertEquals(activity.getResources().getDimensionPixelSize(id), AppActivity.statusBarHeight);
        // The check against 52 shows the value came from the system status_bar_height dimension
        // and not from the seed.
        assertNotEquals(52, AppActivity.statusBarHeight);
    }
}
