// Stand-in for the heytap mobad ad SDK, which is not part of this project: a plain replacement
// with only the members the library calls, so that its code runs under Robolectric.
package com.heytap.msp.mobad.api.ad;

import android.app.Activity;
import android.view.View;

import com.heytap.msp.mobad.api.listener.IBannerAdListener;

public class BannerAd {
    private final String posId;
    private final View adView;
    private IBannerAdListener listener;
    private boolean destroyed;

    public BannerAd(Activity activity, String posId) {
        this.posId = posId;
        adView = StubAds.view(activity, "广告 " + posId, "关闭", new View.OnClickListener() {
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
    }

    public void setAdListener(IBannerAdListener listener) {
        this.listener = listener;
    }

    public View getAdView() {
        return adView;
    }

    public void loadAd() {
        StubAds.load(posId, new StubAds.Answer() {
            @Override
            public void ready() {
                if (!destroyed) {
                    listener.onAdReady();
                    listener.onAdShow();
                }
            }

            @Override
            public void failed(int code, String msg) {
                listener.onAdFailed(code, msg);
            }
        });
    }

    public void destroyAd() {
        destroyed = true;
    }
}
