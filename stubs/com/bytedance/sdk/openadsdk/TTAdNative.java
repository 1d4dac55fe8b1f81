// Stand-in of the TT ad SDK's loader, not the real SDK: it serves a local placeholder ad, answering
// later on the main Looper: a timeout when offline, an error for an empty code id, else the ad.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

public class TTAdNative {
    private static final int ERROR_CODE_ID_EMPTY = 40001;

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    TTAdNative(Context context) {
        mContext = context;
    }

    public void loadSplashAd(AdSlot slot, SplashAdListener listener, int timeoutMs) {
        NetworkInfo info = ((ConnectivityManager) mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            mHandler.postDelayed(listener::onTimeout, timeoutMs);
        } else if (slot.getCodeId() == null || slot.getCodeId().isEmpty()) {
            mHandler.post(() -> listener.onError(ERROR_CODE_ID_EMPTY, "code id is empty"));
        } else {
            mHandler.post(() -> listener.onSplashAdLoad(new TTSplashAd(mContext, slot)));
        }
    }

    public interface SplashAdListener {
        void onError(int code, String message);

        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }
}
