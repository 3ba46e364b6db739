/*
 * Imitates the tt express draw ad: render builds a text view of the title, watches it for show,
 * taps and video, and calls onRenderSuccess at once with the screen size in dp. getExpressAdView
 * is null until render runs.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;

/**
 * Stand-in for the tt ad SDK (com.bytedance.sdk.openadsdk), which no registry serves: only what
 * the union SDK calls.
 * An express (template) draw ad: the SDK renders the whole view.
 */
public class TTNativeExpressAd extends TTAd {
    private final Context context;
    private View expressView;
    private ExpressAdInteractionListener interactionListener;
    private ExpressVideoAdListener videoListener;

    /**
     * @param videoDuration in seconds; 0 for an ad with no video.
     */
    public TTNativeExpressAd(Context context, String title, int interactionType, double videoDuration) {
        super(title, interactionType, videoDuration);
        this.context = context;
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        interactionListener = listener;
    }

    public void setVideoAdListener(ExpressVideoAdListener listener) {
        videoListener = listener;
    }

    public View getExpressAdView() {
        return expressView;
    }

    public void render() {
        expressView = adView(context, title);
        watchVideo(expressView);
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        interactionListener.onRenderSuccess(expressView, metrics.widthPixels / metrics.density,
                metrics.heightPixels / metrics.density);
    }

    @Override
    protected void onShow(View view) {
        interactionListener.onAdShow(view, getInteractionType());
    }

    @Override
    protected void onClick(View view) {
        interactionListener.onAdClicked(view, getInteractionType());
        downloadIfAppAd();
    }

    @Override
    protected void onVideoStart() {
        if (videoListener != null) {
            videoListener.onVideoLoad();
            videoListener.onVideoAdStartPlay();
        }
    }

    @Override
    protected void onVideoPause() {
        if (videoListener != null) {
            videoListener.onVideoAdPaused();
        }
    }

    @Override
    protected void onVideoContinue() {
        if (videoListener != null) {
            videoListener.onVideoAdContinuePlay();
        }
    }

    @Override
    protected void onVideoProgress(long current, long duration) {
        if (videoListener != null) {
            videoListener.onProgressUpdate(current, duration);
        }
    }

    @Override
    protected void onVideoComplete() {
        if (videoListener != null) {
            videoListener.onVideoAdComplete();
        }
    }

    @Override
    protected void onVideoError(int code, String msg) {
        if (videoListener != null) {
            videoListener.onVideoError(code, 0);
        }
    }

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    public interface ExpressVideoAdListener {
        void onVideoLoad();

        void onVideoError(int errorCode, int extraCode);

        void onVideoAdStartPlay();

        void onVideoAdPaused();

        void onVideoAdComplete();

        void onVideoAdContinuePlay();

        void onProgressUpdate(long current, long duration);

        void onClickRetry();
    }
}
