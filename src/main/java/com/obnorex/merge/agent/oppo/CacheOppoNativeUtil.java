/*
 * Loads native ads through the mobile ad SDK and presents them as splash, message, interstitial
 * and banner placements. Splash and interstitial data are parked in static fields, which the
 * launched activities take once through the consume methods. Message data waits in an instance
 * field until showMessage inflates a view for it into the given container. Banners use one
 * NativeAd per codeId and reload every 30 seconds through a main-looper handler that re-enters
 * loadBannerAd after each successful show. Loads report request and success to AdOperateManager
 * and their outcome to AgentBridge; shows and clicks are reported with a positionName and adSid.
 */
package com.obnorex.merge.agent.oppo;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import common.holder.Holder;
import common.oppo.res.R;

import com.heytap.msp.mobad.api.InitParams;
import com.heytap.msp.mobad.api.MobAdManager;
import com.heytap.msp.mobad.api.ad.NativeAd;
import com.heytap.msp.mobad.api.listener.IInitListener;
import com.heytap.msp.mobad.api.listener.INativeAdListener;
import com.heytap.msp.mobad.api.params.INativeAdData;
import com.heytap.msp.mobad.api.params.INativeAdFile;
import com.heytap.msp.mobad.api.params.NativeAdError;
import com.obnorex.merge.InterstitialCallback;
import com.obnorex.merge.MessageCallback;
import com.obnorex.merge.RewardVideoCallback;
import com.obnorex.merge.SdkManager;
import com.obnorex.merge.agent.AgentBridge;
import com.obnorex.merge.agent.CacheAdUtil;
import com.obnorex.merge.agent.oppo.activityo.NativeInterstitialActivity;
import com.obnorex.merge.agent.oppo.activityo.NativeSplashActivity;
import com.obnorex.merge.manager.AdOperateManager;
import com.obnorex.merge.util.LogInfo;
import com.obnorex.merge.util.SdkInfo;

import java.util.List;

import org.json.JSONObject;

/**
 * positionName and adSid are instance fields shared by the splash, message, banner and
 * interstitial paths, so whichever show call ran last decides what later callbacks and click
 * listeners report, except where a listener holds its own copy.
 */
public class CacheOppoNativeUtil implements CacheAdUtil {

    /**
     * Reused across showSplash calls while the codeId stays the same.
     */
    private NativeAd splashAd;
    String positionName;
    /**
     * Static so the splash activity can reach it; consumeSplashAdData clears it.
     */
    private static INativeAdData splashAdData;
    /**
     * Static so the interstitial activity can reach it; non-null is what makes isInterstitialReady
     * true.
     */
    static INativeAdData interstitialAdData;
    /**
     * Loaded message ad awaiting showMessage; null means none is ready.
     */
    INativeAdData adData;
    FrameLayout container;
    /**
     * Taken from the show request and added directly to pixel margins in showView, so they are
     * pixels, not dp.
     */
    int offsetX, offsetY;
    /**
     * Static so the interstitial activity can fetch it through getInterstitialCallback; each
     * showInterstitial replaces it.
     */
    static InterstitialCallback interstitialCallback;
    private boolean ready;
    private boolean enabled;
    MessageCallback messageCallback;
    /**
     * Last set by showSplash or showBanner, and reset from splashRequest when a splash load
     * succeeds.
     */
    String adSid;
    /** The adSid of the load that gave the current message / interstitial, for its show. */
    String messageAdSid, interstitialAdSid;
    /**
     * Last splash request; the splash listener reads it rather than a captured parameter, since
     * that listener may have been built by an earlier call.
     */
    private JSONObject splashRequest;

    /**
     * Hands the ad out once: a second call returns null until another interstitial load succeeds,
     * and isInterstitialReady turns false.
     */
    public static INativeAdData consumeInterstitialAdData() {
        INativeAdData data = interstitialAdData;
        interstitialAdData = null;
        return data;
    }

