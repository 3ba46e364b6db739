package com.bytedance.sdk.openadsdk;

/**
 * Stand-in for the tt ad SDK (com.bytedance.sdk.openadsdk), which no registry serves: only what
 * the union SDK calls.
 */
public interface TTFeedAd extends TTNativeAd {
    interface VideoAdListener {
        void onVideoLoad(TTFeedAd ad);

        void onVideoError(int errorCode, int extraCode);

        void onVideoAdStartPlay(TTFeedAd ad);

        void onVideoAdPaused(TTFeedAd ad);

        void onVideoAdComplete(TTFeedAd ad);

        void onVideoAdContinuePlay(TTFeedAd ad);

        void onProgressUpdate(long current, long duration);
    }
}
