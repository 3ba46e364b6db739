package com.lannevel.union.sdk.loader;

import android.util.Log;

import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdListener;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.waterfall.AdWaterfallStep;

import java.util.List;

import adnetwork.AdNetwork;

/**
 * One request to an ad network for the slot's ads. A fill reaches the listener as an ad of that
 * network; a reward ad loaded for a waterfall goes through the waterfall's onAdLoaded instead. A
 * failure reaches the listener when there is no waterfall. With one, unless the waterfall handles
 * the error, it goes on with its next source while it has one, and ends in the listener's onError.
 */
final class AdRequest {
    /**
     * The slot type that loadDirect requests carry.
     */
    static final int DIRECT = 1;

    private AdRequest() {
    }

    static void send(final String network, final String kind, UnionAdSlot slot, int slotType, long timeoutMs,
                     final UnionAdListener<? super LoadedAd> listener, final AdWaterfallStep waterfall,
                     final String adSource) {
        AdNetwork.request(AdUnionTool.getAdTool().getContext(), network, kind, slot.getAppId(), slot.getUnitId(),
                slotType, slot.getAdCount(), timeoutMs, new AdNetwork.Callback() {
                    @Override
                    public void onFill(List<Object> ads) {
                        LoadedAd ad = new LoadedAd(network);
                        if (waterfall != null && "reward".equals(kind)) {
                            waterfall.onAdLoaded(ad);
                        } else {
                            listener.onLoad(ad);
                        }
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        Log.d("UAD_LOG", network + " " + kind + " 请求失败 " + code + ": " + msg);
                        if (waterfall == null) {
                            listener.onError(code, msg);
                        } else if (!waterfall.handleError(code, msg)) {
                            if (!waterfall.isExhausted()) {
                                waterfall.loadAd(adSource);
                            } else {
                                listener.onError(code, msg);
                            }
                        }
                    }
                });
    }
}
