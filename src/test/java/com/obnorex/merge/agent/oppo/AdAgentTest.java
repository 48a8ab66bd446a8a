/*
 * Tests AdAgent on its own: which adapter each agent name creates, what an unknown name does, how
 * sound reaches the adapter, and how hasCache, tryCache, tryShow and toString report status. Each
 * agent is built and initialised through AdTestSupport.agent.
 */
package com.obnorex.merge.agent.oppo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.FrameLayout;

import com.obnorex.merge.ad.AdAgent;
import com.obnorex.merge.ad.AdConfig;

import org.junit.Test;

/** AdAgent itself: init, sound and status. */
public class AdAgentTest extends AdTestSupport {

    @Test
    public void initCreatesEachAdapterAndInitialisesTheSdkOnce() {
        // Reset so the count below starts fresh; across the three adapters the SDK init line must
        // appear exactly once.
        CacheOppoUtil.sdkInitialized = false;
        assertTrue(agent("oppo", "Banner", "1001").cacheUtil instanceof CacheOppoUtil);
        assertTrue(agent("oppoNative", "Msg", "1002").cacheUtil instanceof CacheOppoNativeUtil);
        assertTrue(agent("oppoV", "Interstitial", "1003").cacheUtil instanceof CacheOppoVUtil);
        assertEquals(1, logs("oppo init success"));
    }

    @Test
    public void unknownAgentLeavesNoAdapterAndShowsNothing() {
        // "GDT" has no adapter here, so cacheUtil stays null and every call below must do nothing
        // rather than throw.
        AdAgent agent = agent("GDT", "Banner", "1004");
        assertNull(agent.cacheUtil);
        FrameLayout parent = new FrameLayout(activity);
        agent.showBanner(parent, "home");
        agent.showInterstitial("pause", new Events());
        agent.destroyBanner();
        idle();
        assertEquals(0, parent.getChildCount());
        assertFalse(agent.hasCache());
        assertFalse(agent.tryCache());
        assertFalse(agent.tryShow());
    }

    @Test
    public void soundReachesTheAdapter() {
        AdAgent agent = agent("oppo", "RVideo", "1005");
        // For the reward video type, tryCache follows the sound setting: true while enabled, false
        // once disabled.
        agent.setSoundEnabled(true);
        assertTrue(agent.tryCache());
        agent.setSoundEnabled(false);
        assertFalse(agent.tryCache());
    }

    @Test
    public void statusFollowsTypeAndAdapter() {
        // hasCache is true for a Splash even with no adapter and for an "oppo" Banner, but false
        // for an "oppoV" Banner, an "oppo" Msg and an unknown type.
        assertTrue(agent("GDT", "Splash", "1006").hasCache());
        assertTrue(agent("oppo", "Banner", "1007").hasCache());
        assertFalse(agent("oppoV", "Banner", "1008").hasCache());
        assertFalse(agent("oppo", "Msg", "1009").hasCache());
        assertFalse(agent("oppo", "Unknown", "1010").hasCache());
        AdAgent agent = agent("oppo", "Banner", "1011");
        agent.cacheUtil.setReady(true);
        assertTrue(agent.tryShow());
        String text = agent.toString();
        assertTrue(text, text.startsWith("AdAgent@"));
        // After the identity prefix the text lists adSid, agent, type, code and the status flags;
        // priority is 0 because agent() never sets it.
        assertTrue(text, text.endsWith("{adSid:sid-Banner,agent:oppo,type:Banner,code:1011,priority:0,hasCache:true,tryCache:false,tryShow:true}"));
        assertEquals("{name:null,type:[],agent:[],agentPercent:[],showModel:0,rate:0}", new AdConfig().toString());
    }
}
