// Stand-in of the TT ad SDK's download listener, not the real SDK: the events that its ads report.
package com.bytedance.sdk.openadsdk;

public interface TTAppDownloadListener {
    void onDownloadProgress(long totalBytes, long currentBytes);

    void onDownloadFinished();
}
