/*
 * Imitates the tt self-render draw ad. The listener passed to registerViewForInteraction hears a
 * show when the container attaches, and a creative click plus any app download on each tap. The
 * video callbacks come from the single view that getAdView makes.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.List;

/**
 * Stand-in for the tt ad SDK (com.bytedance.sdk.openadsdk), which no registry serves: only what
 * the union SDK calls.
 * A self-render draw ad: the app lays it out, the SDK gives the video view.
 */
public class TTDrawFeedAd extends TTAd implements TTFeedAd {
    private final Context context;
    private final String description;
    private final String iconUrl;
    private final String coverUrl;
    private final String buttonText;
    private final double videoDuration;
    private View adView;
    private AdInteractionListener interactionListener;
    private VideoAdListener videoListener;

    /**
     * @param videoDuration in seconds; 0 for an ad with no video.
     */
    public TTDrawFeedAd(Context context, String title, String description, String iconUrl, String coverUrl,
                        String buttonText, int interactionType, double videoDuration) {
        super(title, interactionType, videoDuration);
        this.context = context;
        this.description = description;
        this.iconUrl = iconUrl;
        this.coverUrl = coverUrl;
        this.buttonText = buttonText;
        this.videoDuration = videoDuration;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getButtonText() {
        return buttonText;
    }

    public double getVideoDuration() {
        return videoDuration;
    }

    public TTImage getIcon() {
        return iconUrl == null ? null : new TTImage(iconUrl);
    }

    public TTImage getVideoCoverImage() {
        return coverUrl == null ? null : new TTImage(coverUrl);
    }

    /**
     * A blank 28 by 16 bitmap here, where the SDK returns its ad logo image.
     */
    public Bitmap getAdLogo() {
        return Bitmap.createBitmap(28, 16, Bitmap.Config.ARGB_8888);
    }

    public View getAdView() {
        if (adView == null) {
            adView = new FrameLayout(context);
            watchVideo(adView);
        }
        return adView;
    }

    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews,
                                           AdInteractionListener listener) {
        interactionListener = listener;
        watchClicks(clickViews);
        watchClicks(creativeViews);
        watchShow(container);
    }

    public void setVideoAdListener(VideoAdListener listener) {
        videoListener = listener;
    }

    @Override
    protected void onShow(View view) {
        interactionListener.onAdShow(this);
    }

    @Override
    protected void onClick(View view) {
        interactionListener.onAdCreativeClick(view, this);
        downloadIfAppAd();
    }

    @Override
    protected void onVideoStart() {
        if (videoListener != null) {
            videoListener.onVideoLoad(this);
            videoListener.onVideoAdStartPlay(this);
        }
    }

    @Override
    protected void onVideoPause() {
        if (videoListener != null) {
            videoListener.onVideoAdPaused(this);
        }
    }

    @Override
    protected void onVideoContinue() {
        if (videoListener != null) {
            videoListener.onVideoAdContinuePlay(this);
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
            videoListener.onVideoAdComplete(this);
        }
    }

    @Override
    protected void onVideoError(int code, String msg) {
        if (videoListener != null) {
            videoListener.onVideoError(code, 0);
        }
    }
}
