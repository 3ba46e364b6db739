package com.lannevel.union.sdk.loader;

import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.waterfall.AdWaterfallStep;

/**
 * Loads the maker's own (adx) ads for a slot (see AdRequest for how answers reach the caller).
 */
public final class AdxAdLoader {
    private AdxAdLoader() {
    }

    public static void load(UnionAdSlot slot, String source, UnionRewardVideoAd.UnionRewardVideoAdListener listener,
                            AdWaterfallStep waterfall, boolean serial) {
        AdRequest.send(source, "reward", slot, slot.getSlotType(), 0, listener, waterfall, source);
    }
}
