package com.lannevel.union.sdk.draw;

/**
 * What the adx server tells of one ad: reported with every event of that ad.
 */
public class AdInfo {
    public String id;
    public String title;
    public String cpm;
    public String info;
    public String apkPath;
    public String appName;
    public String iconUrl;
    public String wfSort;
    public String source;
    /**
     * Video length in milliseconds.
     */
    public double duration;
    /**
     * How long the ad may be shown after loading, in milliseconds; 0 keeps the default.
     */
    public long validTime;
    public int proType;
}
