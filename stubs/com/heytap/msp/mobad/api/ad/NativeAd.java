// Stand-in for the heytap mobad ad SDK, which is not part of this project: a plain replacement
// with only the members the library calls, so that its code runs under Robolectric.
package com.heytap.msp.mobad.api.ad;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.heytap.msp.mobad.api.listener.INativeAdListener;
import com.heytap.msp.mobad.api.params.INativeAdData;
import com.heytap.msp.mobad.api.params.INativeAdFile;
import com.heytap.msp.mobad.api.params.NativeAdError;

import java.util.Collections;
import java.util.List;

public class NativeAd {
    private final String posId;
    private final INativeAdListener listener;

    public NativeAd(Context context, String posId, INativeAdListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    /** Each load answers one new ad made from the pos id. */
    public void loadAd() {
        StubAds.load(posId, new StubAds.Answer() {
            @Override
            public void ready() {
                listener.onAdSuccess(Collections.<INativeAdData>singletonList(new Data(posId)));
            }

            @Override
            public void failed(int code, String msg) {
                listener.onAdFailed(new NativeAdError(code, msg));
            }
        });
    }

    /** A native ad: its texts come from the pos id, its one picture is placeholder.png beside this class. */
    private static final class Data implements INativeAdData {
        private final String posId;

        Data(String posId) {
            this.posId = posId;
        }

        @Override
        public String getTitle() {
            return "广告 " + posId;
        }

        @Override
        public String getDesc() {
            return "广告位 " + posId + " 的原生广告";
        }

        @Override
        public String getClickBnText() {
            return "查看详情";
        }

        @Override
        public List<INativeAdFile> getImgFiles() {
            return Collections.<INativeAdFile>singletonList(new INativeAdFile() {
                @Override
                public String getUrl() {
                    return NativeAd.class.getResource("placeholder.png").toString();
                }
            });
        }

        @Override
        public List<INativeAdFile> getIconFiles() {
            return Collections.emptyList();
        }

        @Override
        public INativeAdFile getLogoFile() {
            return null;
        }

        @Override
        public boolean isAdValid() {
            return true;
        }

        @Override
        public void onAdShow(View view) {
            Log.i("mobad", "native show " + posId);
        }

        @Override
        public void onAdClick(View view) {
            Log.i("mobad", "native click " + posId);
        }
    }
}
