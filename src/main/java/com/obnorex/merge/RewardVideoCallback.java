/*
 * Implemented by the game; the tests see a played video report show, complete, reward and close,
 * in that order.
 */
package com.obnorex.merge;

/** What the game hears of a reward video it asked to show. */
public interface RewardVideoCallback {
    void onAdShow();

    void onAdClick();

    void onVideoComplete();

    void onReward(String position, String name, int amount);

    void onAdClose();

    void onFail(String msg);
}
