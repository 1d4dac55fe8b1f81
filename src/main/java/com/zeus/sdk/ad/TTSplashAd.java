/*
 * Loads one TT splash ad into a caller's container and reports each outcome to the shared
 * ChannelCallbackHelper and to the caller's listener. The constructor queues a 2000 ms fallback
 * message and then requests the ad with the same 2000 ms limit. Whichever of the handler message,
 * onError, onTimeout or onSplashAdLoad runs first sets the shared volatile flag, and only that one
 * reports a load result. After a successful load the splash view replaces the container's
 * children, and interaction callbacks forward click, show and close events. destroyAd clears the
 * queued message and drops held references, after which a late successful load is dropped.
 */
package com.zeus.sdk.ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.zeus.core.utils.LogUtils;
import com.zeus.sdk.ad.base.AdCallbackType;
import com.zeus.sdk.ad.base.AdChannel;
import com.zeus.sdk.ad.base.AdType;
import com.zeus.sdk.ad.base.ISplashAdListener;
import com.zeus.sdk.ad.plugin.ChannelAdAnalytics;
import com.zeus.sdk.ad.plugin.ChannelCallbackHelper;

import java.lang.ref.WeakReference;

public class TTSplashAd {
    private static final String TAG = TTSplashAd.class.getName();

    private ViewGroup mContainer;
    private String mPosId;
    private ISplashAdListener mListener;
    private Activity mActivity;
    private TTAdNative mTTAdNative;
    private Handler mHandler;
    /**
     * Full display size in pixels, read once in the constructor and passed to the AdSlot as the
     * accepted image size.
     */
    private int mWindowWidth;
    private int mWindowHeight;
    /**
     * Passed unchanged into every callback-helper and analytics report for this splash.
     */
    private String mEventType;
    // 超时消息的 what 值
    private static final int MSG_GO_MAIN = 1;

    // 开屏广告加载超时时间，2s
    private static final int AD_TIME_OUT = 2000;

    /**
     * Set by whichever of the timeout handler, onError, onTimeout and onSplashAdLoad runs first,
     * so this splash's later result paths skip their report.
     */
    private volatile boolean mHasLoaded = false;

    /**
     * Loading starts here, with no separate call. TimeoutHandler uses the default Handler
     * constructor, so this must run on a thread that has a Looper, such as the main thread.
     */
    public TTSplashAd(Activity activity, TTAdManager manager, String
            adPosId, ViewGroup container, String eventType, ISplashAdListener
                              listener) {
        mPosId = adPosId;
        mContainer = container;
        mListener = listener;
        mActivity = activity;
        mEventType = eventType;
        mWindowWidth = activity.getResources().getDisplayMetrics().widthPixels;
        mWindowHeight = activity.getResources().getDisplayMetrics().heightPixels;
        mTTAdNative = manager.createAdNative(activity);
        // The listener and event type are passed in rather than read from fields, so the handler
        // holds the listener only weakly.
        mHandler = new TimeoutHandler(mListener, eventType);
        // 当开屏广告加载时间超时，进行容错处理
        mHandler.sendEmptyMessageDelayed(MSG_GO_MAIN, AD_TIME_OUT);
        loadSplashAd();
    }

    /**
     * Removes the queued timeout message, so the timeout reports nothing once the splash is gone.
     */
    public void destroyAd() {
        // A null token removes every pending message and callback on this handler, here the single
        // timeout message.
        mHandler.removeCallbacksAndMessages(null);
        mTTAdNative = null;
        // Clearing mContainer also makes a later onSplashAdLoad return early without attaching a
        // view.
        if (mContainer != null) {
            mContainer.removeAllViews();
            mContainer = null;
        }
        // With the listener cleared, later SDK callbacks skip the listener but still report to
        // ChannelCallbackHelper.
        mListener = null;
        mActivity = null;
    }

    /**
     * Not static, so it reads this splash's flag; destroyAd and onSplashAdLoad remove its message.
     */
    public class TimeoutHandler extends Handler {

        private WeakReference<ISplashAdListener> mReference;
        private String mEventType;

        public TimeoutHandler(ISplashAdListener listener, String eventType) {
            // Weak, so a queued timeout does not keep the listener reachable for the full 2000 ms.
            mReference = new WeakReference<>(listener);
            mEventType = eventType;
        }

        @Override
        public void handleMessage(Message msg) {
            // Only the timeout message is handled; any other what value is ignored.
            if (msg.what == MSG_GO_MAIN) {
                if (!mHasLoaded) {
                    ChannelCallbackHelper.getInstance().onAdCallback(AdChannel
                                    .TT_AD, AdCallbackType.ERROR_AD, 0,
                            "splash ad error.", AdType.SPLASH, mEventType, false);
                    // The listener may already have been collected, so it is read once.
                    ISplashAdListener listener = mReference != null ? mReference.get() : null;
                    if (listener != null) {
                        listener.onAdFailed("timeout");
                    }
                    // Here the flag is set after the reports, while onError and onTimeout set it
                    // before theirs.
                    mHasLoaded = true;
                }
            }
        }
    }

