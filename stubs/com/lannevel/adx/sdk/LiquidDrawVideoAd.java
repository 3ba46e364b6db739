/*
 * render() builds a text view of the title and reports the screen size in dp to the listener, so
 * setInteractionListener must come first; shows and taps report type 0.
 */
package com.lannevel.adx.sdk;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;

import adnetwork.SdkAd;

/**
 * Stand-in for the adx SDK's draw video ad, whose SDK is not served here: render() makes the view
 * and reports its size; startVideo() plays the video.
 */
public class LiquidDrawVideoAd extends SdkAd {
    private final Context context;
    private final String id;
    private final String title;
    private final int duration;
    private View view;
    private InteractionListener listener;

    /**
     * @param duration in seconds.
     */
    public LiquidDrawVideoAd(Context context, String id, String title, int duration) {
        super(duration * 1000L);
        this.context = context;
        this.id = id;
        this.title = title;
        this.duration = duration;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getDuration() {
        return duration;
    }

    public View getView() {
        return view;
    }

    public void setInteractionListener(InteractionListener listener) {
        this.listener = listener;
    }

    public void render() {
        view = adView(context, title);
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        listener.onRenderSuccess(view, metrics.widthPixels / metrics.density, metrics.heightPixels / metrics.density);
    }

    public void startVideo() {
        playVideo();
    }

    @Override
    protected void onShow(View view) {
        listener.onAdShow(view, 0);
    }

    @Override
    protected void onClick(View view) {
        listener.onAdClicked(view, 0);
    }

    public interface InteractionListener {
        void onAdShow(View view, int type);

        void onAdClicked(View view, int type);

        void onRenderSuccess(View view, float width, float height);

        void onRenderFail(View view, String msg, int code);
    }
}
