// Stand-in for the heytap mobad ad SDK, which is not part of this project: a plain replacement
// with only the members the library calls, so that its code runs under Robolectric.
package com.heytap.msp.mobad.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.heytap.msp.mobad.api.listener.IInitListener;

public final class MobAdManager {
    private static final MobAdManager INSTANCE = new MobAdManager();

    public static MobAdManager getInstance() {
        return INSTANCE;
    }

    /** Answers on the main looper: an empty app id fails, any other succeeds. */
    public void init(Context context, final String appId, InitParams params, final IInitListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (appId == null || appId.isEmpty()) {
                    listener.onFailed("app id is empty");
                } else {
                    listener.onSuccess();
                }
            }
        });
    }
}
