package com.lannevel.union.sdk;

/**
 * A loaded reward video ad.
 */
public interface UnionRewardVideoAd {
    /**
     * The network that filled the ad ("tt", "gdt", "ks" ...).
     */
    String getSource();

    interface UnionRewardVideoAdListener extends UnionAdListener<UnionRewardVideoAd> {
    }
}
