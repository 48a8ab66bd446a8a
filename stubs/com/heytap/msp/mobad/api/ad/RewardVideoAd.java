// Stand-in for the heytap mobad ad SDK, which is not part of this project: a plain replacement
// with only the members the library calls, so that its code runs under Robolectric.
package com.heytap.msp.mobad.api.ad;

import android.content.Context;
import android.os.SystemClock;
import android.view.View;

import com.heytap.msp.mobad.api.listener.IRewardVideoAdListener;
import com.heytap.msp.mobad.api.params.RewardVideoAdParams;

public class RewardVideoAd {
    private final Context context;
    private final String posId;
    private final IRewardVideoAdListener listener;
    private boolean ready;
    private long shownAt;

    public RewardVideoAd(Context context, String posId, IRewardVideoAdListener listener) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAd(RewardVideoAdParams params) {
        StubAds.load(posId, new StubAds.Answer() {
            @Override
            public void ready() {
                ready = true;
                listener.onAdSuccess();
            }

            @Override
            public void failed(int code, String msg) {
                listener.onAdFailed(code, msg);
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    /** The pos id's last digit when that is 2 or 3, else 1. */
    public int getRewardScene() {
        if (posId.endsWith("2")) {
            return 2;
        }
        return posId.endsWith("3") ? 3 : 1;
    }

    /** Shows a loaded ad once; its video plays to the end and rewards at once. */
    public void showAd() {
        if (!ready) {
            return;
        }
        ready = false;
        shownAt = SystemClock.uptimeMillis();
        StubAds.dialog(context, "激励视频广告 " + posId, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClick(SystemClock.uptimeMillis() - shownAt);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onVideoPlayClose(SystemClock.uptimeMillis() - shownAt);
            }
        }).show();
        listener.onVideoPlayStart();
        StubAds.MAIN.post(new Runnable() {
            @Override
            public void run() {
                listener.onVideoPlayComplete();
                listener.onReward();
            }
        });
    }
}
