/*
 * Drives the "oppo" and "oppoV" adapters through AdAgent and checks the views they add, the
 * Activities and dialogs they open, the callbacks the game hears and the report lines they log.
 * Each test builds its agent through AdTestSupport.agent and drains the main looper after every
 * step that may post work.
 */
package com.obnorex.merge.agent.oppo;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.obnorex.merge.ad.AdAgent;
import com.obnorex.merge.agent.oppo.activityo.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

/** The "oppo" and "oppoV" ads, from AdAgent to the game's callbacks. */
public class OppoAdsTest extends AdTestSupport {

    @Test
    public void bannerFillsOneWrapperAtTheBottomAndItsCloseHidesIt() {
        FrameLayout parent = new FrameLayout(activity);
        AdAgent agent = agent("oppo", "Banner", "2001");
        agent.showBanner(parent, "home");
        idle();
        FrameLayout wrap = (FrameLayout) parent.getChildAt(0);
        // The banner sits in one FrameLayout wrapper placed at the bottom centre, holding the SDK
        // banner's own view.
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, ((FrameLayout.LayoutParams) wrap.getLayoutParams()).gravity);
        assertSame(((CacheOppoUtil) agent.cacheUtil).bannerAd.getAdView(), wrap.getChildAt(0));
        assertEquals(1, logs("report show position:home adSid:sid-Banner"));

        // Showing again must reuse the wrapper rather than add a second one, leaving one wrapper
        // with one child.
        agent.showBanner(parent, "home");
        idle();
        assertEquals(1, parent.getChildCount());
        assertSame(wrap, parent.getChildAt(0));
        assertEquals(1, wrap.getChildCount());

        ((ViewGroup) wrap.getChildAt(0)).getChildAt(1).performClick();
        // The click above hit child 1 of the banner view, its close control, which removes the
        // wrapper entirely; a second show and close behaves the same.
        idle();
        assertEquals(0, parent.getChildCount());
        agent.showBanner(parent, "home");
        idle();
        ((ViewGroup) ((ViewGroup) parent.getChildAt(0)).getChildAt(0)).getChildAt(1).performClick();
        idle();
        assertEquals(0, parent.getChildCount());

