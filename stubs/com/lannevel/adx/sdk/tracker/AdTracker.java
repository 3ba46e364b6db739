package com.lannevel.adx.sdk.tracker;

import com.lannevel.adx.sdk.tracker.report.util.BLogger;

import java.util.Map;

/**
 * Stand-in for the adx SDK's event tracker, whose server is not reachable here: it logs each event
 * under the tag "UAD_TRACK" instead of sending it.
 */
public final class AdTracker {
    private AdTracker() {
    }

    public static void track(String event, Map<String, String> fields) {
        BLogger.d("UAD_TRACK", event + " " + fields);
    }
}
