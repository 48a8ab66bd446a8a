/*
 * Binds one configured ad slot (sid, agent, type, credentials, priority) to a CacheAdUtil
 * implementation that initAgent picks by reflection from the agent string. initAgent must run
 * first: every show method and setSoundEnabled does nothing while cacheUtil is null, and the
 * readiness queries return false then, except hasCache for Splash. Each show method refuses unless
 * adType matches its kind, then passes the slot's fields, packed in a JSONObject or passed
 * directly, to cacheUtil. showBanner and destroyBanner share bannerWrap and bannerParent:
 * showBanner reuses the wrapper for the same parent or attaches a new one at the bottom, and
 * destroyBanner detaches it on the UI thread.
 */
package com.obnorex.merge.ad;

import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.obnorex.merge.InterstitialCallback;
import com.obnorex.merge.MessageCallback;
import com.obnorex.merge.RewardVideoCallback;
import com.obnorex.merge.SdkManager;
import com.obnorex.merge.agent.CacheAdUtil;
import com.obnorex.merge.util.LogInfo;
import com.obnorex.merge.util.SdkInfo;

import org.json.JSONException;
import org.json.JSONObject;

public final class AdAgent {
	// 广告唯一标识
	public String adSid;
	// 广告代理标识
	public String agent;
	// 广告类型
	public String adType;
	// 广告平台的 AppId
	public String appId;
	// 广告平台的 AppKey
	public String appKey;
	// 广告的 CodeId
	public String codeId;
	public int weight;
	// 优先级
	public int priority;
	// 用于加载缓存广告的工具对象
	public CacheAdUtil cacheUtil;
	/**
	 * Wrapper inflated by showBanner and added to bannerParent; null before the first banner and
	 * after destroyBanner, which makes the next showBanner build a new one.
	 */
	FrameLayout bannerWrap;
	/**
	 * Container the wrapper was added to; showBanner compares it by reference to decide whether
	 * the wrapper can be reused.
	 */
	ViewGroup bannerParent;

	public AdAgent() {

	}

