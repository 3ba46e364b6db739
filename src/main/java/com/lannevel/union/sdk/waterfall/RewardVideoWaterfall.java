/*
 * Runs the backup chain for a rewarded-video slot. An ordered list of SDK names comes from config
 * for the first source and can be replaced through setFallback. loadAd and loadNextSdk each take
 * one name from the head of that list. Each taken name goes to dispatchLoad, which sets the slot's
 * ids and starts the matching loader on the main thread. isExhausted and handleError both test
 * whether the list still holds names, and handleError reports the error to the listener only once
 * nothing is left. The slot, list and callback holder are shared mutable state, so every dispatch
 * rewrites the same slot object.
 */
package com.lannevel.union.sdk.waterfall;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.loader.AdInstaller;
import com.lannevel.union.sdk.loader.AdxAdLoader;
import com.lannevel.union.sdk.loader.GdtAdLoader;
import com.lannevel.union.sdk.loader.HwAdLoader;
import com.lannevel.union.sdk.loader.KsAdLoader;
import com.lannevel.union.sdk.loader.OpAdLoader;
import com.lannevel.union.sdk.loader.PddAdLoader;
import com.lannevel.union.sdk.loader.SspAdLoader;
import com.lannevel.union.sdk.loader.VvAdLoader;
import com.lannevel.union.sdk.draw.RewardVideoListenerHolder;

import java.util.List;

public final class RewardVideoWaterfall implements AdWaterfallStep {
    UnionAdSlot slot;
    RewardVideoListenerHolder callback;
    UnionRewardVideoAd rewardVideoAd;

    /**
     * Raised once for each name taken by loadAd or loadNextSdk.
     */
    private int filledCount = 0;

    private List<String> sdkList;
    private Handler handler;