    private void loadSplashAd() {
        // The request is reported to the callback helper and to both analytics paths before the
        // SDK call, so each request is counted even if loading fails.
        ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.TT_AD, AdCallbackType
                .REQUEST_AD, 0, "splash ad request.", AdType.SPLASH, mEventType,
                false);
        LogUtils.d(TAG, "[tt ad current splash id] " + mPosId);
        ChannelAdAnalytics.analytics(AdChannel.TT_AD, AdCallbackType.REQUEST_AD, AdType
                .SPLASH, mEventType, false, mPosId);
        ChannelAdAnalytics.channelAnalytics(AdChannel.TT_AD, AdCallbackType.REQUEST_AD,
                AdType.SPLASH, mPosId);
        // 创建广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(mPosId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(mWindowWidth, mWindowHeight)
                .build();
        // 请求开屏广告，对请求回调的广告作渲染处理
        mTTAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            // For example, code 20001 with message "no ad" reaches the listener as
            // "code=20001,msg=no ad".
            @Override
            public void onError(int code, String message) {
                if (!mHasLoaded) {
                    mHasLoaded = true;
                    ChannelCallbackHelper.getInstance().onAdCallback(AdChannel
                                    .TT_AD, AdCallbackType.ERROR_AD, 0,
                            "splash ad error.", AdType.SPLASH, mEventType, false);
                    if (mListener != null) {
                        mListener.onAdFailed("code=" + code + ",msg=" + message);
                    }
                }
            }

            // Called by the SDK when its own limit, the AD_TIME_OUT passed as the last
            // loadSplashAd argument, runs out; it reports the same ERROR_AD as the other failure
            // paths and differs only in the listener text.
            @Override
            public void onTimeout() {
                if (!mHasLoaded) {
                    mHasLoaded = true;
                    ChannelCallbackHelper.getInstance().onAdCallback(AdChannel
                                    .TT_AD, AdCallbackType.ERROR_AD, 0,
                            "splash ad error.", AdType.SPLASH, mEventType, false);
                    if (mListener != null) {
                        mListener.onAdFailed("load splash timeout.");
                    }
                }
            }

            @Override
            public void onSplashAdLoad(final com.bytedance.sdk.openadsdk.TTSplashAd ad) {
                // A result after the timeout or after destroyAd is dropped.
                if (mHasLoaded || mContainer == null) {
                    return;
                }
                mHasLoaded = true;
                // Cancels the pending timeout so a slow but successful load is not also reported
                // as failed. It is removed only here; onError and onTimeout leave the message
                // queued, relying on the flag to silence it.
                mHandler.removeCallbacksAndMessages(null);
                // A null ad still counts as handled: the flag is set and the timeout removed, so
                // neither the listener nor the helper hears anything more about this splash.
                if (ad == null) {
                    return;
                }
                // The listener learns of the load before the splash view is attached to the
                // container.
                if (mListener != null) {
                    mListener.onAdLoaded();
                }
                // READY_AD goes only to channelAnalytics, not to ChannelCallbackHelper or the
                // general analytics call.
                ChannelAdAnalytics.channelAnalytics(AdChannel.TT_AD, AdCallbackType.READY_AD, AdType.SPLASH, mPosId);
                // 获取splash广告的View
                View view = ad.getSplashView();
                // 把splash广告的View 添加到ViewGroup中
                mContainer.removeAllViews();
                // After removeAllViews, the container holds only the splash view.
                mContainer.addView(view);
                // 设置splash广告的交互,比如点击回调,展示回调,跳过回调
                ad.setSplashInteractionListener(new com.bytedance.sdk.openadsdk.TTSplashAd.AdInteractionListener() {

                    @Override
                    public void onAdClicked(View view, int type) {
                        // A click is reported to the helper and to analytics before the listener
                        // is told.
                        ChannelCallbackHelper.getInstance().onAdCallback(AdChannel
                                        .TT_AD, AdCallbackType.CLICK_AD, 0,
                                "splash ad click.", AdType.SPLASH, mEventType, false);
                        ChannelAdAnalytics.analytics(AdChannel.TT_AD, AdCallbackType.CLICK_AD, AdType
                                .SPLASH, mEventType, false, mPosId);
                        if (mListener != null) {
                            mListener.onAdClick();
                        }
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        // Show is reported the same way as a click: helper, analytics, then
                        // listener with the channel.
                        ChannelCallbackHelper.getInstance().onAdCallback(AdChannel
                                        .TT_AD, AdCallbackType.SHOW_AD, 0,
                                "splash ad show.", AdType.SPLASH, mEventType, false);
                        ChannelAdAnalytics.analytics(AdChannel.TT_AD, AdCallbackType.SHOW_AD, AdType
                                .SPLASH, mEventType, false, mPosId);
                        if (mListener != null) {
                            mListener.onAdShow(AdChannel.TT_AD);
                        }
                    }

                    @Override
                    public void onAdSkip() {
                        // Skip and time-over both report CLOSE_AD and call onAdClose, so the
                        // caller cannot tell a skipped splash from one that ran out.
                        ChannelCallbackHelper.getInstance().onAdCallback(AdChannel
                                        .TT_AD, AdCallbackType.CLOSE_AD, 0,
                                "splash ad close.", AdType.SPLASH, mEventType, false);
                        if (mListener != null) {
                            mListener.onAdClose();
                        }
                    }

                    @Override
                    public void onAdTimeOver() {
                        ChannelCallbackHelper.getInstance().onAdCallback(AdChannel
                                        .TT_AD, AdCallbackType.CLOSE_AD, 0,
                                "splash ad close.", AdType.SPLASH, mEventType, false);
                        if (mListener != null) {
                            mListener.onAdClose();
                        }
                    }
                });
                // Download events from the ad are handled by a TTDownloadListener built with the
                // hosting activity.
                ad.setDownloadListener(new TTDownloadListener(mActivity));
            }
        }, AD_TIME_OUT);
    }
}
