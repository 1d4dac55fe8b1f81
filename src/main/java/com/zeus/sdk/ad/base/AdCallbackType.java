/*
 * Names the ad lifecycle events passed to the analytics and callback loggers.
 */
package com.zeus.sdk.ad.base;

public enum AdCallbackType {
    REQUEST_AD, ERROR_AD, READY_AD, CLICK_AD, SHOW_AD, CLOSE_AD
}
