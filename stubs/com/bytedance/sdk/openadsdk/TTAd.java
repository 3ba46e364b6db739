package com.bytedance.sdk.openadsdk;

import adnetwork.SdkAd;

/**
 * Stand-in for the tt ad SDK (com.bytedance.sdk.openadsdk), which no registry serves: only what
 * the union SDK calls.
 * What the tt draw and express ads share: the interaction type, and the download that a tap on a
 * download ad (type 4) starts.
 */
abstract class TTAd extends SdkAd {
    protected final String title;
    private final int interactionType;
    private TTAppDownloadListener downloadListener;

    TTAd(String title, int interactionType, double videoDuration) {
        super((long) (videoDuration * 1000));
        this.title = title;
        this.interactionType = interactionType;
    }

    public int getInteractionType() {
        return interactionType;
    }

    public void setCanInterruptVideoPlay(boolean canInterrupt) {
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
        downloadListener = listener;
    }

    void downloadIfAppAd() {
        if (interactionType == 4 && downloadListener != null) {
            String fileName = title + ".apk";
            downloadListener.onDownloadActive(1024, 512, fileName, title);
            downloadListener.onDownloadFinished(1024, fileName, title);
        }
    }
}
