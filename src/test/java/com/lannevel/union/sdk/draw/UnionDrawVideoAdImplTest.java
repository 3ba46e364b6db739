/*
 * Exercises UnionDrawVideoAdImpl with tt, gdt, ks and adx ad objects built in the test. Each test
 * wraps one ad with an AdInfo and a slot scene, usually attaches its view with the shared recorder
 * as listener, and steps the main looper clock. It then checks the listener event order, view
 * texts, visibility and translation, and the events reported to the tracker. Scene numbers pick
 * the layout and behaviour, and download flows end by checking the installer intent.
 */
package com.lannevel.union.sdk.draw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.kwad.sdk.api.KsDrawAd;
import com.lannevel.adx.sdk.LiquidDrawVideoAd;
import com.lannevel.union.sdk.AdTestBase;
import com.lannevel.union.sdk.R;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionDrawVideoAd;
import com.lannevel.union.sdk.utils.UIUtils;
import com.qq.e.ads.nativ.NativeUnifiedADData;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class UnionDrawVideoAdImplTest extends AdTestBase {

    /**
     * Builds a tt self-render ad titled "Game" with description "Fun" and a 15.0 video.
     * Interaction type 4 makes it a download ad whose title opens the confirm dialog; type 3 makes
     * a landing ad, which opens none.
     */
    private TTDrawFeedAd ttAd(int interactionType, String buttonText) {
        return new TTDrawFeedAd(app, "Game", "Fun", null, null, buttonText, interactionType, 15.0);
    }

    /**
     * All listeners are set before attaching. The express and ks tests show that the render
     * callback arrives even without attaching, while show and playback follow addView.
     */
    private UnionDrawVideoAd shown(UnionDrawVideoAd ad) {
        ad.setVideoListener(recorder);
        ad.setCustomItemClickListener(recorder);
        ad.setInteractionListener(recorder);
        screen.addView(ad.getDrawView());
        return ad;
    }

    private static View view(UnionDrawVideoAd ad, int id) {
        return ad.getDrawView().findViewById(id);
    }

    private static String text(UnionDrawVideoAd ad, int id) {
        return ((TextView) view(ad, id)).getText().toString();
    }

    /**
     * Express, ks and adx ads report the screen size in dp when rendering, compared after
     * truncation to int; self-render ads report 0x0.
     */
    private String screenSize() {
        return "render " + (int) UIUtils.getScreenWidthDp(app) + "x" + (int) UIUtils.getHeight(app);
    }

    /**
     * The installer must be a VIEW intent on a content URI built from the provider authority plus
     * AdInfo.apkPath, with read permission granted; the mask isolates that one flag.
     */
    private void assertInstallerStarted() {
        Intent installer = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("content://com.lannevel.union.sdk.apk/data/demo.apk", installer.getData().toString());
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION,
                installer.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
    }

    /**
     * After one second of a 15000 ms video the countdown reads 14s (15000 - 1000 = 14000 ms) and
     * progress has fired once, at 1000. The title click then goes through the dialog: download
     * dismisses it and leads to click, download start and finish, and the installer.
     */
    @Test
    public void ttSelfRenderScene1ShowsCountsDownAndDownloadsThroughTheDialog() {
        UnionDrawVideoAd ad = shown(new UnionDrawVideoAdImpl(ttAd(4, "下载"), adInfo("tt", 15000),
                new UnionAdSlot("feed", 1)));
        idle(1000);
        assertEquals(Arrays.asList("render 0x0", "show", "load", "start", "progress 1000"), events);
        assertEquals("Game", text(ad, R.id.ad_title));
        assertEquals(app.getString(R.string.feed_ad_action_download), text(ad, R.id.ad_action));
        assertEquals(app.getString(R.string.ad_draw_reward_desc), text(ad, R.id.tv_ad_desc));
        assertEquals("14s", text(ad, R.id.ad_video_time));
        assertEquals(Arrays.asList("show", "expose"), reported());
        assertTrue(logs("AD_NETWORK").get(0).startsWith("tt draw appId=tt-app unitId=tt-draw"));
        assertTrue(logs("UAD_LOG").contains("广告位 feed 预加载 tt:tt-draw#1"));

        events.clear();
        // The title callback carries the interaction type, 4, and comes before the click.
        view(ad, R.id.layoutTitle).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Demo", ((TextView) dialog.findViewById(R.id.tv_dialog_app_name)).getText().toString());
        dialog.findViewById(R.id.btn_dialog_download).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(Arrays.asList("title 4", "click", "download"), events);
        assertEquals(Arrays.asList("show", "expose", "click", "download_start", "download_finish"), reported());
        assertInstallerStarted();
    }

    /**
     * In scene 3 the info block is still GONE at 3400 ms and VISIBLE by 3600 ms. A landing ad's
     * title click goes straight to click, with getLatestDialog still null.
     */
    @Test
    public void ttScene3SlidesTheInfoInAfterTheShowAndLandingTitleIsAClick() {
        UnionDrawVideoAd ad = shown(new UnionDrawVideoAdImpl(ttAd(3, "看看"), adInfo("tt", 15000),
                new UnionAdSlot("feed", 3)));
        assertEquals(View.GONE, view(ad, R.id.adInfoContainer).getVisibility());
        assertEquals(View.GONE, view(ad, R.id.ad_video_time).getVisibility());
        assertEquals(app.getString(R.string.feed_ad_action_landing), text(ad, R.id.ad_action));
        assertEquals("Game", text(ad, R.id.tv_ad_desc));
        idle(3400);
        assertEquals(View.GONE, view(ad, R.id.adInfoContainer).getVisibility());
        idle(200);
        assertEquals(View.VISIBLE, view(ad, R.id.adInfoContainer).getVisibility());

        view(ad, R.id.layoutTitle).performClick();
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(events.contains("click"));
    }

    /**
     * Scene 0 fills the detail block: the description gets " ad" plus a single ImageSpan, both
     * action views show the button text with " >", and the progress max is 15000.
     */
    @Test
    public void ttScene0FillsTheDetailAndRenderSlidesTheCardInAndCloseOut() {
        UnionDrawVideoAd ad = shown(new UnionDrawVideoAdImpl(ttAd(3, app.getString(R.string.view_detail)),
                adInfo("tt", 15000), new UnionAdSlot("feed", 0)));
        assertEquals("Game", text(ad, R.id.user_nick_name));
        assertEquals("Game", text(ad, R.id.tv_app_name));
        assertEquals("Fun", text(ad, R.id.tv_app_desc));
        assertEquals("Fun ad", text(ad, R.id.tv_desc));
        Spanned desc = (Spanned) ((TextView) view(ad, R.id.tv_desc)).getText();
        assertEquals(1, desc.getSpans(0, desc.length(), ImageSpan.class).length);
        assertEquals("查看详情 >", text(ad, R.id.btn_video_ad_action));
        assertEquals("查看详情 >", text(ad, R.id.tv_video_ad_action));
        assertEquals(15000, ((ProgressBar) view(ad, R.id.pb_ad)).getMax());

        View card = view(ad, R.id.rl_ad_detail_card);
        View detail = view(ad, R.id.ll_ad_detail);
        View button = view(ad, R.id.btn_video_ad_action);
        // Render starts the slide, with the card hidden at -1000. After 700 ms the detail block is
        // out at -1000 and the card is in at 0, and by 5700 ms the action button is shown and
        // selected. Close reverses the slide within another 700 ms.
        ad.render();
        assertEquals(View.GONE, card.getVisibility());
        assertEquals(View.GONE, button.getVisibility());
        assertEquals(-1000f, card.getTranslationX(), 0);
        idle(700);
        assertEquals(-1000f, detail.getTranslationX(), 0);
        assertEquals(View.VISIBLE, card.getVisibility());
        assertEquals(0f, card.getTranslationX(), 0);
        idle(5000);
        assertEquals(View.VISIBLE, button.getVisibility());
        assertTrue(button.isSelected());

        view(ad, R.id.iv_close).performClick();
        idle(700);
        assertEquals(-1000f, card.getTranslationX(), 0);
        assertEquals(0f, detail.getTranslationX(), 0);
    }

    /**
     * A type 4 express ad with a two-second video gives progress at 1000 and 2000, then complete.
     * A click on its view is a download, reported through start and finish, and ends at the
     * installer.
     */
    @Test
    public void ttExpressRendersForwardsEventsAndInstallsItsDownload() {
        UnionDrawVideoAd ad = new UnionDrawVideoAdImpl(new TTNativeExpressAd(app, "Express", 4, 2.0),
                adInfo("tt", 2000), new UnionAdSlot("feed", 0));
        ad.setVideoListener(recorder);
        ad.setInteractionListener(recorder);
        assertEquals(Arrays.asList(screenSize()), events);
        screen.addView(ad.getDrawView());
        idle(2000);
        ad.getDrawView().performClick();
        assertEquals(Arrays.asList(screenSize(), "show", "load", "start", "progress 1000", "progress 2000",
                "complete", "click"), events);
        assertEquals(Arrays.asList("show", "expose", "video_complete", "click", "download_start",
                "download_finish"), reported());
        assertInstallerStarted();
    }

    /**
     * Detaching the ks view after one second and attaching it again gives pause and continue, and
     * the pause is tracked as video_pause.
     */
    @Test
    public void ksRendersAtOnceAndForwardsShowClickPauseAndContinue() {
        UnionDrawVideoAd ad = new UnionDrawVideoAdImpl(new KsDrawAd("Ks", 3000), adInfo("ks", 3000), 2,
                new UnionAdSlot("feed", 2));
        ad.setVideoListener(recorder);
        ad.setInteractionListener(recorder);
        assertEquals(Arrays.asList(screenSize()), events);
        screen.addView(ad.getDrawView());
        idle(1000);
        screen.removeAllViews();
        screen.addView(ad.getDrawView());
        idle(2000);
        ad.getDrawView().performClick();
        assertEquals(Arrays.asList(screenSize(), "show", "start", "pause", "continue", "complete", "click"), events);
        assertEquals(Arrays.asList("show", "expose", "video_pause", "video_complete", "click"), reported());
    }

    /**
     * With no app name on the gdt ad, the card falls back to AdInfo.appName "Demo". Clicking the
     * action after the video completes changes its text, and close hides the card.
     */
    @Test
    public void gdtScene0ShowsTheCardWithTheAppNameFallbackAndStatusTexts() {
        UnionDrawVideoAd ad = shown(new UnionDrawVideoAdImpl(new NativeUnifiedADData("Gdt", null, null, true, 2000),
                adInfo("gdt", 2000), 0, new UnionAdSlot("feed", 0)));
        assertEquals(View.VISIBLE, view(ad, R.id.rl_ad_detail_card).getVisibility());
        assertEquals(View.GONE, view(ad, R.id.adInfoContainer).getVisibility());
        assertEquals("Demo", text(ad, R.id.tv_app_name));
        assertEquals("Gdt", text(ad, R.id.tv_app_desc));
        assertEquals(app.getString(R.string.feed_ad_action_download), text(ad, R.id.tv_video_ad_action));
        idle(2000);
        view(ad, R.id.tv_video_ad_action).performClick();
        assertEquals(Arrays.asList("render 0x0", "show", "load", "start", "complete", "click"), events);
        assertEquals("安装", text(ad, R.id.tv_video_ad_action));
        assertEquals(Arrays.asList("show", "expose", "video_complete", "click"), reported());
        view(ad, R.id.iv_close).performClick();
        assertEquals(View.GONE, view(ad, R.id.rl_ad_detail_card).getVisibility());
    }

    /**
     * The countdown reads 13s after 2000 ms and stays 13s through 3000 ms detached, then moves
     * once reattached. Cancelling the title dialog gives "title 2" and cancel but no click, and
     * the action click sets the action text twice, in the order checked.
     */
    @Test
    public void gdtScene1CountsDownPausesWithTheVideoAndAppAdTitleAsksFirst() {
        UnionDrawVideoAd ad = shown(new UnionDrawVideoAdImpl(new NativeUnifiedADData("Gdt", "icon", "App", true, 15000),
                adInfo("gdt", 15000), 1, new UnionAdSlot("feed", 1)));
        final List<String> actionTexts = new ArrayList<>();
        ((TextView) view(ad, R.id.ad_action)).addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                actionTexts.add(s.toString());
            }
        });
        idle(2000);
        assertEquals("13s", text(ad, R.id.ad_video_time));
        screen.removeAllViews();
        idle(3000);
        assertEquals("13s", text(ad, R.id.ad_video_time));
        screen.addView(ad.getDrawView());
        idle(3000);
        assertFalse("13s".equals(text(ad, R.id.ad_video_time)));

        view(ad, R.id.layoutTitle).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_cancel).performClick();
        assertTrue(events.containsAll(Arrays.asList("pause", "continue", "title 2", "cancel")));
        assertFalse(events.contains("click"));
        view(ad, R.id.layoutAction).performClick();
        assertEquals(Arrays.asList("下载50%", "安装"), actionTexts);
    }

    /**
     * The draw view is the adx ad's own view. Render only posts the video start, so SDK_AD stays
     * empty until the looper runs the posted task.
     */
    @Test
    public void adxRenderReachesTheListenerAndRenderStartsItsVideo() {
        LiquidDrawVideoAd adx = new LiquidDrawVideoAd(app, "adx-9", "Adx", 2);
        UnionDrawVideoAd ad = new UnionDrawVideoAdImpl(adx, adInfo("adx", 0), new UnionAdSlot("feed", 0));
        ad.setInteractionListener(recorder);
        assertEquals(Arrays.asList(screenSize()), events);
        assertEquals(adx.getView(), ad.getDrawView());
        ad.render();
        assertTrue(logs("SDK_AD").isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("LiquidDrawVideoAd video starts"), logs("SDK_AD"));
    }

    /**
     * Without AdInfo the getters fall back to "0" cpm, -1 proType, empty id and wfSort, null
     * source() and 0 duration, even though the tt ad carries 15.0. After setAdInfo they read
     * AdInfo, with 15000 ms giving 15.0. An adx ad keeps its own id, title and duration, and
     * getSource names the wrapped network while source() returns AdInfo.source.
     */
    @Test
    public void factsFollowTheSourceAndAdInfo() {
        AdInfo info = adInfo("tt", 15000);
        info.proType = 2;
        info.wfSort = "3";
        UnionDrawVideoAd tt = new UnionDrawVideoAdImpl(ttAd(3, ""), null, new UnionAdSlot("feed", 1));
        assertEquals("0", tt.getCpm());
        assertEquals(-1, tt.getProType());
        assertEquals("", tt.getWfSort());
        assertEquals("", tt.getId());
        assertNull(tt.source());
        assertEquals(0.0, tt.getVideoDuration(), 0);
        tt.setAdInfo(info);
        assertEquals(Arrays.asList("tt-id", "tt-title", "9.5", "tt", "tt", "3"),
                Arrays.asList(tt.getId(), tt.getTitle(), tt.getCpm(), tt.getSource(), tt.source(), tt.getWfSort()));
        assertEquals(15.0, tt.getVideoDuration(), 0);
        assertEquals(2, tt.getProType());

        UnionDrawVideoAd adx = new UnionDrawVideoAdImpl(new LiquidDrawVideoAd(app, "adx-9", "Adx", 2), info,
                new UnionAdSlot("feed", 0));
        assertEquals(Arrays.asList("adx-9", "Adx", "adx", "tt"),
                Arrays.asList(adx.getId(), adx.getTitle(), adx.getSource(), adx.source()));
        assertEquals(2.0, adx.getVideoDuration(), 0);
        assertEquals("ks", new UnionDrawVideoAdImpl(new KsDrawAd("Ks", 0), info, 0, null).getSource());
        assertEquals("gdt", new UnionDrawVideoAdImpl(new NativeUnifiedADData("G", null, null, false, 0), info, 0,
                null).getSource());
    }

    /**
     * Instrumenting the package lets the ad read Robolectric's clock.
     */
    @Test
    @Config(instrumentedPackages = "com.lannevel.union.sdk.draw")
    public void validityEndsAtValidTimeOrTwentyMinutes() {
        // validTime 1000 keeps the ad valid at 999 ms and invalid at 1000. Without AdInfo the
        // limit is twenty minutes: at 59999 ms getCacheTime reads "59" in whole seconds, at
        // 1199999 ms the ad is still valid, and at 1200000 it is not.
        AdInfo info = adInfo("tt", 15000);
        info.validTime = 1000;
        UnionDrawVideoAd shortLived = new UnionDrawVideoAdImpl(ttAd(3, ""), info, new UnionAdSlot("feed", 1));
        UnionDrawVideoAd byDefault = new UnionDrawVideoAdImpl(ttAd(3, ""), null, new UnionAdSlot("feed", 1));
        idle(999);
        assertTrue(shortLived.isValid());
        idle(1);
        assertFalse(shortLived.isValid());
        idle(58999);
        assertEquals("59", byDefault.getCacheTime());
        idle(20 * 60 * 1000 - 60000);
        assertTrue(byDefault.isValid());
        idle(1);
        assertFalse(byDefault.isValid());
    }

    /**
     * After release the countdown stays at 14s through three more seconds and getDrawView returns
     * null. Clicks on the old views, or on an express view attached afterwards, reach no listener.
     */
    @Test
    public void releaseStopsEveryCallbackAndTheCountdown() {
        UnionDrawVideoAd ad = shown(new UnionDrawVideoAdImpl(ttAd(3, ""), adInfo("tt", 15000),
                new UnionAdSlot("feed", 1)));
        UnionDrawVideoAd express = new UnionDrawVideoAdImpl(new TTNativeExpressAd(app, "E", 3, 5.0),
                adInfo("tt", 5000), new UnionAdSlot("feed", 0));
        express.setInteractionListener(recorder);
        View expressView = express.getDrawView();
        idle(1000);
        TextView time = (TextView) view(ad, R.id.ad_video_time);
        ad.release();
        express.release();
        events.clear();
        idle(3000);
        time.performClick();
        ((View) time.getParent()).performClick();
        screen.addView(expressView);
        expressView.performClick();
        assertEquals("14s", time.getText().toString());
        assertNull(ad.getDrawView());
        assertTrue(events.isEmpty());
    }

    /**
     * Release right after render must also cancel the pending steps: five seconds later the button
     * is still GONE and unselected.
     */
    @Test
    public void releaseDuringTheDetailAnimationStopsItAndItsDelayedSteps() {
        UnionDrawVideoAd ad = shown(new UnionDrawVideoAdImpl(ttAd(3, ""), adInfo("tt", 15000),
                new UnionAdSlot("feed", 0)));
        View button = view(ad, R.id.btn_video_ad_action);
        ad.render();
        ad.release();
        idle(5000);
        assertEquals(View.GONE, button.getVisibility());
        assertFalse(button.isSelected());
    }

    /**
     * After destroy neither video plays on, and resume on the destroyed gdt ad does not restart
     * it.
     */
    @Test
    public void destroyStopsTheTtAndGdtVideos() {
        UnionDrawVideoAd tt = shown(new UnionDrawVideoAdImpl(ttAd(3, ""), adInfo("tt", 15000),
                new UnionAdSlot("feed", 0)));
        UnionDrawVideoAd gdt = new UnionDrawVideoAdImpl(new NativeUnifiedADData("G", null, null, false, 15000),
                adInfo("gdt", 15000), 2, new UnionAdSlot("feed", 2));
        gdt.setVideoListener(recorder);
        gdt.setInteractionListener(recorder);
        screen.addView(gdt.getDrawView());
        tt.destroy();
        gdt.destroy();
        gdt.resume();
        events.clear();
        idle(5000);
        assertTrue(events.isEmpty());
    }

    /**
     * A tt ad with zero duration and no video fails at show with video error 404, and the third
     * tracked event is video_error carrying AdInfo.info and source.
     */
    @Test
    public void anAdWithoutVideoReportsAVideoError() {
        AdInfo info = adInfo("tt", 0);
        info.info = "creative-7";
        shown(new UnionDrawVideoAdImpl(new TTDrawFeedAd(app, "Still", "", null, null, "", 3, 0), info,
                new UnionAdSlot("feed", 0)));
        assertEquals(Arrays.asList("render 0x0", "show", "videoError 404"), events);
        assertEquals("video_error {info=creative-7, source=tt, code=60009, msg=404:0}", logs("UAD_TRACK").get(2));
    }

    /**
     * Without AdInfo the download is still reported in full, but no installer activity starts.
     */
    @Test
    public void aDownloadWithoutAdInfoIsReportedButNotInstalled() {
        UnionDrawVideoAd ad = new UnionDrawVideoAdImpl(new TTNativeExpressAd(app, "E", 4, 5.0), null,
                new UnionAdSlot("feed", 0));
        ad.setInteractionListener(recorder);
        ad.getDrawView().performClick();
        assertEquals(Arrays.asList("click", "download_start", "download_finish"), reported());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
