/*
 * Wraps one draw-style video ad behind the UnionDrawVideoAd interface, with a constructor for each
 * SDK ad type and a source tag of "tt", "ks", "gdt" or "adx" that picks the branch in most
 * methods. setInteractionListener does the real work: it builds or renders the view, binds click
 * targets and registers show, click, video and download callbacks, which forward to the caller's
 * listeners and to AdReporter. getDrawView then hands back the result. render starts adx playback
 * or the detail-card animation of the tt layout with the card, so for that layout
 * setInteractionListener must run first. Video start, pause and resume callbacks drive a seconds
 * label through the shared countDownTimer and remainingTime, started only in scene 1. release
 * stops timers, animations and pending handler steps, then drops SDK objects, view holders and
 * listeners.
 */
package com.lannevel.union.sdk.draw;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.kwad.sdk.api.KsDrawAd;
import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.LiquidDrawVideoAd;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.R;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionDrawVideoAd;
import com.lannevel.union.sdk.install.AdInstaller;
import com.lannevel.union.sdk.preload.AdPreloader;
import com.lannevel.union.sdk.report.AdReporter;
import com.lannevel.union.sdk.ui.DrawVideoAdViewHolder;
import com.lannevel.union.sdk.ui.GDTDrawVideoAdViewHolder;
import com.lannevel.union.sdk.ui.KSDrawVideoAdViewHolder;
import com.lannevel.union.sdk.ui.TTDrawVideoAdViewHolder;
import com.lannevel.union.sdk.ui.UnionSDKDialog;
import com.lannevel.union.sdk.utils.UIUtils;
import com.lannevel.union.sdk.utils.UnionActivityUtils;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

public final class UnionDrawVideoAdImpl implements UnionDrawVideoAd {
    /**
     * Metadata behind the reports, labels and getters. Callbacks read this field when they fire
     * rather than a copy, so a later setAdInfo changes what subsequent reports carry.
     */
    AdInfo adInfo;
    /**
     * Branch selector for the getters, setInteractionListener and render. It keeps its default
     * "tt" in both TT constructors; the others set "ks", "adx" or "gdt".
     */
    private String source = "tt";
    private TTDrawFeedAd ttDrawAd;
    /**
     * Stored by the first setInteractionListener call only; show, click and render callbacks
     * null-check it before forwarding.
     */
    UnionDrawVideoAd.InteractionListener interactionListener;
    /**
     * Receives video load, start, pause, resume, progress, completion and error events from
     * whichever SDK branch is active.
     */
    UnionDrawVideoAd.VideoListener videoListener;
    /**
     * Told about title clicks and about the cancel or download choice made in the download
     * confirmation dialog.
     */
    UnionDrawVideoAd.CustomItemClickListener customItemClickListener;
    private LiquidDrawVideoAd adxDrawAd;
    private NativeUnifiedADData gdtNativeAd;
    /**
     * Wall-clock ms of the latest video start. A pause reports now minus this value, then resets
     * it to 0. Example: start at 10,000 and pause at 14,500 reports 4,500 ms of play.
     */
    long videoStartTime = 0;
    private KsDrawAd ksDrawAd;
    /**
     * Views of the tt layout with the detail card, built only in scenes other than 1, 2 and 3;
     * render() drives its animation.
     */
    DrawVideoAdViewHolder adViewHolder;
    /**
     * Views of the gdt layout, built in createGdtView and used later by the media and status
     * callbacks to update labels.
     */
    private GDTDrawVideoAdViewHolder gdtViewHolder;
    /**
     * View built in setInteractionListener for tt self-rendered and gdt ads; getDrawView returns
     * it for those two cases and it is null before that call.
     */
    private View drawView;
    private TTNativeExpressAd ttExpressAd;
    /**
     * Views of the compact tt layout used in scenes 1 to 3, including the time label the countdown
     * writes to.
     */
    TTDrawVideoAdViewHolder ttViewHolder;
    /**
     * Layout and countdown variant. Scenes 1 to 3 get the compact tt layout, scene 1 adds the
     * countdown and reward text, scene 3 slides the info panel in after exposure, and scene 0
     * shows the gdt detail card.
     */
    int scene;
    /**
     * Label target of the ks countdown ticks.
     */
    KSDrawVideoAdViewHolder ksViewHolder;
    /**
     * Set at construction; isValid and getCacheTime measure the ad's age from it.
     */
    private long createTime = 0;
    /**
     * Animator of the detail row started by render(); a running one is cancelled before a new one
     * starts and again in release().
     */
    private Animator detailAnimator;
    /**
     * Runs the detail animation's delayed steps; release() removes those still pending.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * This ad's own countdown: starting a new one replaces it, and release() stops it.
     */
    CountDownTimer countDownTimer;
    /**
     * Milliseconds still left on the countdown, lowered by 1000 on each tick and used as the
     * length of the timer rebuilt on resume. Example: a 15,000 ms ad paused after five ticks
     * leaves 10,000, so resume counts down from about 10 s.
     */
    long remainingTime;
    /**
     * Multiplies dp by display density and adds 0.5 before truncating, so positive results round
     * half up: 10 dp at density 1.75 is 17.5, plus 0.5 gives 18; 28 dp at density 2.0 gives 56.
     */
    private static int dp2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 头条 Draw 自渲染广告
     */
    public UnionDrawVideoAdImpl(TTDrawFeedAd ttDrawAd, AdInfo adInfo, UnionAdSlot unionAdSlot) {
        // Creation time starts the validity clock, and the scene comes from the slot because this
        // path chooses between the compact and detail-card layouts.
        this.ttDrawAd = ttDrawAd;
        this.adInfo = adInfo;
        this.createTime = System.currentTimeMillis();
        adSlot = unionAdSlot;
        scene = unionAdSlot.getScene();
    }

    /**
     * 头条 Draw 模版渲染广告
     */
    public UnionDrawVideoAdImpl(TTNativeExpressAd ttExpressAd, AdInfo adInfo, UnionAdSlot unionAdSlot) {
        // The template branch never reads scene, so this constructor takes only the ad, its
        // metadata and the slot.
        this.ttExpressAd = ttExpressAd;
        this.adInfo = adInfo;
        this.createTime = System.currentTimeMillis();
        adSlot = unionAdSlot;
    }

    /**
     * Slot this ad was loaded for; each show or exposure callback passes it to
     * AdPreloader.preloadDrawAdWf.
     */
    UnionAdSlot adSlot;

    /**
     * ks
     */
    public UnionDrawVideoAdImpl(KsDrawAd ksDrawAd, AdInfo adInfo, int scene, UnionAdSlot unionAdSlot) {
        // The ks path keeps the scene passed in, which gates its countdown.
        this.source = "ks";
        this.ksDrawAd = ksDrawAd;
        this.adInfo = adInfo;
        this.scene = scene;
        this.createTime = System.currentTimeMillis();
        adSlot = unionAdSlot;
    }

    /**
     * adx 渲染
     */
    public UnionDrawVideoAdImpl(LiquidDrawVideoAd drawAd, AdInfo adInfo, UnionAdSlot unionAdSlot) {
        // adx ads answer getId, getTitle and getVideoDuration from this SDK object rather than
        // from adInfo.
        this.source = "adx";
        this.adxDrawAd = drawAd;
        this.adInfo = adInfo;
        this.createTime = System.currentTimeMillis();
        adSlot = unionAdSlot;
    }


    public UnionDrawVideoAdImpl(NativeUnifiedADData ad, AdInfo adInfo, int scene, UnionAdSlot unionAdSlot) {
        // The gdt view is built later by createGdtView, which reads the scene set here.
        this.source = "gdt";
        this.gdtNativeAd = ad;
        this.adInfo = adInfo;
        this.scene = scene;
        adSlot = unionAdSlot;
        this.createTime = System.currentTimeMillis();
    }


