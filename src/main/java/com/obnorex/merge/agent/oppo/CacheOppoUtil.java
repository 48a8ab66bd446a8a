/*
 * Adapts the heytap mobad SDK to the CacheAdUtil interface for banner, interstitial, reward video
 * and splash ads, while message ads are empty methods that report not ready. Each cache method
 * reads codeId and adSid from a JSON detail, then builds and loads the SDK ad inside a UI-thread
 * runnable. The SDK listener sets a ready flag when loading succeeds. The matching show method
 * stores positionName and the caller's callback, and the listeners read both when they forward
 * show, click, close and reward events and report loads, shows and clicks to AdOperateManager. The
 * positionName and adSid fields are shared by every ad kind, so whichever cache or show call ran
 * last decides the ids that later reports carry. The static init guard is shared with
 * CacheOppoVUtil.
 */
package com.obnorex.merge.agent.oppo;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.heytap.msp.mobad.api.InitParams;
import com.heytap.msp.mobad.api.MobAdManager;
import com.heytap.msp.mobad.api.ad.BannerAd;
import com.heytap.msp.mobad.api.ad.InterstitialAd;
import com.heytap.msp.mobad.api.ad.RewardVideoAd;
import com.heytap.msp.mobad.api.listener.IBannerAdListener;
import com.heytap.msp.mobad.api.listener.IInitListener;
import com.heytap.msp.mobad.api.listener.IInterstitialAdListener;
import com.heytap.msp.mobad.api.listener.IRewardVideoAdListener;
import com.heytap.msp.mobad.api.params.RewardVideoAdParams;
import com.obnorex.merge.InterstitialCallback;
import com.obnorex.merge.MessageCallback;
import com.obnorex.merge.RewardVideoCallback;
import com.obnorex.merge.SdkManager;
import com.obnorex.merge.agent.AgentBridge;
import com.obnorex.merge.agent.CacheAdUtil;
import com.obnorex.merge.agent.oppo.activityo.SplashActivity;
import com.obnorex.merge.manager.AdOperateManager;
import com.obnorex.merge.util.LogInfo;
import com.obnorex.merge.util.SdkInfo;

import org.json.JSONObject;

public class CacheOppoUtil implements CacheAdUtil {
    /**
     * Set by setReady and returned by isReady; nothing else in this class reads it.
     */
    private boolean hidden;
    /**
     * Set by setEnabled and returned by isEnabled; the cache and show methods here do not consult
     * it.
     */
    private boolean enabled;
    /**
     * Dialog message chosen from the reward scene in showRewardVideo; when the scene is not 1, 2
     * or 3 it keeps the value from an earlier call.
     */
    private String rewardTip;
    /**
     * Set by the interstitial listener's onAdReady and cleared by showInterstitial just before
     * showAd, so one load allows at most one show through showInterstitial.
     */
    boolean interstitialReady;
    /**
     * Set by the reward listener's onAdSuccess and cleared at the start of every showRewardVideo,
     * even when that call shows nothing.
     */
    boolean rewardReady;
    /**
     * Set by destroyBanner and reset by showBanner, so only a close of the destroyed banner skips
     * SdkManager.hideBanner().
     */
    private boolean bannerDestroyed = false;
    BannerAd bannerAd;
    /**
     * Kept in a field so that the banner failure listener can hand the container to
     * AgentBridge.bannerFailed.
     */
    ViewGroup bannerContainer;
    FrameLayout bannerFrame;
    InterstitialAd interstitialAd;
    RewardVideoAd rewardVideoAd;
    /**
     * Static, so one flag guards SDK init for all instances of this class and of CacheOppoVUtil.
     */
    static boolean sdkInitialized;
    RewardVideoCallback rewardCallback;
    InterstitialCallback interstitialCallback;
    /**
     * Listeners read these at the moment an event arrives rather than capturing them, so a show or
     * click report uses the ids of the latest cache or show call of any ad kind.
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
        // Always available. The cache methods below do nothing, which matches isMessageReady
        // returning false.
        return true;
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

    /**
     * Builds a fresh BannerAd from detail's codeId, sets its listener, adds its view to
     * bannerFrame and only then calls loadAd; the request is reported before the ad object exists.
     */
    @Override
    public void showBanner(JSONObject detail, ViewGroup bannerContainer, FrameLayout bannerFrame) {
        this.bannerContainer = bannerContainer;
        this.bannerFrame = bannerFrame;
        positionName = detail.optString("positionName");
        adSid = detail.optString("adSid");
        String codeId = detail.optString("codeId");
        AdOperateManager.getInstance().reportRequest(adSid);
        bannerAd = new BannerAd(SdkInfo.getActivity(), codeId);
        bannerDestroyed = false;
        bannerAd.setAdListener(new IBannerAdListener() {
            @Override
            public void onAdFailed(int i, String s) {
                LogInfo.error("oppo banner fail code:" + i + " " + s);
                // Reads the field, not the showBanner parameter, so a failure reports the
                // container passed to the most recent showBanner call.
                AgentBridge.bannerFailed(positionName, CacheOppoUtil.this.bannerContainer);
            }

            @Override
            public void onAdFailed(String s) {
                LogInfo.error("deprecate oppo banner fail:" + s);
            }

            @Override
            public void onAdReady() {
                AdOperateManager.getInstance().reportLoaded(adSid);
                AgentBridge.bannerLoaded("oppo", "Banner");
            }

            @Override
            public void onAdShow() {
                AdOperateManager.getInstance().reportShow(positionName, adSid);
            }

            @Override
            public void onAdClick() {
                AdOperateManager.getInstance().reportClick(positionName, adSid);
            }

            @Override
            public void onAdClose() {
                LogInfo.info("oppo banner closed");
                if (!bannerDestroyed) {
                    SdkManager.hideBanner();
                }
            }
        });
        // When getAdView returns null nothing is added to bannerFrame, but loadAd still runs.
        View adView = bannerAd.getAdView();
        if (adView != null) {
            LogInfo.info("adView:" + adView);
            // Only a RelativeLayout view gets wrap-content size pinned to the bottom right of the
            // frame; any other view is added without new layout params here.
            if (adView instanceof RelativeLayout) {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                adView.setLayoutParams(params);
            }
            bannerFrame.addView(adView);
        }
        bannerAd.loadAd();
    }