    public static InterstitialCallback getInterstitialCallback() {
        return interstitialCallback;
    }

    /**
     * Same hand-out-once rule for the splash ad stored by showSplash's listener.
     */
    public static INativeAdData consumeSplashAdData() {
        INativeAdData data = splashAdData;
        splashAdData = null;
        return data;
    }

    @Override
    public boolean isRewardReady() {
        return true;
    }

    @Override
    public void cacheRewardVideo(final JSONObject jsonObject) {

    }

    @Override
    public void cacheMessage(final JSONObject jsonObject) {
        // Read on the calling thread before posting; org.json optString yields an empty string for
        // a missing key.
        final String codeId = jsonObject.optString("codeId");
        final String adSid = jsonObject.optString("adSid");
        // NativeAd is created and loaded on the UI thread. adSid is this load's own, so another
        // cache call made before the listener runs does not change what it reports.
        SdkInfo.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                NativeAd messageAd = new NativeAd(SdkInfo.getActivity(), codeId, new INativeAdListener() {
                    @Override
                    public void onAdError(NativeAdError nativeAdError, INativeAdData nativeAdData) {
                        // Unlike the splash and interstitial listeners, onAdError here also
                        // reports a load failure.
                        LogInfo.error("oppo native message ad error:"+nativeAdError.code+" "+nativeAdError.msg);
                        AgentBridge.loadFailed("oppoNative", "Msg");
                    }

                    @Override
                    public void onAdFailed(NativeAdError nativeAdError) {
                        LogInfo.error("oppo native message ad fail:"+nativeAdError.code+" "+nativeAdError.msg);
                        AgentBridge.loadFailed("oppoNative", "Msg");
                    }

                    @Override
                    public void onAdSuccess(List<INativeAdData> adList) {
                        // A null or empty list counts as a failure; only the first ad is kept and
                        // any others are dropped.
                        if (adList != null && adList.size() > 0) {
                            // Replaces any earlier message ad that was never shown.
                            adData = adList.get(0);
                            messageAdSid = adSid;
                            LogInfo.info("oppo native message load success");
                            AdOperateManager.getInstance().reportLoaded(adSid);
                            AgentBridge.loadSucceeded("oppoNative", "Msg");
                        } else {
                            LogInfo.error("oppo native message ad is null");
                            AgentBridge.loadFailed("oppoNative", "Msg");
                        }
                    }
                });
                // Reported on the UI thread after the listener exists and just before loadAd
                // starts the request.
                AdOperateManager.getInstance().reportRequest(adSid);
                messageAd.loadAd();
            }
        });
    }

    @Override
    public void showRewardVideo(String posId, RewardVideoCallback callback) {

    }

    @Override
    public void destroyBanner() {
        // Removes a refresh already queued and drops the handler, so showBannerAd stops scheduling
        // further refreshes.
        if (refreshHandler != null)
            refreshHandler.removeMessages(1);
        // With the handler null, showBannerAd and the banner close button skip their handler
        // calls.
        refreshHandler = null;
    }

    @Override
    public void initSdk(final JSONObject jsonObject) {
        // The flag is shared with CacheOppoUtil and is set before the asynchronous init runs. The
        // SDK is initialised once per process; a failure clears the flag so the next init retries.
        if (!CacheOppoUtil.sdkInitialized) {
            // Set before the asynchronous init starts, so a second call made while init is still
            // running returns without starting another.
            CacheOppoUtil.sdkInitialized = true;
            final String appId = jsonObject.optString("appId");
            SdkInfo.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Built with the builder's defaults; no options from jsonObject are applied.
                    InitParams params = new InitParams.Builder().build();
                    MobAdManager.getInstance().init(SdkInfo.getActivity(), appId, params, new IInitListener() {
                        @Override
                        public void onFailed(String s) {
                            LogInfo.info("oppo init fail:"+s);
                            // Cleared only on failure, which lets the next initSdk call try again.
                            CacheOppoUtil.sdkInitialized = false;
                        }

                        @Override
                        public void onSuccess() {
                            LogInfo.info("oppo init success");
                        }
                    });
                }
            });
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public void showSplash(final JSONObject jsonObject) {
        String codeId = jsonObject.optString("codeId");
        adSid = jsonObject.optString("adSid");
        positionName = jsonObject.optString("positionName");
        // Unlike the cache methods, the request is reported and the NativeAd is built on the
        // calling thread, not posted to the UI thread.
        AdOperateManager.getInstance().reportRequest(adSid);
        // The NativeAd and its listener are built on the first call and again when the codeId
        // changes. The listener reads the latest request from splashRequest.
        if (splashAd == null || !codeId.equals(splashRequest.optString("codeId")))
            splashAd = new NativeAd(SdkInfo.getActivity(), codeId, new INativeAdListener() {
                @Override
                public void onAdError(NativeAdError nativeAdError, INativeAdData nativeAdData) {
                    // onAdError only logs here; only onAdFailed and an empty result report
                    // splashFailed.
                    LogInfo.error("oppo native splash ad error:"+nativeAdError.code+" "+nativeAdError.msg);
                }

                @Override
                public void onAdFailed(NativeAdError nativeAdError) {
                    LogInfo.error("oppo native splash ad fail:"+nativeAdError.code+" "+nativeAdError.msg);
                    // Uses the positionName field as it is at failure time, which a later show
                    // call may already have changed.
                    AgentBridge.splashFailed(positionName);
                }

                @Override
                public void onAdSuccess(List<INativeAdData> adList) {
                    if (adList != null && adList.size() > 0) {
                        // Stored statically for the splash activity, which takes it through
                        // consumeSplashAdData.
                        splashAdData = adList.get(0);
                        // Re-read from splashRequest because this listener can outlive the call
                        // that built it; values it captured at that call would be stale.
                        positionName = splashRequest.optString("positionName");
                        adSid = splashRequest.optString("adSid");
                        String appId = splashRequest.optString("appId");
                        String posId = splashRequest.optString("codeId");
                        AdOperateManager.getInstance().reportLoaded(adSid);

                        LogInfo.info("show oppo native splash");
                        // Launched with the host activity as context; the activity receives the
                        // request's ids through extras.
                        Intent intent = new Intent(SdkInfo.getActivity(), NativeSplashActivity.class);
                        intent.putExtra("app_id", appId);
                        intent.putExtra("pos_id", posId);
                        intent.putExtra("positionName", positionName);
                        intent.putExtra("adSid", adSid);
                        SdkInfo.getActivity().startActivity(intent);
                    } else {
                        LogInfo.error("oppo native splash ad is null");
                        AgentBridge.splashFailed(positionName);
                    }
                }
            });
        // Assigned only after the codeId check above, because that check compares against the
        // previous request.
        splashRequest = jsonObject;
        // Each call starts a new load, on the same NativeAd whenever the codeId is unchanged.
        splashAd.loadAd();
    }

    @Override
    public boolean isReady() {
        // Changes only through setReady; no load in this class sets it.
        return ready;
    }

    @Override
    public void cacheInterstitial(JSONObject jsonObject) {
        LogInfo.info("cache oppo native interstitial");
        final String codeId = jsonObject.optString("codeId");
        LogInfo.info("cache oppo native interstitial："+codeId);
        // This load's own adSid, as in cacheMessage.
        final String adSid = jsonObject.optString("adSid");
        SdkInfo.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                NativeAd interstitialAd = new NativeAd(SdkInfo.getActivity(), codeId, new INativeAdListener() {
                    @Override
                    public void onAdError(NativeAdError nativeAdError, INativeAdData nativeAdData) {
                        // Only logged; onAdFailed and an empty result are what report the load
                        // failure.
                        LogInfo.error("oppo native interstitial ad error:"+nativeAdError.code+" "+nativeAdError.msg);
                    }

                    @Override
                    public void onAdFailed(NativeAdError nativeAdError) {
                        LogInfo.error("oppo native interstitial ad fail:"+nativeAdError.code+" "+nativeAdError.msg);
                        AgentBridge.loadFailed("oppoNative", "Interstitial");
                    }

                    @Override
                    public void onAdSuccess(List<INativeAdData> adList) {
                        if (adList != null && adList.size() > 0) {
                            // Replaces any unshown interstitial; the static field is what the
                            // interstitial activity consumes.
                            interstitialAdData = adList.get(0);
                            // Pairs the adSid with the stored ad so showInterstitial passes the
                            // adSid of the ad it will show.
                            interstitialAdSid = adSid;
                            LogInfo.info("oppo native interstitial load success");
                            AdOperateManager.getInstance().reportLoaded(adSid);
                            AgentBridge.loadSucceeded("oppoNative", "Interstitial");
                        } else {
                            LogInfo.error("oppo native interstitial ad is null");
                            AgentBridge.loadFailed("oppoNative", "Interstitial");
                        }
                    }
                });
                // Reported on the UI thread just before loadAd, as in cacheMessage.
                AdOperateManager.getInstance().reportRequest(adSid);
                interstitialAd.loadAd();
            }
        });
        // These run straight away on the calling thread, without waiting for the posted load to
        // finish.
        NativeInterstitialActivity.fetchClickSwitch();
        NativeInterstitialActivity.fetchClickLimit();
    }

    @Override
    public boolean isMessageReady() {
        // True from a successful cacheMessage until the next showMessage consumes the ad.
        return adData != null;
    }

    @Override
    public void showMessage(JSONObject jsonObject, FrameLayout container, MessageCallback messageCallback) {
        // Kept in a field that the listeners read at click time, so the callback from the latest
        // showMessage receives events, even for an older view.
        this.messageCallback = messageCallback;
        positionName = jsonObject.optString("positionName");
        // optInt gives 0 for a missing key, which leaves the message centred.
        offsetX = jsonObject.optInt("x");
        offsetY = jsonObject.optInt("y");
        this.container = container;
        // With no loaded ad nothing is inflated and no callback fires, though the container,
        // callback and offsets are still replaced.
        if (adData != null) {
            LinearLayout messageLayout = (LinearLayout) SdkInfo.getActivity().getLayoutInflater().inflate(R.layout.activity_native_text_img_320_210_message, null);
            Holder holder = new Holder(messageLayout);
            LogInfo.info("img:" + adData.getImgFiles());
            // Only the first image file is shown; with none, the image view is left as inflated.
            if (adData.getImgFiles() != null && adData.getImgFiles().size() > 0) {
                INativeAdFile adFile = adData.getImgFiles().get(0);
                holder.id(R.id.img_iv);
                holder.image(adFile.getUrl(), false, true);
                LogInfo.info("img:" + adFile.getUrl());
            }
            if (adData.getLogoFile() != null) {
                holder.id(R.id.logo_iv);
                holder.image(adData.getLogoFile().getUrl(), false, true);
            }
            holder.id(R.id.title_tv);
            // A null title or description is shown as empty text rather than passed on.
            holder.text(adData.getTitle() != null ? adData.getTitle() : "");
            holder.id(R.id.desc_tv);
            holder.text(adData.getDesc() != null ? adData.getDesc() : "");
            holder.id(R.id.close_btn);
            // On close the callback runs first, then the bridge is told, then SdkManager hides the
            // message.
            holder.clicked(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MessageCallback callback = CacheOppoNativeUtil.this.messageCallback;
                    if (callback != null) {
                        callback.onAdClosed();
                    }
                    AgentBridge.adClosed("Msg");
                    SdkManager.hideMessage();
                }
            });
            // adData is set to null at the end of this method and a later load changes messageAdSid,
            // so the click listeners must hold these local copies rather than read the fields.
            final INativeAdData currentAd = adData;
            final String currentAdSid = messageAdSid;
            // The button and the background both register a click with the SDK and report it with
            // the copied adSid.
            holder.id(R.id.click_bn);
            holder.text(adData.getClickBnText() != null ? adData.getClickBnText() : "");
            holder.clicked(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    currentAd.onAdClick(view);
                    AdOperateManager.getInstance().reportClick(positionName, currentAdSid);
                    MessageCallback callback = CacheOppoNativeUtil.this.messageCallback;
                    if (callback != null) {
                        callback.onAdClicked();
                    }
                }
            });
            holder.id(R.id.ad_bg);
            holder.clicked(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    currentAd.onAdClick(view);
                    AdOperateManager.getInstance().reportClick(positionName, currentAdSid);
                    MessageCallback callback = CacheOppoNativeUtil.this.messageCallback;
                    if (callback != null) {
                        callback.onAdClicked();
                    }
                }
            });
            // The impression is registered on the ad_bg view before the layout is added to the
            // container.
            adData.onAdShow(messageLayout.findViewById(R.id.ad_bg));
            // Show is reported with the copied adSid, before adData is cleared below.
            AdOperateManager.getInstance().reportShow(positionName, currentAdSid);
            showView(messageLayout);
            // Cleared so each loaded message ad is shown at most once.
            adData = null;
        }
    }

    private void showView(View view) {
        // A null view is ignored: no layout change and no onAdShow.
        if (view != null) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Left gravity with explicit margins places the view at an absolute position inside
            // the container.
            layoutParams.gravity = Gravity.LEFT;
            DisplayMetrics dm = SdkInfo.getActivity().getResources().getDisplayMetrics();
            int mScreenWidth = dm.widthPixels;
            int mScreenHeight = dm.heightPixels;
            // centre the message on screen, shifted by the requested offsets
            layoutParams.leftMargin = (mScreenWidth / 2) + offsetX - dpToPx(SdkInfo.getActivity(), SdkInfo.getMessageWidth()) / 2;
            // y is subtracted, so a positive y moves the message up. Example: a 1080x1920 screen
            // at density 3 with a 320x210 dp message and zero offsets gives leftMargin 540 - 480 =
            // 60 and topMargin 960 - 315 = 645.
            layoutParams.topMargin = (mScreenHeight / 2) - offsetY - dpToPx(SdkInfo.getActivity(), SdkInfo.getMessageHeight()) / 2;
            // The view gets a fixed pixel size from SdkInfo's dp dimensions, not its own
            // wrap_content size.
            layoutParams.width = dpToPx(SdkInfo.getActivity(), SdkInfo.getMessageWidth());
            layoutParams.height = dpToPx(SdkInfo.getActivity(), SdkInfo.getMessageHeight());
            container.addView(view, layoutParams);
            if (messageCallback != null) {
                // Fires only after the view has been added to the container.
                messageCallback.onAdShow();
            }
        }
    }

    ViewGroup bannerContainer;
    FrameLayout bannerFrame;
    /**
     * codeId of the current bannerAd; a different codeId in showBanner discards the instance.
     */
    String bannerCodeId;
    /**
     * Null when no refresh chain runs; set by showBanner and cleared by destroyBanner.
     */
    Handler refreshHandler;

    @Override
    public void showBanner(final JSONObject jsonObject, ViewGroup container, FrameLayout frameLayout) {
        this.bannerContainer = container;
        this.bannerFrame = frameLayout;
        // A new codeId gets a new NativeAd in loadBannerAd.
        if (!jsonObject.optString("codeId").equals(bannerCodeId))
            bannerAd = null;
        bannerCodeId = jsonObject.optString("codeId");
        positionName = jsonObject.optString("positionName");
        // Written to the same adSid field that showSplash uses; banner reports read whichever
        // value is current.
        adSid = jsonObject.optString("adSid");
        // The handler runs on the main looper, so every refresh reloads the banner on the UI
        // thread. Each showBanner call replaces the previous handler, first stopping its queued
        // refresh through destroyBanner so that only one refresh chain runs.
        destroyBanner();
        // Ignores the message contents: any message delivered here triggers a reload.
        refreshHandler = new Handler(Looper.getMainLooper()){
            @Override
            public void handleMessage(Message msg) {
                updateBanner();
            }
        };
        // Reported for the first load; later refreshes report through updateBanner.
        AdOperateManager.getInstance().reportRequest(adSid);
        loadBannerAd(bannerCodeId);
    }

    /**
     * Refresh step run by the handler on the main thread: reports a new request with the current
     * adSid and reloads the same codeId.
     */
    public void updateBanner() {
        LogInfo.info("updateBanner");
        AdOperateManager.getInstance().reportRequest(adSid);
        loadBannerAd(bannerCodeId);
    }

    @Override
    public void showInterstitial(String positionName, InterstitialCallback callback) {
        LogInfo.info("show oppo native interstitial");
        this.positionName = positionName;
        // Stored statically so the launched activity can fetch it through getInterstitialCallback.
        interstitialCallback = callback;
        Intent intent = new Intent(SdkInfo.getActivity(), NativeInterstitialActivity.class);
        intent.putExtra("positionName", positionName);
        // Null until an interstitial load has succeeded at least once.
        intent.putExtra("adSid", interstitialAdSid);
        SdkInfo.getActivity().startActivity(intent);
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public void setReady(boolean success) {
        ready = success;
    }

    @Override
    public boolean isBannerReady() {
        return false;
    }

    @Override
    public void cacheBanner(JSONObject jsonObject) {

    }

    @Override
    public boolean isInterstitialReady() {
        return interstitialAdData != null;
    }

    /**
     * Reset to null by showBanner on a codeId change, so loadBannerAd rebuilds it.
     */
    NativeAd bannerAd;

    /**
     * Rounds to the nearest pixel. Example: density 2.0 and 320 dp give 640.5, cast to 640;
     * density 1.5 and 101 dp give 151.5 + 0.5 = 152.
     */
    public int dpToPx(Context context, float dp) {
        if (context != null) {
            return (int) (context.getResources().getDisplayMetrics().density * dp + 0.5f);
        } else {
            // Without a context the dp value is returned unscaled, as if density were 1.
            return (int) dp;
        }
    }

    public void loadBannerAd(String codeId) {
        // Created once per codeId; later refreshes call loadAd on the same instance.
        if (bannerAd == null) {
            LogInfo.info("oppo native banner posid："+codeId);
            bannerAd = new NativeAd(SdkInfo.getActivity(), codeId, new INativeAdListener() {
                @Override
                public void onAdError(NativeAdError nativeAdError, INativeAdData nativeAdData) {
                    LogInfo.error("oppo native banner error:"+nativeAdError.code+" "+nativeAdError.msg);
                }

                @Override
                public void onAdFailed(NativeAdError nativeAdError) {
                    LogInfo.error("oppo native banner load fail:"+nativeAdError.code+" "+nativeAdError.msg);
                    // Reports with the current positionName and bannerContainer, which a later
                    // showBanner may have replaced.
                    AgentBridge.bannerFailed(positionName, bannerContainer);
                }

                @Override
                public void onAdSuccess(List<INativeAdData> adList) {
                    if (adList != null && adList.size() > 0) {
                        AdOperateManager.getInstance().reportLoaded(adSid);
                        AgentBridge.bannerLoaded("oppoNative", "Banner");
                        // A loaded banner is shown at once; nothing is cached, which matches
                        // isBannerReady.
                        showBannerAd(adList.get(0));
                    } else {
                        LogInfo.error("oppo native banner ad is null");
                        AgentBridge.bannerFailed(positionName, bannerContainer);
                    }
                }
            });
        }
        // Called on every first load and refresh, reusing the same instance.
        bannerAd.loadAd();
    }

    public void showBannerAd(final INativeAdData adData) {
        // The next refresh is queued only further down, so a null or invalid ad, or a missing
        // activity, queues none, and the refresh chain stops there.
        if (adData == null || !adData.isAdValid()) return;
        LogInfo.info("oppo native banner show type:"+adData.getTitle()+" "+adData.getDesc());
        if (SdkInfo.getActivity() != null) {
            // schedule the next banner refresh
            if (refreshHandler != null)
                refreshHandler.sendEmptyMessageDelayed(1, 30000);
            LinearLayout bannerLayout = (LinearLayout) SdkInfo.getActivity().getLayoutInflater().inflate(R.layout.activity_native_text_icon_512_512_banner, null);
            // Clears the previous banner so each refresh replaces it rather than stacking another.
            bannerFrame.removeAllViews();
            bannerFrame.addView(bannerLayout);
            Holder holder = new Holder(bannerLayout);
            bannerLayout.findViewById(R.id.native_ad_container).setVisibility(View.VISIBLE);
            RelativeLayout container = (RelativeLayout) bannerLayout.findViewById(R.id.native_ad_container);
            DisplayMetrics dm = SdkInfo.getActivity().getResources().getDisplayMetrics();
            int mScreenWidth = dm.widthPixels;
            int mScreenHeight = dm.heightPixels;
            // The width is capped at the shorter screen side. Example: 1920x1080 in landscape
            // gives 1080, and 1080x1920 in portrait keeps 1080.
            if (mScreenWidth > mScreenHeight) {
                mScreenWidth = mScreenHeight;
            }
            LogInfo.info("width:"+mScreenWidth);
            container.getLayoutParams().width = mScreenWidth;
            if (adData.getIconFiles() != null && adData.getIconFiles().size() > 0) {
                INativeAdFile adFile = adData.getIconFiles().get(0);
                LogInfo.info("icon url："+adFile.getUrl());
                // The icon is preferred, the first image is the fallback, and with neither the
                // view is left as inflated.
                holder.id(R.id.icon_iv);
                holder.image(adFile.getUrl(), false, true);
            } else if (adData.getImgFiles() != null && adData.getImgFiles().size() > 0) {
                INativeAdFile adFile = adData.getImgFiles().get(0);
                holder.id(R.id.icon_iv);
                holder.image(adFile.getUrl(), false, true);
                LogInfo.info("image url："+adFile.getUrl());
            }
            if (adData.getLogoFile() != null) {
                holder.id(R.id.logo_iv);
                holder.image(adData.getLogoFile().getUrl(), false, true);
            }
            holder.id(R.id.title_tv);
            holder.text(adData.getTitle() != null ? adData.getTitle() : "");
            holder.id(R.id.desc_tv);
            holder.text(adData.getDesc() != null ? adData.getDesc() : "");
            holder.id(R.id.action_bn);
            holder.text(adData.getClickBnText() != null ? adData.getClickBnText() : "");
            // The action button and the whole container both register the click with the SDK and
            // report it.
            holder.clicked(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    adData.onAdClick(view);
                    // positionName and adSid are read from the fields at click time, not from when
                    // this banner was shown.
                    AdOperateManager.getInstance().reportClick(positionName, adSid);
                }
            });
            holder.id(R.id.native_ad_container);
            holder.clicked(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    adData.onAdClick(view);
                    AdOperateManager.getInstance().reportClick(positionName, adSid);
                }
            });
            holder.id(R.id.close_iv);
            holder.clicked(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Removes the pending refresh but keeps the handler; the next showBanner
                    // replaces it through destroyBanner.
                    if (refreshHandler != null)
                        refreshHandler.removeMessages(1);
                    SdkManager.hideBanner();
                }
            });
            LogInfo.info("bannerLayout isShown:"+bannerLayout.findViewById(R.id.native_ad_container).isShown());
            // The impression is registered only after the layout has been added to bannerFrame, on
            // the ad container view.
            adData.onAdShow(bannerLayout.findViewById(R.id.native_ad_container));
            AdOperateManager.getInstance().reportShow(positionName, adSid);
        }
    }
}
