package com.lannevel.union.sdk;

/**
 * A loaded interaction ad.
 */
public interface UnionInteractionAd {
    /**
     * The network that filled the ad ("tt", "gdt", "ks" ...).
     */
    String getSource();

    interface UnionInteractionAdListener extends UnionAdListener<UnionInteractionAd> {
    }
}
