/*
 * Imitates the ks draw ad: getDrawView builds one text view of the title, whose show, tap and
 * video events go to the listener set beforehand.
 */
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;

import adnetwork.SdkAd;

/**
 * Stand-in for the ks ad SDK's draw ad (com.kwad.sdk.api), which no registry serves: only what the
 * union SDK calls. The SDK renders the whole view.
 */
public class KsDrawAd extends SdkAd {
    private final String title;
    private View drawView;
    private AdInteractionListener listener;

    /**
     * @param durationMs 0 for an ad with no video.
     */
    public KsDrawAd(String title, long durationMs) {
        super(durationMs);
        this.title = title;
    }

    public View getDrawView(Context context) {
        if (drawView == null) {
            drawView = adView(context, title);
            watchVideo(drawView);
        }
        return drawView;
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onShow(View view) {
        listener.onAdShow();
    }

    @Override
    protected void onClick(View view) {
        listener.onAdClicked();
    }

    @Override
    protected void onVideoStart() {
        listener.onVideoPlayStart();
    }

    @Override
    protected void onVideoPause() {
        listener.onVideoPlayPause();
    }

    @Override
    protected void onVideoContinue() {
        listener.onVideoPlayResume();
    }

    @Override
    protected void onVideoComplete() {
        listener.onVideoPlayEnd();
    }

    @Override
    protected void onVideoError(int code, String msg) {
        listener.onVideoPlayError();
    }

    public interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onVideoPlayError();

        void onVideoPlayEnd();

        void onVideoPlayPause();

        void onVideoPlayResume();

        void onVideoPlayStart();
    }
}
