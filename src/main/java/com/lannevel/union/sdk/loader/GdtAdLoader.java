/*
 * Loads gdt ads by forwarding the slot to AdRequest.send with network gdt. Splash passes the
 * caller's timeout and interaction passes 0, both with the slot's own slotType. The reward load is
 * always direct and bypasses any waterfall.
 */
package com.lannevel.union.sdk.loader;

import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionInteractionAd;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.draw.RewardVideoListenerHolder;
import com.lannevel.union.sdk.waterfall.AdWaterfallStep;

/**
 * Loads gdt ads for a slot (see AdRequest for how answers reach the caller).
 */
public final class GdtAdLoader {
    private static final String NETWORK = "gdt";

    private GdtAdLoader() {
    }

    public static void load(UnionAdSlot slot, UnionSplashAd.UnionSplashAdListener listener, AdWaterfallStep waterfall,
                            String adSource, long timeoutMs, boolean serial) {
        AdRequest.send(NETWORK, "splash", slot, slot.getSlotType(), timeoutMs, listener, waterfall, adSource);
    }

    public static void load(UnionAdSlot slot, UnionInteractionAd.UnionInteractionAdListener listener,
                            AdWaterfallStep waterfall, String adSource, boolean serial) {
        AdRequest.send(NETWORK, "interaction", slot, slot.getSlotType(), 0, listener, waterfall, adSource);
    }

    public static void loadDirect(UnionAdSlot slot, RewardVideoListenerHolder holder) {
        // Uses the listener and sdkName from the holder with a null waterfall, so the holder's
        // listener gets the fill or the error directly.
        AdRequest.send(NETWORK, "reward", slot, AdRequest.DIRECT, 0, holder.listener, null, holder.sdkName);
    }
}
