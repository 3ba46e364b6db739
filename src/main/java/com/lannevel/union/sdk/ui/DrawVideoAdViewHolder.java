/*
 * Holds references to the views of one inflated draw-ad item, so binding code can set text,
 * images, progress and visibility without looking views up again. The constructor fills every
 * field once from the root view it is given, and the holder does no binding of its own.
 */
package com.lannevel.union.sdk.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lannevel.union.sdk.R;

/**
 * The views of listitem_ad_draw_video: a tt self-render draw ad with its detail block and card.
 */
public class DrawVideoAdViewHolder {
    public ViewGroup layout_container_ad;
    public FrameLayout video_layout;
    public ImageView img_thumb;
    public ImageView iv_head_icon;
    public ImageView iv_app_icon;
    public TextView user_nick_name;
    public TextView tv_desc;
    public TextView tv_app_name;
    public TextView tv_app_desc;
    public ProgressBar pb_ad;
    public View iv_close;
    public View rl_ad_detail_card;
    public View ll_ad_detail;
    public TextView tv_video_ad_action;
    public TextView btn_video_ad_action;

    /**
     * Each lookup searches only the subtree of view, and an id missing from that layout leaves its
     * field null. The view passed must therefore be the inflated root of the matching layout, not
     * a parent or a different item.
     */
    public DrawVideoAdViewHolder(View view) {
        layout_container_ad = view.findViewById(R.id.layout_container_ad);
        video_layout = view.findViewById(R.id.video_layout);
        img_thumb = view.findViewById(R.id.img_thumb);
        iv_head_icon = view.findViewById(R.id.iv_head_icon);
        iv_app_icon = view.findViewById(R.id.iv_app_icon);
        user_nick_name = view.findViewById(R.id.user_nick_name);
        tv_desc = view.findViewById(R.id.tv_desc);
        tv_app_name = view.findViewById(R.id.tv_app_name);
        tv_app_desc = view.findViewById(R.id.tv_app_desc);
        pb_ad = view.findViewById(R.id.pb_ad);
        iv_close = view.findViewById(R.id.iv_close);
        rl_ad_detail_card = view.findViewById(R.id.rl_ad_detail_card);
        ll_ad_detail = view.findViewById(R.id.ll_ad_detail);
        tv_video_ad_action = view.findViewById(R.id.tv_video_ad_action);
        btn_video_ad_action = view.findViewById(R.id.btn_video_ad_action);
    }
}
