/*
 * Thin wrapper over android.util.Log so every line carries the tag "merge"; the tests match the
 * logged messages by text.
 */
package com.obnorex.merge.util;

import android.util.Log;

/** The library's log, under one tag. */
public final class LogInfo {
    public static final String TAG = "merge";

    private LogInfo() {
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
    }

    public static void info(String msg) {
        Log.i(TAG, msg);
    }
}
