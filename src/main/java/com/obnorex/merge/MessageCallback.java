/*
 * Implemented by the game and passed to CacheAdUtil.showMessage; the tests see a shown message
 * report show, then close.
 */
package com.obnorex.merge;

/** What the game hears of a native message it asked to show. */
public interface MessageCallback {
    void onAdShow();

    void onAdClicked();

    void onAdClosed();
}
