package com.bytedance.sdk.openadsdk;

/**
 * Stand-in for the tt ad SDK (com.bytedance.sdk.openadsdk), which no registry serves: only what
 * the union SDK calls.
 */
public interface TTAppDownloadListener {
    void onIdle();

    void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName);

    void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName);

    void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName);

    void onDownloadFinished(long totalBytes, String fileName, String appName);

    void onInstalled(String fileName, String appName);
}
