package com.lannevel.union.sdk.draw;

import com.lannevel.union.sdk.UnionRewardVideoAd;

/**
 * The app's reward video listener, with the source that started the request.
 */
public class RewardVideoListenerHolder {
    public UnionRewardVideoAd.UnionRewardVideoAdListener listener;
    public String sdkName;
    public boolean loading;
}
