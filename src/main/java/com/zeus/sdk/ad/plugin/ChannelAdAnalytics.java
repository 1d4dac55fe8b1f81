/*
 * Records ad events only as debug log lines, one per call. Every argument is printed as given, and
 * a null prints as "null".
 */
package com.zeus.sdk.ad.plugin;

import com.zeus.core.utils.LogUtils;
import com.zeus.sdk.ad.base.AdCallbackType;
import com.zeus.sdk.ad.base.AdChannel;
import com.zeus.sdk.ad.base.AdType;

public class ChannelAdAnalytics {
    private static final String TAG = ChannelAdAnalytics.class.getName();

    public static void analytics(AdChannel channel, AdCallbackType type, AdType adType,
                                 String eventType, boolean flag, String posId) {
        LogUtils.d(TAG, "[ad analytics] channel=" + channel + ",type=" + type + ",adType=" + adType
                + ",eventType=" + eventType + ",flag=" + flag + ",posId=" + posId);
    }

    /**
     * Unlike analytics, nothing sits between adType and posId here, so a search for
     * "type=READY_AD,adType=SPLASH,posId=" matches only this format.
     */
    public static void channelAnalytics(AdChannel channel, AdCallbackType type, AdType adType,
                                        String posId) {
        LogUtils.d(TAG, "[channel analytics] channel=" + channel + ",type=" + type + ",adType="
                + adType + ",posId=" + posId);
    }
}
