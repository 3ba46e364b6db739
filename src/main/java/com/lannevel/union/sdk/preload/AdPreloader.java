package com.lannevel.union.sdk.preload;

import android.util.Log;

import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.lannevel.adx.sdk.AdTool;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionDrawVideoAd;
import com.lannevel.union.sdk.draw.AdInfo;
import com.lannevel.union.sdk.draw.UnionDrawVideoAdImpl;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import adnetwork.AdNetwork;

/**
 * Keeps the next draw ad of each slot loaded, so that it is ready when the one on screen is done.
 */
public final class AdPreloader {
    private static final AdPreloader INSTANCE = new AdPreloader();
    private final Map<String, UnionDrawVideoAd> preloaded = new HashMap<>();

    private AdPreloader() {
    }

    public static AdPreloader getInstance() {
        return INSTANCE;
    }

    /**
     * Loads the next tt draw ad for the slot and keeps it as the slot's preloaded ad, in place of
     * any older one.
     */
    public void preloadDrawAdWf(final UnionAdSlot slot) {
        String appId = AdUnionTool.getAdTool().getAppId("tt");
        String unitId = AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "tt");
        AdNetwork.request(AdUnionTool.getAdTool().getContext(), "tt", "draw", appId, unitId, slot.getSlotType(), 1, 0,
                new AdNetwork.Callback() {
                    @Override
                    public void onFill(List<Object> ads) {
                        TTDrawFeedAd ad = (TTDrawFeedAd) ads.get(0);
                        AdInfo adInfo = new AdInfo();
                        adInfo.title = ad.getTitle();
                        adInfo.source = "tt";
                        adInfo.duration = ad.getVideoDuration() * 1000;
                        preloaded.put(slot.getSlotId(), new UnionDrawVideoAdImpl(ad, adInfo, slot));
                        Log.d("UAD_LOG", "广告位 " + slot.getSlotId() + " 预加载 " + ad.getTitle());
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        Log.d("UAD_LOG", "广告位 " + slot.getSlotId() + " 预加载失败 " + code + ": " + msg);
                    }
                });
    }
}
