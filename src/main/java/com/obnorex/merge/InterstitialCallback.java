/*
 * Implemented by the game; NativeInterstitialActivity calls onAdShow, onAdClicked and onAdClosed,
 * or only onFail when nothing is cached.
 */
package com.obnorex.merge;

/** What the game hears of an interstitial ad it asked to show. */
public interface InterstitialCallback {
    void onAdShow();

    void onAdClicked();

    void onAdClosed();

    void onFail(String msg);
}