    public RewardVideoWaterfall(UnionAdSlot slot, RewardVideoListenerHolder callback, String firstSource) {
        this.callback = callback;
        this.slot = slot;
        // sdkList starts as the backup list for firstSource. setFallback can later replace its
        // contents.
        sdkList = AdTool.getAdTool().getAdxManager().getBackupSdkList(firstSource);
        // Bound to the main looper so loader calls run on the UI thread, whatever thread asks for
        // the next load.
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public final void onAdLoaded(Object ad) {
        // The cast requires a UnionRewardVideoAd; any other object throws ClassCastException.
        if (callback != null && callback.listener != null) {
            callback.listener.onLoad((UnionRewardVideoAd) ad);
        }
    }

    @Override
    public final void loadAd(String firstSource) {
        // Returns silently, with no callback, when nothing is left. The callback holder itself
        // must be non-null or this check throws.
        if (slot == null || callback.listener == null || sdkList == null || sdkList.size() == 0) {
            return;
        }
        Log.d("UAD_LOG", "config补余列表长度： " + sdkList.size());

        String sdkName = sdkList.get(0);
        sdkList.remove(0);
        // Skip a backup entry that is the same SDK as the source that just failed
        if (("__sdk__gdt".equalsIgnoreCase(sdkName) && "gdt".equals(firstSource) && sdkList.size() > 0) ||
                ("__sdk__tt".equalsIgnoreCase(sdkName) && "tt".equals(firstSource) && sdkList.size() > 0)) {
            // For example, with ["__sdk__gdt", "__sdk__ks"] and first source "gdt", both names are
            // removed and __sdk__ks is loaded. With only ["__sdk__gdt"], the same SDK is tried
            // because nothing follows it.
            sdkName = sdkList.get(0);
            sdkList.remove(0);
        }
        filledCount++;
        Log.d("UAD_LOG", "激励视频广告位 " + slot.getSlotId() + " 用 " + sdkName + " 补余");

        slot.setAdCount(1);
        dispatchLoad(sdkName, firstSource);
    }

    @Override
    public final void loadSdk(String sdkName, String adSource) {

    }

    /**
     * Records adSource on the shared callback and clears its loading flag on the calling thread;
     * the loader itself starts later on the main thread. Names are matched exactly, except
     * "priority_ad", which ignores case. Any unmatched name loads through the tt path.
     */
    private void dispatchLoad(final String sdkName, final String adSource) {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        callback.sdkName = adSource;
        callback.loading = false;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if ("__sdk__tt".equals(sdkName)) {
                    slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "tt", "rw"));
                    AdInstaller.loadDirect(slot, callback);
                } else if ("__sdk__gdt".equals(sdkName)) {
                    slot.setAppId(AdUnionTool.getAdTool().getAppId("gdt"));
                    slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "gdt", "rw"));
                    slot.setSlotType(AdTool.getAdTool().getAdxManager().getSlotType(slot.getSlotId(), "gdt"));
                    GdtAdLoader.loadDirect(slot, callback);
                } else if ("__sdk__ks".equals(sdkName)) {
                    slot.setAppId(AdUnionTool.getAdTool().getAppId("ks"));
                    slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "ks", "rw"));
                    KsAdLoader.load(slot, callback);
                } else if ("__sdk__vv".equals(sdkName)) {
                    slot.setAppId(AdUnionTool.getAdTool().getAppId("vv"));
                    slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "vv", "rw"));
                    VvAdLoader.load(slot, callback);
                } else if ("__sdk__op".equals(sdkName)) {
                    slot.setAppId(AdUnionTool.getAdTool().getAppId("op"));
                    slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "op", "rw"));
                    OpAdLoader.load(slot, callback);
                } else if ("__sdk__hw".equals(sdkName)) {
                    slot.setAppId(AdUnionTool.getAdTool().getAppId("hw"));
                    slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "hw", "rw"));
                    // The hw and pdd loaders receive the raw listener, this waterfall and the ad
                    // source instead of the callback holder.
                    HwAdLoader.load(slot, callback.listener, RewardVideoWaterfall.this, adSource, false);
                } else if ("__sdk__ssp".equals(sdkName)) {
                    slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "ssp", "rw"));
                    SspAdLoader.loadDirect(slot, callback);
                } else if ("__sdk__pdd".equals(sdkName)) {
                    slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "pdd", "rw"));
                    PddAdLoader.load(slot, callback.listener, RewardVideoWaterfall.this, adSource, false);
                } else if ("priority_ad".equalsIgnoreCase(sdkName)) {
                    if (rewardVideoAd != null) {
                        Log.d("UAD_LOG", "自售补余直接显示");
                        callback.listener.onLoad(rewardVideoAd);
                    } else {
                        AdxAdLoader.load(slot, "adx", callback.listener, RewardVideoWaterfall.this, false);
                    }
                } else {
                    slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "tt", "rw"));
                    AdInstaller.loadDirect(slot, callback);
                }
            }
        });
    }

    @Override
    public final void setFallback(List<String> sdkList, UnionRewardVideoAd rewardVideoAd) {
        // When no list is held, the given list is kept by reference, so the removals below also
        // change the caller's list. Otherwise its contents are copied into the held list.
        if (this.sdkList == null) {
            this.sdkList = sdkList;
        } else {
            this.sdkList.clear();
            this.sdkList.addAll(sdkList);
        }

        List<String> notSupports = AdTool.getAdTool().getAdxManager().getNotSupportSdkList();
        if (notSupports != null && notSupports.size() > 0) {
            if (this.sdkList != null && this.sdkList.size() > 0) {
                // removeAll drops every occurrence of each unsupported name.
                this.sdkList.removeAll(notSupports);
                Log.d("UAD_LOG", "自售补余列表长度： " + this.sdkList.size());
            }
        }

        // Stored even when null, replacing any earlier ad used by the priority_ad branch.
        this.rewardVideoAd = rewardVideoAd;
    }

    @Override
    public final boolean isExhausted() {
        return (slot == null || callback.listener == null || sdkList == null || sdkList.size() == 0);
    }

    @Override
    public final boolean handleError(int errCode, String errMsg) {
        // Returns false while names remain, and the error is not passed on. Once the list is
        // empty, or the slot or listener is null, the listener (if present) gets the code and
        // message and true is returned.
        if (slot != null && callback.listener != null && sdkList != null && sdkList.size() != 0) {
            return false;
        }
        if (callback.listener != null) {
            callback.listener.onError(errCode, errMsg);
        }
        return true;
    }

    @Override
    public final void loadNextSdk(String adSource) {
        // Unlike loadAd, this takes the head name without skipping one that matches the failed
        // source.
        if (slot == null || callback.listener == null || sdkList == null || sdkList.size() == 0) {
            return;
        }

        String sdkName = sdkList.get(0);
        sdkList.remove(0);
        filledCount++;
        Log.d("UAD_LOG", "激励视频广告位 " + slot.getSlotId() + " 用 " + sdkName + " 补余");

        slot.setAdCount(1);
        dispatchLoad(sdkName, adSource);
    }

    @Override
    public final void cancel() {

    }
}
