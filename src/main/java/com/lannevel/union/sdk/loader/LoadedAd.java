package com.lannevel.union.sdk.loader;

import com.lannevel.union.sdk.UnionInteractionAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.UnionSplashAd;

/**
 * A splash, interaction or reward video ad that a network filled.
 */
final class LoadedAd implements UnionSplashAd, UnionInteractionAd, UnionRewardVideoAd {
    private final String source;

    LoadedAd(String source) {
        this.source = source;
    }

    @Override
    public String getSource() {
        return source;
    }
}
