/*
 * Reuses NativeSplashActivity's layout and flow, swapping in the cached interstitial and hooking
 * each stage to the game's InterstitialCallback. The callback is fetched from CacheOppoNativeUtil
 * at every event, so each use is null-checked. A per-instance click count caps the clicks that one
 * shown ad reports.
 */
package com.obnorex.merge.agent.oppo.activityo;

import android.content.SharedPreferences;
import android.view.View;

import com.heytap.msp.mobad.api.params.INativeAdData;
import com.obnorex.merge.InterstitialCallback;
import com.obnorex.merge.agent.AgentBridge;
import com.obnorex.merge.agent.oppo.CacheOppoNativeUtil;
import com.obnorex.merge.util.SdkInfo;

/**
 * Shows the native interstitial ad that CacheOppoNativeUtil cached and tells its callback; with no
 * cached ad it reports onFail and finishes.
 */
public class NativeInterstitialActivity extends NativeSplashActivity {
    /**
     * Static, so shared by every instance; these defaults hold until the fetch methods read the
     * settings.
     */
    private static boolean clickSwitch = true;
    private static int clickLimit = 1;
    /**
     * Counted per Activity, so every shown ad starts again at zero.
     */
    private int clicks;

    /** click_switch from the app's "merge" settings: a tap on the ad's image counts as a click too. */
    public static boolean fetchClickSwitch() {
        clickSwitch = settings().getBoolean("click_switch", true);
        return clickSwitch;
    }

    /** click_limit from the app's "merge" settings: the clicks that one shown ad may report. */
    public static int fetchClickLimit() {
        clickLimit = settings().getInt("click_limit", 1);
        return clickLimit;
    }

    private static SharedPreferences settings() {
        return SdkInfo.getActivity().getSharedPreferences("merge", MODE_PRIVATE);
    }

    @Override
    protected INativeAdData takeAdData() {
        return CacheOppoNativeUtil.consumeInterstitialAdData();
    }

    @Override
    protected boolean isImageClickable() {
        return clickSwitch;
    }

    @Override
    protected void onNoAd() {
        InterstitialCallback callback = CacheOppoNativeUtil.getInterstitialCallback();
        if (callback != null) {
            callback.onFail("no oppo native interstitial cached");
        }
    }

    @Override
    protected void onShown() {
        InterstitialCallback callback = CacheOppoNativeUtil.getInterstitialCallback();
        if (callback != null) {
            callback.onAdShow();
        }
    }

    @Override
    protected void onAdClick(View view) {
        // With the default limit of 1, a first tap on click_bn passes (0 < 1) and a later tap on
        // ad_bg returns here, so the SDK, the click report and the callback each see one click.
        if (clicks >= clickLimit) {
            return;
        }
        clicks++;
        super.onAdClick(view);
        InterstitialCallback callback = CacheOppoNativeUtil.getInterstitialCallback();
        if (callback != null) {
            callback.onAdClicked();
        }
    }

    @Override
    protected void onClose() {
        // The game's callback hears the close before the bridge logs it and before super finishes
        // the Activity.
        InterstitialCallback callback = CacheOppoNativeUtil.getInterstitialCallback();
        if (callback != null) {
            callback.onAdClosed();
        }
        AgentBridge.adClosed("Interstitial");
        super.onClose();
    }
}
