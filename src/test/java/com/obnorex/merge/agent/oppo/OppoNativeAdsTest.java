/*
 * Drives the "oppoNative" adapter through AdAgent for banners, splashes, interstitials and
 * messages, checking the texts and images bound into its layouts, the Activities it starts, the
 * report and log lines it writes and the game's callbacks. Delays are driven with ShadowLooper and
 * image loads are polled with waitUntil.
 */
package com.obnorex.merge.agent.oppo;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.obnorex.merge.ad.AdAgent;
import com.obnorex.merge.agent.oppo.activityo.NativeInterstitialActivity;
import com.obnorex.merge.agent.oppo.activityo.NativeSplashActivity;

import common.oppo.res.R;

import org.json.JSONObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The "oppoNative" ads, from AdAgent to the game's callbacks and views. */
public class OppoNativeAdsTest extends AdTestSupport {

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void nativeBannerBindsTheAdReloadsAfterThirtySecondsAndClosesOnCloseIv() throws Exception {
        FrameLayout parent = new FrameLayout(activity);
        AdAgent agent = agent("oppoNative", "Banner", "6001");
        agent.showBanner(parent, "home");
        idle();
        FrameLayout wrap = (FrameLayout) parent.getChildAt(0);
        View banner = wrap.getChildAt(0);
        // The title, description and action texts all come from the ad loaded for code 6001.
        assertEquals("广告 6001|广告位 6001 的原生广告|查看详情",
                text(banner, R.id.title_tv) + "|" + text(banner, R.id.desc_tv) + "|" + text(banner, R.id.action_bn));
        final ImageView icon = banner.findViewById(R.id.icon_iv);
        // The icon loads on Holder's background thread, so the test polls until the bitmap is
        // posted and set.
        waitUntil(new Check() {
            @Override
            public boolean holds() {
                return icon.getDrawable() != null;
            }
        });
        assertTrue(icon.getDrawable() != null);
        // One click on the action button gives one click report and one SDK click line for that
        // code.
        banner.findViewById(R.id.action_bn).performClick();
        assertEquals(1, logs("report click position:home adSid:sid-Banner"));
        assertEquals(1, logs("native click 6001"));
        agent.showBanner(parent, "home");
        idle();

        // Thirty seconds of looper time bring a reload: by then three request reports exist and
        // the banner view has been replaced.
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        assertEquals(3, logs("report request adSid:sid-Banner"));
        assertNotSame(banner, wrap.getChildAt(0));

        // After close_iv removes the wrapper, another 60 seconds add no request, so closing also
        // stops the reload.
        wrap.getChildAt(0).findViewById(R.id.close_iv).performClick();
        idle();
        assertEquals(0, parent.getChildCount());
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertEquals(3, logs("report request adSid:sid-Banner"));
    }

    @Test
    public void nativeSplashLoadsThenShowsInNativeSplashActivity() {
        AdAgent agent = agent("oppoNative", "Splash", "7001");
        // showSplash starts NativeSplashActivity, whose title shows the ad loaded for code 7001
        // and whose close_btn finishes it.
        agent.showSplash("launch");
        idle();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(NativeSplashActivity.class.getName(), intent.getComponent().getClassName());
        NativeSplashActivity splash = Robolectric.buildActivity(NativeSplashActivity.class, intent).setup().get();
        assertEquals("广告 7001", text(splash.getWindow().getDecorView(), R.id.title_tv));
        assertEquals(1, logs("report show position:launch adSid:sid-Splash"));
        splash.findViewById(R.id.close_btn).performClick();
        assertTrue(splash.isFinishing());

        // With an empty code the load fails and the bridge logs a splash failure.
        agent("oppoNative", "Splash", "").showSplash("launch");
        idle();
        assertEquals(1, logs("bridge splash failed position:launch"));
    }

    @Test
    public void nativeInterstitialShowsInItsActivityWithinTheClickLimit() throws Exception {
        AdAgent agent = agent("oppoNative", "Interstitial", "8001");
        Events events = new Events();
        agent.cacheUtil.cacheInterstitial(cacheParams(agent));
        // A message load for another code runs alongside; the interstitial's load is still
        // reported exactly once.
        agent.cacheUtil.cacheMessage(new JSONObject().put("codeId", "9002").put("adSid", "sid-Msg"));
        idle();
        assertEquals(1, logs("report loaded adSid:sid-Interstitial"));
        assertTrue(agent.hasCache());
        agent.showInterstitial("pause", events);
        NativeInterstitialActivity shown = Robolectric.buildActivity(NativeInterstitialActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        assertEquals("广告 8001", text(shown.getWindow().getDecorView(), R.id.title_tv));
        // Both targets are tapped, but the default click limit of 1 lets only the first through:
        // one click report and one click event.
        shown.findViewById(R.id.click_bn).performClick();
        shown.findViewById(R.id.ad_bg).performClick();
        assertEquals(1, logs("report click position:pause adSid:sid-Interstitial"));
        shown.findViewById(R.id.close_btn).performClick();
        assertEquals(asList("show", "click", "close"), events.seen);
        assertTrue(shown.isFinishing());

        Events none = new Events();
        // The ad was taken by the first show, so the second Activity finds none, reports fail and
        // finishes at once.
        agent.showInterstitial("pause", none);
        NativeInterstitialActivity empty = Robolectric.buildActivity(NativeInterstitialActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        assertEquals(asList("fail"), none.seen);
        assertTrue(empty.isFinishing());
    }

    @Test
    public void messageGoesIntoWrapAtShowViewsMarginsAndCloseEmptiesIt() throws Exception {
        AdAgent agent = agent("oppoNative", "Msg", "9001");
        FrameLayout wrap = new FrameLayout(activity);
        Events events = new Events();
        // Before any cache the show adds nothing to the container.
        agent.showMessage("menu", wrap, events, 10, 20);
        assertEquals(0, wrap.getChildCount());

        agent.cacheUtil.cacheMessage(cacheParams(agent));
        idle();
        assertTrue(agent.hasCache());
        agent.showMessage("menu", wrap, events, 10, 20);
        View message = wrap.getChildAt(0);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) message.getLayoutParams();
        // For offsets 10 and 20 the expected margins are 10 and 110, and the size matches
        // SdkInfo's 320 by 210.
        assertEquals("10 110 320 210", params.leftMargin + " " + params.topMargin + " " + params.width + " " + params.height);
        assertEquals("广告 9001", text(message, R.id.title_tv));
        assertEquals(asList("show"), events.seen);
        // Showing takes the cached message, so hasCache turns false.
        assertEquals(false, agent.hasCache());

        // close_btn reports close and empties the container.
        message.findViewById(R.id.close_btn).performClick();
        assertEquals(asList("show", "close"), events.seen);
        assertEquals(0, wrap.getChildCount());
    }
}
