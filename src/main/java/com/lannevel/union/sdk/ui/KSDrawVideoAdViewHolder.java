package com.lannevel.union.sdk.ui;

import android.widget.TextView;

/**
 * The countdown view of a ks draw ad in scene 1.
 */
public class KSDrawVideoAdViewHolder {
    public TextView ad_video_time;
}
