/*
 * Turns ad lifecycle moments into tracker events. Most report methods build the field map from an
 * AdInfo and pass it, with a fixed event name, to AdTracker.track. The pause report adds how long
 * the video played, and the video-error report builds its map from loose values instead of an
 * AdInfo. Every call makes a fresh LinkedHashMap, so no event shares keys with another and keys
 * keep the order they were put in.
 */
package com.lannevel.union.sdk.report;

import com.lannevel.adx.sdk.tracker.AdTracker;
import com.lannevel.union.sdk.draw.AdInfo;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Reports what happens to an ad: each call sends one event, its name and the ad's fields, to the
 * adx tracker.
 */
public final class AdReporter {
    private AdReporter() {
    }

    public static void reportShow(AdInfo adInfo) {
        AdTracker.track("show", fields(adInfo));
    }

    public static void reportExpose(AdInfo adInfo) {
        AdTracker.track("expose", fields(adInfo));
    }

    public static void reportClick(AdInfo adInfo) {
        AdTracker.track("click", fields(adInfo));
    }

    public static void reportVideoComplete(AdInfo adInfo) {
        AdTracker.track("video_complete", fields(adInfo));
    }

    public static void reportDownloadStart(AdInfo adInfo) {
        AdTracker.track("download_start", fields(adInfo));
    }

    public static void reportDownloadFinish(AdInfo adInfo) {
        AdTracker.track("download_finish", fields(adInfo));
    }

    public static void reportVideoPause(AdInfo adInfo, long playedMs) {
        // played_ms is put after the AdInfo fields, so it comes last in the map's order.
        Map<String, String> fields = fields(adInfo);
        fields.put("played_ms", String.valueOf(playedMs));
        AdTracker.track("video_pause", fields);
    }

    public static void reportVideoError(String info, String source, int code, String msg) {
        Map<String, String> fields = new LinkedHashMap<>();
        fields.put("info", info);
        fields.put("source", source);
        fields.put("code", String.valueOf(code));
        fields.put("msg", msg);
        AdTracker.track("video_error", fields);
    }

    /**
     * A null AdInfo gives an empty map rather than an error, so the event still goes out with only
     * its name.
     */
    private static Map<String, String> fields(AdInfo adInfo) {
        Map<String, String> fields = new LinkedHashMap<>();
        if (adInfo != null) {
            fields.put("id", adInfo.id);
            fields.put("source", adInfo.source);
            fields.put("cpm", adInfo.cpm);
            fields.put("wf_sort", adInfo.wfSort);
            fields.put("info", adInfo.info);
        }
        return fields;
    }
}
