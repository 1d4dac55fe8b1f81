/*
 * Receives ad callbacks through one shared instance and only logs them, code and message included;
 * it keeps no state between calls.
 */
package com.zeus.sdk.ad.plugin;

import com.zeus.core.utils.LogUtils;
import com.zeus.sdk.ad.base.AdCallbackType;
import com.zeus.sdk.ad.base.AdChannel;
import com.zeus.sdk.ad.base.AdType;

public class ChannelCallbackHelper {
    private static final String TAG = ChannelCallbackHelper.class.getName();
    /**
     * Built eagerly when the class loads, so getInstance never returns null and needs no locking.
     */
    private static final ChannelCallbackHelper INSTANCE = new ChannelCallbackHelper();

    public static ChannelCallbackHelper getInstance() {
        return INSTANCE;
    }

    public void onAdCallback(AdChannel channel, AdCallbackType type, int code, String msg,
                             AdType adType, String eventType, boolean flag) {
        LogUtils.d(TAG, "[ad callback] channel=" + channel + ",type=" + type + ",code=" + code
                + ",msg=" + msg + ",adType=" + adType + ",eventType=" + eventType + ",flag=" + flag);
    }
}
