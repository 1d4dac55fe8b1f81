/*
 * Ad network tag, printed in logs and passed to onAdShow.
 */
package com.zeus.sdk.ad.base;

public enum AdChannel {
    TT_AD
}
