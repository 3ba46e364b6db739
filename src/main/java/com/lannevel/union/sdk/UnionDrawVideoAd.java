/*
 * Contract for a draw video ad of one source, implemented by UnionDrawVideoAdImpl around a tt, ks,
 * gdt or adx ad object. Callers set the three listeners, add getDrawView to a container and call
 * render. They read facts such as getId, getCpm or getCacheTime before calling release.
 */
package com.lannevel.union.sdk;

import android.view.View;

import com.lannevel.union.sdk.draw.AdInfo;

/**
 * A draw (full screen, vertical) video ad from one source.
 */
public interface UnionDrawVideoAd {
    AdInfo getAdInfo();

    String getSource();

    String getCpm();

    String getId();

    String getTitle();

    double getVideoDuration();

    View getDrawView();

    void setInteractionListener(InteractionListener listener);

    void setVideoListener(VideoListener videoListener);

    boolean isValid();

    String getCacheTime();

    void render();

    void resume();

    void destroy();

    void release();

    int getProType();

    String getWfSort();

    void setAdInfo(AdInfo adInfo);

    String source();

    void setCustomItemClickListener(CustomItemClickListener customItemClickListener);

    /**
     * Receives clicks, shows and the outcome of rendering; width and height arrive as floats on
     * success.
     */
    interface InteractionListener {
        void onAdClick(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    interface VideoListener {
        void onVideoLoad();

        void onVideoError(int errorCode, int extraCode);

        void onVideoAdStartPlay();

        void onVideoAdPaused();

        void onVideoAdComplete();

        void onVideoAdContinuePlay();

        void onProgressUpdate(long current, long duration);
    }

    /**
     * In the example, onTitleClick follows a tap on the title view, and onDownload or onCancel
     * report the choice made in the download dialog.
     */
    interface CustomItemClickListener {
        void onCancel();

        void onDownload();

        void onTitleClick(int type);
    }
}
