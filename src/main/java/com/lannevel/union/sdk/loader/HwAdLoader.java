package com.lannevel.union.sdk.loader;

import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.waterfall.AdWaterfallStep;

/**
 * Loads hw ads for a slot (see AdRequest for how answers reach the caller).
 */
public final class HwAdLoader {
    private static final String NETWORK = "hw";

    private HwAdLoader() {
    }

    public static void load(UnionAdSlot slot, UnionRewardVideoAd.UnionRewardVideoAdListener listener,
                            AdWaterfallStep waterfall, String adSource, boolean serial) {
        AdRequest.send(NETWORK, "reward", slot, slot.getSlotType(), 0, listener, waterfall, adSource);
    }
}