    @Override
    public void destroyBanner() {
        LogInfo.info("destroy oppo mBanner:" + bannerAd);
        if (bannerAd != null) {
            bannerDestroyed = true;
            LogInfo.info("triggerDestroy:" + bannerDestroyed);
            bannerAd.destroyAd();
        }
    }

    @Override
    public void cacheInterstitial(JSONObject detail) {
        final String codeId = detail.optString("codeId");
        adSid = detail.optString("adSid");
        SdkInfo.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                interstitialAd = new InterstitialAd(SdkInfo.getActivity(), codeId);
                interstitialAd.setAdListener(new IInterstitialAdListener() {
                    @Override
                    public void onAdFailed(int i, String s) {
                        LogInfo.error("oppo inter fail code:" + i + " " + s);
                        if (interstitialCallback != null) {
                            interstitialCallback.onFail(s);
                        }
                        AgentBridge.loadFailed("oppo", "Interstitial");
                    }

                    @Override
                    public void onAdFailed(String s) {
                        LogInfo.error("deprecate oppo inter fail:" + s);
                    }

                    @Override
                    public void onAdReady() {
                        interstitialReady = true;
                        AdOperateManager.getInstance().reportLoaded(adSid);
                        AgentBridge.loadSucceeded("oppo", "Interstitial");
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
                        AgentBridge.adFinished();
                        AgentBridge.adClosed("Interstitial");
                        if (interstitialCallback != null) {
                            interstitialCallback.onAdClosed();
                        }
                    }
                });
                AdOperateManager.getInstance().reportRequest(adSid);
                interstitialAd.loadAd();
            }
        });
    }

    @Override
    public boolean isInterstitialReady() {
        // Needs both an ad object and an onAdReady that no show has consumed yet.
        return interstitialAd != null && interstitialReady;
    }

    @Override
    public void showInterstitial(String positionName, InterstitialCallback callback) {
        this.positionName = positionName;
        this.interstitialCallback = callback;
        if (interstitialAd != null && interstitialReady) {
            interstitialReady = false;
            interstitialAd.showAd();
        }
    }

    @Override
    public void cacheRewardVideo(JSONObject detail) {
        final String codeId = detail.optString("codeId");
        adSid = detail.optString("adSid");
        SdkInfo.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Unlike the interstitial, the listener is passed to the constructor, and loadAd
                // receives params with a fetch timeout of 3000.
                rewardVideoAd = new RewardVideoAd(SdkInfo.getActivity(), codeId, new IRewardVideoAdListener() {
                    @Override
                    public void onAdFailed(int i, String s) {
                        LogInfo.error("oppo reward fail code :" + i + " " + s);
                        AgentBridge.loadFailed("oppo", "RVideo");
                    }

                    @Override
                    public void onAdFailed(String s) {
                        LogInfo.error("deprecate oppo reward fail :" + s);
                    }

                    @Override
                    public void onAdSuccess() {
                        rewardReady = true;
                        AdOperateManager.getInstance().reportLoaded(adSid);
                        AgentBridge.loadSucceeded("oppo", "RVideo");
                    }

                    @Override
                    public void onVideoPlayStart() {
                        if (rewardCallback != null) {
                            rewardCallback.onAdShow();
                        }
                        AdOperateManager.getInstance().reportShow(positionName, adSid);
                    }

                    @Override
                    public void onVideoPlayComplete() {
                        if (rewardCallback != null) {
                            rewardCallback.onVideoComplete();
                        }
                    }

                    @Override
                    public void onVideoPlayError(String s) {
                        LogInfo.error("oppo reward play error:" + s);
                        if (rewardCallback != null) {
                            rewardCallback.onFail(s);
                        }
                    }

                    @Override
                    public void onVideoPlayClose(long l) {
                        if (rewardCallback != null) {
                            rewardCallback.onAdClose();
                        }
                        AgentBridge.adClosed("RVideo");
                        AgentBridge.adFinished();
                    }

                    @Override
                    public void onAdClick(long l) {
                        if (rewardCallback != null) {
                            rewardCallback.onAdClick();
                        }
                        AdOperateManager.getInstance().reportClick(positionName, adSid);
                    }

                    @Override
                    public void onReward(Object... objects) {
                        if (rewardCallback != null) {
                            rewardCallback.onReward(positionName, "reward", 1);
                        }
                    }

                    @Override
                    public void onLandingPageOpen() {

                    }

                    @Override
                    public void onLandingPageClose() {

                    }
                });
                RewardVideoAdParams params = new RewardVideoAdParams.Builder().setFetchTimeout(3000).build();
                AdOperateManager.getInstance().reportRequest(adSid);
                rewardVideoAd.loadAd(params);
            }
        });
    }

    @Override
    public boolean isRewardReady() {
        return rewardReady;
    }

    @Override
    public void showRewardVideo(String positionName, RewardVideoCallback callback) {
        this.positionName = positionName;
        this.rewardCallback = callback;
        rewardReady = false;
        if (rewardVideoAd != null && rewardVideoAd.isReady()) {
            int rewardScene = rewardVideoAd.getRewardScene();
            // getRewardScene is read here and again below; for example, scene 2 takes the second
            // tip and then the dialog branch, while scene 1 sets a tip that is never displayed.
            switch (rewardScene) {
                case 1:
                    rewardTip = "视频播放完成可以获取奖励";
                    break;
                case 2:
                    rewardTip = "应用安装完成可以获取奖励";
                    break;
                case 3:
                    rewardTip = "应用安装完成点击打开可以获取奖励";
                    break;
            }
            if (rewardVideoAd.getRewardScene() == 1) {
                playRewardVideo();
            } else {
                new AlertDialog.Builder(SdkInfo.getActivity())
                        .setCancelable(false)
                        .setTitle("获取奖励提示")
                        .setMessage(rewardTip)
                        .setPositiveButton("播放", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                playRewardVideo();
                                dialog.dismiss();
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .create()
                        .show();
            }
        }
    }

    /**
     * Checks isReady again at the moment it runs, so a dialog click after the ad stops being ready
     * shows nothing.
     */
    public void playRewardVideo() {
        if (rewardVideoAd != null && rewardVideoAd.isReady()) {
            rewardVideoAd.showAd();
        }
    }

    @Override
    public void initSdk(JSONObject sdk) {
        // The flag is set before the asynchronous init completes and is cleared on failure, so the
        // next initSdk of any adapter tries again.
        if (!sdkInitialized) {
            sdkInitialized = true;
            final String appId = sdk.optString("appId");
            SdkInfo.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Init runs on the UI thread with default InitParams and the appId from sdk;
                    // success is only logged.
                    InitParams params = new InitParams.Builder().build();
                    MobAdManager.getInstance().init(SdkInfo.getActivity(), appId, params, new IInitListener() {
                        @Override
                        public void onSuccess() {
                            LogInfo.info("oppo init success");
                        }

                        @Override
                        public void onFailed(String s) {
                            LogInfo.info("2oppo init fail:" + s);
                            sdkInitialized = false;
                        }
                    });
                }
            });
        }
    }

    @Override
    public void showSplash(JSONObject detail) {
        positionName = detail.optString("positionName");
        adSid = detail.optString("adSid");
        String appId = detail.optString("appId");
        String codeId = detail.optString("codeId");
        AdOperateManager.getInstance().reportRequest(adSid);
        LogInfo.info("show oppo splash");
        Intent intent = new Intent(SdkInfo.getActivity(), SplashActivity.class);
        intent.putExtra("app_id", appId);
        intent.putExtra("pos_id", codeId);
        intent.putExtra("positionName", positionName);
        intent.putExtra("adSid", adSid);
        SdkInfo.getActivity().startActivity(intent);
    }

}
