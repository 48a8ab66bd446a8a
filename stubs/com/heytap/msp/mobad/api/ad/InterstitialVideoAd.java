// Stand-in for the heytap mobad ad SDK, which is not part of this project: a plain replacement
// with only the members the library calls, so that its code runs under Robolectric.
package com.heytap.msp.mobad.api.ad;

import android.app.Activity;

import com.heytap.msp.mobad.api.listener.IInterstitialVideoAdListener;

/** An interstitial whose video plays to the end as soon as it shows. */
public class InterstitialVideoAd extends InterstitialAd {
    private final IInterstitialVideoAdListener listener;

    public InterstitialVideoAd(Activity activity, String posId, IInterstitialVideoAdListener listener) {
        super(activity, posId);
        setAdListener(listener);
        this.listener = listener;
    }

    @Override
    String adName() {
        return "插屏视频广告";
    }

    @Override
    void onShown() {
        StubAds.MAIN.post(new Runnable() {
            @Override
            public void run() {
                listener.onVideoPlayComplete();
            }
        });
    }

    public void destroyAd() {
        ready = false;
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