    @Override
    public AdInfo getAdInfo() {
        return this.adInfo;
    }

    @Override
    public String getSource() {
        return this.source;
    }

    @Override
    public String getCpm() {
        // Falls back to the string "0" when no adInfo is set.
        if (adInfo != null) {
            return adInfo.cpm;
        }
        return "0";
    }

    @Override
    public String getId() {
        // adx reads the id from its SDK object; tt, ks and gdt return adInfo.id. A missing SDK
        // object or adInfo gives an empty string.
        if ("adx".equalsIgnoreCase(this.source) && this.adxDrawAd != null) {
            return this.adxDrawAd.getId();
        } else if ("tt".equalsIgnoreCase(this.source) && this.adInfo != null) {
            return this.adInfo.id;
        }else if ("ks".equalsIgnoreCase(this.source) && this.adInfo != null) {
            return this.adInfo.id;
        }else if ("gdt".equalsIgnoreCase(this.source) && this.adInfo != null) {
            return this.adInfo.id;
        }
        return "";
    }

    @Override
    public String getTitle() {
        // Same lookup as getId: adx asks its SDK object, the other tags read adInfo.title, and
        // missing data gives an empty string.
        if ("adx".equalsIgnoreCase(this.source) && this.adxDrawAd != null) {
            return this.adxDrawAd.getTitle();
        } else if ("tt".equalsIgnoreCase(this.source) && this.adInfo != null) {
            return this.adInfo.title;
        }else if ("ks".equalsIgnoreCase(this.source) && this.adInfo != null) {
            return this.adInfo.title;
        }else if ("gdt".equalsIgnoreCase(this.source) && this.adInfo != null) {
            return this.adInfo.title;
        }
        return "";
    }

    @Override
    public double getVideoDuration() {
        // For tt, ks and gdt, adInfo.duration is divided by 1000.0, so 15000 yields 15.0; adx
        // returns its SDK value as it is, and missing data leaves 0.0.
        double duration = 0.0;
        if ("adx".equalsIgnoreCase(this.source) && this.adxDrawAd != null) {
            duration = this.adxDrawAd.getDuration();
        } else if ("tt".equalsIgnoreCase(this.source) && this.adInfo != null) {
            duration = this.adInfo.duration / 1000.0;
        }else if ("ks".equalsIgnoreCase(this.source) && this.adInfo != null) {
            duration = this.adInfo.duration / 1000.0;
        }else if ("gdt".equalsIgnoreCase(this.source) && this.adInfo != null) {
            duration = this.adInfo.duration / 1000.0;
        }
        return duration;
    }

    /**
     * draw 视频view
     */
    @Override
    public View getDrawView() {
        // tt self-rendered and gdt ads return drawView, which stays null until
        // setInteractionListener builds it. Template and ks ads ask their SDK for the view, ks
        // with the activity tracked by UnionActivityUtils.
        if ("adx".equalsIgnoreCase(this.source) && this.adxDrawAd != null) {
            return this.adxDrawAd.getView();
        }
        if ("tt".equalsIgnoreCase(this.source) && ttDrawAd != null) {
            return drawView;
        }
        if ("tt".equalsIgnoreCase(this.source) && ttExpressAd != null) {
            return ttExpressAd.getExpressAdView();
        }
        if ("ks".equalsIgnoreCase(this.source) && ksDrawAd != null) {
            return ksDrawAd.getDrawView(UnionActivityUtils.getInstance().getCurrentActivity());
        }
        if ("gdt".equalsIgnoreCase(this.source) && gdtNativeAd != null) {
            return drawView;
        }
        return null;
    }

