// Stand-in for the heytap mobad ad SDK, which is not part of this project: a plain replacement
// with only the members the library calls, so that its code runs under Robolectric.
package com.heytap.msp.mobad.api.ad;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.heytap.msp.mobad.api.listener.IInterstitialAdListener;

public class InterstitialAd {
    private final Activity activity;
    private final String posId;
    private IInterstitialAdListener listener;
    boolean ready;
    Dialog dialog;

    public InterstitialAd(Activity activity, String posId) {
        this.activity = activity;
        this.posId = posId;
    }

    public void setAdListener(IInterstitialAdListener listener) {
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

    /** Shows a loaded ad once. */
    public void showAd() {
        if (!ready) {
            return;
        }
        ready = false;
        dialog = StubAds.dialog(activity, adName() + " " + posId, new View.OnClickListener() {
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
        onShown();
    }

    String adName() {
        return "插屏广告";
    }

    void onShown() {
    }
}
