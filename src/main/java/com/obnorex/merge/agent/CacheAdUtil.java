/*
 * The tests call the cache methods directly with a JSONObject holding codeId and adSid, then show
 * through AdAgent, whose hasCache turns true after a load and false again after one show.
 */
package com.obnorex.merge.agent;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.obnorex.merge.InterstitialCallback;
import com.obnorex.merge.MessageCallback;
import com.obnorex.merge.RewardVideoCallback;

import org.json.JSONObject;

/**
 * One ad network adapter, created by AdAgent from the agent name and driven through these methods.
 */
public interface CacheAdUtil {
    void initSdk(JSONObject params);

    void showBanner(JSONObject params, ViewGroup bannerContainer, FrameLayout bannerFrame);

    void destroyBanner();

    void showSplash(JSONObject params);

    void showMessage(JSONObject params, FrameLayout container, MessageCallback callback);

    /**
     * Unlike the view shows, these two take only a position name and answer through the callback;
     * the tests see onFail when nothing was cached.
     */
    void showInterstitial(String positionName, InterstitialCallback callback);

    void showRewardVideo(String positionName, RewardVideoCallback callback);

    void cacheInterstitial(JSONObject params);

    void cacheRewardVideo(JSONObject params);

    void cacheMessage(JSONObject params);

    void cacheBanner(JSONObject params);

    boolean isInterstitialReady();

    boolean isRewardReady();

    boolean isBannerReady();

    boolean isMessageReady();

    void setEnabled(boolean enabled);

    boolean isEnabled();

    void setReady(boolean ready);

    boolean isReady();
}