    @Override
    public void setInteractionListener(UnionDrawVideoAd.InteractionListener listener) {
        // Only the first listener is kept: once one is stored, later calls return here, so views
        // are built and SDK listeners registered once.
        if (interactionListener != null) {
            return;
        }
        interactionListener = listener;
        if ("adx".equalsIgnoreCase(this.source) && this.adxDrawAd != null) {
            // Of the adx callbacks only render success is forwarded, and it goes to the listener
            // argument itself; adx shows and clicks are not reported from here.
            this.adxDrawAd.setInteractionListener(new LiquidDrawVideoAd.InteractionListener() {
                @Override
                public void onAdShow(View view, int type) {

                }

                @Override
                public void onAdClicked(View view, int type) {

                }

                @Override
                public void onRenderSuccess(View view, float width, float height) {
                    listener.onRenderSuccess(view ,width ,height);
                }

                @Override
                public void onRenderFail(View view, String msg, int code) {

                }
            });
            // The adx listener is set before render() so the render outcome reaches the callback
            // above.
            this.adxDrawAd.render();
        } else if ("tt".equalsIgnoreCase(this.source) && ttDrawAd != null) {
            View view = null;
            // 场景 1、2、3 使用头条自渲染布局，其余场景使用带详情卡片的布局
            if (scene == 1 || scene == 2 || scene ==3){
                // Compact branch: the layout is inflated without a parent using the context from
                // AdUnionTool, and the SDK's own video view is placed into video_layout at the
                // end.
                if (ttDrawAd != null) {
                    final Context context = AdUnionTool.getAdTool().getContext();
                    ttDrawAd.setCanInterruptVideoPlay(true);
                    view = LayoutInflater.from(context).inflate(R.layout.listitem_tt_ad_draw_video, null);
                    ttViewHolder = new TTDrawVideoAdViewHolder(view);
                    // Scene 3 starts with the info panel hidden; the onAdShow callback below
                    // slides it in later.
                    if (scene == 3){
                        ttViewHolder.adInfoContainer.setVisibility(View.GONE);
                    }else{
                        ttViewHolder.adInfoContainer.setVisibility(View.VISIBLE);
                    }
                    ttViewHolder.video_layout.setVisibility(View.VISIBLE);
                    View adView = ttDrawAd.getAdView();
                    ttDrawAd.setCanInterruptVideoPlay(true);
                    // The cover is loaded with Glide only when both the image object and its URL
                    // are present.
                    if (ttDrawAd.getVideoCoverImage()!=null&&ttDrawAd.getVideoCoverImage().getImageUrl() != null){
                        Glide.with(context).load(ttDrawAd.getVideoCoverImage().getImageUrl()).into(ttViewHolder.img_thumb);
                    }
                    ttViewHolder.ad_title.setText(ttDrawAd.getTitle());
                    // Interaction type 4 gets the download label and, further down, the
                    // confirmation dialog and the download listener; every other type gets the
                    // landing label.
                    ttViewHolder.ad_action.setText(ttDrawAd.getInteractionType() == 4 ? R.string.feed_ad_action_download : R.string.feed_ad_action_landing);
                    // Only scene 1 shows the time label, and only for a positive adInfo duration,
                    // because the countdown started in onVideoAdStartPlay fills it; scene 1 also
                    // shows the reward text in place of the title.
                    if (scene == 1) {
                        if (adInfo != null && adInfo.duration > 0){
                            ttViewHolder.ad_video_time.setVisibility(View.VISIBLE);
                        }else{
                            ttViewHolder.ad_video_time.setVisibility(View.GONE);
                        }
                        ttViewHolder.tv_ad_desc.setText(context.getResources().getString(R.string.ad_draw_reward_desc));
                    }else{
                        ttViewHolder.ad_video_time.setVisibility(View.GONE);
                        ttViewHolder.tv_ad_desc.setText(ttDrawAd.getTitle());
                    }

                    // clickViewList holds the views the SDK treats as ad clicks; creativeViewList
                    // is passed empty.
                    List<View> clickViewList = new ArrayList<>();
                    clickViewList.add(ttViewHolder.layout_container_ad);
                    ArrayList<View> creativeViewList = new ArrayList<>();
                    // For type 4 the title stays out of the SDK's click views and opens a
                    // confirmation dialog instead. Choosing download there clicks layoutAction,
                    // which is registered with the SDK, so the SDK handles the download.
                    if (ttDrawAd.getInteractionType() == 4) {
                        final TTDrawFeedAd drawAd = ttDrawAd;
                        ttViewHolder.layoutTitle.setOnClickListener((v) -> {
                            BLogger.d("UAD_LOG","gdtAdViewHolder.layoutTitle click");
                            Dialog dialog = UnionSDKDialog.showDownloadSureDialog(context, new UnionSDKDialog.OnDownloadDialogBtnClickListener() {
                                @Override
                                public void onCancel() {
                                    if (UnionDrawVideoAdImpl.this.customItemClickListener !=null){
                                        UnionDrawVideoAdImpl.this.customItemClickListener.onCancel();
                                    }
                                }

                                @Override
                                public void onDownload() {
                                    ttViewHolder.layoutAction.performClick();
                                    if (UnionDrawVideoAdImpl.this.customItemClickListener !=null){
                                        UnionDrawVideoAdImpl.this.customItemClickListener.onDownload();
                                    }
                                }
                            },adInfo);
                            // onTitleClick is reported whether or not the dialog can be shown.
                            if (UnionDrawVideoAdImpl.this.customItemClickListener !=null){
                                UnionDrawVideoAdImpl.this.customItemClickListener.onTitleClick(drawAd.getInteractionType());
                            }
                            // The dialog is shown only while the tracked activity exists and is
                            // neither destroyed nor finishing.
                            if (UnionActivityUtils.getInstance().getCurrentActivity() != null
                                    && !UnionActivityUtils.getInstance().getCurrentActivity().isDestroyed()
                                    && !UnionActivityUtils.getInstance().getCurrentActivity().isFinishing()) {
                                dialog.show();
                            }
                        });
                    } else {
                        clickViewList.add(ttViewHolder.layoutTitle);
                    }
                    clickViewList.add(ttViewHolder.layoutAction);
                    // Click reporting lives in onAdCreativeClick; onAdClicked is left empty.
                    ttDrawAd.registerViewForInteraction(ttViewHolder.layout_container_ad, clickViewList, creativeViewList, new TTNativeAd.AdInteractionListener() {
                        @Override
                        public void onAdClicked(View view, TTNativeAd ad) {
                        }

                        @Override
                        public void onAdCreativeClick(View view, TTNativeAd ad) {
                            AdReporter.reportClick(adInfo);
                            if (interactionListener != null) {
                                interactionListener.onAdClick(view, 0);
                            }
                        }

                        @Override
                        public void onAdShow(TTNativeAd ad) {
                            if (interactionListener != null) {
                                interactionListener.onAdShow(null, 0);
                            }
                            AdReporter.reportShow(adInfo);
                            AdReporter.reportExpose(adInfo);
                            AdPreloader.getInstance().preloadDrawAdWf(adSlot);
                            // The panel is read from ttViewHolder at show time and skipped if the
                            // holder is gone.
                            final RelativeLayout layout = UnionDrawVideoAdImpl.this.ttViewHolder != null
                                    ? UnionDrawVideoAdImpl.this.ttViewHolder.adInfoContainer : null;
                            if (layout !=null){
                                try{
                                    // In scene 3 the hidden info panel appears 3000 ms plus 500
                                    // ms, 3500 ms, after the show, sliding up over 400 ms from one
                                    // panel height below its place.
                                    if (scene == 3){
                                        layout.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (layout != null){
                                                    final TranslateAnimation animation = new TranslateAnimation(
                                                            Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                                                            Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
                                                    animation.setDuration(400);
                                                    layout.postDelayed(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            layout.setVisibility(View.VISIBLE);
                                                            layout.startAnimation(animation);
                                                        }
                                                    },500);

                                                }
                                            }
                                        },3000);
                                    }
                                }catch (Exception e){

                                }
                            }
                        }
                    });
                    ttDrawAd.setVideoAdListener(new TTFeedAd.VideoAdListener() {
                        @Override
                        public void onVideoLoad(TTFeedAd ad) {
                            if (videoListener != null) {
                                videoListener.onVideoLoad();
                            }
                        }

                        @Override
                        public void onVideoError(int errorCode, int extraCode) {
                            if (videoListener != null) {
                                videoListener.onVideoError(errorCode, extraCode);
                            }
                            // tt video errors are reported with code 60009 and a detail string
                            // errorCode:extraCode, for example "3:-1" for codes 3 and -1.
                            AdReporter.reportVideoError(adInfo.info, "tt", 60009, "" + errorCode + ":" + extraCode);
                        }

                        @Override
                        public void onVideoAdStartPlay(TTFeedAd ad) {
                            // The start time is stored before any early exit, so the pause report
                            // can measure play time.
                            videoStartTime = System.currentTimeMillis();
                            if (videoListener != null) {
                                videoListener.onVideoAdStartPlay();
                            }
                            // The countdown runs only in scene 1 with a positive duration. This
                            // ad's running timer is cancelled first, so it counts down once.
                            if (scene == 1 && adInfo != null && adInfo.duration > 0){
                                if (countDownTimer != null){
                                    countDownTimer.cancel();
                                    countDownTimer = null;
                                }
                                // The countdown runs for adInfo.duration ms with a tick every 1000
                                // ms.
                                remainingTime = (long) adInfo.duration;
                                countDownTimer = new CountDownTimer(remainingTime,1000) {
                                    @Override
                                    public void onTick(long millisUntilFinished) {
                                        try {
                                            remainingTime = remainingTime - 1000;
                                            if (millisUntilFinished < 0) {
                                                ttViewHolder.ad_video_time.setText("0s");
                                            } else {
                                                ttViewHolder.ad_video_time.setText(millisUntilFinished / 1000 + "s");
                                            }
                                        }catch (Exception e){

                                        }
                                        BLogger.d("UAD_LOG","downTime="+millisUntilFinished);
                                    }

                                    @Override
                                    public void onFinish() {

                                    }
                                };
                                countDownTimer.start();
                            }
                        }

                        @Override
                        public void onVideoAdPaused(TTFeedAd ad) {
                            // The pause report carries play time since the last start. The
                            // countdown is cancelled here, and in this tt branch the continue
                            // callback forwards the event without starting a new timer.
                            AdReporter.reportVideoPause(adInfo,System.currentTimeMillis() - videoStartTime);
                            videoStartTime = 0;
                            if (videoListener != null) {
                                videoListener.onVideoAdPaused();
                            }
                            if (countDownTimer != null){
                                countDownTimer.cancel();
                            }
                        }

                        @Override
                        public void onVideoAdComplete(TTFeedAd ad) {
                            // Completion is reported before the caller is told.
                            AdReporter.reportVideoComplete(adInfo);
                            if (videoListener != null) {
                                videoListener.onVideoAdComplete();
                            }
                        }

                        @Override
                        public void onVideoAdContinuePlay(TTFeedAd ad) {
                            if (videoListener != null) {
                                videoListener.onVideoAdContinuePlay();
                            }
                        }

                        @Override
                        public void onProgressUpdate(long current, long duration) {
                            if (videoListener != null) {
                                videoListener.onProgressUpdate(current, duration);
                            }
                        }
                    });

