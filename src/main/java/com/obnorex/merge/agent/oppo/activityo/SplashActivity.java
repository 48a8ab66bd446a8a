/*
 * Builds a SplashAd for the pos_id extra on creation and ties its listener to the show and click
 * reports, using positionName and adSid from the same Intent. The Activity finishes only on a
 * failure or a dismissal; a failure is also logged as an error and passed to AgentBridge.
 */
package com.obnorex.merge.agent.oppo.activityo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.heytap.msp.mobad.api.ad.SplashAd;
import com.heytap.msp.mobad.api.listener.ISplashAdListener;
import com.obnorex.merge.agent.AgentBridge;
import com.obnorex.merge.manager.AdOperateManager;
import com.obnorex.merge.util.LogInfo;

/**
 * Shows the SDK's splash for the extra pos_id and finishes when it ends or fails.
 */
public class SplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        final String positionName = intent.getStringExtra("positionName");
        final String adSid = intent.getStringExtra("adSid");
        // The SplashAd is not kept in a field; this Activity is handed to it, and only its
        // listener calls finish.
        new SplashAd(this, intent.getStringExtra("pos_id"), new ISplashAdListener() {
            @Override
            public void onAdShow() {
                AdOperateManager.getInstance().reportShow(positionName, adSid);
            }

            @Override
            public void onAdClick() {
                AdOperateManager.getInstance().reportClick(positionName, adSid);
            }

            @Override
            public void onAdFailed(int code, String msg) {
                LogInfo.error("oppo splash fail code:" + code + " " + msg);
                AgentBridge.splashFailed(positionName);
                finish();
            }

            @Override
            public void onAdDismissed() {
                finish();
            }
        });
    }
}
