/*
 * Turns ad download events into one log line plus one short toast on the activity passed in, for
 * each event.
 */
package com.zeus.sdk.ad;

import android.app.Activity;
import android.widget.Toast;

import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.zeus.core.utils.LogUtils;

public class TTDownloadListener implements TTAppDownloadListener {
    private static final String TAG = TTDownloadListener.class.getName();

    private Activity mActivity;

    public TTDownloadListener(Activity activity) {
        mActivity = activity;
    }

    @Override
    public void onDownloadProgress(long totalBytes, long currentBytes) {
        // Multiplying before dividing keeps the percent under integer division: 1 MB of 4 MB gives
        // 104857600 / 4194304 = 25. A total of zero throws ArithmeticException.
        show("Downloading " + (currentBytes * 100 / totalBytes) + "%");
    }

    @Override
    public void onDownloadFinished() {
        show("Download finished");
    }

    private void show(String text) {
        LogUtils.d(TAG, text);
        Toast.makeText(mActivity, text, Toast.LENGTH_SHORT).show();
    }
}
