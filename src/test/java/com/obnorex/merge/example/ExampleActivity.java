/*
 * Shows how a game drives the ad library: it builds one AdAgent per ad, asks three of them to
 * cache their ad, and a second later shows all four. The wait comes from a message posted to the
 * screen view, so anything that runs the main looper for a second, such as ExampleRun, reaches
 * showAds. The reward video has no trigger of its own: it only starts when the interstitial's
 * callback reports onAdClosed. Every callback goes through Logged, which writes one info line per
 * event under the tag "example".
 */
package com.obnorex.merge.example;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.FrameLayout;

import com.obnorex.merge.InterstitialCallback;
import com.obnorex.merge.MessageCallback;
import com.obnorex.merge.RewardVideoCallback;
import com.obnorex.merge.ad.AdAgent;
import com.obnorex.merge.util.SdkInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What a game does with the library: an agent for each ad it shows, cached first, shown a second
 * later; the reward video follows the interstitial's close. Every callback is logged.
 */
public class ExampleActivity extends Activity {
    /**
     * Package-private so that ExampleRun can read it and print the views the ads added.
     */
    FrameLayout screen;
    /**
     * Built and initialised in onCreate and read again in showAds, so they live as long as the
     * activity.
     */
    private AdAgent banner;
    private AdAgent interstitial;
    private AdAgent reward;
    private AdAgent message;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        screen = new FrameLayout(this);
        setContentView(screen);
        // Registered with SdkInfo before any agent below is built or runs initAgent.
        SdkInfo.setActivity(this);
        // The banner is never cached; showAds asks for it straight away.
        banner = agent("oppo", "Banner", "100201");
        interstitial = agent("oppoV", "Interstitial", "100202");
        reward = agent("oppo", "RVideo", "100301");
        message = agent("oppoNative", "Msg", "100401");
        // The three cache calls come first, so their requests go out a second before showAds asks
        // for the ads.
        try {
            interstitial.cacheUtil.cacheInterstitial(params(interstitial));
            reward.cacheUtil.cacheRewardVideo(params(reward));
            message.cacheUtil.cacheMessage(params(message));
        } catch (JSONException e) {
            // onCreate cannot declare the checked JSONException, so it is rethrown unchecked and
            // the activity fails to start.
            throw new IllegalStateException(e);
        }
        // The 1000 ms delay is what ExampleRun's one-second idle of the main looper reaches.
        screen.postDelayed(new Runnable() {
            @Override
            public void run() {
                showAds();
            }
        }, 1000);
    }

    private void showAds() {
        banner.showBanner(screen, "home");
        // The message ad gets its own container inside screen instead of being given the screen
        // itself.
        FrameLayout messageWrap = new FrameLayout(this);
        screen.addView(messageWrap);
        message.showMessage("menu", messageWrap, new Logged("message"), 0, 0);
        // Only onAdClosed chains to the reward video; onAdClose, from the same Logged, only logs.
        interstitial.showInterstitial("pause", new Logged("interstitial") {
            @Override
            public void onAdClosed() {
                // The super call keeps the "interstitial onAdClosed" log line before the reward
                // video is asked for.
                super.onAdClosed();
                reward.showRewardVideo("level", new Logged("reward"));
            }
        });
    }

    /**
     * Every agent shares the same app id and key; only its name, type and code id differ. Its ad
     * sid is built from the type, so "Interstitial" gives "example-Interstitial". All fields are
     * set before initAgent is called.
     */
    private static AdAgent agent(String name, String adType, String codeId) {
        AdAgent agent = new AdAgent();
        agent.agent = name;
        agent.adType = adType;
        agent.appId = "30001";
        agent.appKey = "example-key";
        agent.adSid = "example-" + adType;
        agent.codeId = codeId;
        agent.initAgent();
        return agent;
    }

    /**
     * Builds the cache request from the agent's own fields; for the interstitial it gives
     * {"codeId":"100202","adSid":"example-Interstitial"}.
     */
    private static JSONObject params(AdAgent agent) throws JSONException {
        return new JSONObject().put("codeId", agent.codeId).put("adSid", agent.adSid);
    }

    /**
     * Implements all three callback interfaces, so one class serves any ad. The label passed in
     * starts each log line, for example "interstitial onAdShow".
     */
    private static class Logged implements InterstitialCallback, RewardVideoCallback, MessageCallback {
        private final String ad;

        Logged(String ad) {
            this.ad = ad;
        }

        private void log(String event) {
            Log.i("example", ad + " " + event);
        }

        @Override
        public void onAdShow() {
            log("onAdShow");
        }

        @Override
        public void onAdClicked() {
            log("onAdClicked");
        }

        @Override
        public void onAdClick() {
            log("onAdClick");
        }

        @Override
        public void onAdClosed() {
            log("onAdClosed");
        }

        @Override
        public void onAdClose() {
            log("onAdClose");
        }

        @Override
        public void onVideoComplete() {
            log("onVideoComplete");
        }

        @Override
        public void onReward(String position, String name, int amount) {
            // The reward's position, name and amount are logged as received, separated by spaces.
            log("onReward " + position + " " + name + " " + amount);
        }

        @Override
        public void onFail(String msg) {
            log("onFail " + msg);
        }
    }
}
