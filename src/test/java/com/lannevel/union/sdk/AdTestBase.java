/*
 * Shared Robolectric setup for the SDK tests. Before each test it gives the adx layer app and unit
 * ids, initialises the union layer, and puts a resumed activity on screen with an empty
 * FrameLayout for ads. Tests then step time with idle, read what the SDK logged with logs and
 * reported, and compare the order of callbacks collected as short strings in events.
 */
package com.lannevel.union.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.union.sdk.draw.AdInfo;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Starts the SDK as an app does, in an activity, and records what reaches the app.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AdTestBase {
    protected Application app;
    protected Activity activity;
    protected FrameLayout screen;
    protected final Map<String, String> settings = new HashMap<>();
    protected final List<String> events = new ArrayList<>();
    protected final Recorder recorder = new Recorder();

    /**
     * Both tools are initialised before the activity is built, so lifecycle callbacks registered
     * during init see it resume; setup() drives it through create, start and resume.
     */
    @Before
    public void startSdk() {
        app = RuntimeEnvironment.getApplication();
        // These ids reach the network log, which the draw test checks as "tt draw appId=tt-app
        // unitId=tt-draw".
        settings.put("app.tt", "tt-app");
        settings.put("app.gdt", "gdt-app");
        settings.put("unit.feed.tt", "tt-draw");
        AdTool.getAdTool().init(app, settings);
        AdUnionTool.getAdTool().init(app);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        screen = new FrameLayout(activity);
        // Adding an ad view to screen attaches it to the window, and removing it again is how the
        // tests detach a playing video.
        activity.setContentView(screen);
    }

    /**
     * Fields the tests read back: id and title derive from source, so "tt" gives "tt-id", and cpm
     * is fixed at "9.5". appName "Demo" and apkPath feed the dialog and installer checks, and
     * durationMs is in milliseconds.
     */
    protected static AdInfo adInfo(String source, double durationMs) {
        AdInfo info = new AdInfo();
        info.id = source + "-id";
        info.title = source + "-title";
        info.cpm = "9.5";
        info.source = source;
        info.appName = "Demo";
        info.apkPath = "/data/demo.apk";
        info.duration = durationMs;
        return info;
    }

    /**
     * Advances the paused main looper's clock by ms and runs each task that falls due; countdowns,
     * animations and delayed posts move only through this.
     */
    protected static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * The log messages under a tag, oldest first; "UAD_TRACK" gives the reported events.
     */
    protected static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /**
     * Keeps the text before the first space of each UAD_TRACK message, so "video_error {info=...}"
     * becomes "video_error"; a message with no space would make substring throw.
     */
    protected static List<String> reported() {
        List<String> names = new ArrayList<>();
        for (String msg : logs("UAD_TRACK")) {
            names.add(msg.substring(0, msg.indexOf(' ')));
        }
        return names;
    }

    /**
     * A load is recorded as "loaded <source>", and errors go through recorder so they appear as
     * "error <code> <msg>".
     */
    protected UnionRewardVideoAd.UnionRewardVideoAdListener rewardListener() {
        return new UnionRewardVideoAd.UnionRewardVideoAdListener() {
            public void onLoad(UnionRewardVideoAd ad) {
                events.add("loaded " + ad.getSource());
            }

            public void onError(int code, String msg) {
                recorder.onError(code, msg);
            }
        };
    }

    protected UnionInteractionAd.UnionInteractionAdListener interactionListener() {
        return new UnionInteractionAd.UnionInteractionAdListener() {
            public void onLoad(UnionInteractionAd ad) {
                events.add("loaded " + ad.getSource());
            }

            public void onError(int code, String msg) {
                recorder.onError(code, msg);
            }
        };
    }

    /**
     * One object serving as each of the four listeners the draw and splash tests need. Each
     * callback appends a short label, with render sizes cut to whole numbers, so a test can
     * compare the exact sequence.
     */
    protected class Recorder implements UnionDrawVideoAd.InteractionListener, UnionDrawVideoAd.VideoListener,
            UnionDrawVideoAd.CustomItemClickListener, UnionSplashAd.UnionSplashAdListener {
        public void onAdClick(View view, int type) {
            events.add("click");
        }

        public void onAdShow(View view, int type) {
            events.add("show");
        }

        public void onRenderFail(View view, String msg, int code) {
            events.add("renderFail " + code);
        }

        public void onRenderSuccess(View view, float width, float height) {
            events.add("render " + (int) width + "x" + (int) height);
        }

        public void onVideoLoad() {
            events.add("load");
        }

        public void onVideoError(int errorCode, int extraCode) {
            events.add("videoError " + errorCode);
        }

        public void onVideoAdStartPlay() {
            events.add("start");
        }

        public void onVideoAdPaused() {
            events.add("pause");
        }

        public void onVideoAdComplete() {
            events.add("complete");
        }

        public void onVideoAdContinuePlay() {
            events.add("continue");
        }

        public void onProgressUpdate(long current, long duration) {
            events.add("progress " + current);
        }

        public void onCancel() {
            events.add("cancel");
        }

        public void onDownload() {
            events.add("download");
        }

        public void onTitleClick(int type) {
            events.add("title " + type);
        }

        public void onLoad(UnionSplashAd ad) {
            events.add("loaded " + ad.getSource());
        }

        public void onError(int code, String msg) {
            events.add("error " + code + " " + msg);
        }
    }
}