                    if (ttDrawAd.getInteractionType() == 4) {
                        ttDrawAd.setDownloadListener(new TTAppDownloadListener() {
                            // These flags make the start and finish reports fire once per
                            // listener, though onDownloadActive carries byte progress and can be
                            // called many times.
                            private boolean activeReported = false;
                            private boolean finishReported = false;
                            @Override
                            public void onIdle() {

                            }

                            @Override
                            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                                if (!activeReported) {
                                    Log.d("UAD_LOG", "头条Draw视频流广告(自渲染)下载开始");
                                    AdReporter.reportDownloadStart(adInfo);
                                    activeReported = true;
                                }
                            }

                            @Override
                            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

                            }

                            @Override
                            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                                // Failures are only logged; no report is sent and the once-only
                                // flags stay as they were.
                                Log.d("UAD_LOG", "头条Draw视频流广告(自渲染)下载出错");
                            }

                            @Override
                            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                                // On the first finish the finish report is sent and, when adInfo
                                // exists, AdInstaller is asked to install from adInfo.apkPath.
                                if (!finishReported){
                                    Log.d("UAD_LOG", "头条Draw视频流广告(自渲染)下载完成");
                                    AdReporter.reportDownloadFinish(adInfo);
                                    if (adInfo != null){
                                        String path = adInfo.apkPath;
                                        Log.d("UAD_LOG", "准备安装头条Draw视频流广告(自渲染) "+path);
                                        AdInstaller.install(path,adInfo);
                                    }
                                    finishReported = true;
                                }
                            }

                            @Override
                            public void onInstalled(String fileName, String appName) {

                            }
                        });
                    }
                    // The SDK's video view replaces whatever video_layout held.
                    ttViewHolder.video_layout.removeAllViews();
                    ttViewHolder.video_layout.addView(adView);
                }
            }else{
                // Detail-card branch for all other scenes: head icon, app row and a detail card
                // that render() later animates in.
                if (ttDrawAd != null) {
                    final Context context = AdUnionTool.getAdTool().getContext();
                    ttDrawAd.setCanInterruptVideoPlay(true);
                    view = LayoutInflater.from(context).inflate(R.layout.listitem_ad_draw_video, null);
                    adViewHolder = new DrawVideoAdViewHolder(view);
                    adViewHolder.video_layout.setVisibility(View.VISIBLE);
                    View adView = ttDrawAd.getAdView();
                    ttDrawAd.setCanInterruptVideoPlay(true);
                    // With an icon URL the image is loaded into both icons; without one both show
                    // the ad logo bitmap.
                    if (ttDrawAd.getIcon() != null && ttDrawAd.getIcon().getImageUrl() != null) {
                        Glide.with(context).load(ttDrawAd.getIcon().getImageUrl()).into(adViewHolder.iv_head_icon);
                        Glide.with(context).load(ttDrawAd.getIcon().getImageUrl()).into(adViewHolder.iv_app_icon);
                    } else {
                        adViewHolder.iv_head_icon.setImageBitmap(ttDrawAd.getAdLogo());
                        adViewHolder.iv_app_icon.setImageBitmap(ttDrawAd.getAdLogo());
                    }
                    if (ttDrawAd.getVideoCoverImage() != null && ttDrawAd.getVideoCoverImage().getImageUrl() != null) {
                        Glide.with(context).load(ttDrawAd.getVideoCoverImage().getImageUrl()).into(adViewHolder.img_thumb);
                    }
                    adViewHolder.user_nick_name.setText(ttDrawAd.getTitle());
                    adViewHolder.tv_app_name.setText(ttDrawAd.getTitle());
                    adViewHolder.tv_desc.setText(ttDrawAd.getDescription());
                    adViewHolder.tv_app_desc.setText(ttDrawAd.getDescription());
                    // A " ad" span is appended to the description: characters 1 to 3, the word
                    // "ad", are drawn as the logo sized 28 by 16 dp, and the leading space
                    // separates it from the text.
                    Drawable drawable = context.getResources().getDrawable(R.mipmap.draw_video_ad_logo_icon);
                    drawable.setBounds(0, 0, dp2px(context, 28), dp2px(context, 16));
                    ImageSpan span = new ImageSpan(drawable);
                    SpannableString spanStr = new SpannableString(" ad");
                    spanStr.setSpan(span, 1, 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    adViewHolder.tv_desc.append(spanStr);
                    adViewHolder.video_layout.removeAllViews();
                    adViewHolder.video_layout.addView(adView);
                    // The progress bar's maximum is the video duration times 1000, truncated to
                    // int: 15.2 gives 15200.
                    int duration = (int) (ttDrawAd.getVideoDuration() * 1000);
                    adViewHolder.pb_ad.setMax(duration);
                    // Closing slides the detail card 1000 px left over 300 ms. Only if it really
                    // reached -1000 is ll_ad_detail slid back to 0, so an interrupted slide leaves
                    // that row where it is.
                    adViewHolder.iv_close.setOnClickListener((v) -> {
                        adViewHolder.rl_ad_detail_card.animate().translationX(-1000f).setDuration(300).setListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                if (adViewHolder.rl_ad_detail_card.getTranslationX() == -1000f) {
                                    adViewHolder.ll_ad_detail.animate().translationX(0).setDuration(300).start();
                                }
                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {

                            }
                        }).start();
                    });
                    adViewHolder.tv_video_ad_action.setSelected(true);
                    // When the button text equals the view_detail string, " >" is appended to both
                    // action labels.
                    if (context.getResources().getString(R.string.view_detail).equals(ttDrawAd.getButtonText())) {
                        adViewHolder.btn_video_ad_action.setText(ttDrawAd.getButtonText() + " >");
                        adViewHolder.tv_video_ad_action.setText(ttDrawAd.getButtonText() + " >");
                    } else {
                        adViewHolder.btn_video_ad_action.setText(ttDrawAd.getButtonText());
                        adViewHolder.tv_video_ad_action.setText(ttDrawAd.getButtonText());
                    }
                    List<View> clickViewList = new ArrayList<>();
                    clickViewList.add(adViewHolder.layout_container_ad);
                    ArrayList<View> creativeViewList = new ArrayList<>();
                    // The container and both action views are click views; the title is not
                    // registered in this layout.
                    clickViewList.add(adViewHolder.btn_video_ad_action);
                    clickViewList.add(adViewHolder.tv_video_ad_action);
                    ttDrawAd.registerViewForInteraction(adViewHolder.layout_container_ad, clickViewList, creativeViewList, new TTNativeAd.AdInteractionListener() {
                        @Override
                        public void onAdClicked(View view, TTNativeAd ad) {
                        }

                        @Override
                        public void onAdCreativeClick(View view, TTNativeAd ad) {
                            AdReporter.reportClick(adInfo);
                            if (interactionListener != null) {
                                interactionListener.onAdClick(view, 0);
                            }
                        }

                        @Override
                        public void onAdShow(TTNativeAd ad) {
                            // Same show handling as the compact layout, without the delayed info
                            // panel.
                            if (interactionListener != null) {
                                interactionListener.onAdShow(null, 0);
                            }
                            AdReporter.reportShow(adInfo);
                            AdReporter.reportExpose(adInfo);
                            AdPreloader.getInstance().preloadDrawAdWf(adSlot);
                        }
                    });
                    ttDrawAd.setVideoAdListener(new TTFeedAd.VideoAdListener() {
                        @Override
                        public void onVideoLoad(TTFeedAd ad) {
                            if (videoListener != null) {
                                videoListener.onVideoLoad();
                            }
                        }

                        @Override
                        public void onVideoError(int errorCode, int extraCode) {
                            if (videoListener != null) {
                                videoListener.onVideoError(errorCode, extraCode);
                            }
                            AdReporter.reportVideoError(adInfo.info, "tt", 60009, "" + errorCode + ":" + extraCode);
                        }

                        @Override
                        public void onVideoAdStartPlay(TTFeedAd ad) {
                            // This layout has no countdown, so start and pause only time playback
                            // for the pause report.
                            videoStartTime = System.currentTimeMillis();
                            if (videoListener != null) {
                                videoListener.onVideoAdStartPlay();
                            }
                        }

                        @Override
                        public void onVideoAdPaused(TTFeedAd ad) {
                            AdReporter.reportVideoPause(adInfo,System.currentTimeMillis() - videoStartTime);
                            videoStartTime = 0;
                            if (videoListener != null) {
                                videoListener.onVideoAdPaused();
                            }
                        }


                        @Override
                        public void onVideoAdComplete(TTFeedAd ad) {
                            AdReporter.reportVideoComplete(adInfo);
                            if (videoListener != null) {
                                videoListener.onVideoAdComplete();
                            }
                        }

                        @Override
                        public void onVideoAdContinuePlay(TTFeedAd ad) {
                            if (videoListener != null) {
                                videoListener.onVideoAdContinuePlay();
                            }
                        }

                        @Override
                        public void onProgressUpdate(long current, long duration) {
                            if (videoListener != null) {
                                videoListener.onProgressUpdate(current, duration);
                            }
                        }
                    });

                    // Download reporting and install work as in the compact branch, with once-only
                    // start and finish flags.
                    if (ttDrawAd.getInteractionType() == 4) {
                        ttDrawAd.setDownloadListener(new TTAppDownloadListener() {
                            private boolean activeReported = false;
                            private boolean finishReported = false;
                            @Override
                            public void onIdle() {

                            }

                            @Override
                            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                                if (!activeReported) {
                                    Log.d("UAD_LOG", "头条Draw视频流广告(自渲染)下载开始");
                                    AdReporter.reportDownloadStart(adInfo);
                                    activeReported = true;
                                }
                            }

                            @Override
                            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

                            }

                            @Override
                            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                                Log.d("UAD_LOG", "头条Draw视频流广告(自渲染)下载出错");
                            }

                            @Override
                            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                                if (!finishReported){
                                    Log.d("UAD_LOG", "头条Draw视频流广告(自渲染)下载完成");
                                    AdReporter.reportDownloadFinish(adInfo);
                                    if (adInfo != null){
                                        String path = adInfo.apkPath;
                                        Log.d("UAD_LOG", "准备安装头条Draw视频流广告(自渲染) "+path);
                                        AdInstaller.install(path,adInfo);
                                    }
                                    finishReported = true;
                                }
                            }

                            @Override
                            public void onInstalled(String fileName, String appName) {

                            }
                        });
                    }
                }
            }

            // drawView is kept for getDrawView, and success is reported at once with width and
            // height 0 because the view was built synchronously.
            drawView = view;
            interactionListener.onRenderSuccess(drawView,0,0);
        } else if ("gdt".equalsIgnoreCase(this.source) && this.gdtNativeAd != null) {
            // gdt views are also built on this call and reported at once with zero size.
            drawView = createGdtView(gdtNativeAd);
            interactionListener.onRenderSuccess(drawView,0,0);
        } else if ("tt".equalsIgnoreCase(this.source) && ttExpressAd != null) {
            // Listeners are set before render() at the end, so its outcome reaches
            // interactionListener through onRenderSuccess or onRenderFail.
            ttExpressAd.setCanInterruptVideoPlay(true);
            ttExpressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                @Override
                public void onAdClicked(View view, int type) {
                    // Template callbacks pass the SDK's view and type through; the caller is told
                    // before the click report is sent.
                    if (interactionListener != null) {
                        interactionListener.onAdClick(view, type);
                    }
                    AdReporter.reportClick(adInfo);
                }

                @Override
                public void onAdShow(View view, int type) {
                    if (interactionListener != null) {
                        interactionListener.onAdShow(view, type);
                    }
                    AdReporter.reportShow(adInfo);
                    AdReporter.reportExpose(adInfo);
                    AdPreloader.getInstance().preloadDrawAdWf(adSlot);
                }

                @Override
                public void onRenderFail(View view, String msg, int code) {
                    if (interactionListener != null) {
                        interactionListener.onRenderFail(view, msg, code);
                    }
                }

                @Override
                public void onRenderSuccess(View view, float width, float height) {
                    if (interactionListener != null) {
                        interactionListener.onRenderSuccess(view, width, height);
                    }
                }
            });
            ttExpressAd.setVideoAdListener(new TTNativeExpressAd.ExpressVideoAdListener() {
                @Override
                public void onVideoLoad() {
                    if (videoListener != null) {
                        videoListener.onVideoLoad();
                    }
                }

                @Override
                public void onVideoError(int errorCode, int extraCode) {
                    if (videoListener != null) {
                        videoListener.onVideoError(errorCode, extraCode);
                    }
                    // Same error code and errorCode:extraCode detail format as the self-rendered
                    // path.
                    AdReporter.reportVideoError(adInfo.info, "tt", 60009, "" + errorCode + ":" + extraCode);
                }

                @Override
                public void onVideoAdStartPlay() {
                    videoStartTime = System.currentTimeMillis();
                    if (videoListener != null) {
                        videoListener.onVideoAdStartPlay();
                    }
                }

                @Override
                public void onVideoAdPaused() {
                    AdReporter.reportVideoPause(adInfo,System.currentTimeMillis() - videoStartTime);
                    videoStartTime = 0;
                    if (videoListener != null) {
                        videoListener.onVideoAdPaused();
                    }
                }

                @Override
                public void onVideoAdComplete() {
                    AdReporter.reportVideoComplete(adInfo);
                    if (videoListener != null) {
                        videoListener.onVideoAdComplete();
                    }
                }

                @Override
                public void onVideoAdContinuePlay() {
                    if (videoListener != null) {
                        videoListener.onVideoAdContinuePlay();
                    }
                }

                @Override
                public void onProgressUpdate(long current, long duration) {
                    if (videoListener != null) {
                        videoListener.onProgressUpdate(current, duration);
                    }
                }

                @Override
                public void onClickRetry() {

                }
            });
            // The template download listener follows the same once-only start and finish reporting
            // and install call as the self-rendered ones.
            if (ttExpressAd.getInteractionType() == 4) {
                ttExpressAd.setDownloadListener(new TTAppDownloadListener() {
                    private boolean activeReported = false;
                    private boolean finishReported = false;
                    @Override
                    public void onIdle() {

                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                        if (!activeReported) {
                            Log.d("UAD_LOG", "头条Draw视频流广告(模版)下载开始");
                            AdReporter.reportDownloadStart(adInfo);
                            activeReported = true;
                        }
                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                        Log.d("UAD_LOG", "头条Draw视频流广告(模版)下载出错");
                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        if (!finishReported){
                            Log.d("UAD_LOG", "头条Draw视频流广告(模版)下载完成");
                            AdReporter.reportDownloadFinish(adInfo);
                            if (adInfo != null){
                                String path = adInfo.apkPath;
                                Log.d("UAD_LOG", "准备安装头条Draw视频流广告(模版) "+path);
                                AdInstaller.install(path,adInfo);
                            }
                            finishReported = true;
                        }
                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {

                    }
                });
            }
            ttExpressAd.render();
        } else if ("ks".equalsIgnoreCase(this.source) && ksDrawAd != null){
            // ks reports success before its listeners are set, passing the SDK view with the
            // screen width in dp and the height UIUtils gives for the current activity.
            if (listener != null){
                float width = UIUtils.getScreenWidthDp(UnionActivityUtils.getInstance().getCurrentActivity());
                float height = UIUtils.getHeight(UnionActivityUtils.getInstance().getCurrentActivity());
                listener.onRenderSuccess( ksDrawAd.getDrawView(UnionActivityUtils.getInstance().getCurrentActivity()) ,width ,height);
            }
            ksDrawAd.setAdInteractionListener(new KsDrawAd.AdInteractionListener() {
                @Override
                public void onAdShow() {
                    // Show handling matches the tt path: caller, show and expose reports, then
                    // preloading for the slot.
                    if (interactionListener != null) {
                        interactionListener.onAdShow(null, 0);
                    }
                    AdReporter.reportShow(adInfo);
                    AdReporter.reportExpose(adInfo);
                    AdPreloader.getInstance().preloadDrawAdWf(adSlot);
                }

                @Override
                public void onAdClicked() {
                    if (interactionListener != null){
                        interactionListener.onAdClick(null, 0);
                    }
                    AdReporter.reportClick(adInfo);
                }

                @Override
                public void onVideoPlayStart() {
                    videoStartTime = System.currentTimeMillis();
                    if (videoListener != null) {
                        videoListener.onVideoAdStartPlay();
                    }
                    BLogger.d("UAD_LOG","onVideoPlayStart");
                    // Same scene 1 countdown as tt, writing to ksViewHolder's time label.
                    if (scene == 1 && adInfo != null && adInfo.duration > 0) {
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                            countDownTimer = null;
                        }
                        remainingTime = (long) adInfo.duration;
                        countDownTimer = new CountDownTimer(remainingTime, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                try {
                                    remainingTime = remainingTime - 1000;
                                    if (millisUntilFinished < 0) {
                                        ksViewHolder.ad_video_time.setText("0s");
                                    } else {
                                        ksViewHolder.ad_video_time.setText(millisUntilFinished / 1000 + "s");
                                    }
                                } catch (Exception e) {

                                }
                                BLogger.d("UAD_LOG", "downTime=" + millisUntilFinished);
                            }

                            @Override
                            public void onFinish() {

                            }
                        };
                        countDownTimer.start();
                    }
                }

                @Override
                public void onVideoPlayError() {
                    if (videoListener != null) {
                        // The ks error callback carries no codes, so a fixed pair is forwarded and
                        // reported in the errorCode:extraCode format.
                        videoListener.onVideoError(403, 403);
                    }
                    AdReporter.reportVideoError(adInfo.info, "ks", 60009, "" + 403 + ":" + 403);
                }

                @Override
                public void onVideoPlayEnd() {
                    // End of playback is reported as completion before the caller is told.
                    AdReporter.reportVideoComplete(adInfo);
                    if (videoListener != null) {
                        videoListener.onVideoAdComplete();
                    }
                }

                @Override
                public void onVideoPlayPause() {
                    BLogger.d("UAD_LOG","onVideoPlayPause");
                    AdReporter.reportVideoPause(adInfo,System.currentTimeMillis() - videoStartTime);
                    videoStartTime = 0;
                    if (videoListener != null) {
                        videoListener.onVideoAdPaused();
                    }
                    // Pausing cancels the countdown but keeps remainingTime for onVideoPlayResume.
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                }

                @Override
                public void onVideoPlayResume() {
                    BLogger.d("UAD_LOG","onVideoPlayResume");
                    if (videoListener != null) {
                        videoListener.onVideoAdContinuePlay();
                    }
                    // Resume builds a new timer from remainingTime only in scene 1 with time left;
                    // for example, 9000 ms left restarts a 9 s countdown.
                    if (scene == 1 && adInfo != null && remainingTime > 0) {
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                            countDownTimer = null;
                        }
                        countDownTimer = new CountDownTimer(remainingTime, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                try {
                                    remainingTime = remainingTime - 1000;
                                    if (millisUntilFinished < 0) {
                                        ksViewHolder.ad_video_time.setText("0s");
                                    } else {
                                        ksViewHolder.ad_video_time.setText(millisUntilFinished / 1000 + "s");
                                    }
                                } catch (Exception e) {

                                }
                                BLogger.d("UAD_LOG", "downTime=" + millisUntilFinished);
                            }

                            @Override
                            public void onFinish() {

                            }
                        };
                        countDownTimer.start();
                    }
                }
            });

        }
    }

    /**
     * Builds the gdt layout, binds click targets, the media view for video ads and the event
     * listener, then returns the view; a null ad gives null.
     */
    private View createGdtView(NativeUnifiedADData ad) {
        if (ad == null) {
            return null;
        }
        final Context context = AdUnionTool.getAdTool().getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.listitem_gdt_ad_draw_video, null);
        gdtViewHolder = new GDTDrawVideoAdViewHolder(view);
        try {
            // Scene 3 starts with the info panel hidden until exposure; scene 1 shows it with the
            // reward text and, for a positive duration, the time label; other scenes show the
            // title instead.
            if (scene == 3){
                gdtViewHolder.adInfoContainer.setVisibility(View.GONE);
            }
            if (scene == 1) {
                gdtViewHolder.adInfoContainer.setVisibility(View.VISIBLE);
                if (adInfo !=null && adInfo.duration > 0){
                    gdtViewHolder.ad_video_time.setVisibility(View.VISIBLE);
                }else{
                    gdtViewHolder.ad_video_time.setVisibility(View.GONE);
                }
                gdtViewHolder.tv_ad_desc.setText(context.getResources().getString(R.string.ad_draw_reward_desc));
            } else {
                gdtViewHolder.ad_video_time.setVisibility(View.GONE);
                gdtViewHolder.tv_ad_desc.setText(ad.getTitle());
            }


            List<View> clickViewList = new ArrayList<>();
            List<View> creativeViewList = new ArrayList<>();
            // Scene 0 hides the info panel and shows the detail card instead, whose close button
            // hides it again.
            if (scene == 0) {
                gdtViewHolder.adInfoContainer.setVisibility(View.GONE);
                gdtViewHolder.rl_ad_detail_card.setVisibility(View.VISIBLE);
                String appName = "";
                // The app name comes from the ad's app info and falls back to adInfo.appName when
                // that is missing or empty.
                if (ad.getAppMiitInfo() !=null){
                    appName = ad.getAppMiitInfo().getAppName();
                }
                if(TextUtils.isEmpty(appName)){
                    if (adInfo !=null){
                        appName = adInfo.appName;
                    }
                }
                gdtViewHolder.tv_app_name.setText(appName);
                gdtViewHolder.tv_app_desc.setText(ad.getTitle());
                gdtViewHolder.tv_video_ad_action.setText(ad.isAppAd() ? R.string.feed_ad_action_download : R.string.feed_ad_action_landing);
                // The icon is a creative view and the action label a click view for bindAdToView.
                creativeViewList.add(gdtViewHolder.iv_app_icon);
                clickViewList.add(gdtViewHolder.tv_video_ad_action);
                Glide.with(context).load(ad.getIconUrl()).into(gdtViewHolder.iv_app_icon);
                gdtViewHolder.iv_close.setOnClickListener((v) -> {
                    gdtViewHolder.rl_ad_detail_card.setVisibility(View.GONE);
                });
            } else {
                gdtViewHolder.ad_title.setText(ad.getTitle());
                gdtViewHolder.ad_action.setText(ad.isAppAd() ? R.string.feed_ad_action_download : R.string.feed_ad_action_landing);
                // Copies the ad's icon URL into adInfo, which the download dialog below also
                // receives.
                adInfo.iconUrl = ad.getIconUrl();
                // Non-app ads make the title a creative view; app ads open the same confirmation
                // dialog as the tt path, whose download choice clicks the registered layoutAction.
                if (!ad.isAppAd()) {
                    creativeViewList.add(gdtViewHolder.layoutTitle);
                } else {
                    gdtViewHolder.layoutTitle.setOnClickListener((v) -> {
                        Dialog dialog = UnionSDKDialog.showDownloadSureDialog(context, new UnionSDKDialog.OnDownloadDialogBtnClickListener() {
                            @Override
                            public void onCancel() {
                                if (UnionDrawVideoAdImpl.this.customItemClickListener !=null){
                                    UnionDrawVideoAdImpl.this.customItemClickListener.onCancel();
                                }
                            }

                            @Override
                            public void onDownload() {
                                gdtViewHolder.layoutAction.performClick();
                                if (UnionDrawVideoAdImpl.this.customItemClickListener !=null){
                                    UnionDrawVideoAdImpl.this.customItemClickListener.onDownload();
                                }
                            }
                        },adInfo);
                        if (UnionDrawVideoAdImpl.this.customItemClickListener !=null){
                            // Here onTitleClick gets the ad's pattern type, where the tt path
                            // passes its interaction type.
                            UnionDrawVideoAdImpl.this.customItemClickListener.onTitleClick(ad.getAdPatternType());
                        }
                        if (UnionActivityUtils.getInstance().getCurrentActivity() != null
                                && !UnionActivityUtils.getInstance().getCurrentActivity().isDestroyed()
                                && !UnionActivityUtils.getInstance().getCurrentActivity().isFinishing()) {
                            dialog.show();
                        }
                    });
                }
                clickViewList.add(gdtViewHolder.layoutAction);
            }
            // Click and creative views are bound to layout_container_ad, with null as the third
            // argument.
            ad.bindAdToView(context, gdtViewHolder.layout_container_ad, null, clickViewList, creativeViewList);
        } catch (Exception e) {
            // A failure in this block is only logged; the view is still returned and the media and
            // event listeners below are still set.
            Log.d("uad", "gdtAdViewHolder.exception=" + e.getMessage());
        }
        //如果是视频流时设置video播放
        if (ad.getAdPatternType() == 2) {
            VideoOption.Builder builder = new VideoOption.Builder();
            builder.setAutoPlayPolicy(1);
            builder.setAutoPlayMuted(false);// 自动播放时不静音
            builder.setDetailPageMuted(true);// 详情页静音
            builder.setNeedProgressBar(false);// 隐藏视频自带的进度条
            // The media listener feeds videoListener and the scene 1 countdown, as on the tt path.
            ad.bindMediaView(gdtViewHolder.video_layout, builder.build(), new NativeADMediaListener() {
                @Override
                public void onVideoInit() {
                }

                @Override
                public void onVideoLoading() {

                }

                @Override
                public void onVideoReady() {

                }

                @Override
                public void onVideoLoaded(int videoDuration) {
                    if (videoListener != null) {
                        videoListener.onVideoLoad();
                    }
                }

                @Override
                public void onVideoStop() {

                }

                @Override
                public void onVideoCompleted() {
                    AdReporter.reportVideoComplete(adInfo);
                    if (videoListener != null) {
                        videoListener.onVideoAdComplete();
                    }
                    // The countdown's onFinish does nothing, so completion is what sets the label
                    // to "0s".
                    if (gdtViewHolder.ad_video_time !=null){
                        gdtViewHolder.ad_video_time.setText("0s");
                    }
                }

                @Override
                public void onVideoError(AdError adError) {
                    if (videoListener != null) {
                        // The gdt error code fills both code arguments; the report detail is
                        // code:message.
                        videoListener.onVideoError(adError.getErrorCode(), adError.getErrorCode());
                    }
                    AdReporter.reportVideoError(adInfo.info, "gdt", 60009, adError.getErrorCode() + ":" + adError.getErrorMsg());
                }

                @Override
                public void onVideoStart() {
                    videoStartTime = System.currentTimeMillis();
                    if (videoListener != null) {
                        videoListener.onVideoAdStartPlay();
                    }
                    // Same scene 1 countdown as tt and ks, writing to gdtViewHolder's time label.
                    if (scene == 1 && adInfo != null && adInfo.duration > 0){
                        if (countDownTimer != null){
                            countDownTimer.cancel();
                            countDownTimer = null;
                        }
                        remainingTime = (long) adInfo.duration;
                        BLogger.d("UAD_LOG","onVideoStart");
                        countDownTimer = new CountDownTimer(remainingTime,1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                try {
                                    remainingTime = remainingTime - 1000;
                                    if (millisUntilFinished < 0) {
                                        gdtViewHolder.ad_video_time.setText("0s");
                                    } else {
                                        gdtViewHolder.ad_video_time.setText(millisUntilFinished / 1000 + "s");
                                    }
                                }catch (Exception e){

                                }
                                BLogger.d("UAD_LOG","downTime="+millisUntilFinished);
                            }

                            @Override
                            public void onFinish() {

                            }
                        };
                        countDownTimer.start();
                    }
                }

                @Override
                public void onVideoPause() {
                    AdReporter.reportVideoPause(adInfo,System.currentTimeMillis() - videoStartTime);
                    videoStartTime = 0;
                    if (videoListener != null) {
                        videoListener.onVideoAdPaused();
                    }
                    BLogger.d("UAD_LOG","onVideoPause");
                    // Pausing cancels the countdown but keeps remainingTime for onVideoResume.
                    if (countDownTimer != null){
                        countDownTimer.cancel();
                    }
                }

                @Override
                public void onVideoResume() {
                    if (videoListener != null) {
                        videoListener.onVideoAdContinuePlay();
                    }
                    BLogger.d("UAD_LOG","onVideoResume");
                    // Resume is not limited to scene 1 here, but remainingTime is only set by the
                    // scene 1 start branch, so in other scenes it stays 0 and no timer starts.
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                        countDownTimer = null;
                    }
                    if (remainingTime > 0){
                        countDownTimer = new CountDownTimer(remainingTime, 1000 ) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                try {
                                    remainingTime = remainingTime - 1000;
                                    if (millisUntilFinished < 0) {
                                        gdtViewHolder.ad_video_time.setText("0s");
                                    } else {
                                        gdtViewHolder.ad_video_time.setText(millisUntilFinished / 1000 + "s");
                                    }
                                }catch(Exception e){

                                }
                                BLogger.d("UAD_LOG","downTime="+millisUntilFinished);
                            }

                            @Override
                            public void onFinish() {

                            }
                        };
                        countDownTimer.start();
                    }
                }

                @Override
                public void onVideoClicked() {

                }
            });
        }
        ad.setNativeAdEventListener(new NativeADEventListener() {
            @Override
            public void onADExposed() {
                // Exposure gets the same reports, preloading and scene 3 delayed info panel as the
                // tt onAdShow.
                if (interactionListener != null) {
                    interactionListener.onAdShow(null, 0);
                }
                AdReporter.reportShow(adInfo);
                AdReporter.reportExpose(adInfo);
                AdPreloader.getInstance().preloadDrawAdWf(adSlot);
                final RelativeLayout layout = UnionDrawVideoAdImpl.this.gdtViewHolder != null
                        ? UnionDrawVideoAdImpl.this.gdtViewHolder.adInfoContainer : null;
                if (layout !=null){
                    try{
                        if (scene == 3){
                            layout.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (layout != null){
                                        final TranslateAnimation animation = new TranslateAnimation(
                                                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                                                Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
                                        animation.setDuration(400);
                                        layout.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                layout.setVisibility(View.VISIBLE);
                                                layout.startAnimation(animation);
                                            }
                                        },500);

                                    }
                                }
                            },3000);
                        }
                    }catch (Exception e){

                    }
                }
            }

            @Override
            public void onADClicked() {
                if (interactionListener != null){
                    interactionListener.onAdClick(null, 0);
                }
                // The caller is told about the click before the click report is sent.
                AdReporter.reportClick(adInfo);
            }

            @Override
            public void onADError(AdError adError) {
                if (interactionListener != null) {
                    // Ad errors reach the caller as render failures with no view.
                    interactionListener.onRenderFail(null, adError.getErrorMsg(), adError.getErrorCode());
                }
            }

            @Override
            public void onADStatusChanged() {
                try {
                    //不是下载类广告
                    if (!ad.isAppAd()) {
                        // Non-app ads always show the landing label; only app ads depend on the
                        // status below, and for them both ad_action and the card's
                        // tv_video_ad_action change.
                        gdtViewHolder.ad_action.setText(R.string.feed_ad_action_landing);
                    } else {
                        //根据下载状态更新按钮文案
                        switch (ad.getAppStatus()) {
                            // Each status maps to a fixed label, and status 4 shows progress: 37
                            // gives "下载37%". A status without a case falls back to the landing
                            // label.
                            case 0:
                            case 32:
                                gdtViewHolder.ad_action.setText(R.string.feed_ad_action_download);
                                gdtViewHolder.tv_video_ad_action.setText(R.string.feed_ad_action_download);
                                break;
                            case 1:
                                gdtViewHolder.ad_action.setText(R.string.draw_ad_action_open);
                                gdtViewHolder.tv_video_ad_action.setText(R.string.draw_ad_action_open);
                                break;
                            case 4:
                                gdtViewHolder.ad_action.setText("下载" + ad.getProgress() + "%");
                                gdtViewHolder.tv_video_ad_action.setText("下载" + ad.getProgress() + "%");
                                break;
                            case 8:
                                gdtViewHolder.ad_action.setText("安装");
                                gdtViewHolder.tv_video_ad_action.setText("安装");
                                break;
                            case 16:
                                gdtViewHolder.ad_action.setText("下载失败，重新下载");
                                gdtViewHolder.tv_video_ad_action.setText("下载失败，重新下载");
                                break;
                            default:
                                gdtViewHolder.ad_action.setText(R.string.feed_ad_action_landing);
                                gdtViewHolder.tv_video_ad_action.setText(R.string.feed_ad_action_landing);
                                break;
                        }
                    }
                } catch (Exception e) {

                }
            }
        });
        return view;
    }

    @Override
    public void setVideoListener(UnionDrawVideoAd.VideoListener videoListener) {
        // Callbacks read this field when they fire, so a later call redirects subsequent video
        // events.
        this.videoListener = videoListener;
    }

    @Override
    public boolean isValid() {
        // Default lifetime is 20 minutes, 1,200,000 ms, unless adInfo gives a positive validTime.
        // The check is strict, so at exactly the limit the ad is no longer valid.
        long valid = 20 * 60 * 1000; //有效期
        if (adInfo != null && adInfo.validTime > 0) {
            valid = adInfo.validTime;
        }
        if ((System.currentTimeMillis() - createTime) < valid) {
            return true;
        }
        return false;
    }

    @Override
    public String getCacheTime() {
        // Age in whole seconds as a string, truncated: 65,400 ms gives "65".
        return ((System.currentTimeMillis() - createTime) / 1000) + "";
    }

    @Override
    public void render() {
        if ("adx".equalsIgnoreCase(this.source) && this.adxDrawAd != null) {
            // startVideo is posted to the main looper so it runs on the main thread whatever
            // thread calls render.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    adxDrawAd.startVideo();
                }
            });
        } else if ("tt".equalsIgnoreCase(this.source) && this.ttDrawAd != null) {
            // Scenes 1 to 3 built the compact layout and never created adViewHolder, so there is
            // nothing to animate.
            if (scene == 1 || scene == 2 || scene ==3){
                return;
            }
            // A previous run is cancelled so only the newest animator drives the detail row.
            if (detailAnimator != null) {
                detailAnimator.cancel();
                detailAnimator = null;
            }

            // Reset to the start state before animating: button hidden and unselected, card hidden
            // and parked 1000 px left, detail row at 0. adViewHolder must already exist, so
            // setInteractionListener has to come first.
            adViewHolder.btn_video_ad_action.setVisibility(View.GONE);
            adViewHolder.rl_ad_detail_card.setVisibility(View.GONE);
            adViewHolder.rl_ad_detail_card.setTranslationX(-1000f);
            adViewHolder.rl_ad_detail_card.clearAnimation();
            adViewHolder.ll_ad_detail.setTranslationX(0);
            adViewHolder.ll_ad_detail.clearAnimation();
            adViewHolder.btn_video_ad_action.setSelected(false);
            // The animator resource is applied to ll_ad_detail.
            detailAnimator = AnimatorInflater.loadAnimator(AdTool.getAdTool().getContext(), R.animator.draw_video_detail_anim);
            detailAnimator.setTarget(adViewHolder.ll_ad_detail);
            detailAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // Measured from the animation start, the button appears after 3000 ms and is
                    // selected after 5000 ms; both go through handler so release() can remove
                    // them.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            adViewHolder.btn_video_ad_action.setVisibility(View.VISIBLE);
                        }
                    }, 3000);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            adViewHolder.btn_video_ad_action.setSelected(true);
                        }
                    }, 5000);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // When the detail animation ends the card is shown and slides from -1000 to 0
                    // over 300 ms.
                    adViewHolder.rl_ad_detail_card.setVisibility(View.VISIBLE);
                    adViewHolder.rl_ad_detail_card.animate().translationX(0).setDuration(300).start();
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            detailAnimator.start();
        }
    }

    @Override
    public void resume() {
        // Only gdt ads have a resume step here.
        if (gdtNativeAd != null) {
            gdtNativeAd.resume();
        }

    }

    @Override
    public void destroy() {
        // destroy calls destroy on the gdt and tt self-render SDK objects but keeps every
        // reference, view and listener; release is the method that clears them.
        if (gdtNativeAd != null) {
            gdtNativeAd.destroy();
        }
        if (ttDrawAd != null) {
            ttDrawAd.destroy();
        }
    }

    @Override
    public void release() {
        // adx and template ads are destroyed; the tt self-render and ks references are only set to
        // null.
        if (adxDrawAd != null) {
            adxDrawAd.destroy();
            adxDrawAd = null;
        }
        if (ttDrawAd != null) {
            ttDrawAd = null;
        }
        if (ttExpressAd != null) {
            ttExpressAd.destroy();
        }
        if (ksDrawAd != null){
            ksDrawAd = null;
        }
        // The animator and its delayed steps are stopped before the view holder they use is dropped.
        if (detailAnimator != null) {
            detailAnimator.cancel();
            detailAnimator = null;
        }
        // A null token removes every callback and message posted to handler, including the button
        // steps queued by render().
        handler.removeCallbacksAndMessages(null);
        adViewHolder = null;
        gdtViewHolder = null;
        drawView = null;
        // Stops this ad's countdown.
        if (countDownTimer != null){
            countDownTimer.cancel();
            countDownTimer = null;
        }
        // Listeners are cleared so the null-checked callbacks stop reaching the caller.
        interactionListener = null;
        videoListener = null;
        customItemClickListener = null;
    }

    @Override
    public int getProType() {
        // Returns -1 when no adInfo is set.
        if (adInfo == null){
            return -1;
        }
        return adInfo.proType;
    }

    @Override
    public String getWfSort() {
        // Returns an empty string when no adInfo is set.
        if (adInfo == null){
            return "";
        }
        return adInfo.wfSort;
    }

    @Override
    public void setAdInfo(AdInfo adInfo) {
        // Replaces adInfo; getters and callbacks read the field, so later reports use the new
        // object.
        this.adInfo = adInfo;
    }

    @Override
    public String source() {
        // Unlike getSource, which returns the tag fixed by the constructor, this returns
        // adInfo.source, or null without adInfo.
        if (this.adInfo !=null){
            return this.adInfo.source;
        }
        return null;
    }

    @Override
    public void setCustomItemClickListener(CustomItemClickListener customItemClickListener) {
        // Read only when the title or dialog buttons are clicked, so it can be set after the view
        // is built.
        this.customItemClickListener = customItemClickListener;
    }
}
