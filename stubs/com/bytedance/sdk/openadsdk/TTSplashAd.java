// Stand-in of the TT ad SDK's splash ad, not the real SDK: a solid placeholder with a Skip button.
// Shown once attached to a window, it counts down to its end; a click starts the advertised app's
// download, whose progress it reports in steps.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

public class TTSplashAd {
    public static final int COUNTDOWN_MS = 3000;
    private static final int DOWNLOAD_STEP_MS = 500;
    private static final long DOWNLOAD_BYTES = 4 * 1024 * 1024;
    private static final int DOWNLOAD_STEPS = 4;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final FrameLayout mView;
    private AdInteractionListener mListener;
    private TTAppDownloadListener mDownloadListener;
    private final Runnable mTimeOver = () -> {
        if (mListener != null) {
            mListener.onAdTimeOver();
        }
    };

    TTSplashAd(Context context, AdSlot slot) {
        mView = new FrameLayout(context);
        mView.setBackgroundColor(Color.rgb(30, 90, 160));
        mView.setLayoutParams(new ViewGroup.LayoutParams(slot.getImgAcceptedWidth(),
                slot.getImgAcceptedHeight()));
        Button skip = new Button(context);
        skip.setText("Skip");
        skip.setOnClickListener(v -> {
            mHandler.removeCallbacks(mTimeOver);
            if (mListener != null) {
                mListener.onAdSkip();
            }
        });
        mView.addView(skip, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        mView.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onAdClicked(v, 0);
            }
            // Here every click starts a fixed 4 MB download in four 500 ms steps, whereas in the
            // real SDK only download-type ads fetch an app and other ads open pages instead.
            download(1);
        });
        mView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // Reported after the current message, once the app has set its listeners.
                mHandler.post(() -> {
                    if (mListener != null) {
                        mListener.onAdShow(v, 0);
                    }
                    mHandler.postDelayed(mTimeOver, COUNTDOWN_MS);
                });
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    private void download(int step) {
        mHandler.postDelayed(() -> {
            if (mDownloadListener == null) {
                return;
            }
            mDownloadListener.onDownloadProgress(DOWNLOAD_BYTES, DOWNLOAD_BYTES * step / DOWNLOAD_STEPS);
            if (step < DOWNLOAD_STEPS) {
                download(step + 1);
            } else {
                mDownloadListener.onDownloadFinished();
            }
        }, DOWNLOAD_STEP_MS);
    }

    public View getSplashView() {
        return mView;
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        mListener = listener;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
        mDownloadListener = listener;
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }
}
