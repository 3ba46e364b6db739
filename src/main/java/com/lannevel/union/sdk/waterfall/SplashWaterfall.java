/*
 * Drives a serial waterfall for a splash slot over a list of config entries. Each entry gives an
 * SDK id, unit id, position, valid time and cpm. Each loadAd call removes the head entry, copies
 * its values into the shared slot and posts the matching loader to the main thread, passing this
 * object as the step. loadSdk is a separate path: it loads a named backup SDK using unit ids from
 * config and passes no step. isExhausted turns true once the entry list is empty.
 */
package com.lannevel.union.sdk.waterfall;

import android.os.Handler;
import android.os.Looper;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.loader.GdtAdLoader;
import com.lannevel.union.sdk.loader.KsAdLoader;
import com.lannevel.union.sdk.loader.NoahAdLoader;
import com.lannevel.union.sdk.loader.SspAdLoader;
import com.lannevel.union.sdk.loader.VvAdLoader;
import com.lannevel.union.sdk.loader.AdInstaller;

import java.util.List;

public final class SplashWaterfall implements AdWaterfallStep {
    UnionAdSlot slot;
    UnionSplashAd.UnionSplashAdListener listener;
    /**
     * Set to true in the constructor and not changed here, so every loader call is made in serial
     * mode.
     */
    boolean serial;
    /**
     * Passed to every loader except KsAdLoader, whose calls take no timeout.
     */
    long timeoutMs;

    private List<AdSetting.Data.As.Wf.So> adList;
    private Handler handler;

    public SplashWaterfall(UnionAdSlot slot, List<AdSetting.Data.As.Wf.So> adList, UnionSplashAd.UnionSplashAdListener listener, long timeoutMs) {
        this.slot = slot;
        this.listener = listener;
        // Held by reference and shrinks as loadAd consumes it.
        this.adList = adList;
        this.serial = true;
        this.timeoutMs = timeoutMs;
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public final void onAdLoaded(Object ad) {

    }

    @Override
    public final void loadAd(String firstSource) {
        if (slot == null || listener == null || adList == null || adList.size() == 0) {
            return;
        }
        BLogger.d("UAD_LOG", "开屏瀑布流串行请求列表长度： " + adList.size());

        // Read before the removal below. The unit id comes from the entry itself, not from the
        // config lookup that loadSdk uses.
        final String sdkName = adList.get(0).getId();
        final String unitId = adList.get(0).getSi();
        BLogger.d("UAD_LOG", "瀑布流开屏广告位 " + slot.getSlotId() + " 用 " + sdkName + " 补余 unitId=" + unitId);

        slot.setAdCount(1);
        // The position is stored in string form; for example, position 2 becomes "2".
        slot.setWf_sort(adList.get(0).getPos() + "");
        slot.setWf_switch("1");
        slot.setValid_time(adList.get(0).getVt());
        slot.setCpm(adList.get(0).getCpm());

        // Removed before the load is posted, so isExhausted already counts this entry as used
        // while its request is still pending.
        adList.remove(0);

        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                slot.setUnitId(unitId);
                // Ids are matched exactly. An id that matches none of these branches starts no
                // loader and sends no callback.
                if ("gdt".equals(sdkName)) {
                    slot.setAppId(AdUnionTool.getAdTool().getAppId("gdt"));
                    GdtAdLoader.load(slot, listener, SplashWaterfall.this, firstSource, timeoutMs, serial);
                } else if ("tt".equals(sdkName)) {
                    slot.setAppId(AdUnionTool.getAdTool().getAppId("tt"));
                    AdInstaller.load(slot, listener, SplashWaterfall.this, firstSource, timeoutMs, serial);
                } else if ("vv".equals(sdkName)) {
                    slot.setAppId(AdUnionTool.getAdTool().getAppId("vv"));
                    VvAdLoader.load(slot, listener, SplashWaterfall.this, firstSource, timeoutMs, serial);
                } else if ("ks".equals(sdkName)) {
                    slot.setAppId(AdUnionTool.getAdTool().getAppId("ks"));
                    KsAdLoader.load(slot, listener, SplashWaterfall.this, firstSource, serial);
                } else if ("noah".equals(sdkName)) {
                    slot.setAppId(AdUnionTool.getAdTool().getAppId("noah"));
                    NoahAdLoader.load(slot, listener, SplashWaterfall.this, firstSource, timeoutMs, serial);
                } else if ("ssp".equals(sdkName)) {
                    slot.setAppId(AdUnionTool.getAdTool().getAppId("noah"));
                    SspAdLoader.load(slot, listener, SplashWaterfall.this, firstSource, timeoutMs, serial);
                }
            }
        });
    }

    @Override
    public final void loadSdk(String sdkName, String adSource) {
        // With a null slot or listener, nothing loads. Any name other than the gdt, ks and vv
        // backups uses the tt unit id through AdInstaller.load. Only the gdt branch sets the app
        // id; the other branches keep whatever the slot already held.
        if (slot != null && listener != null) {
            BLogger.d("UAD_LOG", "开屏广告位 " + slot.getSlotId() + " 用 " + sdkName + " 补余");
            slot.setAdCount(1);
            if ("__sdk__gdt".equals(sdkName)) {
                slot.setAppId(AdUnionTool.getAdTool().getAppId("gdt"));
                slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "gdt"));
                GdtAdLoader.load(slot, listener, null, adSource, timeoutMs, serial);
            } else if ("__sdk__ks".equals(sdkName)) {
                slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "ks"));
                KsAdLoader.load(slot, listener, null, adSource, serial);
            } else if ("__sdk__vv".equals(sdkName)) {
                slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "vv"));
                VvAdLoader.load(slot, listener, null, adSource, timeoutMs, serial);
            } else {
                slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "tt"));
                AdInstaller.load(slot, listener, null, adSource, timeoutMs, serial);
            }
        }
    }

    @Override
    public final void setFallback(List<String> sdkList, UnionRewardVideoAd rewardVideoAd) {

    }

    @Override
    public final boolean isExhausted() {
        // Also true when the slot or listener is null, so a waterfall that cannot load counts as
        // finished.
        return (slot == null || listener == null || adList == null || adList.size() == 0);
    }

    @Override
    public final boolean handleError(int errCode, String errMsg) {
        return false;
    }

    @Override
    public final void loadNextSdk(String adSource) {

    }

    @Override
    public final void cancel() {

    }
}