        // In a RelativeLayout the wrapper is pinned with ALIGN_PARENT_BOTTOM instead of gravity.
        RelativeLayout relative = new RelativeLayout(activity);
        agent("oppo", "Banner", "2002").showBanner(relative, "home");
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) relative.getChildAt(0).getLayoutParams();
        assertEquals(RelativeLayout.TRUE, params.getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM]);
    }

    @Test
    public void destroyBannerRemovesTheWrapperAndDestroysTheSdkBanner() {
        FrameLayout parent = new FrameLayout(activity);
        AdAgent agent = agent("oppo", "Banner", "2003");
        agent.showBanner(parent, "home");
        idle();
        agent.destroyBanner();
        idle();
        assertEquals(0, parent.getChildCount());
        // The destroy reaches the SDK banner: the line triggerDestroy:true appears once.
        assertEquals(1, logs("triggerDestroy:true"));
    }

    @Test
    public void splashActivityShowsTheSdkSplashAndFinishesWhenItEndsOrFails() {
        AdAgent agent = agent("oppo", "Splash", "3001");
        agent.showSplash("launch");
        // showSplash starts SplashActivity with app_id, pos_id, positionName and adSid extras; the
        // test then builds that Activity from the same Intent.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("app-1 3001 launch sid-Splash", intent.getStringExtra("app_id") + " " + intent.getStringExtra("pos_id")
                + " " + intent.getStringExtra("positionName") + " " + intent.getStringExtra("adSid"));
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        idle();
        assertEquals(1, logs("report show position:launch adSid:sid-Splash"));
        assertFalse(splash.isFinishing());
        // Child 1 of the splash content is pressed to end the splash, which must finish the
        // Activity.
        ViewGroup content = splash.findViewById(android.R.id.content);
        ((ViewGroup) content.getChildAt(0)).getChildAt(1).performClick();
        assertTrue(splash.isFinishing());

        // An empty codeId makes the SDK splash fail, which writes the bridge line and finishes the
        // Activity.
        agent.codeId = "";
        agent.showSplash("launch");
        splash = Robolectric.buildActivity(SplashActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        idle();
        assertEquals(1, logs("bridge splash failed position:launch"));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void interstitialShowsOnceAfterCachingAndReportsItsFailure() throws Exception {
        AdAgent agent = agent("oppo", "Interstitial", "4001");
        Events events = new Events();
        // The test caches directly on the adapter, then checks through AdAgent that the cache is
        // seen.
        agent.cacheUtil.cacheInterstitial(cacheParams(agent));
        idle();
        assertTrue(agent.hasCache());
        agent.showInterstitial("pause", events);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Clicking the ad and then its close control yields show, click, close, dismisses the
        // dialog and empties the cache.
        dialogPart(dialog, 0).performClick();
        dialogPart(dialog, 1).performClick();
        assertEquals(asList("show", "click", "close"), events.seen);
        assertFalse(dialog.isShowing());
        assertFalse(agent.hasCache());
        // With nothing cached, a second show opens no new dialog.
        agent.showInterstitial("pause", events);
        assertSame(dialog, ShadowDialog.getLatestDialog());

        // Showing before any cache reports one fail, and the later load with an empty codeId adds
        // no further event and leaves no cache.
        AdAgent empty = agent("oppo", "Interstitial", "");
        Events failed = new Events();
        empty.showInterstitial("pause", failed);
        empty.cacheUtil.cacheInterstitial(cacheParams(empty));
        idle();
        assertEquals(asList("fail"), failed.seen);
        assertFalse(empty.hasCache());
    }

    @Test
    public void interstitialVideoShowsThroughInterstitialVideoAd() throws Exception {
        AdAgent agent = agent("oppoV", "Interstitial", "4002");
        Events events = new Events();
        agent.cacheUtil.cacheInterstitial(cacheParams(agent));
        // Here hasCache is false right after the cache call and turns true only once the looper is
        // drained.
        assertFalse(agent.hasCache());
        idle();
        assertTrue(agent.hasCache());
        agent.showInterstitial("pause", events);
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialogPart(dialog, 0).performClick();
        dialogPart(dialog, 1).performClick();
        assertEquals(asList("show", "click", "close"), events.seen);
        assertFalse(agent.hasCache());
    }

    @Test
    public void rewardVideoPlaysAtOnceForSceneOneAndAsksFirstForSceneTwo() throws Exception {
        AdAgent agent = agent("oppo", "RVideo", "5001");
        Events events = new Events();
        agent.cacheUtil.cacheRewardVideo(cacheParams(agent));
        idle();
        assertTrue(agent.hasCache());
        agent.showRewardVideo("level", events);
        idle();
        // Only the close control is pressed; show, completion, the reward "level reward 1" and
        // close still arrive in that order.
        dialogPart(ShadowDialog.getLatestDialog(), 1).performClick();
        assertEquals(asList("show", "complete", "reward level reward 1", "close"), events.seen);

        // For this agent the adapter asks before playing: the negative button plays nothing and no
        // callback fires, while the positive one plays the video with no close event.
        AdAgent install = agent("oppo", "RVideo", "5002");
        Events asked = new Events();
        install.cacheUtil.cacheRewardVideo(cacheParams(install));
        idle();
        install.showRewardVideo("level", asked);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("应用安装完成可以获取奖励", shadowOf(ask).getMessage().toString());
        assertEquals("取消", ask.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(Collections.emptyList(), asked.seen);
        install.showRewardVideo("level", asked);
        ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("播放", ask.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(asList("show", "complete", "reward level reward 1"), asked.seen);
    }
}
