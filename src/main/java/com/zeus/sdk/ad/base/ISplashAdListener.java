/*
 * Callbacks an app receives about a splash ad's load, display, failure, click and close.
 */
package com.zeus.sdk.ad.base;

public interface ISplashAdListener {
    void onAdLoaded();

    void onAdFailed(String msg);

    void onAdShow(AdChannel channel);

    void onAdClick();

    void onAdClose();
}
