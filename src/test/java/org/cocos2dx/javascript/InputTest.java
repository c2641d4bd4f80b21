/*
 * Robolectric tests of AppActivity's input handling: the back key in three modes (double press
 * with a toast, the exit dialog under vivo_flag, the GDT install dialog), notification clicks
 * counted per day, the wx_login code passed to JS with escaping, and the touch record sent when
 * ck_flag is on. Each test starts a fresh activity through Shell.start and then checks the toasts,
 * started intents, dialogs, JS scripts and tracker events. back dispatches only ACTION_DOWN, so
 * every behaviour seen here comes from the key-down event.
 */
package org.cocos2dx.javascript;

import static org.cocos2dx.javascript.Shell.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.appbox.baseutils.SpUtils;
import com.qq.e.comm.managers.GDTAdSdk;

import org.cocos2dx.javascript.box.utils.ConfigHelper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

/** A9 back key, A10 notification entry, A11 broadcasts, A12 touch record. */
@RunWith(RobolectricTestRunner.class)
public class InputTest {
    private static final String BACK = "window.callAndroid.onBackPressed()";

    private static void back(AppActivity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    /**
     * A press counts as going home when the next started activity has CATEGORY_HOME.
     * getNextStartedActivity removes the intent it returns, so each call sees only launches made
     * since the previous call.
     */
    private static boolean wentHome(AppActivity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next != null && next.hasCategory(Intent.CATEGORY_HOME);
    }

    @Test
    public void aSecondBackWithinOneAndAHalfSecondsTellsJsAndGoesHome() throws Exception {
        AppActivity activity = start().get();
        back(activity);
        // The first press only shows the confirm toast. Nothing reaches JS yet.
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(js().contains(BACK));
        // A second press within 1.5 s sends onBackPressed to JS and launches the home screen.
        back(activity);
        assertTrue(js().contains(BACK));
        assertTrue(wentHome(activity));

        // Moving lastClickBackTime 1600 ms into the past puts the next press outside the 1500 ms
        // window. It is then treated as a first press: a second toast and no home launch.
        activity.lastClickBackTime = System.currentTimeMillis() - 1600;
        back(activity);
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(wentHome(activity));
    }

    @Test
    public void withTheVivoFlagTheExitDialogDecides() throws Exception {
        AppActivity activity = start().get();
        set(AppActivity.class, "vivo_flag", true, activity);
        back(activity);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // idleFor(0) runs whatever the click posted before isFinishing is read. The negative
        // button keeps the activity running.
        idleFor(0);
        assertFalse(activity.isFinishing());
        back(activity);
        // The positive button finishes the activity, and neither press showed a toast.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleFor(0);
        assertTrue(activity.isFinishing());
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void theGdtDialogShowsWhenItHasAnAppElseBackIsNormal() throws Exception {
        AppActivity activity = start().get();
        // With isShowGdtDialog set but no downloaded app, back behaves as usual and shows the
        // toast.
        JavaScriptHelper.isShowGdtDialog = 1;
        back(activity);
        assertEquals(1, ShadowToast.shownToastCount());

        // Once the GDT manager lists a downloaded app, back shows its dialog instead of a second
        // toast.
        GDTAdSdk.getGDTAdManger().downloadedApps.add("game.apk");
        back(activity);
        assertEquals(1, ShadowToast.shownToastCount());
        // Button 1 leaves the app where it is, while button 2 launches the home screen.
        GDTAdSdk.getGDTAdManger().dialogListener.onButtonClick(1);
        assertFalse(wentHome(activity));
        GDTAdSdk.getGDTAdManger().dialogListener.onButtonClick(2);
        assertTrue(wentHome(activity));
        // countStart matches by prefix, so every event whose name begins with
        // install_app_dialog_gdt_show counts toward the two.
        assertEquals(2, countStart(events(), "install_app_dialog_gdt_show"));
    }

    @Test
    public void notificationClicksAreCountedPerDay() throws Exception {
        ActivityController<AppActivity> controller = start();
        AppActivity.startMainActivity(controller.get(), "start_home");
        Intent intent = shadowOf(controller.get()).getNextStartedActivity();
        // startMainActivity starts the intent with FLAG_ACTIVITY_NEW_TASK as its only flag.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, intent.getFlags());

        // Two deliveries of that intent on the same day give count=1 and then count=2. The intent
        // whose action is "other" is not counted.
        controller.newIntent(intent);
        controller.newIntent(intent);
        controller.newIntent(new Intent().putExtra("action", "other"));
        // Setting the stored day one earlier than today makes the next click start again at
        // count=1. That gives three events in all: two with count=1 and one with count=2.
        SpUtils.putInt("file_user_data", "key_last_update_date", Calendar.getInstance().get(Calendar.DAY_OF_YEAR) - 1);
        controller.newIntent(intent);

        assertEquals(3, countStart(events(), "u_click_notification"));
        assertEquals(2, count(events(), "u_click_notification {count=1}"));
        assertEquals(1, count(events(), "u_click_notification {count=2}"));
        assertTrue(AppActivity.isNotificationClick);
    }

    @Test
    public void wechatCodeReachesJsEscapedAndAnEmptyOneNothing() throws Exception {
        AppActivity activity = start().get();
        LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(activity);
        // The code contains a quote and a backslash. JS receives them escaped, as \' and \\,
        // inside a single-quoted string.
        broadcasts.sendBroadcast(new Intent("wx_login").putExtra("code", "a'b\\c"));
        // An empty code makes no JS call, so only one onGetWechatCode call appears.
        broadcasts.sendBroadcast(new Intent("wx_login").putExtra("code", ""));
        idleFor(0);
        assertEquals(1, countStart(js(), "window.callAndroid.onGetWechatCode"));
        assertTrue(js().contains("window.callAndroid.onGetWechatCode('a\\'b\\\\c');"));
    }

    @Test
    public void withCkFlagOnAGestureSendsOneTouchRecord() throws Exception {
        AppActivity activity = start().get();
        // A default ConfigEntity has ck_flag off, so the first gesture records nothing.
        ConfigHelper.configEntity = new ConfigHelper.ConfigEntity();
        gesture(activity);
        ConfigHelper.configEntity.ck_flag = true;
        gesture(activity);

        // Only the second gesture is sent. adx and ady are the down point (10, 20), amx and amy
        // list the two move points in order, and aux and auy are the up point (30, 40).
        assertEquals(1, countStart(events(), "u_on_touch"));
        String record = events().stream().filter(e -> e.startsWith("u_on_touch")).findFirst().get();
        for (String field : new String[]{"adx=10", "ady=20", "amx=[15,17]", "amy=[25,27]", "aux=30", "auy=40", "inputdevice_id="}) {
            assertTrue(record, record.contains(field));
        }
    }

    private static void gesture(AppActivity activity) {
        // Every event shares one timestamp. Only the action and coordinates change.
        long t = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 20, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 15, 25, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 17, 27, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 30, 40, 0));
    }
}
