package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.ads.cfg.VideoOption;

import java.util.List;

import adnetwork.SdkAd;

/**
 * Stand-in for the gdt ad SDK (com.qq.e), which no registry serves: only what the union SDK calls.
 * A self-render ad: the app lays it out and binds it; a video ad (pattern type 2) plays in the
 * media view it is bound to. A tap on an app ad downloads it: status 4 with progress, then 8.
 */
public class NativeUnifiedADData extends SdkAd {
    private final String title;
    private final String iconUrl;
    private final String miitAppName;
    private final boolean appAd;
    private int appStatus;
    private int progress;
    private ViewGroup mediaView;
    private NativeADEventListener eventListener;
    private NativeADMediaListener mediaListener;

    /**
     * @param miitAppName the app name of the ad's compliance info, or null when it has none.
     * @param durationMs  0 for an image ad.
     */
    public NativeUnifiedADData(String title, String iconUrl, String miitAppName, boolean appAd, long durationMs) {
        super(durationMs);
        this.title = title;
        this.iconUrl = iconUrl;
        this.miitAppName = miitAppName;
        this.appAd = appAd;
    }

    public String getTitle() {
        return title;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public boolean isAppAd() {
        return appAd;
    }

    public AppMiitInfo getAppMiitInfo() {
        return miitAppName == null ? null : new AppMiitInfo(miitAppName);
    }

    public int getAdPatternType() {
        return durationMs > 0 ? 2 : 1;
    }

    public int getAppStatus() {
        return appStatus;
    }

    public int getProgress() {
        return progress;
    }

    public void bindAdToView(Context context, ViewGroup container, FrameLayout.LayoutParams logoParams,
                             List<View> clickViews, List<View> customClickViews) {
        watchClicks(clickViews);
        watchClicks(customClickViews);
        watchShow(container);
    }

    public void bindMediaView(ViewGroup mediaView, VideoOption option, NativeADMediaListener listener) {
        this.mediaView = mediaView;
        mediaListener = listener;
        watchVideo(mediaView);
    }

    public void setNativeAdEventListener(NativeADEventListener listener) {
        eventListener = listener;
    }

    public void resume() {
        if (mediaView != null && mediaView.isAttachedToWindow()) {
            playVideo();
        }
    }

    @Override
    protected void onShow(View view) {
        eventListener.onADExposed();
    }

    @Override
    protected void onClick(View view) {
        eventListener.onADClicked();
        if (appAd) {
            appStatus = 4;
            progress = 50;
            eventListener.onADStatusChanged();
            appStatus = 8;
            progress = 100;
            eventListener.onADStatusChanged();
        }
    }

    @Override
    protected void onVideoStart() {
        mediaListener.onVideoLoaded((int) durationMs);
        mediaListener.onVideoStart();
    }

    @Override
    protected void onVideoPause() {
        mediaListener.onVideoPause();
    }

    @Override
    protected void onVideoContinue() {
        mediaListener.onVideoResume();
    }

    @Override
    protected void onVideoComplete() {
        mediaListener.onVideoCompleted();
    }

    public static class AppMiitInfo {
        private final String appName;

        AppMiitInfo(String appName) {
            this.appName = appName;
        }

        public String getAppName() {
            return appName;
        }
    }
}
