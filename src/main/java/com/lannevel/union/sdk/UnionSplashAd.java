package com.lannevel.union.sdk;

/**
 * A loaded splash ad.
 */
public interface UnionSplashAd {
    /**
     * The network that filled the ad ("tt", "gdt", "ks" ...).
     */
    String getSource();

    interface UnionSplashAdListener extends UnionAdListener<UnionSplashAd> {
    }
}
