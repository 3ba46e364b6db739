package com.lannevel.union.sdk.loader;

import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.waterfall.AdWaterfallStep;

/**
 * Loads pdd ads for a slot (see AdRequest for how answers reach the caller).
 */
public final class PddAdLoader {
    private static final String NETWORK = "pdd";

    private PddAdLoader() {
    }

    public static void load(UnionAdSlot slot, UnionRewardVideoAd.UnionRewardVideoAdListener listener,
                            AdWaterfallStep waterfall, String adSource, boolean serial) {
        AdRequest.send(NETWORK, "reward", slot, slot.getSlotType(), 0, listener, waterfall, adSource);
    }
}
