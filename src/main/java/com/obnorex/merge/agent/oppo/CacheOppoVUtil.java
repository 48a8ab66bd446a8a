/*
 * Adapts the heytap mobad SDK's interstitial video ad to CacheAdUtil; banner, message, reward
 * video and splash are empty methods that report not ready. cacheInterstitial destroys any
 * previous ad, then builds and loads a new one. Its listener sets the ready flag, forwards show,
 * click, close and failure to the stored InterstitialCallback, and reports to AdOperateManager and
 * to AgentBridge under the name oppoV. showInterstitial stores positionName and the callback
 * before showing. Close and failure both destroy and drop the ad, and SDK init shares
 * CacheOppoUtil's static guard.
 */
package com.obnorex.merge.agent.oppo;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.heytap.msp.mobad.api.InitParams;
import com.heytap.msp.mobad.api.MobAdManager;
import com.heytap.msp.mobad.api.ad.InterstitialVideoAd;
import com.heytap.msp.mobad.api.listener.IInitListener;
import com.heytap.msp.mobad.api.listener.IInterstitialVideoAdListener;
import com.obnorex.merge.InterstitialCallback;
import com.obnorex.merge.MessageCallback;
import com.obnorex.merge.RewardVideoCallback;
import com.obnorex.merge.agent.AgentBridge;
import com.obnorex.merge.agent.CacheAdUtil;
import com.obnorex.merge.manager.AdOperateManager;
import com.obnorex.merge.util.LogInfo;
import com.obnorex.merge.util.SdkInfo;

import org.json.JSONObject;

public class CacheOppoVUtil implements CacheAdUtil {
    /**
     * Set by setReady and returned by isReady; nothing else here reads it.
     */
    private boolean hidden;
    private boolean enabled;
    private InterstitialVideoAd interstitialVideoAd;
    /**
     * Cleared on every cacheInterstitial and set by onAdReady; because close and failure null the
     * ad, isInterstitialReady turns false without this flag being reset.
     */
    private boolean interstitialReady;
    InterstitialCallback interstitialCallback;
    /**
     * adSid comes from the latest cacheInterstitial and positionName from the latest
     * showInterstitial; the listener reads both when each event fires.
     */
    String positionName, adSid;

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public void setReady(boolean hidden) {
        this.hidden = hidden;
    }

    @Override
    public boolean isReady() {
        return hidden;
    }

    @Override
    public boolean isBannerReady() {
        return false;
    }

    @Override
    public boolean isMessageReady() {
        return false;
    }

    @Override
    public void cacheMessage(JSONObject detail) {
    }

    @Override
    public void cacheBanner(JSONObject detail) {
    }

    @Override
    public void showMessage(JSONObject detail, FrameLayout proxyView, MessageCallback callback) {
    }

    @Override
    public void showBanner(JSONObject detail, ViewGroup bannerContainer, FrameLayout bannerFrame) {
    }

    @Override
    public void destroyBanner() {
    }

    @Override
    public void cacheInterstitial(JSONObject detail) {
        String codeId = detail.optString("codeId");
        adSid = detail.optString("adSid");
        detail.optInt("orientation");

        // An earlier ad that was not shown is destroyed before it is replaced.
        if (interstitialVideoAd != null) {
            interstitialVideoAd.destroyAd();
        }
        interstitialReady = false;
        // The ad is created on the calling thread, unlike CacheOppoUtil, which builds its ads
        // inside a UI-thread runnable.
        interstitialVideoAd = new InterstitialVideoAd(SdkInfo.getActivity(), codeId, new IInterstitialVideoAdListener() {
            @Override
            public void onAdFailed(int i, String s) {
                // The failed ad is destroyed and nulled so isInterstitialReady returns false; the
                // callback gets code and message in one string, e.g. code 5 and msg x give "oppo
                // interstitial video code:5 msg:x".
                LogInfo.error("oppo interstitial video code:" + i + " msg:" + s);
                if (interstitialVideoAd != null) {
                    interstitialVideoAd.destroyAd();
                    interstitialVideoAd = null;
                }
                if (interstitialCallback != null) {
                    interstitialCallback.onFail("oppo interstitial video code:" + i + " msg:" + s);
                }
                AgentBridge.loadFailed("oppoV", "Interstitial");
            }

            @Override
            public void onAdFailed(String s) {

            }

            @Override
            public void onAdReady() {
                interstitialReady = true;
                AgentBridge.loadSucceeded("oppoV", "Interstitial");
                AdOperateManager.getInstance().reportLoaded(adSid);
            }

            @Override
            public void onAdShow() {
                if (interstitialCallback != null) {
                    interstitialCallback.onAdShow();
                }
                AdOperateManager.getInstance().reportShow(positionName, adSid);
            }

            @Override
            public void onAdClick() {
                if (interstitialCallback != null) {
                    interstitialCallback.onAdClicked();
                }
                AdOperateManager.getInstance().reportClick(positionName, adSid);
            }

            @Override
            public void onAdClose() {
                // A closed ad is destroyed and dropped, so each load shows at most once. Another
                // ad needs a new cacheInterstitial.
                if (interstitialVideoAd != null) {
                    interstitialVideoAd.destroyAd();
                    interstitialVideoAd = null;
                }
                if (interstitialCallback != null) {
                    interstitialCallback.onAdClosed();
                }
                AgentBridge.adFinished();
                AgentBridge.adClosed("Interstitial");
            }

            @Override
            public void onVideoPlayComplete() {

            }
        });
        interstitialVideoAd.loadAd();
        // Here the request is reported after loadAd is called, whereas CacheOppoUtil reports
        // before loading.
        AdOperateManager.getInstance().reportRequest(adSid);
    }

    @Override
    public boolean isInterstitialReady() {
        // True only once onAdReady has arrived for the current ad, and false again after it closes
        // or fails.
        return interstitialVideoAd != null && interstitialReady;
    }

    @Override
    public void showInterstitial(String positionName, InterstitialCallback callback) {
        this.positionName = positionName;
        this.interstitialCallback = callback;
        if (interstitialVideoAd != null) {
            interstitialVideoAd.showAd();
        }
    }

    @Override
    public void cacheRewardVideo(JSONObject detail) {

    }

    @Override
    public boolean isRewardReady() {
        return false;
    }

    @Override
    public void showRewardVideo(String positionName, RewardVideoCallback callback) {

    }

    @Override
    public void initSdk(JSONObject sdk) {
        // Uses CacheOppoUtil's static flag, so both adapters share a single SDK init; a failure
        // clears it so that the next initSdk tries again.
        if (!CacheOppoUtil.sdkInitialized) {
            CacheOppoUtil.sdkInitialized = true;
            final String appId = sdk.optString("appId");
            SdkInfo.getActivity().runOnUiThread(new Runnable() {
                // Same UI-thread init with default InitParams as CacheOppoUtil.initSdk; only the
                // failure log text differs.
                @Override
                public void run() {
                    InitParams params = new InitParams.Builder().build();
                    MobAdManager.getInstance().init(SdkInfo.getActivity(), appId, params, new IInitListener() {
                        @Override
                        public void onSuccess() {
                            LogInfo.info("oppo init success");
                        }

                        @Override
                        public void onFailed(String s) {
                            LogInfo.info("3oppo init fail:" + s);
                            CacheOppoUtil.sdkInitialized = false;
                        }
                    });
                }
            });
        }
    }

    @Override
    public void showSplash(JSONObject detail) {
    }

}
