package com.lannevel.union.sdk.loader;

import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.waterfall.AdWaterfallStep;

/**
 * Loads noah ads for a slot (see AdRequest for how answers reach the caller).
 */
public final class NoahAdLoader {
    private static final String NETWORK = "noah";

    private NoahAdLoader() {
    }

    public static void load(UnionAdSlot slot, UnionSplashAd.UnionSplashAdListener listener, AdWaterfallStep waterfall,
                            String adSource, long timeoutMs, boolean serial) {
        AdRequest.send(NETWORK, "splash", slot, slot.getSlotType(), timeoutMs, listener, waterfall, adSource);
    }
}
