/*
 * Each method writes one info line through LogInfo and returns; nothing is stored or forwarded.
 * The tests count these lines by their exact text, such as "bridge splash failed position:launch",
 * so changing a message's wording breaks them.
 */
package com.obnorex.merge.agent;

import android.view.ViewGroup;

import com.obnorex.merge.util.LogInfo;

/**
 * Tells the game's side of the mediation what an adapter's ads did. That side is not part of this
 * library, so each event is logged.
 */
public final class AgentBridge {
    private AgentBridge() {
    }

    public static void adClosed(String adType) {
        LogInfo.info("bridge closed type:" + adType);
    }

    public static void adFinished() {
        LogInfo.info("bridge finished");
    }

    public static void loadFailed(String agent, String adType) {
        LogInfo.info("bridge load failed agent:" + agent + " type:" + adType);
    }

    public static void loadSucceeded(String agent, String adType) {
        LogInfo.info("bridge loaded agent:" + agent + " type:" + adType);
    }

    public static void bannerLoaded(String agent, String adType) {
        LogInfo.info("bridge banner loaded agent:" + agent + " type:" + adType);
    }

    /**
     * The container goes into the line through its toString, so the log shows the view's class and
     * identity, not its contents.
     */
    public static void bannerFailed(String positionName, ViewGroup container) {
        LogInfo.info("bridge banner failed position:" + positionName + " container:" + container);
    }

    public static void splashFailed(String positionName) {
        LogInfo.info("bridge splash failed position:" + positionName);
    }
}
