/*
 * Base for the adapter tests: runs under Robolectric, builds a fresh game Activity before each
 * test, registers it with SdkInfo and clears the captured logs. Helpers build and initialise
 * agents, drain the main looper, count log lines, reach into dialogs and poll for background work.
 * Events records every callback as a short word so a test can compare the whole sequence with one
 * list.
 */
package com.obnorex.merge.agent.oppo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.obnorex.merge.InterstitialCallback;
import com.obnorex.merge.MessageCallback;
import com.obnorex.merge.RewardVideoCallback;
import com.obnorex.merge.ad.AdAgent;
import com.obnorex.merge.util.SdkInfo;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** A game's Activity, its agents and callbacks, as the tests drive them. */
@RunWith(RobolectricTestRunner.class)
public abstract class AdTestSupport {
    protected Activity activity;

    @Before
    public void startGame() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        SdkInfo.setActivity(activity);
        // Clearing here keeps one test's log lines out of the next test's counts.
        ShadowLog.clear();
    }

    protected static AdAgent agent(String name, String adType, String codeId) {
        AdAgent agent = new AdAgent();
        agent.agent = name;
        agent.adType = adType;
        agent.appId = "app-1";
        agent.appKey = "key-1";
        agent.adSid = "sid-" + adType;
        agent.codeId = codeId;
        // The main looper is drained after initAgent so anything it posted has run before the test
        // uses the agent.
        agent.initAgent();
        idle();
        return agent;
    }

    /** What a game hands to cacheInterstitial, cacheRewardVideo and cacheMessage. */
    protected static JSONObject cacheParams(AdAgent agent) throws Exception {
        return new JSONObject().put("codeId", agent.codeId).put("adSid", agent.adSid);
    }

    protected static void idle() {
        // Runs only tasks already due; delayed ones need ShadowLooper.idleMainLooper with a
        // duration, as the banner reload test uses.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Log lines, of the library and the SDK stand-in, that contain text. */
    protected static int logs(String text) {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg.contains(text)) {
                count++;
            }
        }
        return count;
    }

    /** The stand-in's plain ad in a dialog: 0 is the ad, 1 its close control. */
    protected static View dialogPart(Dialog dialog, int index) {
        ViewGroup content = dialog.findViewById(android.R.id.content);
        return ((ViewGroup) content.getChildAt(0)).getChildAt(index);
    }

    protected static void waitUntil(Check check) throws InterruptedException {
        // Polls up to 500 times at 10 ms, about five seconds, draining the main looper each time
        // so Holder's posted bitmap can land; it returns without failing, so the caller asserts
        // afterwards.
        for (int i = 0; i < 500 && !check.holds(); i++) {
            Thread.sleep(10);
            idle();
        }
    }

    protected interface Check {
        boolean holds();
    }

    /** Records what the game's callbacks hear. */
    protected static final class Events implements InterstitialCallback, RewardVideoCallback, MessageCallback {
        /**
         * onAdClicked and onAdClick both record "click", and onAdClosed and onAdClose both record
         * "close", so one list reads the same for all three callback types.
         */
        final List<String> seen = new ArrayList<>();

        @Override
        public void onAdShow() {
            seen.add("show");
        }

        @Override
        public void onAdClicked() {
            seen.add("click");
        }

        @Override
        public void onAdClick() {
            seen.add("click");
        }

        @Override
        public void onAdClosed() {
            seen.add("close");
        }

        @Override
        public void onAdClose() {
            seen.add("close");
        }

        @Override
        public void onVideoComplete() {
            seen.add("complete");
        }

        @Override
        public void onReward(String position, String name, int amount) {
            seen.add("reward " + position + " " + name + " " + amount);
        }

        @Override
        public void onFail(String msg) {
            seen.add("fail");
        }
    }
}
