/*
 * Drives the union SDK from a Robolectric test. run fills a settings map for the adx SDK,
 * initializes adx and then the union SDK, and builds an activity whose FrameLayout shows one draw
 * ad at a time; it then starts a splash, a reward and an interaction waterfall. After each step,
 * idle moves the main looper's clock forward so the video, render and load callbacks that have
 * come due are delivered. Every listener only prints what reaches it, so the output is the record
 * of the run. The activity and screen fields are set once in run and used by show.
 */
package com.lannevel.union.sdk.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.kwad.sdk.api.KsDrawAd;
import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.LiquidDrawVideoAd;
import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.R;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionDrawVideoAd;
import com.lannevel.union.sdk.UnionInteractionAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.draw.AdInfo;
import com.lannevel.union.sdk.draw.RewardVideoListenerHolder;
import com.lannevel.union.sdk.draw.UnionDrawVideoAdImpl;
import com.lannevel.union.sdk.waterfall.InteractionWaterfall;
import com.lannevel.union.sdk.waterfall.RewardVideoWaterfall;
import com.lannevel.union.sdk.waterfall.SplashWaterfall;
import com.qq.e.ads.nativ.NativeUnifiedADData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * An app's use of the union SDK, with Robolectric as the host: it hands the adx SDK its settings,
 * starts the union SDK, shows a draw ad of each source in an activity and runs the three
 * waterfalls, printing what reaches its listeners. Run it with
 * mvn -q test -Dtest=UnionSdkExample
 */
@RunWith(RobolectricTestRunner.class)
public class UnionSdkExample {
    /**
     * Set in run before the first call to show, which adds each ad view to screen.
     */
    private Activity activity;
    private FrameLayout screen;

    @Test
    public void run() {
        // Robolectric's application object; both SDKs are initialized with it, and the installer
        // check reads its started activities through shadowOf.
        Application app = RuntimeEnvironment.getApplication();
        Map<String, String> settings = new HashMap<>();
        // Gives every source an app id under the key app.<source>: for example, source gdt yields
        // app.gdt = gdt-app. AdUnionTool.getAppId reads these back through the adx manager.
        for (String source : Arrays.asList("tt", "gdt", "ks", "vv", "op", "hw", "pdd", "noah", "ssp")) {
            settings.put("app." + source, source + "-app");
        }
        // Unit ids keyed by the slot ids used below (feed, popup, reward) together with a source;
        // the adx manager answers unit lookups by slot id and source.
        settings.put("unit.feed.tt", "tt-draw-7");
        settings.put("unit.popup.gdt", "gdt-popup-3");
        settings.put("unit.reward.gdt.rw", "gdt-reward-2");
        // Comma-separated backup entries for tt, read back by getBackupSdkList("tt") when the
        // reward waterfall gets its fallback.
        settings.put("backup.tt", "__sdk__tt,__sdk__op,__sdk__gdt,__sdk__ks,priority_ad");
        settings.put("notSupport", "__sdk__op");
        // Adx goes first because getAppId and the backup list are answered by the adx manager,
        // which then already holds these settings when ad code asks.
        AdTool.getAdTool().init(app, settings);
        // Registers activity tracking before the activity is built, so that activity's lifecycle
        // callbacks reach UnionActivityUtils; registering afterwards would miss its creation.
        AdUnionTool.getAdTool().init(app);
        // setup drives the activity through create, start, resume and visible, so views added to
        // screen are attached.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        screen = new FrameLayout(activity);
        activity.setContentView(screen);

        AdInfo info = adInfo("tt");
        UnionDrawVideoAd tt = new UnionDrawVideoAdImpl(new TTDrawFeedAd(app, "Tt game", "Play now", null, null,
                "查看详情", 4, 15.0), info, new UnionAdSlot("feed", 1));
        show("tt scene 1", tt);
        // ShadowDialog.getLatestDialog returns the most recently shown dialog, whichever one the
        // title tap put up; its download button is clicked next.
        tt.getDrawView().findViewById(R.id.layoutTitle).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_download).performClick();
        // getNextStartedActivity returns and consumes the oldest activity start the shadow
        // application recorded; its data is the uri that intent carried.
        print("tt installer", "started for " + shadowOf(app).getNextStartedActivity().getData());
        UnionDrawVideoAd detail = new UnionDrawVideoAdImpl(new TTDrawFeedAd(app, "Tt shop", "Good deals", null, null,
                "查看详情", 3, 15.0), adInfo("tt"), new UnionAdSlot("feed", 0));
        show("tt scene 0", detail);
        // This ad is clicked on the whole draw view rather than on a child, then rendered and
        // given 400 ms of looper time.
        detail.getDrawView().performClick();
        detail.render();
        idle(400);
        UnionDrawVideoAd express = new UnionDrawVideoAdImpl(new TTNativeExpressAd(app, "Tt express", 3, 5.0),
                adInfo("tt"), new UnionAdSlot("feed", 0));
        show("tt express", express);
        express.getDrawView().performClick();
        // The ks and gdt ads take an extra int, 2 and 0, besides the slot; the gdt ad is clicked
        // on its tv_video_ad_action view.
        UnionDrawVideoAd ks = new UnionDrawVideoAdImpl(new KsDrawAd("Ks draw", 3000), adInfo("ks"), 2,
                new UnionAdSlot("feed", 2));
        show("ks", ks);
        ks.getDrawView().performClick();
        UnionDrawVideoAd gdt = new UnionDrawVideoAdImpl(new NativeUnifiedADData("Gdt app", null, null, true, 3000),
                adInfo("gdt"), 0, new UnionAdSlot("feed", 0));
        show("gdt", gdt);
        gdt.getDrawView().findViewById(R.id.tv_video_ad_action).performClick();
        UnionDrawVideoAd adx = new UnionDrawVideoAdImpl(new LiquidDrawVideoAd(app, "adx-1", "Adx draw", 2),
                adInfo("adx"), new UnionAdSlot("feed", 0));
        show("adx", adx);
        adx.render();
        // Three seconds of looper time after render; callbacks that come due in that span print
        // under the adx label.
        idle(3000);
        // The facts are read before release, which is the last call made on the tt ad.
        print("tt facts", tt.getId() + " " + tt.getTitle() + " " + tt.getVideoDuration() + "s cpm " + tt.getCpm()
                + " " + tt.getSource() + " valid " + tt.isValid() + " cached " + tt.getCacheTime() + "s");
        tt.release();

