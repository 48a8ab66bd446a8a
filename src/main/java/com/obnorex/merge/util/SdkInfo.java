/*
 * Static holder; getActivity returns null until setActivity runs, and the tests set it before each
 * test. The message size is fixed at 320 by 210, which the message test expects as the shown
 * view's width and height.
 */
package com.obnorex.merge.util;

import android.app.Activity;

/** The game's Activity, which the adapters show their ads on, and the message size in dp. */
public final class SdkInfo {
    private static Activity activity;

    private SdkInfo() {
    }

    public static void setActivity(Activity activity) {
        SdkInfo.activity = activity;
    }

    public static Activity getActivity() {
        return activity;
    }

    public static int getMessageWidth() {
        return 320;
    }

    public static int getMessageHeight() {
        return 210;
    }
}
