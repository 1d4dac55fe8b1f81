/*
 * Ad format tag; the logs print it, as in adType=SPLASH.
 */
package com.zeus.sdk.ad.base;

public enum AdType {
    SPLASH
}