        // Splash waterfall with two So entries, gdt and ks, and a 3000 ms timeout, started with
        // loadAd("gdt").
        new SplashWaterfall(new UnionAdSlot("open", 0), new ArrayList<>(Arrays.asList(
                new AdSetting.Data.As.Wf.So("gdt", "", 1, 60000, "8.5"),
                new AdSetting.Data.As.Wf.So("ks", "ks-open-1", 2, 60000, "6.0"))),
                new UnionSplashAd.UnionSplashAdListener() {
                    @Override
                    public void onLoad(UnionSplashAd ad) {
                        print("splash", "loaded from " + ad.getSource());
                    }

                    @Override
                    public void onError(int code, String msg) {
                        print("splash", "error " + code + " " + msg);
                    }
                }, 3000).loadAd("gdt");
        // Lets callbacks due on the main looper within one second run before the reward waterfall
        // starts.
        idle(1000);
        // The listener goes into the holder before the waterfall is built; sdkName is left null
        // here.
        RewardVideoListenerHolder holder = new RewardVideoListenerHolder();
        holder.listener = new UnionRewardVideoAd.UnionRewardVideoAdListener() {
            @Override
            public void onLoad(UnionRewardVideoAd ad) {
                print("reward", "loaded from " + ad.getSource());
            }

            @Override
            public void onError(int code, String msg) {
                print("reward", "error " + code + " " + msg);
            }
        };
        RewardVideoWaterfall reward = new RewardVideoWaterfall(new UnionAdSlot("reward", 0), holder, "tt");
        // The fallback list comes from the backup.tt setting; the second argument is null.
        reward.setFallback(AdTool.getAdTool().getAdxManager().getBackupSdkList("tt"), null);
        reward.loadAd("tt");
        idle(1000);
        // Interaction waterfall for the popup slot, for which the settings name only a gdt unit;
        // it is started with tt.
        new InteractionWaterfall(new UnionAdSlot("popup", 0), new UnionInteractionAd.UnionInteractionAdListener() {
            @Override
            public void onLoad(UnionInteractionAd ad) {
                print("interaction", "loaded from " + ad.getSource());
            }

            @Override
            public void onError(int code, String msg) {
                print("interaction", "error " + code + " " + msg);
            }
        }).loadAd("tt");
        idle(1000);
    }

    /**
     * Builds the same AdInfo for every source except id, title and source: cpm 12.5 and duration
     * 3000 ms (3 s). validTime stays 0, so the default validity holds, and wfSort and iconUrl stay
     * null.
     */
    private static AdInfo adInfo(String source) {
        AdInfo info = new AdInfo();
        info.id = source + "-ad";
        info.title = source + " ad";
        info.cpm = "12.5";
        info.source = source;
        info.appName = "Demo app";
        info.apkPath = "/sdcard/Download/demo.apk";
        info.duration = 3000;
        return info;
    }

    /**
     * Shows the ad alone on the screen for two seconds of its video.
     */
    private void show(final String label, UnionDrawVideoAd ad) {
        // All three listeners are set before the view goes on screen and time moves, so events
        // from the two seconds of showing print with the label.
        ad.setVideoListener(new UnionDrawVideoAd.VideoListener() {
            @Override
            public void onVideoLoad() {
                print(label, "video loaded");
            }

            @Override
            public void onVideoError(int errorCode, int extraCode) {
                print(label, "video error " + errorCode + ":" + extraCode);
            }

            @Override
            public void onVideoAdStartPlay() {
                print(label, "video started");
            }

            @Override
            public void onVideoAdPaused() {
                print(label, "video paused");
            }

            @Override
            public void onVideoAdComplete() {
                print(label, "video complete");
            }

            @Override
            public void onVideoAdContinuePlay() {
                print(label, "video continues");
            }

            @Override
            public void onProgressUpdate(long current, long duration) {
                print(label, "progress " + current + "/" + duration);
            }
        });
        ad.setCustomItemClickListener(new UnionDrawVideoAd.CustomItemClickListener() {
            @Override
            public void onCancel() {
                print(label, "download cancelled");
            }

            @Override
            public void onDownload() {
                print(label, "download confirmed");
            }

            @Override
            public void onTitleClick(int type) {
                print(label, "title tapped, type " + type);
            }
        });
        ad.setInteractionListener(new UnionDrawVideoAd.InteractionListener() {
            @Override
            public void onAdClick(View view, int type) {
                print(label, "clicked");
            }

            @Override
            public void onAdShow(View view, int type) {
                print(label, "shown");
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                print(label, "render failed " + code + " " + msg);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                print(label, "rendered " + width + "x" + height);
            }
        });
        // Keeps one ad view attached at a time; the previous ad's view is detached, not released.
        screen.removeAllViews();
        screen.addView(ad.getDrawView());
        idle(2000);
    }

    /**
     * Moves the main looper's clock forward by ms and runs the tasks that come due; for example,
     * idle(400) runs anything posted with a delay of up to 400 ms.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static void print(String label, String what) {
        System.out.println(label + ": " + what);
    }
}
