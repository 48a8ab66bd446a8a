// Stand-in for the heytap mobad ad SDK, which is not part of this project: a plain replacement
// with only the members the library calls, so that its code runs under Robolectric.
package com.heytap.msp.mobad.api.ad;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.heytap.msp.mobad.api.listener.ISplashAdListener;

/** Loads and shows itself over the given activity; it ends on its skip button or after 5 s. */
public class SplashAd {
    private final ISplashAdListener listener;
    private boolean ended;

    public SplashAd(final Activity activity, final String posId, final ISplashAdListener listener) {
        this.listener = listener;
        StubAds.load(posId, new StubAds.Answer() {
            @Override
            public void ready() {
                View view = StubAds.view(activity, "开屏广告 " + posId, "跳过", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onAdClick();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        end();
                    }
                });
                activity.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                listener.onAdShow();
                StubAds.MAIN.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        end();
                    }
                }, 5000);
            }

            @Override
            public void failed(int code, String msg) {
                listener.onAdFailed(code, msg);
            }
        });
    }

    private void end() {
        if (!ended) {
            ended = true;
            listener.onAdDismissed();
        }
    }
}
