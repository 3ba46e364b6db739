/*
 * Holds references to the views of one inflated gdt draw-ad item, covering both the overlay used
 * over the video and the detail card. It resolves them once in the constructor so callers can bind
 * and toggle them directly through the public fields.
 */
package com.lannevel.union.sdk.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannevel.union.sdk.R;

/**
 * The views of listitem_gdt_ad_draw_video: a gdt draw ad, with the detail card of scene 0.
 */
public class GDTDrawVideoAdViewHolder {
    public ViewGroup layout_container_ad;
    public FrameLayout video_layout;
    public RelativeLayout adInfoContainer;
    public TextView ad_video_time;
    public TextView tv_ad_desc;
    public TextView ad_title;
    public TextView ad_action;
    public View layoutTitle;
    public View layoutAction;
    public View rl_ad_detail_card;
    public TextView tv_app_name;
    public TextView tv_app_desc;
    public TextView tv_video_ad_action;
    public ImageView iv_app_icon;
    public View iv_close;

    /**
     * findViewById's generic result is cast to each field's declared type on assignment. If a
     * widget in the layout does not match, for example something other than a RelativeLayout under
     * adInfoContainer, construction fails here with ClassCastException rather than later during
     * binding.
     */
    public GDTDrawVideoAdViewHolder(View view) {
        layout_container_ad = view.findViewById(R.id.layout_container_ad);
        video_layout = view.findViewById(R.id.video_layout);
        adInfoContainer = view.findViewById(R.id.adInfoContainer);
        ad_video_time = view.findViewById(R.id.ad_video_time);
        tv_ad_desc = view.findViewById(R.id.tv_ad_desc);
        ad_title = view.findViewById(R.id.ad_title);
        ad_action = view.findViewById(R.id.ad_action);
        layoutTitle = view.findViewById(R.id.layoutTitle);
        layoutAction = view.findViewById(R.id.layoutAction);
        rl_ad_detail_card = view.findViewById(R.id.rl_ad_detail_card);
        tv_app_name = view.findViewById(R.id.tv_app_name);
        tv_app_desc = view.findViewById(R.id.tv_app_desc);
        tv_video_ad_action = view.findViewById(R.id.tv_video_ad_action);
        iv_app_icon = view.findViewById(R.id.iv_app_icon);
        iv_close = view.findViewById(R.id.iv_close);
    }
}
