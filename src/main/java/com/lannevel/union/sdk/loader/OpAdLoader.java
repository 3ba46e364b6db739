package com.lannevel.union.sdk.loader;

import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.draw.RewardVideoListenerHolder;

/**
 * Loads op ads for a slot (see AdRequest for how answers reach the caller).
 */
public final class OpAdLoader {
    private static final String NETWORK = "op";

    private OpAdLoader() {
    }

    public static void load(UnionAdSlot slot, RewardVideoListenerHolder holder) {
        AdRequest.send(NETWORK, "reward", slot, slot.getSlotType(), 0, holder.listener, null, holder.sdkName);
    }
}
