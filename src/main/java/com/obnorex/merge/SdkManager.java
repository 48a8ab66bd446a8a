/*
 * Static holders for the last banner agent and message layout that were set, so a close control
 * can hide them without holding a reference of its own. Each setter replaces the previous value,
 * so only one banner and one message layout are tracked, and each hide does nothing until its
 * setter has run.
 */
package com.obnorex.merge;

import android.widget.FrameLayout;

import com.obnorex.merge.ad.AdAgent;

/** Hides what the adapters showed last, for the close controls of their ads. */
public final class SdkManager {
    private static AdAgent bannerAgent;
    private static FrameLayout messageLayout;

    private SdkManager() {
    }

    public static void setBannerAgent(AdAgent agent) {
        bannerAgent = agent;
    }

    public static void setMessageLayout(FrameLayout layout) {
        messageLayout = layout;
    }

    public static void hideBanner() {
        if (bannerAgent != null) {
            bannerAgent.destroyBanner();
        }
    }

    public static void hideMessage() {
        if (messageLayout != null) {
            messageLayout.removeAllViews();
        }
    }
}
