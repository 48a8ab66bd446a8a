/*
 * Builds a native ad screen from an INativeAdData taken from CacheOppoNativeUtil, binding its
 * picture, logo, texts and click targets through Holder. Subclasses change which ad is taken and
 * hook onNoAd, onShown, onAdClick and onClose; positionName and adSid from the Intent tag every
 * show and click report.
 */
package com.obnorex.merge.agent.oppo.activityo;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.heytap.msp.mobad.api.params.INativeAdData;
import com.obnorex.merge.agent.oppo.CacheOppoNativeUtil;
import com.obnorex.merge.manager.AdOperateManager;

import common.holder.Holder;
import common.oppo.res.R;

/**
 * Shows the native splash ad that CacheOppoNativeUtil loaded, in the message layout; close_btn
 * finishes it. NativeInterstitialActivity shows its ad the same way.
 */
public class NativeSplashActivity extends Activity {
    protected String positionName;
    protected String adSid;
    protected INativeAdData adData;

    protected INativeAdData takeAdData() {
        return CacheOppoNativeUtil.consumeSplashAdData();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        positionName = getIntent().getStringExtra("positionName");
        adSid = getIntent().getStringExtra("adSid");
        adData = takeAdData();
        // With nothing cached the hook runs and the Activity finishes before any view is inflated
        // or any report is sent.
        if (adData == null) {
            onNoAd();
            finish();
            return;
        }
        View layout = getLayoutInflater().inflate(R.layout.activity_native_text_img_320_210_message, null);
        setContentView(layout);
        Holder holder = new Holder(layout);
        // Only the first image is used; a null image list or logo leaves its ImageView untouched,
        // and null texts become empty strings.
        if (adData.getImgFiles() != null && adData.getImgFiles().size() > 0) {
            holder.id(R.id.img_iv).image(adData.getImgFiles().get(0).getUrl(), false, true);
        }
        if (adData.getLogoFile() != null) {
            holder.id(R.id.logo_iv).image(adData.getLogoFile().getUrl(), false, true);
        }
        holder.id(R.id.title_tv).text(adData.getTitle() != null ? adData.getTitle() : "");
        holder.id(R.id.desc_tv).text(adData.getDesc() != null ? adData.getDesc() : "");
        // One listener serves the button and, when isImageClickable allows, the background, so
        // both taps go through onAdClick and any limit a subclass keeps there.
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onAdClick(view);
            }
        };
        holder.id(R.id.click_bn).text(adData.getClickBnText() != null ? adData.getClickBnText() : "").clicked(click);
        if (isImageClickable()) {
            holder.id(R.id.ad_bg).clicked(click);
        }
        holder.id(R.id.close_btn).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClose();
            }
        });
        // The SDK is told of the show on ad_bg before the show report and before the subclass's
        // onShown hook.
        adData.onAdShow(layout.findViewById(R.id.ad_bg));
        AdOperateManager.getInstance().reportShow(positionName, adSid);
        onShown();
    }

    /** Whether a tap on the ad's image counts as a click too. */
    protected boolean isImageClickable() {
        return true;
    }

    protected void onNoAd() {
    }

    protected void onShown() {
    }

    protected void onAdClick(View view) {
        // The SDK hears of the click before the click report is written.
        adData.onAdClick(view);
        AdOperateManager.getInstance().reportClick(positionName, adSid);
    }

    protected void onClose() {
        finish();
    }
}
