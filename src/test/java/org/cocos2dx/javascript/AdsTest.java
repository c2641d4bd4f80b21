/*
 * Robolectric tests that start AppActivity through Shell, call AppActivity's static feed and
 * banner methods and JavaScriptHelper.loadNewSplash, and then inspect the three RelativeLayout
 * containers for child text, visibility and layout margins. open chooses the path: with AdManager
 * initialized the loads succeed, and without it they fail and record error events.
 */
package org.cocos2dx.javascript;

import static org.cocos2dx.javascript.Shell.*;
import static org.junit.Assert.*;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huix.game.R;
import com.lannevel.union.sdk.UnionSplashAd;

import org.cocos2dx.javascript.ad.AdManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A5 feed ad, A6 banner ad, A7 splash ad. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private RelativeLayout img, banner, splash;

    private void open(boolean adsReady) throws Exception {
        AppActivity activity = start().get();
        // Skipping init is how feedLoadErrorLeavesTheContainerEmpty and the splash error test
        // reach the failure path.
        if (adsReady) AdManager.getInstance().init();
        img = activity.findViewById(R.id.express_container_img);
        banner = activity.findViewById(R.id.express_container_banner);
        splash = activity.findViewById(R.id.splash_view);
    }

    /**
     * Assumes the container's first child is a TextView carrying the ad's label.
     */
    private static String text(ViewGroup container) {
        return ((TextView) container.getChildAt(0)).getText().toString();
    }

    private static RelativeLayout.LayoutParams params(View view) {
        return (RelativeLayout.LayoutParams) view.getLayoutParams();
    }

    @Test
    public void feedAdShowsCentredOrByMarginsAndHidesShowsOrEmpties() throws Exception {
        open(true);
        // An x of 0 is expected to centre the ad horizontally, with y 40 as the top margin and a
        // width of 300.
        AppActivity.showAdImg(0, 40, 0, 0, 300, 200);
        idleFor(0);
        assertEquals("FEED AD 1001", text(img));
        assertEquals(View.VISIBLE, img.getVisibility());
        assertEquals(300, params(img).width);
        assertEquals(40, params(img).topMargin);
        assertEquals(RelativeLayout.TRUE, params(img).getRules()[RelativeLayout.CENTER_HORIZONTAL]);

        // A non-zero x of 10 becomes the left margin and clears the centring rule; the old ad is
        // replaced, not stacked.
        AppActivity.showAdImg(10, 40, 0, 0, 300, 200);
        idleFor(0);
        assertEquals(1, img.getChildCount());
        assertEquals(10, params(img).leftMargin);
        assertEquals(0, params(img).getRules()[RelativeLayout.CENTER_HORIZONTAL]);

        // Hiding takes effect at once, with no idling needed.
        AppActivity.hideAdImg();
        assertEquals(View.GONE, img.getVisibility());
        AppActivity.showAdImg();
        idleFor(0);
        assertEquals(View.VISIBLE, img.getVisibility());
        assertEquals(2, count(events(), "b_ad_feed_load {}"));
        AppActivity.removeAdImg();
        assertEquals(0, img.getChildCount());
    }

    @Test
    public void feedDislikeHidesItAndTheNextShowLoadsAgainAtTheSameY() throws Exception {
        open(true);
        // showAdImg2 takes only y; the left margin is expected to be 50.
        AppActivity.showAdImg2(90);
        idleFor(0);
        assertEquals(90, params(img).topMargin);
        assertEquals(50, params(img).leftMargin);
        // A click on the ad view acts as a dislike: the container turns INVISIBLE, not GONE, and
        // is emptied.
        img.getChildAt(0).performClick();
        assertEquals(View.INVISIBLE, img.getVisibility());
        assertEquals(0, img.getChildCount());

        // The next plain show loads again and keeps the y of 90 from showAdImg2.
        AppActivity.showAdImg();
        idleFor(0);
        assertEquals(View.VISIBLE, img.getVisibility());
        assertEquals("FEED AD 1001", text(img));
        assertEquals(90, params(img).topMargin);
    }

    @Test
    public void feedLoadErrorLeavesTheContainerEmpty() throws Exception {
        open(false);
        AppActivity.showAdImg(0, 0, 0, 0, 300, 200);
        idleFor(0);
        assertEquals(0, img.getChildCount());
        assertEquals(1, count(events(), "b_ad_feed_error {}"));
    }

    @Test
    public void bannerShowsWithItsMarginsAndGoesOnDislikeHideOrRemove() throws Exception {
        open(true);
        // 5 and 8 are expected as the left and bottom margins; the other two values are not
        // checked.
        AppActivity.showBannerAd(5, 6, 7, 8, 320, 50);
        idleFor(0);
        assertEquals("BANNER AD 1002", text(banner));
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(5, params(banner).leftMargin);
        assertEquals(8, params(banner).bottomMargin);

        AppActivity.hideBannerAd();
        assertEquals(View.GONE, banner.getVisibility());
        // The no-argument show re-shows the loaded banner at once, without idling.
        AppActivity.showBannerAd();
        assertEquals(View.VISIBLE, banner.getVisibility());
        // A click is the dislike here too, but the banner turns GONE rather than INVISIBLE.
        banner.getChildAt(0).performClick();
        assertEquals(View.GONE, banner.getVisibility());
        assertEquals(0, banner.getChildCount());

        AppActivity.showBannerAd(0, 0, 0, 0, 320, 50);
        idleFor(0);
        AppActivity.removeBannerAd();
        assertEquals(View.GONE, banner.getVisibility());
        assertEquals(0, banner.getChildCount());
    }

    @Test
    public void splashTakesTheColdOrHotSlotKeepsTheBottomAndHidesOnEachEnd() throws Exception {
        open(true);
        // Type 1 gets ad 1003 and type 2 ad 1004, per the checks below, and 120 becomes the
        // container's bottom margin.
        JavaScriptHelper.loadNewSplash(1, 120);
        idleFor(300);
        ViewGroup ad = (ViewGroup) splash.getChildAt(0);
        assertEquals("SPLASH AD 1003", text(ad));
        assertEquals(120, params(splash).bottomMargin);
        assertEquals(View.VISIBLE, splash.getVisibility());
        // Waiting out the countdown ends the splash and hides the container.
        idleFor(UnionSplashAd.COUNTDOWN_MILLIS);
        assertEquals(View.GONE, splash.getVisibility());

        // Runs twice, so a click on child 0 and then one on child 1 of the ad view are each shown
        // to end the splash.
        for (int end = 0; end < 2; end++) {
            JavaScriptHelper.loadNewSplash(2, 0);
            idleFor(300);
            ad = (ViewGroup) splash.getChildAt(0);
            assertEquals("SPLASH AD 1004", text(ad));
            ad.getChildAt(end).performClick();
            assertEquals(View.GONE, splash.getVisibility());
        }
    }

    @Test
    public void splashErrorOrNoAnswerWithinFiveSecondsHidesIt() throws Exception {
        open(false);
        JavaScriptHelper.loadNewSplash(1, 0);
        idleFor(300);
        assertEquals(View.GONE, splash.getVisibility());
        assertEquals(1, count(events(), "b_ad_splash_error {}"));

        AdManager.getInstance().init();
        // A 60 s fetch outlasts the wait, so only the 5 s limit can end it: still visible at 4999
        // ms, gone at 5000 ms.
        UnionSplashAd.fetchMillis = 60000;
        JavaScriptHelper.loadNewSplash(1, 0);
        idleFor(4999);
        assertEquals(View.VISIBLE, splash.getVisibility());
        idleFor(1);
        assertEquals(View.GONE, splash.getVisibility());
    }
}
