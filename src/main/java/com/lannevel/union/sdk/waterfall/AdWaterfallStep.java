package com.lannevel.union.sdk.waterfall;

import com.lannevel.union.sdk.UnionRewardVideoAd;

import java.util.List;

/**
 * A backup plan for a slot: the loaders call it when a source fails, to try the next one.
 */
public interface AdWaterfallStep {
    void onAdLoaded(Object ad);

    void loadAd(String firstSource);

    void loadSdk(String sdkName, String adSource);

    void setFallback(List<String> sdkList, UnionRewardVideoAd rewardVideoAd);

    boolean isExhausted();

    /**
     * @return true when the error has been dealt with and the caller must not go on.
     */
    boolean handleError(int errCode, String errMsg);

    void loadNextSdk(String adSource);

    void cancel();
}
