// Stand-in for the heytap mobad ad SDK, which is not part of this project: a plain replacement
// with only the members the library calls, so that its code runs under Robolectric.
package com.heytap.msp.mobad.api.ad;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.heytap.msp.mobad.api.listener.IInterstitialVideoAdListener;

public class InterstitialVideoAd {
    private final Activity activity;
    private final String posId;
    private final IInterstitialVideoAdListener listener;
    private boolean ready;
    private Dialog dialog;

    public InterstitialVideoAd(Activity activity, String posId, IInterstitialVideoAdListener listener) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAd() {
        StubAds.load(posId, new StubAds.Answer() {
            @Override
            public void ready() {
                ready = true;
                listener.onAdReady();
            }

            @Override
            public void failed(int code, String msg) {
                listener.onAdFailed(code, msg);
            }
        });
    }

    /** Shows a loaded ad once; its video plays to the end at once. */
    public void showAd() {
        if (!ready) {
            return;
        }
        ready = false;
        dialog = StubAds.dialog(activity, "插屏视频广告 " + posId, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClick();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClose();
            }
        });
        dialog.show();
        listener.onAdShow();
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