	/**
	 * Maps agent by exact, case-sensitive match to one class, loads it by name and creates it with
	 * its no-arg constructor. A null or unknown agent, a class absent from the build, a failing
	 * constructor or a failed cast is printed rather than thrown and leaves cacheUtil unchanged,
	 * null on a new object.
	 */
	public final void initAgent() {
		try {
			if ("GDT".equals(agent)) {
				Class<?> c = Class.forName("com.obnorex.merge.agent.gdt.CacheGDTUtil");
				cacheUtil = (CacheAdUtil) c.newInstance();
			} else if ("GDTNative".equals(agent)) {
				Class<?> c = Class.forName("com.obnorex.merge.agent.gdt.CacheGDTNativeUtil");
				cacheUtil = (CacheAdUtil) c.newInstance();
			} else if ("CSJ".equals(agent)) {
				Class<?> c = Class.forName("com.obnorex.merge.agent.csj.CacheCSJUtil");
				cacheUtil = (CacheAdUtil) c.newInstance();
			} else if ("CSJV".equals(agent)) {
				Class<?> c = Class.forName("com.obnorex.merge.agent.csj.CacheCSJVUtil");
				cacheUtil = (CacheAdUtil) c.newInstance();
			} else if ("CSJNative".equals(agent)) {
				Class<?> c = Class.forName("com.obnorex.merge.agent.csj.CacheCSJNativeUtil");
				cacheUtil = (CacheAdUtil) c.newInstance();
			} else if ("CSJMessage".equals(agent)) {
				Class<?> c = Class.forName("com.obnorex.merge.agent.csj.CacheCSJMsgUtil");
				cacheUtil = (CacheAdUtil) c.newInstance();
			} else if ("AdMob".equals(agent)) {
				Class<?> c = Class.forName("com.obnorex.merge.agent.admob.CacheAdmobUtil");
				cacheUtil = (CacheAdUtil) c.newInstance();
			} else if ("IronSource".equals(agent)) {
				Class<?> c = Class.forName("com.obnorex.merge.agent.ironsource.CacheIronSourceUtil");
				cacheUtil = (CacheAdUtil) c.newInstance();
			} else if ("Facebook".equals(agent)) {
				Class<?> c = Class.forName("com.obnorex.merge.agent.facebook.CacheFacebookUtil");
				cacheUtil = (CacheAdUtil) c.newInstance();
			} else if ("UnityAds".equals(agent)) {
				Class<?> c = Class.forName("com.obnorex.merge.agent.unity.CacheUnityUtil");
				cacheUtil = (CacheAdUtil) c.newInstance();
			} else if ("vivo".equals(agent)) {
				Class<?> c = Class.forName("com.obnorex.merge.agent.vivo.CacheVivoUtil");
				cacheUtil = (CacheAdUtil) c.newInstance();
			} else if ("vivoNative".equals(agent)) {
				Class<?> c = Class.forName("com.obnorex.merge.agent.vivo.CacheVivoNativeUtil");
				cacheUtil = (CacheAdUtil) c.newInstance();
			} else if ("oppo".equals(agent)) {
				Class<?> c = Class.forName("com.obnorex.merge.agent.oppo.CacheOppoUtil");
				cacheUtil = (CacheAdUtil) c.newInstance();
			} else if ("oppoNative".equals(agent)) {
				Class<?> c = Class.forName("com.obnorex.merge.agent.oppo.CacheOppoNativeUtil");
				cacheUtil = (CacheAdUtil) c.newInstance();
			} else if ("oppoV".equals(agent)) {
				Class<?> c = Class.forName("com.obnorex.merge.agent.oppo.CacheOppoVUtil");
				cacheUtil = (CacheAdUtil) c.newInstance();
			} else if ("xiaomi".equals(agent)) {
				Class<?> c = Class.forName("com.obnorex.merge.agent.xiaomi.CacheXiaomiUtil");
				cacheUtil = (CacheAdUtil) c.newInstance();
			} else if ("xiaomiNative".equals(agent)) {
				Class<?> c = Class.forName("com.obnorex.merge.agent.xiaomi.CacheXiaomiNativeUtil");
				cacheUtil = (CacheAdUtil) c.newInstance();
			} else if ("xiaomiMessage".equals(agent)) {
				Class<?> c = Class.forName("com.obnorex.merge.agent.xiaomi.CacheXiaomiMessageUtil");
				cacheUtil = (CacheAdUtil) c.newInstance();
			} else if ("m4399".equals(agent)) {
				Class<?> c = Class.forName("com.obnorex.merge.agent.m4399.Cache4399Util");
				cacheUtil = (CacheAdUtil) c.newInstance();
			}  else if ("m4399Native".equals(agent)) {
				Class<?> c = Class.forName("com.obnorex.merge.agent.m4399.Cache4399NativeUtil");
				cacheUtil = (CacheAdUtil) c.newInstance();
			} else if ("MTG".equals(agent)) {
				Class<?> c = Class.forName("com.obnorex.merge.agent.mtg.CacheMTGUtil");
				cacheUtil = (CacheAdUtil) c.newInstance();
			} else if ("MTGV".equals(agent)) {
				Class<?> c = Class.forName("com.obnorex.merge.agent.mtg.CacheMTGVUtil");
				cacheUtil = (CacheAdUtil) c.newInstance();
			} else if ("joomob".equals(agent)) {
				Class<?> c = Class.forName("com.obnorex.merge.agent.joomob.CacheJoomobUtil");
				cacheUtil = (CacheAdUtil) c.newInstance();
			} else if ("huawei".equals(agent)) {
				Class<?> c = Class.forName("com.obnorex.merge.agent.huawei.CacheHuaweiUtil");
				cacheUtil = (CacheAdUtil) c.newInstance();
			} else if ("huaweiNative".equals(agent)) {
				Class<?> c = Class.forName("com.obnorex.merge.agent.huawei.CacheHuaweiNativeUtil");
				cacheUtil = (CacheAdUtil) c.newInstance();
			} else if ("topOn".equals(agent)) {
				Class<?> c = Class.forName("com.obnorex.merge.agent.topon.CacheTopOnUtil");
				cacheUtil = (CacheAdUtil) c.newInstance();
			} else if ("KS".equals(agent)) {
				Class<?> c = Class.forName("com.obnorex.merge.agent.ks.CacheKSUtil");
				cacheUtil = (CacheAdUtil) c.newInstance();
			} else if ("KSV".equals(agent)) {
				Class<?> c = Class.forName("com.obnorex.merge.agent.ks.CacheKSVUtil");
				cacheUtil = (CacheAdUtil) c.newInstance();
			} else if ("KSSelf".equals(agent)) {
				Class<?> c = Class.forName("com.obnorex.merge.agent.ks.CacheKSSelfUtil");
				cacheUtil = (CacheAdUtil) c.newInstance();
			} else if ("KSTemp".equals(agent)) {
				Class<?> c = Class.forName("com.obnorex.merge.agent.ks.CacheKSTempUtil");
				cacheUtil = (CacheAdUtil) c.newInstance();
			} else if ("Hongyi".equals(agent)) {
				Class<?> c = Class.forName("com.obnorex.merge.agent.hongyi.CacheHongyiUtil");
				cacheUtil = (CacheAdUtil) c.newInstance();
			}  else if ("Sigmob".equals(agent)) {
				Class<?> c = Class.forName("com.obnorex.merge.agent.sigmob.CacheSigmobUtil");
				cacheUtil = (CacheAdUtil) c.newInstance();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// initSdk is posted to the main looper, so it runs after initAgent returns even when
		// called on the main thread; callers cannot assume the SDK is initialised on return. A
		// JSONException only skips initSdk.
		if (cacheUtil != null) {
			Handler mHandler = new Handler(Looper.getMainLooper());
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					try {
						JSONObject params = new JSONObject();
						params.put("appId", appId);
						params.put("appKey", appKey);
						params.put("adSid", adSid);
						params.put("codeId", codeId);
						cacheUtil.initSdk(params);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		}
	}

	public final void showBanner(ViewGroup parent, String positionName) {
		if (parent == null) {
			return;
		}
		if (!"Banner".equals(adType)||cacheUtil==null) {
			// 非 Banner 或未初始化
			return;
		}
		// The agent is registered with SdkManager before either path below, even if building the
		// params then fails.
		SdkManager.setBannerAgent(this);
		// Reuse path, taken only when a wrapper exists and the same parent instance is passed: old
		// banner views are cleared from the wrapper and cacheUtil fills it again without re-adding
		// it. Any other parent falls through and builds a new wrapper.
		if(bannerWrap!=null&&bannerParent == parent){
			bannerParent = parent;
			bannerWrap.removeAllViews();
			LogInfo.info("mWrapBannerLayout:" + bannerWrap);
			try {
				JSONObject params = new JSONObject();
				params.put("appId", appId);
				params.put("codeId", codeId);
				params.put("positionName", positionName);
				params.put("adSid", adSid);
				cacheUtil.showBanner(params, bannerParent, bannerWrap);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return;
		}
		bannerParent = parent;
		// Inflating with a null root drops the root's XML layout params, which is why params are
		// built and set explicitly below.
		bannerWrap = (FrameLayout) LayoutInflater.from(SdkInfo.getActivity()).inflate(sdk.res.layout.Layouts.ad_banner_wrap, null);
		ViewGroup.MarginLayoutParams params;
		// The params class must match the parent: a RelativeLayout gets bottom alignment, any
		// other ViewGroup gets FrameLayout params with bottom and horizontal-centre gravity; both
		// are full width and wrap-content height.
		if (bannerParent instanceof RelativeLayout) {
			params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			((RelativeLayout.LayoutParams) params).addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		} else {
			params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			((FrameLayout.LayoutParams) params).gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		}
		bannerWrap.setLayoutParams(params);
		// The wrapper is attached before cacheUtil.showBanner, so the util receives a wrapper
		// already in the view tree.
		bannerParent.addView(bannerWrap);

		LogInfo.info("mWrapBannerLayout:" + bannerWrap);
		try {
			JSONObject params1 = new JSONObject();
			params1.put("appId", appId);
			params1.put("codeId", codeId);
			params1.put("positionName", positionName);
			params1.put("adSid", adSid);
			cacheUtil.showBanner(params1, bannerParent, bannerWrap);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Passes appId, codeId, positionName and adSid to cacheUtil.showSplash; requires adType
	 * "Splash".
	 */
	public final void showSplash(String positionName) {
		if (!"Splash".equals(adType)||cacheUtil==null) {
			// 非 Splash 或未初始化
			return;
		}
		try {
			JSONObject params = new JSONObject();
			params.put("appId", appId);
			params.put("codeId", codeId);
			params.put("positionName", positionName);
			params.put("adSid", adSid);
			cacheUtil.showSplash(params);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Requires adType "Msg". The wrapper is handed to SdkManager before the params are built, so
	 * it is stored even if building them fails; the params carry only positionName and the x and y
	 * offsets, not appId or codeId.
	 */
	public final void showMessage(String positionName, FrameLayout wrapLayout, MessageCallback mMsgCallback,int x,int y) {
		if (!"Msg".equals(adType)||cacheUtil==null) {
			// 非 Message 或未初始化
			return;
		}
		SdkManager.setMessageLayout(wrapLayout);
		try {
			JSONObject params = new JSONObject();
			params.put("positionName", positionName);
			params.put("x", x);
			params.put("y", y);
			cacheUtil.showMessage(params, wrapLayout, mMsgCallback);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Requires adType "Interstitial"; positionName and callback go to cacheUtil as they are, with
	 * no JSON params.
	 */
	public final void showInterstitial(String positionName, InterstitialCallback callback) {
		if (!"Interstitial".equals(adType)||cacheUtil==null) {
			// 非 Interstitial 或未初始化
			return;
		}
		cacheUtil.showInterstitial(positionName, callback);
	}

	/**
	 * Same pattern as showInterstitial but for adType "RVideo", delegating to
	 * cacheUtil.showRewardVideo.
	 */
	public final void showRewardVideo(String positionName, RewardVideoCallback callback) {

		if (!"RVideo".equals(adType)||cacheUtil==null) {
			// 非 RewardVideo 或未初始化
			return;
		}
		cacheUtil.showRewardVideo(positionName, callback);
	}
	
	/**
	 * Forwards to cacheUtil.setEnabled; does nothing before initAgent has produced a util.
	 */
	public final void setSoundEnabled(final boolean enabled) {
		if (cacheUtil!=null) {
			cacheUtil.setEnabled(enabled);
		}
	}

	/**
	 * Picks the readiness query that matches adType, e.g. "RVideo" with a util asks isRewardReady.
	 * Splash returns true without consulting cacheUtil, even when it is null; any other type, or a
	 * null util, gives false.
	 */
	public final boolean hasCache() {
		if ("Interstitial".equals(adType)) {
			if (cacheUtil!=null) {
				return cacheUtil.isInterstitialReady();
			}
		} else if ("RVideo".equals(adType)) {
			if (cacheUtil!=null) {
				return cacheUtil.isRewardReady();
			}
		} else if ("Banner".equals(adType)) {
			if (cacheUtil!=null) {
				return cacheUtil.isBannerReady();
			}
		}else if ("Msg".equals(adType)) {
			if (cacheUtil!=null) {
				return cacheUtil.isMessageReady();
			}
		} else if ("Splash".equals(adType)) {
			return true;
		}
		return false;
	}

	/**
	 * Reports cacheUtil.isEnabled(), and false before a util exists.
	 */
	public final boolean tryCache() {
		if (cacheUtil!=null) {
			return cacheUtil.isEnabled();
		}
		return false;
	}

	/**
	 * Reports cacheUtil.isReady(), and false before a util exists.
	 */
	public final boolean tryShow() {
		if (cacheUtil!=null) {
			return cacheUtil.isReady();
		}
		return false;
	}

	/**
	 * Needs SdkInfo.getActivity() to return an activity whenever cacheUtil or a banner wrapper
	 * exists, because both cleanup steps are posted through runOnUiThread.
	 */
	public final void destroyBanner() {
		LogInfo.info("--destroyBanner:" + adSid);
		if (cacheUtil!=null) {
			SdkInfo.getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					cacheUtil.destroyBanner();
				}
			});
		}
		// The wrapper is dropped on the calling thread and removed from its parent on the UI thread,
		// so a later showBanner, even one that runs before the removal, finds bannerWrap null and
		// builds a new wrapper that the removal leaves alone. bannerParent is kept.
		if (bannerParent != null && bannerWrap != null) {
			final ViewGroup parent = bannerParent;
			final FrameLayout wrap = bannerWrap;
			bannerWrap = null;
			SdkInfo.getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					parent.removeView(wrap);
				}
			});
		}
	}

	/**
	 * Calls hasCache, tryCache and tryShow, so each log of an agent queries the util's current
	 * state.
	 */
	@Override
	public final String toString() {
		return AdAgent.class.getSimpleName() + "@" + Integer.toHexString(hashCode()) + "{adSid:" + adSid + ",agent:" + agent + ",type:" + adType + ",code:"
				+ codeId + ",priority:" + priority + ",hasCache:" + hasCache() + ",tryCache:" + tryCache() + ",tryShow:" + tryShow() + "}";
	}
}
