package adnetwork;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in helper, not a real SDK: how the ad networks' ad objects behave as an app sees them.
 * An ad is shown once when its watched container is attached to a window; a tap on a registered
 * view is a click; the video starts when its view is attached, ticks each second, completes after
 * its duration, pauses when detached and continues when attached again. An ad with no video
 * (duration 0) reports a video error instead. Each SDK's stand-in maps the hooks to its listeners.
 */
public abstract class SdkAd {
    private final Handler handler = new Handler(Looper.getMainLooper());
    protected final long durationMs;
    private long positionMs;
    private boolean shown;
    private boolean started;
    private boolean playing;
    private boolean destroyed;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            positionMs = Math.min(positionMs + 1000, durationMs);
            onVideoProgress(positionMs, durationMs);
            if (positionMs >= durationMs) {
                playing = false;
                onVideoComplete();
            } else {
                handler.postDelayed(this, 1000);
            }
        }
    };

    protected SdkAd(long durationMs) {
        this.durationMs = durationMs;
    }

    /**
     * A view made by the SDK, showing the ad's text: shown when attached, a click when tapped.
     */
    protected View adView(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        watchClicks(Collections.<View>singletonList(view));
        watchShow(view);
        return view;
    }

    protected void watchShow(final View container) {
        whenAttached(container, () -> {
            if (!shown && !destroyed) {
                shown = true;
                onShow(container);
            }
        }, null);
    }

    protected void watchVideo(View videoView) {
        whenAttached(videoView, this::playVideo, this::pauseVideo);
    }

    protected void watchClicks(List<View> views) {
        for (View view : views) {
            view.setOnClickListener(this::onClick);
        }
    }

    protected void playVideo() {
        if (destroyed || playing || (started && positionMs >= durationMs)) {
            return;
        }
        if (durationMs <= 0) {
            if (!started) {
                started = true;
                onVideoError(404, "no video");
            }
            return;
        }
        playing = true;
        Log.d("SDK_AD", getClass().getSimpleName() + (started ? " video continues" : " video starts"));
        if (started) {
            onVideoContinue();
        } else {
            started = true;
            onVideoStart();
        }
        handler.postDelayed(tick, 1000);
    }

    protected void pauseVideo() {
        if (playing) {
            playing = false;
            handler.removeCallbacks(tick);
            onVideoPause();
        }
    }

    public void destroy() {
        destroyed = true;
        playing = false;
        handler.removeCallbacks(tick);
    }

    private static void whenAttached(View view, final Runnable attached, final Runnable detached) {
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                attached.run();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                if (detached != null) {
                    detached.run();
                }
            }
        });
        if (view.isAttachedToWindow()) {
            attached.run();
        }
    }

    protected void onShow(View view) {
    }

    protected void onClick(View view) {
    }

    protected void onVideoStart() {
    }

    protected void onVideoPause() {
    }

    protected void onVideoContinue() {
    }

    protected void onVideoProgress(long current, long duration) {
    }

    protected void onVideoComplete() {
    }

    protected void onVideoError(int code, String msg) {
    }
}
