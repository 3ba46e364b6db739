package adnetwork;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.sdk.openadsdk.TTDrawFeedAd;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in, not a real SDK: the ad networks' loading (tt, gdt, ks, vv, op, hw, pdd, noah, ssp,
 * adx) and their servers. A request that carries a unit id fills with the ads asked for; one
 * without fails with a code and a message naming the network; a timeout shorter than the
 * network's answer fails too. Answers come later on the main looper.
 */
public final class AdNetwork {
    private static final long LATENCY_MS = 100;
    private static final int NO_UNIT_ID = 40004;
    private static final int TIMEOUT = 40008;

    public interface Callback {
        void onFill(List<Object> ads);

        void onFail(int code, String msg);
    }

    private AdNetwork() {
    }

    /**
     * @param kind "splash", "interaction", "reward" or "draw"; a tt draw fill is a TTDrawFeedAd,
     *             any other fill an ad id.
     */
    public static void request(final Context context, final String network, final String kind, String appId,
                               final String unitId, int slotType, final int count, final long timeoutMs,
                               final Callback callback) {
        Log.d("AD_NETWORK", network + " " + kind + " appId=" + appId + " unitId=" + unitId
                + " slotType=" + slotType + " count=" + count + " timeout=" + timeoutMs);
        final boolean timedOut = timeoutMs > 0 && timeoutMs < LATENCY_MS;
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (TextUtils.isEmpty(unitId)) {
                callback.onFail(NO_UNIT_ID, network + ": no ad unit id");
            } else if (timedOut) {
                callback.onFail(TIMEOUT, network + ": timeout after " + timeoutMs + " ms");
            } else {
                List<Object> ads = new ArrayList<>();
                for (int i = 1; i <= Math.max(count, 1); i++) {
                    String id = network + ":" + unitId + "#" + i;
                    ads.add("draw".equals(kind) && "tt".equals(network)
                            ? new TTDrawFeedAd(context, id, null, null, null, null, 3, 15.0) : id);
                }
                callback.onFill(ads);
            }
        }, timedOut ? timeoutMs : LATENCY_MS);
    }
}
