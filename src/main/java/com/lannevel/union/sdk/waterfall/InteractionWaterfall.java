/*
 * Loads one backup ad for an interaction slot from a single SDK and offers no further waterfall
 * steps. loadAd picks that SDK from the first source and hands it to loadSdk. loadSdk fills the
 * slot's app and unit ids from the config lookups, then calls the matching loader with a null
 * step. After one loadAd, isExhausted reports true, and the remaining step methods do nothing.
 */
package com.lannevel.union.sdk.waterfall;

import android.util.Log;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionInteractionAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.loader.AdInstaller;
import com.lannevel.union.sdk.loader.GdtAdLoader;
import com.lannevel.union.sdk.loader.SspAdLoader;

import java.util.List;

public final class InteractionWaterfall implements AdWaterfallStep {
    private UnionAdSlot slot;
    private UnionInteractionAd.UnionInteractionAdListener listener;
    /**
     * Set by loadAd and never cleared, so it marks that the single allowed attempt has been made.
     */
    private boolean requested;

    public InteractionWaterfall(UnionAdSlot slot, UnionInteractionAd.UnionInteractionAdListener listener) {
        this.slot = slot;
        this.listener = listener;
    }

    @Override
    public final void onAdLoaded(Object ad) {

    }

    @Override
    public final void loadAd(String firstSource) {
        requested = true;
        // A first source of "tt" in any letter case switches to gdt, and anything else, including
        // null, falls to tt. For example, "TT" gives "__sdk__gdt" and "gdt" gives "__sdk__tt".
        String sdkName = "tt".equalsIgnoreCase(firstSource) ? "__sdk__gdt" : "__sdk__tt";
        loadSdk(sdkName, firstSource);
    }

    @Override
    public final void loadSdk(String sdkName, String adSource) {
        // If either field is null, nothing is loaded and no callback fires.
        if (slot != null && listener != null) {
            Log.d("UAD_LOG", "信息流广告位 " + slot.getSlotId() + " 用 " + sdkName + " 补余");
            slot.setAdCount(1);
            if ("__sdk__gdt".equals(sdkName)) {
                slot.setAppId(AdUnionTool.getAdTool().getAppId("gdt"));
                slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "gdt"));
                GdtAdLoader.load(slot, listener, null, adSource, false);
            } else if ("__sdk__ssp".equals(sdkName)) {
                slot.setAppId(AdUnionTool.getAdTool().getAppId("ssp"));
                slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "ssp"));
                SspAdLoader.load(slot, listener, null, adSource, false);
            } else if ("__sdk__tt".equals(sdkName)) {
                slot.setAppId(AdUnionTool.getAdTool().getAppId("tt"));
                slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "tt"));
                AdInstaller.loadDirect(slot, listener, null, adSource, false);
            } else {
                slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "tt"));
                slot.setSlotType(AdTool.getAdTool().getAdxManager().getSlotType(slot.getSlotId(), "tt"));
                if (slot.getSlotType() == 1) {
                    AdInstaller.loadDirect(slot, listener, null, adSource, false);
                } else {
                    AdInstaller.load(slot, listener, null, adSource, false);
                }
            }
        }
    }

    @Override
    public final void setFallback(List<String> sdkList, UnionRewardVideoAd rewardVideoAd) {

    }

    @Override
    public final boolean isExhausted() {
        return requested;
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
